package com.evdaren.base.util.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.Test;

public class ConnectionManagerTest {

    /** datasources.xml中的缺省数据源：连接取自缓冲池，关闭即归还 */
    @Test
    public void pooledConnectionsFromConfig() throws Exception {
        ConnectionManager cm = ConnectionManager.getInstance();
        assertEquals("GBK", cm.getCharset());
        assertEquals(10, cm.getDBType());
        Connection c = cm.getConnection();
        Statement st = c.createStatement();
        ResultSet rs = st.executeQuery("select 1+1");
        rs.next();
        assertEquals(2, rs.getInt(1));
        st.close();
        c.close();
        // A data source can also be fetched by name.
        c = cm.getConnection("demo");
        c.close();
    }

    /** 最大连接数用完后等待登录超时，再报错；归还时回滚未提交的事务 */
    @Test
    public void exhaustedPoolTimesOutAndCloseRollsBack() throws Exception {
        ConnectionManager cm = ConnectionManager.getInstance();
        Connection c = cm.getConnection();
        c.createStatement().execute("create table if not exists pt(id int)");
        c.setAutoCommit(false);
        c.createStatement().execute("insert into pt values(1)");
        // While c is held the default pool has no free connection, so the next request waits at
        // least 900 ms before failing.
        long t = System.currentTimeMillis();
        try {
            cm.getConnection();
            fail();
        } catch (RuntimeException e) {
            // The pool reports the failure as a RuntimeException wrapping the SQLException.
            assertTrue(e.getCause() instanceof SQLException);
            assertTrue(System.currentTimeMillis() - t >= 900);
        }
        // Returning c rolls back its uncommitted insert, and the handle c is unusable afterwards.
        c.close();
        try {
            c.createStatement();
            fail();
        } catch (SQLException e) {
        }
        Connection c2 = cm.getConnection();
        ResultSet rs = c2.createStatement().executeQuery("select count(*) from pt");
        rs.next();
        // The insert made before close was rolled back.
        assertEquals(0, rs.getInt(1));
        c2.setAutoCommit(true);
        c2.close();
    }

    /** 在用连接超过最大空闲时间被收回，再用时报错；收回时回滚其未提交的事务，收回的连接以自动提交再分配 */
    @Test
    public void idleConnectionIsReclaimed() throws Exception {
        // A private database and a one-connection pool, so c2 must receive the connection
        // reclaimed from c.
        ConnectionParam p = new ConnectionParam("org.h2.Driver", "jdbc:h2:mem:idletest", "sa", "");
        p.setMaxConnection(1);
        // The test relies on the 1600 ms sleep outlasting this idle limit, so that c is reclaimed.
        p.setIdleTimeout(200);
        DataSourceImpl ds = new DataSourceImpl(p);
        Connection c = ds.getConnection();
        c.createStatement().execute("create table t(id int)");
        c.setAutoCommit(false);
        c.createStatement().execute("insert into t values(1)");
        Thread.sleep(1600);
        try {
            c.createStatement();
            fail();
        } catch (SQLException e) {
            // The message names the idle time limit (最大空闲时间) as the cause.
            assertTrue(e.getMessage().indexOf("最大空闲时间") >= 0);
        }
        Connection c2 = ds.getConnection();
        // The reclaimed connection comes back with autocommit on, even though c had turned it off.
        assertTrue(c2.getAutoCommit());
        ResultSet rs = c2.createStatement().executeQuery("select count(*) from t");
        rs.next();
        assertEquals(0, rs.getInt(1));
        c2.close();
    }

    /** 连接上执行出错的语句照常抛出SQLException */
    @Test
    public void failedStatementThrowsSQLException() throws Exception {
        Connection c = ConnectionManager.getInstance().getConnection();
        try {
            // An error from the database on prepare surfaces as a plain SQLException.
            c.prepareStatement("select * from no_such_table");
            fail();
        } catch (SQLException e) {
        } finally {
            c.close();
        }
    }
}
