/*
 * Exports one CellSet to a single file, choosing Excel, paged Excel, HTML, PDF or plain text from
 * a numeric type code given at construction. convert dispatches to one private writer, and each
 * writer builds the matching report object and streams its output to the target file name.
 */
package com.evdaren.report.ide;

import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.usermodel.Report;
import com.evdaren.report.view.excel.ExcelReport;
import com.evdaren.report.view.html.HtmlReport;
import com.evdaren.report.view.pdf.PdfReport;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.HashMap;

/**
 * Class transfer CellSet To Other Report Style
 */

public class CellSetConverter {

  private CellSet csSrc;
  private String toFile;
  private int fileType;

  /**
   * The options map must hold a String under "FileName" and an Integer under "FileType"; a missing
   * FileType throws NullPointerException here.
   */
  public CellSetConverter(CellSet cs,HashMap options) {
    csSrc = cs;
    toFile = (String)options.get("FileName");
    fileType = ((Integer)options.get("FileType")).intValue();
  }

  private void toHtml() throws Exception{
    HtmlReport htrpt = new HtmlReport(csSrc,toFile,"",null);
    String html = htrpt.generateHtml();
    // A PrintWriter over a raw stream encodes with the platform default charset.
    PrintWriter pw = new PrintWriter(new FileOutputStream(toFile));
    pw.print(html);
    pw.flush();
    pw.close();
  }

  private void toExcel() throws Exception{
    ExcelReport excel = new ExcelReport(csSrc,999999999,999999999);
    FileOutputStream fos = new FileOutputStream(toFile);
    excel.out(fos);
    fos.flush();
    fos.close();
  }

  /**
   * Same as toExcel, except the ExcelReport is built without the two size arguments.
   */
  private void toExcelPage() throws Exception {
    ExcelReport excel = new ExcelReport(csSrc);
    FileOutputStream fos = new FileOutputStream(toFile);
    excel.out(fos);
    fos.flush();
    fos.close();
  }

  private void toText() throws Exception{
    Report report = new Report(csSrc);
    FileOutputStream fos = new FileOutputStream(toFile);
    report.exportToText(fos);
    fos.flush();
    fos.close();
  }

  private void toPdf() throws Exception{
    PdfReport pdf = new PdfReport(csSrc);
    FileOutputStream fos = new FileOutputStream(toFile);
    pdf.out(fos);
    fos.flush();
    fos.close();
  }

  public void convert() throws Throwable{
    // file type codes: 175 excel, 176 paged excel, 180 html, 185 pdf, 188 text
    switch(fileType) {
      case 175 :
        toExcel();
        break;
      case 176 :
        toExcelPage();
        break;
      case 180 :
        toHtml();
        break;
      case 185 :
        toPdf();
        break;
      case 188 :
        toText();
        break;
      // Unknown codes write nothing and raise no error.
      default :
        break;
    }
  }

}
