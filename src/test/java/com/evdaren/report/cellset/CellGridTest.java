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
}
