package com.evdaren.base.util;

import static org.junit.Assert.assertEquals;

import java.sql.Types;

import org.junit.Test;

import com.evdaren.report.input.DataTypes;

public class DBTypesTest {

    /** 填报保存：各数据库的SQL常量 */
    @Test
    public void sqlLiteralsPerDatabase() {
        // The first argument is the database type code: 1 is oracle and 9 is DB2, as in the next
        // test. Slashes become dashes and a midnight time is added.
        assertEquals("to_date('2004-01-02 00:00:00','yyyy-mm-dd hh24:mi:ss')", DataTypes.getDBConst(1, "2004/01/02", Types.DATE));
        // For type 9, DATE drops the time part and TIMESTAMP drops the ".0" fraction.
        assertEquals("DATE('2004-01-02')", DataTypes.getDBConst(9, "2004-01-02 10:00:00", Types.DATE));
        assertEquals("TIMESTAMP('2004-01-02 10:00:00')", DataTypes.getDBConst(9, "2004-01-02 10:00:00.0", Types.TIMESTAMP));
        assertEquals("#2004-01-02#", DataTypes.getDBConst(7, "2004-01-02", Types.DATE));
        assertEquals("'2004-01-02'", DataTypes.getDBConst(10, "2004-01-02", Types.DATE));
        // A single quote inside text is doubled.
        assertEquals("'O''Brien'", DataTypes.getDBConst(2, "O'Brien", Types.VARCHAR));
        assertEquals("12.5", DataTypes.getDBConst(2, "12.5", Types.DECIMAL));
        // Blank text for a number, or null for any type, gives an unquoted null.
        assertEquals("null", DataTypes.getDBConst(2, " ", Types.INTEGER));
        assertEquals("null", DataTypes.getDBConst(2, null, Types.VARCHAR));
    }

    @Test
    public void typeByNameOrNumber() {
        assertEquals(1, DBTypes.getDBType("oracle"));
        assertEquals(10, DBTypes.getDBType("10"));
        // Null and unlisted names such as h2 give 0, and numeric text gives its own number.
        assertEquals(0, DBTypes.getDBType(null));
        assertEquals(0, DBTypes.getDBType("h2"));
        assertEquals("DB2", DBTypes.getDBTypeName(9));
    }
}
