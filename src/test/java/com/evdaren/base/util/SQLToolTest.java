package com.evdaren.base.util;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.evdaren.report.engine.Expression;
import com.evdaren.report.usermodel.Env;

public class SQLToolTest {
    private static Connection con;

    @BeforeClass
    public static void open() throws Exception {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database until the JVM exits, not just while a
        // connection is open.
        con = DriverManager.getConnection("jdbc:h2:mem:sqltool;DB_CLOSE_DELAY=-1");
        Statement st = con.createStatement();
        st.execute("create table emp(id int, name varchar(20), born date, at timestamp, ok boolean)");
        // Row 1 matches id=1 and row 2 matches born>=1980-01-01. The second row has a null
        // timestamp.
        st.execute("insert into emp values(1,'张三','1970-01-02','2004-01-01 08:00:00',true),(2,'李四','1980-05-06',null,false)");
        st.close();
    }

    @AfterClass
    public static void close() throws Exception {
        con.close();
    }

    /** 报表函数query()：参数绑定到语句，结果按数据库字符集读出 */
    @Test
    public void queryFunctionBindsAndReads() {
        Env env = new Env();
        env.setConnection(con, "GBK");
        // Both rows match, so the result is a list of two names.
        Object v = new Expression(env, "query(\"select name from emp where id=? or born>=?\", 1, date(\"1980-01-01\"))").calculate();
        assertEquals(2, ((List) v).size());
        // With one matching row the result is the plain value rather than a list, and the string
        // "1" still binds against the int id.
        assertEquals("张三", new Expression(env, "query(\"select name from emp where id=?\", \"1\")").calculate());
    }

    /** 数据集参数：按参数类型转换后绑定，数组类型取元素类型，空值绑定为NULL */
    @Test
    public void typedParametersAreConverted() throws Exception {
        PreparedStatement ps = con.prepareStatement(
                "select count(*) from emp where id=? and born=? and at=? and ok=? and name=? and ? is null");
        // ARR_INTEGER binds as its element type, so "1" compares with the int id.
        SQLTool.setObject(ps, 1, "1", ArgumentDataType.ARR_INTEGER);
        SQLTool.setObject(ps, 2, "1970-01-02", ArgumentDataType.DATE);
        SQLTool.setObject(ps, 3, "2004-01-01 08:00:00", ArgumentDataType.TIMESTAMP);
        SQLTool.setObject(ps, 4, "true", ArgumentDataType.BOOLEAN);
        SQLTool.setObject(ps, 5, "张三", ArgumentDataType.STRING);
        // A null value binds as SQL NULL, which makes the last condition true.
        SQLTool.setObject(ps, 6, null, ArgumentDataType.DOUBLE);
        ResultSet rs = ps.executeQuery();
        rs.next();
        assertEquals(1, rs.getInt(1));
        ps.close();
    }

    /** 以ISO-8859-1存放GBK汉字的数据库：读出时还原为汉字；数据库字符集为GBK时不转换 */
    @Test
    public void stringsAreRecodedFromDatabaseCharset() throws Exception {
        // The GBK bytes are reread one byte per char as ISO-8859-1, giving the form in which such
        // a database returns Chinese text.
        String stored = new String("王五".getBytes("GBK"), "ISO-8859-1");
        PreparedStatement ps = con.prepareStatement("select ?");
        ps.setString(1, stored);
        ResultSet rs = ps.executeQuery();
        rs.next();
        assertEquals("王五", SQLTool.getObject(rs, 1, "ISO-8859-1"));
        // When the given charset is GBK, the string comes back exactly as stored.
        assertEquals(stored, SQLTool.getObject(rs, 1, "GBK"));
        ps.close();
    }
}
