package com.evdaren.report.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.pager.PageBuilder;
import com.evdaren.report.view.CalculatedReports;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.lang.reflect.Field;

import javax.swing.JComboBox;

import org.junit.Test;

public class PrintFrameTest {

    /**
     * Reads a private field of PrintFrame by reflection.
     */
    private static Object get(Object o, String name) throws Exception {
        Field f = PrintFrame.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    // the print preview of a calculated report: trial title (no licence), one printable page per report page
    @Test
    public void printPreview() throws Exception {
        CellSet cs = CalculatedReports.calc(80);
        PrintFrame frame = new PrintFrame(cs, false, null);
        try {
            assertTrue(frame.getTitle(), frame.getTitle().startsWith("示例报表试用版 -- 打印预览"));
            int pages = ((PageBuilder) get(frame, "pb")).getPageCount();
            // The report must spread over more than one page. The page box must offer one entry
            // per page.
            assertTrue(pages > 1);
            assertEquals(pages, ((JComboBox) get(frame, "gotoPageBox")).getItemCount());
            Book book = (Book) get(frame, "printBook");
            frame.setModal(false); // shown off screen as Report.print does
            frame.setLocation(-1000, -1000);
            frame.setVisible(true);
            // The book's page count is checked only after the frame is shown.
            assertEquals(pages, book.getNumberOfPages());

            // Page 0 is printed onto a white image. The low byte of an RGB int is blue, so a value
            // under 100 counts as dark. More than 50 dark pixels shows the page drew something.
            BufferedImage img = new BufferedImage(800, 1200, BufferedImage.TYPE_INT_RGB);
            Graphics g = img.getGraphics();
            g.setColor(Color.white);
            g.fillRect(0, 0, 800, 1200);
            book.getPrintable(0).print(g, book.getPageFormat(0), 0);
            int dark = 0;
            for (int x = 0; x < 800; x++) {
                for (int y = 0; y < 1200; y++) {
                    if ((img.getRGB(x, y) & 0xff) < 100) {
                        dark++;
                    }
                }
            }
            assertTrue(dark > 50);
        } finally {
            frame.dispose();
        }
    }

    // 查找 twice, then 替换, as the search dialog does: the match shown is the one replaced
    @Test
    public void replaceChangesTheMatchFound() {
        EditControl control = new EditControl(3, 2);
        control.draw();
        control.setCellPropertyValue(1, 1, 4102, "foo bar");
        control.setCellPropertyValue(2, 1, 4102, "foo");
        // The search is configured again before each search, as the dialog does. The first search
        // finds (1,1) and the second finds (2,1).
        for (int i = 0; i < 2; i++) {
            control.setSearchConfig("foo", "baz", false, false, false);
            assertTrue(control.search());
        }
        control.setSearchConfig("foo", "baz", false, false, false);
        assertTrue(control.replace());
        // Only the second match, the one last found, is replaced.
        assertEquals("foo bar", control.getCellPropertyValue(1, 1, 4102));
        assertEquals("baz", control.getCellPropertyValue(2, 1, 4102));
    }
}
