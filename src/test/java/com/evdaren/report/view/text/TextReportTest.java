package com.evdaren.report.view.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdaren.report.usermodel.Report;
import com.evdaren.report.view.CalculatedReports;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class TextReportTest {

    // the box picture: two lines per row, ruled where inner cells have borders
    // (TextCell rules no cell of the first row or column, and of the last only the top and left)
    @Test
    public void textPicture() throws Exception {
        Report r = new Report(CalculatedReports.calc(2));
        // Appending an empty last column makes the amount column an inner one, so it gets rules
        // instead of only the top and left ones of a last column.
        r.insertCol(r.getColCount());
        String[] lines = r.toText().split("\n");
        assertEquals(8, lines.length);
        // Row text sits on the odd lines (1, 3, 5), each followed by that row's rule line.
        assertTrue(lines[1], lines[1].indexOf("名称") >= 0);
        assertTrue(lines[2], lines[2].indexOf("─") >= 0);
        assertTrue(lines[3], lines[3].indexOf("N1") >= 0 && lines[3].indexOf("│") > 0);
        assertTrue(lines[5].indexOf("N2") > 0);
    }

    // the separated-values file: one line per row between page header and footer
    @Test
    public void separatedText() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new Report(CalculatedReports.calc(2)).exportToText(out, ",", true);
        assertEquals("名称,金额,\nN1,1,\nN2,2,\n", new String(out.toByteArray()));
    }
}
