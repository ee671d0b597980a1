package com.evdaren.report.input;

import static org.junit.Assert.assertEquals;

import com.evdaren.report.cellset.CellSet;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class UpdatePropTest {

    // an update setting written to 4801 is read back by the input code; a 4802 reference
    // moves its cell lists with the referring cell, while table and column names stay
    @Test
    public void updateSettingSurvivesReferenceMove() throws Exception {
        // A null setting string starts with no updates.
        UpdateProp up = new UpdateProp(null);
        assertEquals(0, up.getUpdateCount());
        int i = up.appendUpdate();
        up.setName(i, "Update1");
        up.setTableName(i, "T2");
        up.setKeyCol(i, "ID,CODE2");
        up.setKeyValue(i, "A2,B2");
        up.setUpdateCol(i, "AMT");
        up.setUpdateValue(i, "C2");

        CellSet cs = new CellSet(5, 4);
        cs.setPropertyValue(2, 1, 4801, up.toString());
        cs.setPropertyValue(3, 1, 4802, "A2");
        // The referring cell is one row below the setting's cell, so every cell list in the copy
        // shifts down one row: A2,B2 becomes A3,B3 and C2 becomes C3. Table and column names are
        // not cell references, so they are left as they are.
        InputUtils.resolvePropertyRef(cs, 4801, 4802, "更新设置引用");

        UpdateProp moved = new UpdateProp((String) cs.getPropertyValue(3, 1, 4801));
        assertEquals(1, moved.getUpdateCount());
        assertEquals("Update1", moved.getName(0));
        assertEquals("T2", moved.getTableName(0));
        // No data source was set, so it reads back as an empty string, not null.
        assertEquals("", moved.getDataSource(0));
        assertEquals("ID,CODE2", moved.getKeyCol(0));
        assertEquals("A3,B3", moved.getKeyValue(0));
        assertEquals("AMT", moved.getUpdateCol(0));
        assertEquals("C3", moved.getUpdateValue(0));
        // The setting at row 2 is still there, so the key and updatable cells of both settings are
        // collected.
        assertEquals(new HashSet(Arrays.asList(new String[] {"A2", "B2", "A3", "B3"})), InputUtils.getKeyCells(cs));
        assertEquals(new HashSet(Arrays.asList(new String[] {"C2", "C3"})), InputUtils.getUpdatableCells(cs));
    }

    // several updates in one setting; removing one keeps the others
    @Test
    public void severalUpdates() {
        UpdateProp up = new UpdateProp("name=\"U1\",ds=\"db1\",table=\"A\",keyCol=\"K\",keyValue=(A1),updateCol=\"V\",updateValue=(B1);"
                + "name=\"U2\",ds=\"\",table=\"B\",keyCol=\"K\",keyValue=(A1),updateCol=\"W,X\",updateValue=(C1,D1)");
        assertEquals(2, up.getUpdateCount());
        assertEquals("db1", up.getDataSource(0));
        assertEquals("C1,D1", up.getUpdateValue(1));
        up.removeUpdate(0);
        // Reparsing the text from toString checks the written form; after the removal, index 0 is
        // the former second update.
        assertEquals("B", new UpdateProp(up.toString()).getTableName(0));
    }

    // a form with more than a thousand fill-time calculated cells and no circular reference
    @Test
    public void manyAutoCalcCells() throws Exception {
        CellSet cs = new CellSet(1101, 3);
        // Every formula refers only to column A, so no calculated cell depends on another. The
        // list must hold all 1100, so nothing may cap it near a thousand.
        for (int r = 1; r <= 1100; r++) {
            cs.setPropertyValue(r, 2, 4807, "A" + r + "*2");
        }
        assertEquals(1100, InputUtils.getAutoCalcList(cs).size());
    }
}
