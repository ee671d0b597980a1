package com.evdaren.base.swing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.datatransfer.Clipboard;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import org.junit.Test;

public class JListExTest {

    @Test
    public void sortedListGivesCodesOfSelectedTitles() {
        JListEx l = new JListEx();
        // Codes come first and display titles second. Each code stays paired with the title at the
        // same index.
        l.x_setData(new Vector(Arrays.asList("t_b", "t_a", "t_c")), new Vector(Arrays.asList("Beta", "Alpha", "Gamma")));
        // Sorting reorders the titles and the codes move with them, so selecting Alpha and Gamma
        // yields t_a and t_c.
        l.x_sort(true, true);
        assertEquals("Alpha,Beta,Gamma", l.totalItems());
        l.setSelectedIndices(new int[]{0, 2});
        assertArrayEquals(new Object[]{"t_a", "t_c"}, l.x_getSelectedValues());
        assertEquals("t_a,t_c", l.x_SelectedItems());
        // After Alpha and Gamma are removed, only Beta remains at index 0, and its code is still
        // t_b.
        l.removeSelectedItems();
        l.setSelectedIndex(0);
        assertEquals("t_b", l.x_SelectedItems());
    }

    @Test
    public void combosSharingCodesStayPairedAfterSorting() {
        // Both combos are given the same two Vector objects and each is sorted. Each combo must
        // still map codes and titles correctly.
        Vector codes = new Vector(Arrays.asList("C2", "C1"));
        Vector disps = new Vector(Arrays.asList("two", "one"));
        JComboBoxEx code = new JComboBoxEx();
        JComboBoxEx disp = new JComboBoxEx();
        code.x_setData(codes, disps);
        disp.x_setData(codes, disps);
        code.x_sort(true, true);
        disp.x_sort(true, true);
        disp.x_setSelectedCodeItem("C2");
        assertEquals("two", disp.getSelectedItem());
        assertEquals("C2", disp.x_getSelectedItem());
        assertEquals("one", code.x_getDispItem("C1"));
        assertEquals("C1", code.x_getCodeItem("one"));
        // An unknown code gives null, not an exception.
        assertNull(code.x_getDispItem("C9"));

        // In an editable combo, typed text that is not in the list comes back as itself.
        code.setEditable(true);
        code.setSelectedItem("typed");
        assertEquals("typed", code.x_getSelectedItem());
    }

    @Test
    public void dropOnOtherListCallsItsHookButNotOnItself() {
        final String[] got = new String[1];
        JListEx from = new JListEx("a,b,c");
        // Records the lastTarget text that the drop passes to the hook.
        JListEx to = new JListEx("b") {
            public boolean moveDropTarget(String lastTarget, JComponent newTarget) {
                got[0] = lastTarget;
                return super.moveDropTarget(lastTarget, newTarget);
            }
        };
        from.setSelectedIndices(new int[]{0, 1});
        Clipboard cb = new Clipboard("drag");
        from.getTransferHandler().exportToClipboard(from, cb, TransferHandler.COPY);
        assertTrue(to.getTransferHandler().importData(to, cb.getContents(null)));
        // The dragged selection arrives as its items joined by a newline.
        assertEquals("a\nb", got[0]);
        // Dropped items are appended. "b" is already in the list, so it is not added twice.
        assertEquals("b,a", to.totalItems());

        // The static dragSource marks where the drag began. A drop back onto that same list is
        // refused.
        JListEx.dragSource = from;
        assertFalse(from.getTransferHandler().importData(from, cb.getContents(null)));
    }

    @Test
    public void removedItemsStayRemovedAfterSorting() {
        JListEx l = new JListEx();
        l.x_setData(new Vector(Arrays.asList("t_b", "t_a", "t_c")), new Vector(Arrays.asList("Beta", "Alpha", "Gamma")));
        // The removal happens before sorting, and sorting must not bring the removed item back.
        l.setSelectedIndex(1);
        l.removeSelectedItems();
        l.x_sort(true, true);
        assertEquals("Beta,Gamma", l.totalItems());
        l.setSelectedIndex(1);
        assertEquals("t_c", l.x_SelectedItems());
    }
}
