package com.evdaren.report.usermodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evdaren.base.util.Escape;
import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.dataset.DataSet;
import com.evdaren.report.engine.CalcRpt;
import com.evdaren.report.engine.ExtCellSet;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Report calculation from .raq definitions over an H2 table: data set binding, grid, group,
 * cross-tab, sub-report and the cell functions move/address. Calculation runs what Engine.calc
 * runs behind its licence check: CalcRpt.calcRpt, ExtCellSet.write, new Report(cs).
 */
public class ReportCalcTest {
    private static Connection con;

    @BeforeClass
    public static void createData() throws Exception {
        con = DriverManager.getConnection("jdbc:h2:mem:reportcalc;DB_CLOSE_DELAY=-1", "sa", "");
        Statement st = con.createStatement();
        st.execute("create table SALES(ID int, REGION varchar(10), YR int, NAME varchar(20), AMT int)");
        st.execute("insert into SALES values (1,'N',2020,'b',20),(2,'E',2020,'a',10),(3,'N',2021,'d',40),"
                + "(4,'E',2021,'c',30),(5,'S',2021,'e',50)");
        st.close();
    }

    @AfterClass
    public static void closeData() throws Exception {
        con.close();
    }

    static String q(String s) {
        return Escape.addEscAndQuote(s, true);
    }

