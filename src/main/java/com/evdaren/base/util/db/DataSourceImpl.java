package com.evdaren.base.util.db;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.sql.DataSource;

import com.evdaren.base.util.Logger;

/**
 * 通用数据源连接缓冲池。
 * 取连接时先用空闲的连接，没有时在最大连接数内新建，否则等待至登录超时。
 * 后台定时把超过最大空闲时间的在用连接收回，把超过关闭时间未用的空闲连接真正关闭(保留最小连接数)。
 */
public class DataSourceImpl implements DataSource {
    private ConnectionParam param;
    /** 池中的连接(ConnectionProxy) */
    private ArrayList pool = new ArrayList();
    private Timer timer = null;

    public DataSourceImpl(ConnectionParam p) throws Exception {
        param = p;
        Class.forName(p.getDriver());
        for (int i = 0; i < p.getMinConnection(); i++) {
            pool.add(newProxy(p.getUser(), p.getPassword(), false));
        }
        long period = Math.min(positive(p.getIdleTimeout()), positive(p.getCloseTimeout()));
        if (period != Long.MAX_VALUE) {
            period = Math.max(1000, period / 2);
            timer = new Timer(true);
            timer.schedule(new TimerTask() {
                public void run() {
                    checkPool();
                }
            }, period, period);
        }
    }

    private static long positive(int ms) {
        return ms > 0 ? ms : Long.MAX_VALUE;
    }

    private ConnectionProxy newProxy(String user, String password, boolean inUse) throws SQLException {
        Connection conn = DriverManager.getConnection(param.getUrl(), user, password);
        return new ConnectionProxy(this, conn, user, password, inUse);
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public Connection getConnection() throws SQLException {
        return getConnection(param.getUser(), param.getPassword());
    }

    public synchronized Connection getConnection(String user, String password) throws SQLException {
        long deadline = System.currentTimeMillis() + param.getLoginTimeout();
        while (true) {
            for (int i = 0; i < pool.size(); i++) {
                ConnectionProxy cp = (ConnectionProxy) pool.get(i);
                if (!cp.isInUse() && same(cp.usr, user) && same(cp.pwd, password)) {
                    cp.setInUse(true);
                    return cp.getConnection();
                }
            }
            int max = param.getMaxConnection();
            if (max <= 0 || pool.size() < max) {
                ConnectionProxy cp = newProxy(user, password, true);
                pool.add(cp);
                return cp.getConnection();
            }
            long wait = deadline - System.currentTimeMillis();
            if (wait <= 0) {
                throw new SQLException("数据源" + param.getName() + "的连接已用完，等待超时");
            }
            try {
                wait(wait);
            } catch (InterruptedException e) {
                throw new SQLException("等待数据库连接时被中断");
            }
        }
    }

    /**
     * 用户关闭连接时调用：回滚未提交的事务，把连接归还缓冲池
     */
    synchronized void setNotUse(ConnectionProxy cp) {
        if (!cp.isInUse()) {
            return;
        }
        try {
            Connection c = cp.getConnection();
            if (!c.getAutoCommit()) {
                c.rollback();
            }
        } catch (SQLException e) {
            Logger.error("归还数据库连接时回滚出错", e);
        }
        cp.setInUse(false);
        notifyAll();
    }

    /**
     * 收回超过最大空闲时间的在用连接，关闭超过关闭时间未用的空闲连接
     */
    synchronized void checkPool() {
        long now = System.currentTimeMillis();
        int idle = param.getIdleTimeout();
        int close = param.getCloseTimeout();
        boolean freed = false;
        for (int i = pool.size() - 1; i >= 0; i--) {
            ConnectionProxy cp = (ConnectionProxy) pool.get(i);
            if (cp.isInUse()) {
                if (idle > 0 && now - cp.getLastAccessTime() > idle) {
                    try {
                        Connection c = cp.getConnection();
                        if (!c.getAutoCommit()) {
                            c.rollback();
                            c.setAutoCommit(true);
                        }
                    } catch (SQLException e) {
                        Logger.error("收回数据库连接时回滚出错", e);
                    }
                    cp.setInUse(false);
                    freed = true;
                }
            } else if (close > 0 && now - cp.getLastUseTime() > close && pool.size() > param.getMinConnection()) {
                cp.close();
                pool.remove(i);
            }
        }
        if (freed) {
            notifyAll();
        }
    }

    public PrintWriter getLogWriter() throws SQLException {
        return null;
    }

    public void setLogWriter(PrintWriter out) throws SQLException {
    }

    /** 登录超时(秒) */
    public void setLoginTimeout(int seconds) throws SQLException {
        param.setLoginTimeout(seconds * 1000);
    }

    public int getLoginTimeout() throws SQLException {
        return param.getLoginTimeout() / 1000;
    }

    public java.util.logging.Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        if (iface.isInstance(this)) {
            return iface.cast(this);
        }
        throw new SQLException("不是" + iface.getName() + "的包装");
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return iface.isInstance(this);
    }
}
