package com.evdaren.report.view.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.pager.PageBuilder;
import com.evdaren.report.usermodel.Report;
import com.evdaren.report.view.CalculatedReports;
import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;

public class PdfReportTest {

    /**
     * Reads a field declared on PdfReport itself, not on a superclass, past its private access;
     * renaming the field makes this throw NoSuchFieldException.
     */
    private static Object get(Object o, String name) throws Exception {
        Field f = PdfReport.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    // without a licence PdfReport.out writes nothing
    @Test
    public void nothingWrittenWithoutLicence() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new Report(CalculatedReports.calc(2)).exportToPDF(out);
        assertEquals(0, out.size());
    }

    // behind the check (the rest of out()): every page of the report becomes a PDF page
    @Test
    public void pagesDrawnBehindCheck() throws Exception {
        // 60 rows on a 400 by 300 page are meant to need more than one page; the check below makes
        // sure of that, so the final page-count match cannot pass with a single page.
        CellSet cs = CalculatedReports.calc(60);
        PdfReport pr = new PdfReport(cs, 400, 300);
        PageBuilder pb = (PageBuilder) get(pr, "pb");
        assertTrue(pb.getPageCount() > 1);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The document takes PdfReport's own page rectangle, so the pages drawn here have the size
        // PdfReport lays out for.
        Document doc = new Document((Rectangle) get(pr, "rect"), 5, 5, 5, 5);
        PdfWriter writer = PdfWriter.getInstance(doc, out);
        doc.open();
        PdfContentByte cb = writer.getDirectContent();
        Method m = PdfReport.class.getDeclaredMethod("outputPage", new Class[] {int.class, PdfContentByte.class});
        m.setAccessible(true);
        // Page numbers run from 1 to getPageCount inclusive.
        for (int i = 1; i <= pb.getPageCount(); i++) {
            doc.newPage();
            m.invoke(pr, new Object[] {new Integer(i), cb});
        }
        // The PDF bytes are complete only after close, so the reader must come after it.
        doc.close();
        assertEquals(pb.getPageCount(), new PdfReader(out.toByteArray()).getNumberOfPages());
    }
}
