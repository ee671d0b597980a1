package com.evdaren.report.view.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.evdaren.report.cellset.CellPropertyDefine;
import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.usermodel.Report;
import com.evdaren.report.view.CalculatedReports;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.imageio.ImageIO;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

public class ExcelReportTest {

    // without a licence the customer-name row cannot be written: Excel export fails
    @Test
    public void exportRefusedWithoutLicence() throws Exception {
        try {
            new Report(CalculatedReports.calc(2)).exportToExcel(new ByteArrayOutputStream(), true);
            fail("exported without a licence");
        } catch (NullPointerException e) {
        }
    }

    // behind the check: a page becomes a sheet with text, numbers and a picture
    @Test
    public void pageWrittenAsSheet() throws Exception {
        CellSet cs = CalculatedReports.calc(2);
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        cs.setPropertyValue(3, 2, 4101, CellPropertyDefine.CDT_PIC_DB);
        cs.setPropertyValue(3, 2, 4102, png.toByteArray());

        ExcelReport er = new ExcelReport(cs, 0, 0, 0, "pwd");
        Field f = ExcelReport.class.getDeclaredField("wb");
        f.setAccessible(true);
        HSSFWorkbook wb = (HSSFWorkbook) f.get(er);
        f = ExcelReport.class.getDeclaredField("pages");
        f.setAccessible(true);
        CellSet page = (CellSet) ((ArrayList) f.get(er)).get(0);
        Method m = ExcelReport.class.getDeclaredMethod("createAPage", new Class[] {HSSFSheet.class, CellSet.class,
                ArrayList.class, ArrayList.class, short.class, short.class, Hashtable.class});
        m.setAccessible(true);
        int[] res = (int[]) m.invoke(er, new Object[] {wb.createSheet("page 1"), page, new ArrayList(),
                new ArrayList(), new Short((short) 0), new Short((short) 0), new Hashtable()});
        assertEquals(2, res[0]);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        wb.write(out);

        HSSFWorkbook back = new HSSFWorkbook(new ByteArrayInputStream(out.toByteArray()));
        HSSFSheet sheet = back.getSheetAt(0);
        assertEquals("名称", sheet.getRow(0).getCell((short) 0).getStringCellValue());
        assertEquals("N1", sheet.getRow(1).getCell((short) 0).getStringCellValue());
        HSSFCell amt = sheet.getRow(1).getCell((short) 1);
        assertEquals(HSSFCell.CELL_TYPE_NUMERIC, amt.getCellType());
        assertEquals(1.0, amt.getNumericCellValue(), 0);
        assertEquals(1, back.getAllPictures().size());
    }
}
