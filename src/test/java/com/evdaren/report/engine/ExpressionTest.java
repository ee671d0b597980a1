package com.evdaren.report.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evdaren.base.util.ReportError;
import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.dataset.DataSet;
import com.evdaren.report.dataset.Row;
import com.evdaren.report.usermodel.Engine;
import com.evdaren.report.usermodel.Env;
import com.evdaren.report.usermodel.ReportDefine;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;

/**
 * Expressions through Engine.calcExp: operators, precedence, list arithmetic and functions.
 */
public class ExpressionTest {
    /**
     * Built fresh before each test, so a parameter put by one test never reaches another.
     */
    private Env env;
    private Engine engine;

    @Before
    public void setUp() {
        env = new Env(new ReportDefine(new CellSet(2, 2)), false, false);
        DataSet ds = new DataSet();
        ds.addColumn("REGION");
        ds.addColumn("NAME");
        ds.addColumn("AMT");
        Object[][] data = {{"E", "a", 10}, {"N", "b", 20}, {"E", "c", 30}};
        for (int i = 0; i < data.length; i++) {
            Row row = ds.addRow();
            for (int j = 0; j < 3; j++) {
                // Data columns are numbered from 1 here, so data[i][j] goes to the column added
                // j-th.
                row.setData(j + 1, data[i][j]);
            }
        }
        env.putDataSet("ds1", ds);
        env.putParam("p", new Integer(5));
        engine = new Engine(env);
    }

    private Object calc(String exp) {
        return engine.calcExp(exp, "ds1", env);
    }

    private void assertError(String exp, String message) {
        try {
            calc(exp);
            // fail throws an AssertionError, not a ReportError, so the catch below never swallows
            // it.
            fail(exp + " should fail");
        } catch (ReportError e) {
            // The message is matched by substring, and the actual message is shown when it does
            // not match.
            assertTrue(e.getMessage(), e.getMessage().indexOf(message) >= 0);
        }
    }

    @Test
    public void operatorsAndFunctions() {
        assertEquals(new Integer(7), calc("1+2*3"));
        assertEquals("ab", calc("\"a\"+\"b\""));
        assertEquals(Boolean.TRUE, calc("p*2>=10 and p!=4"));
        assertEquals(Boolean.TRUE, calc("2 in [1,2] && \"abc\" like \"a*\""));
        // Both sides are false: 3 is not in 1 to 2, and 5%3 is 2, which is not <= 1.
        assertEquals(Boolean.FALSE, calc("not (3 in (1 to 2)) == false || 5%3 <= 1"));
        // With AMT at 10, 20 and 30, the sum is 60, and it comes back as a Double over integer
        // data.
        assertEquals(new Double(60), calc("sum(ds1.Select(AMT))"));
        assertEquals("ABC", calc("upper(left(\"abcd\",3))"));
        assertEquals(new Integer(13), calc("hour(datetime(\"2020-01-02 13:45:06\"))"));
        assertEquals(new Integer(2), calc("day(datetime(\"2020-01-02 13:45:06\"))"));
    }

    @Test
    public void precedenceAndBrackets() {
        assertEquals(new Integer(9), calc("(1+2)*3"));
        // Minus is left-associative: (10-4)-3 is 3, where 10-(4-3) would give 9.
        assertEquals(new Integer(3), calc("10-4-3"));
        // % and * share a level and run left to right: 7%4 is 3, and 3*2 is 6.
        assertEquals(new Integer(6), calc("7%4*2"));
        // Unary minus binds before +: -5+4 is -1.
        assertEquals(new Integer(-1), calc("-p+4"));
        assertEquals(Boolean.TRUE, calc("1+1==2 and 2*3>5 or 1>2"));
        assertEquals(Boolean.TRUE, calc("!(1>2)"));
    }

    @Test
    public void logicalOperatorsShortCircuitAndCheckTypes() {
        // The right operand is never checked once the left one decides, so a string there raises
        // no type error.
        assertEquals(Boolean.FALSE, calc("false and \"x\""));
        assertEquals(Boolean.TRUE, calc("true or \"x\""));
        assertError("\"x\" and true", "and操作的左操作数应为布尔值");
        assertError("not 1", "not操作的右操作数应为布尔值");
        assertError("1 like \"a\"", "like操作的左操作数应为字符串");
        // A null left operand gives false instead of the type error a number gets.
        assertEquals(Boolean.FALSE, calc("null like \"a*\""));
    }

    @Test
    public void listArithmeticAppliesToEachElement() {
        assertEquals(Arrays.asList(new Object[] {2, 4, 6}), calc("[1,2,3]*2"));
        assertEquals(Arrays.asList(new Object[] {2, 4}), calc("2*[1,2]"));
        assertEquals(Arrays.asList(new Object[] {11, 12, 13}), calc("(1 to 3)+10"));
        // 5%3 is 2 and 7%3 is 1.
        assertEquals(Arrays.asList(new Object[] {2, 1}), calc("[5,7]%3"));
        // rows keep their place and get the new value
        assertEquals(new Double(120), calc("sum(ds1.Select(AMT)*2)"));
        List rows = (List) calc("ds1.Select(AMT)+1");
        assertTrue(rows.get(0) instanceof Row);
        // The first row's AMT of 10 plus 1 gives 11.
        assertEquals(new Integer(11), ((Row) rows.get(0)).getValue(false));
    }

    @Test
    public void functionEdgeCases() {
        assertEquals(new Double(0), calc("sum(list())"));
        // The null is skipped: 1+2 gives 3.
        assertEquals(new Double(3), calc("sum(list(1,null,2))"));
        assertNull(calc("sum(null)"));
        // Indexing starts at 1, and past the end it gives null instead of an error.
        assertEquals(new Integer(1), calc("list(1,2,3)[1]"));
        assertNull(calc("list(1,2,3)[4]"));
        assertNull(calc("upper(null)"));
        assertEquals("", calc("str(null)"));
        assertError("nosuch(1)", "未知的函数nosuch");
        assertError("sum()", "sum函数");
    }

    @Test
    public void memberOfGroupAndRow() {
        // second group (N) of the grouping, then its column and a data-set function on it
        assertEquals("b", calc("ds1.Group(REGION,false,,)[2].NAME"));
        // Group 1 is E, and its AMT values 10 and 30 sum to 40.
        assertEquals(new Double(40), calc("sum(ds1.Group(REGION,false,,)[1].Select(AMT))"));
        assertEquals(Arrays.asList(new Object[] {"E", "N"}), calc("ds1.Group(REGION,false,,).REGION"));
    }

    // amounts of the same value in another scale, as a table and a product give them, are equal
    @Test
    public void decimalsOfOtherScaleAreEqual() {
        env.putParam("paid", new BigDecimal("2.50"));
        env.putParam("due", new BigDecimal("2.5"));
        // Compared by value: BigDecimal.equals would call 2.50 and 2.5 unequal because their
        // scales differ.
        assertEquals(Boolean.TRUE, calc("paid==due"));
    }

    // whole days across the daylight-saving changes of the default time zone
    @Test
    public void daysAcrossDaylightSaving() {
        TimeZone zone = TimeZone.getDefault();
        // The JVM-wide default is changed, so the finally block must put it back for the tests
        // that follow.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            // This span holds the spring change in this zone, a 23-hour day, and must still count
            // as two days.
            assertEquals(new Integer(2), calc("days_after(\"2024-03-30\",\"2024-04-01\")"));
            // The start day is the autumn change, a 25-hour day; adding one day must land on the
            // next calendar day.
            assertEquals(new Integer(28), calc("day(relative_date(\"2024-10-27\",1))"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