    /** .raq text: report properties with one SQL data set ds1, then cells given as "r-c", "lines". */
    static String raq(int rows, int cols, String dsConfig, String... cells) {
        StringBuilder sb = new StringBuilder("version=1.0\n" + rows + "," + cols + "\n");
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                sb.append("<" + r + "-" + c + ">\n");
                if (r == 0 && c == 0 && dsConfig != null) {
                    sb.append("\t3:1101=\"2\";1102=" + q(dsConfig) + "\n");
                }
                for (int i = 0; i < cells.length; i += 2) {
                    if (cells[i].equals(r + "-" + c)) {
                        sb.append("\t" + cells[i + 1].replace("\n", "\n\t") + "\n");
                    }
                }
                sb.append("</>\n");
            }
        }
        return sb.toString();
    }

    static String sqlDs(String sql, String more) {
        return "name=ds1,sql=" + q(sql) + (more == null ? "" : "," + more) + ",cached=0;";
    }

    static ReportDefine define(String raq) throws Exception {
        return new ReportDefine(new ByteArrayInputStream(raq.getBytes("GBK")));
    }

    static Env env(ReportDefine rd) {
        Env env = new Env(rd);
        env.setConnection(con, "GBK", 0, false);
        return env;
    }

    /** What Engine.calc runs once its licence check has passed. */
    static Report calc(ReportDefine rd, Env env) {
        ExtCellSet ecs = new ExtCellSet(env);
        ecs.read(rd.getCellSet());
        CalcRpt.calcRpt(rd, env.getCoverUserDataSet(), ecs, null);
        return new Report(ecs.write());
    }

    static List column(Report r, int col) {
        List l = new ArrayList();
        for (int i = 1; i < r.getRowCount(); i++) {
            l.add(r.getValue(i, col));
        }
        return l;
    }

    static List row(Report r, int row) {
        List l = new ArrayList();
        for (int j = 1; j < r.getColCount(); j++) {
            l.add(r.getValue(row, j));
        }
        return l;
    }

    static final String GRID = raq(2, 6, sqlDs("select NAME,AMT from SALES where YR=? and REGION in (?) order by ID",
            "param=\"yr:17;regions:6\""),
            "1-1", "3:4501=\"1\"\n4:4102=\"ds1.Select(NAME)\"",
            "1-2", "4:4102=\"ds1.AMT\"",
            "1-3", "4:4102=\"&A1\"",
            "1-4", "4:4102=\"B1[-1]\"",
            "1-5", "4:4102=\"sum(B1:C1)\"");

    @Test
    public void dataSetColumnsLeaveTheDataSetItsRows() throws Exception {
        ReportDataSetConfigs dscs = new ReportDataSetConfigs(sqlDs("select NAME,AMT from SALES order by ID", null));
        Env env = env(define(raq(1, 1, null)));
        assertEquals(Arrays.asList(new Object[] {"NAME", "AMT"}), dscs.calcDataSetColumns(env, "ds1", null));
        DataSet ds = (DataSet) dscs.calcDataSets(env, new ExtCellSet(env), null).get("ds1");
        assertEquals(5, ds.getAllRowCount());
    }

    @Test
    public void engineCalcRefusesWithoutLicence() throws Exception {
        try {
            new Engine(env(define(GRID))).calc(null);
            fail("Engine.calc must refuse without a licence");
        } catch (RuntimeException e) {
            assertEquals("运行时错误！", e.getMessage());
        }
    }

    @Test
    public void gridBindsSqlArgumentsAndListsRows() throws Exception {
        ReportDefine rd = define(GRID);
        Env env = env(rd);
        env.putParam("yr", new Integer(2021));
        env.putParam("regions", new ArrayList(Arrays.asList(new String[] {"E", "N"})));
        Report r = calc(rd, env);
        assertEquals(Arrays.asList(new Object[] {"d", "c"}), column(r, 1));
        assertEquals(40, ((Number) r.getValue(1, 2)).intValue());
        assertEquals(30, ((Number) r.getValue(2, 2)).intValue());
        // &A1 numbers the rows, B1[-1] is the amount of the row above, B1:C1 the cells between
        assertEquals(Arrays.asList(new Object[] {new Integer(1), new Integer(2)}), column(r, 3));
        assertNull(r.getValue(1, 4));
        assertEquals(40, ((Number) r.getValue(2, 4)).intValue());
        assertEquals(Arrays.asList(new Object[] {new Double(41), new Double(32)}), column(r, 5));
    }

    @Test
    public void groupAndSelectAsTheWizardWritesThem() throws Exception {
        // groups descending by region, rows inside sorted descending by amount, filtered
        ReportDefine rd = define(raq(2, 4, sqlDs("select * from SALES order by ID", null),
                "1-1", "3:4501=\"1\"\n4:4102=\"ds1.Group(REGION,true,,)\"",
                "1-2", "3:4501=\"1\"\n4:4102=\"ds1.Select(NAME,true,AMT>10,AMT)\"",
                "1-3", "4:4102=\"sum(ds1.Select(AMT))\""));
        Report r = calc(rd, env(rd));
        assertEquals(Arrays.asList(new Object[] {"S", "N", "N", "E"}), column(r, 1));
        assertEquals(Arrays.asList(new Object[] {"e", "d", "b", "c"}), column(r, 2));
        assertEquals(50, ((Number) r.getValue(1, 3)).intValue());
        assertEquals(60, ((Number) r.getValue(2, 3)).intValue());
    }

    @Test
    public void crossTabExtendsRowsAndColumns() throws Exception {
        ReportDefine rd = define(raq(3, 3, sqlDs("select * from SALES", null),
                "1-2", "3:4501=\"2\"\n4:4102=\"ds1.Group(YR,false,,)\"",
                "2-1", "3:4501=\"1\"\n4:4102=\"ds1.Group(REGION,false,,)\"",
                "2-2", "4:4102=\"sum(ds1.Select(AMT))\""));
        Report r = calc(rd, env(rd));
        assertEquals(Arrays.asList(new Object[] {null, new Integer(2020), new Integer(2021)}), row(r, 1));
        assertEquals(Arrays.asList(new Object[] {"E", new Double(10), new Double(30)}), row(r, 2));
        assertEquals(Arrays.asList(new Object[] {"N", new Double(20), new Double(40)}), row(r, 3));
        assertEquals(Arrays.asList(new Object[] {"S", new Double(0), new Double(50)}), row(r, 4));
    }

    @Test
    public void subReportIsCalculatedWithItsArguments() throws Exception {
        File sub = File.createTempFile("sub", ".raq");
        sub.deleteOnExit();
        FileOutputStream out = new FileOutputStream(sub);
        out.write(raq(2, 2, sqlDs("select NAME from SALES where YR=? order by ID", "param=\"yr:17\""),
                "1-1", "3:4501=\"1\"\n4:4102=\"ds1.Select(NAME)\"").getBytes("GBK"));
        out.close();

        String parent = raq(2, 3, null, "1-1", "3:4102=\"x\"",
                "1-2", "3:4101=\"5\"\n4:4102=\"subRpt(sub1,list(yr),list(2020),0)\"")
                .replace("<0-0>\n", "<0-0>\n\t3:1108=" + q("name=sub1,type=绝对路径,address="
                        + q(sub.getAbsolutePath()) + ";") + "\n");
        ReportDefine rd = define(parent);
        Report r = calc(rd, env(rd));
        CellSet embedded = (CellSet) r.getValue(1, 2);
        Report s = new Report(embedded);
        assertEquals(Arrays.asList(new Object[] {"b", "a"}), column(s, 1));

        // import mode merges the sub-report's rows into the parent
        rd = define(parent.replace(",0)", ",1)"));
        r = calc(rd, env(rd));
        assertTrue(column(r, 2).containsAll(Arrays.asList(new Object[] {"a", "b"})));
    }
}
