package com.evdaren.report.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.view.CalculatedReports;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

public class PageBuilderTest {

    // rows are split by page height; each page repeats the table header and numbers its footer
    @Test
    public void pagesByHeight() throws Exception {
        CellSet cs = CalculatedReports.calc(20);
        // The page height is eight times rowH, so 20 data rows plus each page's header and footer
        // need more than two pages.
        int rowH = ((Number) cs.getPropertyValue(2, 0, 3101)).intValue();
        PageBuilder pb = new PageBuilder(cs, 1000, rowH * 8);
        int pages = pb.getPageCount();
        assertTrue(pages > 2);
        int data = 0;
        for (int i = 1; i <= pages; i++) {
            CellSet page = pb.getPage(i);
            assertEquals("名称", page.getPropertyValue(1, 1, 4102));
            int last = page.getRow() - 1;
            assertEquals(i + "/" + pages, page.getPropertyValue(last, 1, 4102));
            data += page.getRow() - 4; // row 0, header, hidden spacer and footer
        }
        // Summed over all pages, the data rows come to exactly the 20 calculated, so no row is
        // lost or repeated at a break.
        assertEquals(20, data);
    }

    // a page break set on a row ends the page after it
    @Test
    public void pageBreakFlag() throws Exception {
        CellSet cs = CalculatedReports.calc(6);
        cs.setPropertyValue(3, 0, 3102, Boolean.TRUE);
        // A page height of 100000 is large enough that only the break flag splits the report.
        PageBuilder pb = new PageBuilder(cs, 1000, 100000);
        assertEquals(2, pb.getPageCount());
        CellSet p1 = pb.getPage(1);
        // getRow() - 3 skips the footer and the spacer, leaving the last data row, which is the
        // flagged one.
        assertEquals("N2", p1.getPropertyValue(p1.getRow() - 3, 1, 4102));
        assertEquals("N3", pb.getPage(2).getPropertyValue(2, 1, 4102));
    }

    // a diagonal-header cell is drawn into a picture kept as its display value
    @Test
    public void leanLineCellBecomesPicture() throws Exception {
        CellSet cs = CalculatedReports.calc(1);
        cs.setPropertyValue(1, 1, 4414, new Integer(3));
        cs.setPropertyValue(1, 1, 4102, "a\\nb");
        PageBuilder pb = new PageBuilder(cs, 1000, 100000);
        Object pic = pb.getPage(1).getPropertyValue(1, 1, 4105);
        assertTrue(pic instanceof byte[]);
        BufferedImage img = ImageIO.read(new ByteArrayInputStream((byte[]) pic));
        int w = img.getWidth(), h = img.getHeight();
        // getRGB & 0xff is the blue channel. A dark centre means the line crosses the middle; a
        // light top-right corner means the picture is not dark all over.
        assertTrue((img.getRGB(w / 2, h / 2) & 0xff) < 128);
        assertTrue((img.getRGB(w - 2, 1) & 0xff) > 200);
    }
}
