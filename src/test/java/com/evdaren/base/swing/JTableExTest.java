package com.evdaren.base.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.StringWriter;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class JTableExTest {

    @Test
    public void hiddenColumnKeepsDataAndClicksReportModelColumn() {
        final int[] hit = new int[2];
        JTableEx t = new JTableEx("名称,参数,值") {
            public void doubleClicked(int x, int y, int row, int col, MouseEvent e) {
                hit[0] = row;
                hit[1] = col;
            }
        };
        t.addRow(new Object[]{"n", "hidden", "v"});
        // Hiding affects the view only. The model keeps the value, and view column 1 now shows
        // "值".
        t.hideColumn("参数");
        assertFalse(t.isColumnVisible("参数"));
        assertEquals("hidden", t.data.getValueAt(0, 1));
        assertEquals("v", t.getValueAt(0, 1));

        // View column 1 is model column 2 here, and doubleClicked must report the model index.
        Rectangle r = t.getCellRect(0, 1, false);
        t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, 2, false, MouseEvent.BUTTON1));
        assertEquals(0, hit[0]);
        assertEquals(2, hit[1]);

        // a double click inside a cell editor comes as window coordinates
        JFrame f = new JFrame();
        // The table sits in a packed frame so that convertPoint has a window to measure from.
        f.getContentPane().add(new JScrollPane(t));
        f.pack();
        t.addRow(new Object[]{"n2", "h2", "v2"});
        Point p = SwingUtilities.convertPoint(t, t.getCellRect(1, 0, false).getLocation(), f);
        // The event's own point is 0,0, so the row and column must come from the x and y given in
        // frame coordinates.
        t.fireClicked(p.x + 2, p.y + 2, new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 2, false, MouseEvent.BUTTON1));
        assertEquals(1, hit[0]);
        assertEquals(0, hit[1]);
        f.dispose();

        // The column is disabled by its title. isCellEditable takes the view index, and view
        // column 1 is "值".
        t.setColumnEnable("值", false);
        assertFalse(t.isCellEditable(0, 1));
        assertTrue(t.isCellEditable(0, 0));
    }

    @Test
    public void pasteBeyondLastRowAddsRowsAndDropsExtraCells() throws Exception {
        JTableEx t = new JTableEx("A,B");
        t.addRow(new Object[]{"x", "y"});
        t.selectRow(0);
        t.setColumnSelectionInterval(1, 1);
        // Pasted at row 0, column B. Only "1" fits on the first line, so 2 and 3 are dropped. The
        // second line adds a row; 4 goes to B and 5 is dropped. Both \r\n and \n end a line.
        t.setBlockData("1\t2\t3\r\n4\t5\n");
        assertEquals(2, t.getRowCount());
        // With no selection, getBlockData returns every row. The added row's column A is empty.
        t.clearSelection();
        assertEquals("x\t1\n\t4", t.getBlockData());

        StringWriter w = new StringWriter();
        // This call writes the header line first and ends every line with \r\n, the last one
        // included.
        t.exportData(true, w, true);
        assertEquals("A\tB\r\nx\t1\r\n\t4\r\n", w.toString());
    }

    @Test
    public void deletedColumnTakesItsDataAlong() {
        JTableEx t = new JTableEx();
        t.addColumn("f1");
        t.addColumn("f2");
        t.addColumn("f3");
        t.addRow(new Object[]{"a", "b", "c"});
        // Unlike hideColumn, deleting also removes the model column, so model index 1 is now f3.
        t.deleteColumn(t.getColumnModel().getColumn(1));
        assertEquals(2, t.data.getColumnCount());
        assertEquals("a\tc", t.getBlockData());
        // After the delete, view and model columns line up again.
        t.setValueAt("C", 0, 1);
        assertEquals("C", t.data.getValueAt(0, 1));
    }

    @Test
    public void rowFocusReportsOldRowUnlessItWasRemoved() {
        // -9 tells "never called" apart from a reported -1.
        final int[] last = {-9, -9};
        JTableEx t = new JTableEx("A") {
            public void rowfocusChanged(int oldRow, int newRow) {
                last[0] = oldRow;
                last[1] = newRow;
            }
        };
        t.addRow(new Object[]{"1"});
        t.addRow(new Object[]{"2"});
        t.addRow(new Object[]{"3"});
        t.selectRow(0);
        t.selectRow(2);
        assertEquals(0, last[0]);
        assertEquals(2, last[1]);
        assertEquals(1, t.removeRow(2));
        // The previously focused row was removed, so the next change reports oldRow as -1 instead
        // of an index that no longer exists.
        t.selectRow(1);
        assertEquals(-1, last[0]);

        // While notifications are off, selecting row 0 is not reported. It still counts as the old
        // row for the next report.
        t.disableRowfocusChanged();
        t.selectRow(0);
        t.enableRowfocusChanged();
        t.selectRow(1);
        assertEquals(0, last[0]);
    }
}
