package com.evdaren.report.cellset;

import static org.junit.Assert.*;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

import com.evdaren.base.util.IntHashtable;
import com.evdaren.base.util.Matrix;

public class CellGridTest {

    /** J6: cell properties stored per cell; the grid grows; a duplicated cell is independent */
    @Test
    public void cellPropertiesInGrid() {
        CellSet1 cs = new CellSet1();
        // A 2x2 matrix. Setting row 3, column 4 grows it, and the counts then read 4 rows and 5
        // columns.
        cs.matrix = new Matrix(2, 2);
        cs.setPropertyValue(3, 4, 4102, "x");
        cs.setPropertyValue(3, 4, 4301, "Arial");
        assertEquals(4, cs.getRow());
        assertEquals(5, cs.getColumn());
        assertEquals("x", cs.getPropertyValue(3, 4, 4102));
        assertNull(cs.getPropertyValue(1, 1, 4102));

        // duplicateCell copies both properties from (3,4) to (1,1). Clearing one on the copy
        // leaves the source and the other copied property as they were.
        cs.duplicateCell(3, 4, 1, 1);
        cs.setPropertyValue(1, 1, 4102, null);
        assertEquals("x", cs.getPropertyValue(3, 4, 4102));
        assertNull(cs.getPropertyValue(1, 1, 4102));
        assertEquals("Arial", cs.getPropertyValue(1, 1, 4301));

        IntHashtable map = cs.getPropertyMap(3, 4);
        IntHashtable.Enumerator keys = map.keys();
        // Only the two keys set come back, 4102 then 4301.
        assertEquals(4102, keys.nextElement());
        assertEquals(4301, keys.nextElement());
        assertFalse(keys.hasMoreElements());
    }

    /** a subreport cell whose left neighbour has no value is saved as a sub block and read back */
    @Test
    public void subreportSurvivesSaveAndReload() throws Exception {
        CellSet sub = new CellSet(2, 2);
        sub.setPropertyValue(1, 1, 4102, "inner");
        CellSet cs = new CellSet(2, 3);
        // The left neighbour (1,1) has a font but no value.
        cs.setPropertyValue(1, 1, 4301, "Arial");
        cs.setPropertyValue(1, 2, 4101, CellPropertyDefine.CDT_SUBREPORT);
        cs.setPropertyValue(1, 2, 4102, sub);
        StringWriter text = new StringWriter();
        new CellSetWriter(cs).write(new PrintWriter(text));

        // The subreport must come back as a CellSet, not as text.
        CellSet read = new CellSetReader(new StringReader(text.toString())).read();
        Object value = read.getPropertyValue(1, 2, 4102);
        assertTrue(String.valueOf(value), value instanceof CellSet);
        assertEquals("inner", ((CellSet) value).getPropertyValue(1, 1, 4102));
    }
}
