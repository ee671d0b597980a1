package com.evdaren.report.dataset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.evdaren.report.engine.Expression;
import com.evdaren.report.usermodel.Env;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * Filtering, single selection and grouping of a data set with an index on REGION, YR.
 */
public class BlockIndexTest {
    private DataSet ds;
    private Env env = new Env();

    @Before
    public void setUp() {
        ds = new DataSet();
        ds.addColumn("REGION");
        ds.addColumn("YR");
        ds.addColumn("NAME");
        Object[][] data = {{"N", 2020, "b"}, {"E", 2021, "c"}, {"S", 2021, "e"}, {"E", 2020, "a"},
                {"N", 2021, "d"}, {"E", 2021, "f"}};
        for (int i = 0; i < data.length; i++) {
            Row row = ds.addRow();
            for (int j = 0; j < 3; j++) {
                row.setData(j + 1, data[i][j]);
            }
        }
        ds.createIndex(new String[] {"REGION", "YR"});
        ds.finish();
    }

    private Expression exp(String s) {
        return new Expression(ds, env, s);
    }

    private List names(List rows) {
        List l = new ArrayList();
        for (int i = 0; i < rows.size(); i++) {
            l.add(((Row) rows.get(i)).getData("NAME"));
        }
        return l;
    }

    @Test
    public void filtersUseTheIndexWhereTheyCan() {
        Group root = ds.getRootGroup();
        Expression e = exp("REGION==\"E\" and YR>=2021");
        assertNotNull(root.getFilters(e));
        assertEquals(Arrays.asList(new Object[] {"c", "f"}), names(root.filter(e).getRows()));

        e = exp("REGION in list(\"S\",\"N\") and YR<2021");
        assertNotNull(root.getFilters(e));
        assertEquals(Arrays.asList(new Object[] {"b"}), names(root.filter(e).getRows()));

        // index on REGION, the rest tested row by row
        e = exp("REGION==\"E\" and NAME != \"c\"");
        assertNotNull(root.getFilters(e));
        assertEquals(Arrays.asList(new Object[] {"a", "f"}), names(root.filter(e).getRows()));

        // no index condition at all: plain filtering
        e = exp("NAME like \"b*\"");
        assertNull(root.getFilters(e));
        assertEquals(Arrays.asList(new Object[] {"b"}), names(root.filter(e).getRows()));

        assertEquals("d", root.select1(exp("YR==2021 and REGION==\"N\"")).getData("NAME"));
        assertNull(root.select1(exp("REGION==\"X\"")).getData("NAME"));
    }

    @Test
    public void groupingFollowsTheIndexLevels() {
        List groups = ds.getRootGroup().group(exp("REGION"), exp("true"), null, null);
        assertEquals(3, groups.size());
        assertEquals("S", ((Group) groups.get(0)).getValue(false));
        Group east = (Group) groups.get(2);
        assertEquals("E", east.getValue(false));
        List years = east.group(exp("YR"), null, null, null);
        assertEquals(2020, ((Group) years.get(0)).getValue(false));
        assertEquals(Arrays.asList(new Object[] {"c", "f"}), names(((Group) years.get(1)).getRows()));
    }

    @Test
    public void anUpperBoundStaysWithALaterMembership() {
        Expression e = exp("REGION==\"E\" and YR<2021 and YR in list(2020,2021)");
        assertEquals(Arrays.asList(new Object[] {"a"}), names(ds.getRootGroup().filter(e).getRows()));
    }

    /** select over a cached data set runs over the rows added to it */
    @Test
    public void aCachedDataSetSelectsItsRows() throws Exception {
        CachedDataSet cds = new CachedDataSet();
        try {
            cds.addColumn("NAME");
            cds.addRow();
            cds.addRow();
        } finally {
            cds.finish();
        }
        assertEquals(2, ((List) new Expression(cds, env, "select(#0)").calculate()).size());
    }

    /** a query without rows gives a data set without rows, also from a begin row on */
    @Test
    public void anEmptyQueryGivesNoRows() throws Exception {
        Connection db = DriverManager.getConnection("jdbc:h2:mem:blockindex", "sa", "");
        try {
            Statement st = db.createStatement();
            assertEquals(0, DataSetTool.populate(st.executeQuery("select 1 as N where 1=0"), "GBK").getAllRowCount());
            assertEquals(0, DataSetTool.populate(null, st.executeQuery("select 1 as N where 1=0"), 2, 0, "GBK", null, true)
                    .getAllRowCount());
        } finally {
            db.close();
        }
    }
}
