package com.evdaren.base.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SQLParserTest {

    /** SQL编辑器：逐个子句修改，从空语句建起，取列名用的恒假条件 */
    @Test
    public void editClausesOfStatement() {
        // Setting only clause 1 on an empty statement yields the FROM clause alone, with the
        // keyword in upper case.
        String sql = SQLParser.modify("", 1, "emp e");
        assertEquals("FROM emp e", sql);
        sql = SQLParser.modify(sql, 0, "e.id,e.name");
        assertEquals("SELECT e.id,e.name FROM emp e", sql);
        // ORDER BY is set before WHERE, yet WHERE lands between FROM and ORDER BY, so clauses are
        // placed by index and not by call order.
        sql = SQLParser.modify(sql, 5, "e.name DESC");
        sql = SQLParser.modify(sql, 2, "e.dept=?");
        assertEquals("SELECT e.id,e.name FROM emp e WHERE e.dept=? ORDER BY e.name DESC", sql);
        assertEquals("SELECT e.id,e.name FROM emp e WHERE 1=0 ORDER BY e.name DESC", SQLParser.modify(sql, 2, "1=0"));
        // A blank clause text removes the clause along with its keyword.
        assertEquals("SELECT e.id,e.name FROM emp e ORDER BY e.name DESC", SQLParser.modify(sql, 2, " "));
        assertEquals("e.name DESC", SQLParser.getClause(sql, 5));
    }

    @Test
    public void keywordsInsideBracketsAndQuotesAreSkipped() {
        String sql = "select a, (select max(b) from t2 where t2.k=t.k) m\nfrom t\nwhere c = 'x from y where' and d in (select k from t3)\ngroup  by a order by a";
        assertEquals("a, (select max(b) from t2 where t2.k=t.k) m", SQLParser.getClause(sql, 0));
        assertEquals("t", SQLParser.getClause(sql, 1));
        assertEquals("c = 'x from y where' and d in (select k from t3)", SQLParser.getClause(sql, 2));
        assertEquals("a", SQLParser.getClause(sql, 3));
        assertEquals("", SQLParser.getClause(sql, 4));
        assertEquals("", SQLParser.getClause(null, 1));
        // The names from_date and order_no must not be read as FROM or ORDER keywords, and
        // removing an absent clause returns the text unchanged.
        assertEquals("select from_date, order_no from t", SQLParser.modify("select from_date, order_no from t", 5, ""));
        assertEquals("from_date, order_no", SQLParser.getClause("select from_date, order_no from t", 0));
    }

    @Test
    public void replacedClauseKeepsSurroundingLayout() {
        String sql = "select *\nfrom t\nwhere a=1\norder by b";
        assertEquals("select *\nfrom t\nwhere b=2\norder by b", SQLParser.modify(sql, 2, "b=2"));
        // A new clause goes in before ORDER BY with an upper-case keyword, while the existing
        // lower-case keywords and line breaks stay as they were.
        assertEquals("select *\nfrom t\nwhere a=1\nGROUP BY b order by b", SQLParser.modify(sql, 3, "b"));
    }
}
