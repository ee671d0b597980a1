package com.evdaren.query.ide;

import static com.evdaren.query.ide.QueryFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evdaren.base.tool.Segment;
import com.evdaren.base.tool.XMLFile;
import com.evdaren.query.dataset.XDataSet;
import com.evdaren.query.dimension.DimensionsManager;
import com.evdaren.query.exp.Env;
import com.evdaren.query.exp.Expression;

import java.io.File;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/* The rules the query jobs rest on: each step type on EMP(ID,DEPT,AMT,D) and DEPT(DEPT,DNAME),
   the expression operators and functions, the .rqy file. */
public class QueryRulesTest {

    @BeforeClass
    public static void startTool() throws Exception {
        start();
    }

    /* Runs the steps on the query's base data set and lists the result, rows by ";", cells by ",". */
    static String run(String dataSets, String... steps) throws Throwable {
        return list(result(dataSets, steps));
    }

    /**
     * Builds the query, opens it in a browser and runs the last step on the event thread. A step's
     * exception is rethrown only after the browser is closed, so a failing step ends the same way
     * as a passing one.
     */
    static XDataSet result(String dataSets, String... steps) throws Throwable {
        QueryBrowser b = browser(query(dataSets, steps));
        // One-element arrays let the lambda pass the result and the exception back to this thread.
        XDataSet[] x = new XDataSet[1];
        Exception[] e = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                // This is the index of the last step. With no steps it is -1.
                x[0] = b.runAction(steps.length - 1);
            } catch (Exception ex) {
                e[0] = ex;
            }
        });
        b.need2Save = false;
        send(135, null);
        if (e[0] != null)
            throw e[0];
        return x[0];
    }

    /**
     * The header comes first, then rows and cells counted from 1. A data set with no rows gives
     * the header alone. A null cell prints as "null".
     */
    static String list(XDataSet x) {
        StringBuilder s = new StringBuilder(String.join(",", x.getColumnNames()));
        for (int r = 1; r <= x.getRowCount(); r++) {
            s.append(";");
            for (int c = 1; c <= x.getColumnCount(); c++)
                s.append(c > 1 ? "," : "").append(x.getData(r, c));
        }
        return s.toString();
    }

    @Test
    public void columnFilterAndSortSteps() throws Throwable {
        // X2 goes in as column 2, between ID and DEPT, and takes AMT*2, so 10 gives 20. D is
        // dropped.
        assertEquals("ID,X2,DEPT,AMT;1,20,A,10;2,40,B,20;3,60,A,30;4,10,C,5",
                run("emp", step("name", "InsertColumn", "Col", "2", "ColName", "X2", "Exp", "AMT*2"),
                        step("name", "DeleteColumn", "ColName", "D")));
        // Only rows 2 (B,20) and 3 (A,30) pass the filter. Row 1 fails AMT>20 and row 4 fails
        // AMT>=10. They are then sorted by AMT descending.
        assertEquals("ID,AMT;3,30;2,20", run("emp", step("name", "Filter", "Exp", "AMT>=10 and (DEPT==\"B\" || AMT>20)"),
                step("name", "Sort", "SortExp", "AMT D"), step("name", "DeleteColumn", "ColName", "DEPT"),
                step("name", "DeleteColumn", "ColName", "D")));
        // Sorting by DEPT descending gives C, B, A. Inside A, sorting AMT descending puts 30 (ID
        // 3) before 10 (ID 1).
        assertEquals("ID;4;2;3;1", run("emp", step("name", "Sort", "SortExp", "DEPT D,AMT D"),
                step("name", "DeleteColumn", "ColName", "DEPT"), step("name", "DeleteColumn", "ColName", "AMT"),
                step("name", "DeleteColumn", "ColName", "D")));
        // For example 5.00 times 0.1 shows as 0.500.
        assertEquals("ID,AMT,T;1,10.00,1.000;2,20.00,2.000;3,30.00,3.000;4,5.00,0.500",  // DECIMAL times a double
                run("dec", step("name", "InsertColumn", "Col", "3", "ColName", "T", "Exp", "AMT*0.1")));
        String[] steps = new String[11];                    // more steps than ActionStack's default ten
        Arrays.fill(steps, step("name", "Filter", "Exp", "AMT>0"));
        steps[0] = step("name", "InsertColumn", "Col", "1", "ColName", "BONUS", "Exp", "AMT");
        // BONUS is still first after all eleven steps, so the first step still applies past the
        // tenth.
        assertEquals("BONUS", result("emp", steps).getColumnNames().get(0));
    }

    @Test
    public void groupUnionDiffAndIntegralSteps() throws Throwable {
        // Rows are grouped by DEPT into G. For A, TOTAL is 10+30=40 and N is 2.
        String group = step("name", "Group", "GroupBy", "G", "GroupByExp", "DEPT", "Collect", "TOTAL,N",
                "CollectExp", "sum(AMT),count()");
        assertEquals("G,TOTAL,N;A,40,2;B,20,1;C,5,1", run("emp", group));
        // Two unions of emp give the four rows of emp twice, 8 in all. The minus one drops the
        // header.
        assertEquals(8, run("emp,dept", step("name", "Union", "DataSet", "emp")).split(";").length - 1);
        // After the union every total and count doubles, so A gives 80 and 4.
        assertEquals("G,TOTAL,N;A,80,4;B,40,2;C,10,2", run("emp", step("name", "Union", "DataSet", "emp"), group));
        // Each AMT minus the one before: 20-10=10, 30-20=10, 5-30=-25. The first row keeps its own
        // 10.
        assertEquals("ID,DA;1,10;2,10;3,10;4,-25", run("emp",
                step("name", "Diff", "SelectCol", "ID", "DiffCol", "AMT", "DiffColName", "DA")));
        // A running sum: 10, 10+20=30, 60, 65.
        assertEquals("ID,IA;1,10;2,30;3,60;4,65", run("emp",
                step("name", "Integral", "SelectCol", "ID", "DiffCol", "AMT", "DiffColName", "IA")));
    }

    @Test
    public void theFourJoins() throws Throwable {
        // Each join pairs an emp row with the dept row whose DEPT matches. Employee 4's DEPT C has
        // no match, and dept Ops has no employee.
        String on = "DEPT==dept.DEPT";
        String[] cols = {"SCol", "ID", "TCol", "DNAME"};
        assertEquals("ID,DNAME;1,Sales;2,Dev;3,Sales", run("emp,dept", join("Join", on, cols)));
        assertEquals("ID,DNAME;1,Sales;2,Dev;3,Sales;4,null", run("emp,dept", join("LeftJoin", on, cols)));
        // Rows follow dept order here (Sales: 1 and 3, then Dev: 2), and Ops gets a null ID.
        assertEquals("ID,DNAME;1,Sales;3,Sales;2,Dev;null,Ops", run("emp,dept", join("RightJoin", on, cols)));
        assertEquals("ID,DNAME;1,Sales;2,Dev;3,Sales;4,null;null,Ops", run("emp,dept", join("FullJoin", on, cols)));
    }

    /**
     * SCol names the column kept from the base data set and TCol the one taken from dept.
     */
    static String join(String name, String exp, String[] cols) {
        return step("name", name, "DataSet", "dept", "Exp", exp, cols[0], cols[1], cols[2], cols[3]);
    }

    @Test
    public void bindDimensionThenGroupByItsLevel() throws Throwable {
        // Level L1 of AREA/REGION holds NORTH for the constant A and SOUTH for the range B to C.
        // That puts two employees in each.
        File f = new File(home, "rule.dms");
        XMLFile xml = XMLFile.newXML(f.getPath(), "DIM");
        xml.setAttribute("DIM/AREA/REGION/L1/NUMBER", "1");
        xml.setAttribute("DIM/AREA/REGION/L1/DATATYPE", "6");
        xml.setAttribute("DIM/AREA/REGION/L1/SETTYPE", "SET");
        xml.setAttribute("DIM/AREA/REGION/L1/NORTH/E1", "type=0;constant=A;");
        xml.setAttribute("DIM/AREA/REGION/L1/SOUTH/E2", "type=1;range1=B;range2=C;");
        xml.save();
        String bind = step("name", "Bind", "ColName", "DEPT", "DimFile", f.getPath(), "DimName", "AREA");
        XDataSet x = result("emp", bind);
        // "DEPT,REGION.L1" groups DEPT values by the L1 member they fall in.
        assertEquals("R,N;NORTH,2;SOUTH,2", list(x.group(new String[] {"DEPT,REGION.L1"}, new String[] {"R"},
                new String[] {"count()"}, new String[] {"N"}, "g")));
        DialogAGroup d = new DialogAGroup(main, x);   // the level typed in the Group dialog, run as the saved step
        d.GGroupBy.addRow(new String[] {"R", "DEPT,REGION.L1"});
        d.GCollect.addRow(new String[] {"N", "count()"});
        assertEquals("R,N;NORTH,2;SOUTH,2", run("emp", bind, d.getAction()));
    }

    @Test
    public void dimensionNamedInLowerCaseIsFound() throws Throwable {
        File f = new File(home, "lower.dms");
        XMLFile xml = XMLFile.newXML(f.getPath(), "DIM");
        // The dimension name is stored in lower case.
        xml.setAttribute("DIM/area/REGION/L1/NUMBER", "1");
        xml.save();
        DimensionsManager dm = new DimensionsManager(f.getPath());
        assertEquals("area", dm.getDimNames()[0]);   // the name a Bind step saves and reads back
        // A lookup by the lower-case name returns the same dimension object as the first in the
        // list.
        assertEquals(dm.getDimensions()[0], dm.getDimensions("area"));
    }

    static Object calc(String exp) {
        return new Expression(new Env(), exp).calculate();
    }

    /**
     * fail throws an AssertionError, which is not a RuntimeException, so a missing failure is not
     * caught here.
     */
    static void fails(String exp, String message) {
        try {
            calc(exp);
            fail(exp);
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
    }

    @Test
    public void andOrShortCircuitAndCheckBooleans() {
        assertEquals(Boolean.FALSE, calc("1>2 and 1/0>1"));   // right side not evaluated
        // Once the left side is true the right side is not evaluated, so the string there is never
        // checked.
        assertEquals(Boolean.TRUE, calc("1<2 || \"x\""));
        assertEquals(Boolean.TRUE, calc("1<2 && 2<3 or 1>2")); // and binds tighter than or
        assertEquals(Boolean.FALSE, calc("not (1<2 and 2<3)"));
        fails("1 and true", "and操作的左操作数应为布尔值");
        // The right operand is checked only when it is evaluated. Here the left side is true, so
        // it is evaluated.
        fails("true and 1", "and操作的右操作数应为布尔值");
        fails("false or 2", "or操作的右操作数应为布尔值");
    }

    @Test
    public void otherOperatorsAndFunctionEdges() {
        assertEquals(Boolean.TRUE, calc("3 in [1,2,3]"));
        assertEquals(Boolean.TRUE, calc("\"abc\" like \"a*\""));
        // Both ends are included.
        assertEquals("[1, 2, 3]", calc("1 to 3").toString());
        assertEquals(5, calc("day(\"2024-03-05\")"));        // day, not year
        assertEquals(2024, calc("year(\"2024-03-05\")"));
        // Counts the days from the first date to the second: March 1 to March 5 is 4.
        assertEquals(4, calc("daysafter(\"2024-03-01\",\"2024-03-05\")"));
        assertEquals("b", calc("if(1>2,\"a\",\"b\")"));
        // Arguments come in condition and value pairs. The last, unpaired argument is the default.
        assertEquals("two", calc("case(1>2,\"one\",2>1,\"two\",\"other\")"));
        assertEquals(0, calc("len(\"\")"));
        // 2.345 rounds up to 2.35.
        assertEquals(2.35, calc("round(2.345,2)"));
        // Dividing two integers gives 3.5, not 3.
        assertEquals(3.5, calc("7/2"));
        fails("int(\"12\")", "int函数参数1应为数字");
    }

    @Test
    public void offsetCountsFromOne() {
        assertEquals(10, calc("[10,20,30][1]"));
    }

    @Test
    public void moduloWithoutSpaces() {
        // % is read as modulo even with no spaces around it. 7%3 is 1.
        assertEquals(1, calc("7%3"));
    }

    @Test
    public void argumentNameWithCapitals() {
        Env env = new Env();
        env.putParam("minAmt", 15);
        // The parameter name is matched with its capitals as written.
        assertEquals(16, new Expression(env, "minAmt+1").calculate());
    }

    @Test
    public void queryFileRoundTripsNestedSteps() throws Throwable {
        // The ";" inside the quoted string must survive being written to and read back from the
        // file.
        String exp = "DEPT==\"A;B\" and AMT>1";
        String q = query("emp,dept", step("name", "Filter", "Exp", exp), step("name", "Sort", "SortExp", "AMT D,ID A"));
        File f = new File(home, "round.rqy");
        // The file is written empty before it is opened. The query's keys are then copied into the
        // browser before saving.
        write(f, "");
        send(120, f.getPath());
        QueryBrowser b = main.getActiveBrowser();
        Segment s = new Segment(q);
        for (String k : new String[] {"DataSet", "MainDataSet", "Action"})
            b.set(k, s.get(k));
        send(125, null);
        send(135, null);
        // Opened again, the file must give back the data sets and each step's expression
        // unchanged.
        send(120, f.getPath());
        b = main.getActiveBrowser();
        assertEquals("emp,dept", b.get("DataSet"));
        assertEquals(exp, b.getByIndex("Action", 0).get("Exp"));
        assertEquals("AMT D,ID A", b.getByIndex("Action", 1).get("SortExp"));
        send(135, null);
    }
}
