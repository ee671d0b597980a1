/*
 * Reads an .xls workbook with Apache POI, keeps its non-empty sheets and converts each one through
 * SheetTransfer into a CellSet or a saved report file. The constructor loads sheets, names and
 * fonts once. getCellSet and saveTo then work from that state, and saveTo fills fileNames with the
 * paths actually written.
 */
package com.evdaren.report.ide;

import com.evdaren.base.util.Sentence;
import com.evdaren.report.cellset.CellSet;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ExcelImporter
{
  private HSSFSheet[] sheets;
  private String[] sheetNames;
  private String[] fileNames;
  private HSSFFont[] fonts;
  private String excelFile;

  public ExcelImporter(String file)
    throws Exception
  {
    this.excelFile = file;
    FileInputStream inputStream = new FileInputStream(file);
    HSSFWorkbook wb = new HSSFWorkbook(inputStream);
    inputStream.close();
    ArrayList list = new ArrayList();
    ArrayList names = new ArrayList();
    // Sheets with no physical rows are dropped, so later indexes count only the kept sheets. A
    // workbook with none throws.
    for (int i = 0; i < wb.getNumberOfSheets(); ++i) {
      HSSFSheet sheet = wb.getSheetAt(i);
      if (sheet.getPhysicalNumberOfRows() == 0) continue;
      list.add(sheet);
      names.add(wb.getSheetName(i));
    }
    if (list.size() == 0) {
      throw new Exception("文件" + file + "中没有内容!");
    }
    this.sheets = new HSSFSheet[list.size()];
    this.sheetNames = new String[list.size()];
    this.fileNames = new String[list.size()];
    for (int i = 0; i < this.sheets.length; ++i) {
      this.sheets[i] = ((HSSFSheet)list.get(i));
      this.sheetNames[i] = ((String)names.get(i));
    }

    // With more than 4 fonts, one extra slot is allocated, so a workbook with 6 fonts is read as
    // indexes 0 to 6.
    this.fonts = new HSSFFont[wb.getNumberOfFonts() > 4 ? wb.getNumberOfFonts() + 1 : wb.getNumberOfFonts()];
    for (int i = 0; i < this.fonts.length; ++i)
      this.fonts[i] = wb.getFontAt((short)i);
  }

  public CellSet getCellSet(int sheetIndex)
  {
    SheetTransfer tran = new SheetTransfer(this.sheets[sheetIndex], this.fonts);
    return tran.toCellSet();
  }

  public String[] saveTo(String dir)
    throws Exception
  {
    dir = Sentence.replace(dir, "\\", "/", 1);
    if (!(dir.endsWith("/"))) dir = dir + "/";

    String name = this.excelFile;
    int pos = name.lastIndexOf(".");
    if (pos >= 0) name = name.substring(0, pos);
    name = Sentence.replace(name, "\\", "/", 1);
    pos = name.lastIndexOf("/");
    if (pos >= 0) name = name.substring(pos + 1);
    // A single kept sheet is saved as dir + name + ".rpt". Several sheets get "_" plus the sheet
    // name added: /data/sales.xls with sheets Q1 and Q2 saved to out gives out/sales_Q1.rpt and
    // out/sales_Q2.rpt.
    if (this.sheets.length != 1)
    {
      for (int i = 0; i < this.sheets.length; ++i) {
        HSSFSheet sheet = this.sheets[i];
        String str = dir + name + "_" + this.sheetNames[i] + ".rpt";
        this.fileNames[i] = save(sheet, str);
      }
    } else {
      String str = dir + name + ".rpt";
      this.fileNames[0] = save(this.sheets[0], str);
    }
    return this.fileNames;
  }

  private String save(HSSFSheet sheet, String str)
    throws Exception
  {
    File file = new File(str);
    // Only a No answer looks for another name, trying suffixes _1 to _99 with a .raq ending, such
    // as out/sales_1.raq. Yes, Cancel, or no free name means str is overwritten.
    if ((file.exists()) && (JOptionPane.showConfirmDialog(null, "文件" + str + "已存在，是否覆盖？") == JOptionPane.NO_OPTION)) {
      for (int i = 1; i < 100; ++i) {
        String s = str.substring(0, str.lastIndexOf("."));
        s = s + "_" + i + ".raq";
        File f = new File(s);
        if (!(f.exists())) {
          str = s;
          break;
        }
      }
    }

    SheetTransfer tran = new SheetTransfer(sheet, this.fonts);
    tran.toCellSet();
    tran.save(str);
    return str;
  }
}
