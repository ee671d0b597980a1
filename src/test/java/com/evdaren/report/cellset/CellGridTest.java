package com.evdaren.report.cellset;

import static org.junit.Assert.*;

import org.junit.Test;

import com.evdaren.base.util.IntHashtable;
import com.evdaren.base.util.Matrix;

public class CellGridTest {

    /** J6: cell properties stored per cell; the grid grows; a duplicated cell is independent */
    @Test
    public void cellPropertiesInGrid() {
        CellSet1 cs = new CellSet1();
        cs.matrix = new Matrix(2, 2);
        cs.setPropertyValue(3, 4, 4102, "x");
        cs.setPropertyValue(3, 4, 4301, "Arial");
        assertEquals(4, cs.getRow());
        assertEquals(5, cs.getColumn());
        assertEquals("x", cs.getPropertyValue(3, 4, 4102));
        assertNull(cs.getPropertyValue(1, 1, 4102));

        cs.duplicateCell(3, 4, 1, 1);
        cs.setPropertyValue(1, 1, 4102, null);
        assertEquals("x", cs.getPropertyValue(3, 4, 4102));
        assertNull(cs.getPropertyValue(1, 1, 4102));
        assertEquals("Arial", cs.getPropertyValue(1, 1, 4301));

        IntHashtable map = cs.getPropertyMap(3, 4);
        IntHashtable.Enumerator keys = map.keys();
        assertEquals(4102, keys.nextElement());
        assertEquals(4301, keys.nextElement());
        assertFalse(keys.hasMoreElements());
    }

    @Test
    public void matrixRowsAndColumns() {
        Matrix m = new Matrix();
        assertNull(m.get(0, 0));
        m.set(1, 1, "b");
        m.insertRow(0);
        m.insertColumn(2);
        assertEquals("b", m.get(2, 1));
        assertEquals(3, m.getRow());
        assertEquals(3, m.getColumn());
        m.removeRow(0);
        m.removeColumn(0);
        assertEquals("b", m.get(1, 0));
        m.setSize(1, 1);
        assertNull(m.get(1, 0));
        assertEquals(1, m.getColumn());
    }

    @Test
    public void intHashtableNullRemovesAndCloneCopies() {
        IntHashtable h = new IntHashtable(1);
        h.put(70000, "a");
        h.put(-1, "b");
        h.put(70000, null);
        assertEquals(1, h.size());
        IntHashtable c = (IntHashtable) h.clone();
        c.put(5, "c");
        assertEquals(1, h.size());
        assertEquals(-1, c.getKey(0));
        assertEquals("c", c.getValue(1));
    }
}
