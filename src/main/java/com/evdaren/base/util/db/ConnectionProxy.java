/*
 * Wraps a pooled JDBC connection in a dynamic proxy for callers. Calling close on the proxy hands
 * this handler back to the data source through setNotUse, while the package-level close() closes
 * the real connection. Other calls reach the real connection only while inUse is set. Proxied
 * calls stamp lastAccessTime, and setInUse stamps lastUseTime.
 */
package com.evdaren.base.util.db;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * Connection对象代理类，代理连接对象，禁止用户把Connection对象用动态代理对象替换调而执行close操作关闭连接。
 *  因为连接对象保持在连接池内不被回收时（即缓冲池仍要保留连接对象的引用）。
 */
final class ConnectionProxy implements InvocationHandler {
	/** 数据源 */
	private DataSourceImpl dsi = null;
	/** 连接对象 */
	private Connection conn = null;
	/** 用户名 */
	String usr = null;
	/** 密码 */
	String pwd = null;
	/** 该对象是否在使用 */
	private boolean inUse = false;
	/** 上次访问时间 */
	private long lastAccessTime = System.currentTimeMillis();
	/** 上次使用时间 */
	private long lastUseTime = lastAccessTime;

	/**
	 * 构造器
	 * @param dsi 数据源
	 * @param conn 原始引用
	 * @param user 用户名
	 * @param password 密码
	 * @param inUse 是否已分配
	 */
	ConnectionProxy(DataSourceImpl dsi, Connection conn, String user, String password, boolean inUse) {
		this.dsi = dsi;
		this.conn = conn;
		usr = user;
		pwd = password;
		this.inUse = inUse;
	}

	/** 取连接 */
	public Connection getConnection() {
		// Each call builds a fresh proxy, and every one shares this handler and its state.
		Connection proxy = (Connection) Proxy.newProxyInstance(conn.getClass()
				.getClassLoader(), new Class[] { Connection.class }, this);
		return proxy;
	}

	/** 真实关闭连接 */
	void close() {
		try {
			// Any SQLException raised while closing is swallowed.
			conn.close();
		} catch (SQLException e) {
		}
	}

	/** 连接是否在使用 */
	public boolean isInUse() {
		return inUse;
	}

	/** 拦截close调用，将连接归还缓冲池；其余调用转给原始连接 */
	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {
		Object obj = null;
		if ("close".equals(method.getName()))
			dsi.setNotUse(this);
		else {
			// A caller still holding a proxy after inUse is cleared gets an SQLException, but
			// toString still works so the proxy can be printed.
			if (!inUse && !method.getName().equals("toString"))
				throw new SQLException("数据库连接超过最大空闲时间，已被返回缓冲池");
			try {
				obj = method.invoke(conn, args);
			} catch (InvocationTargetException e) {
				// Rethrows the connection's own exception instead of the reflection wrapper.
				throw e.getTargetException();
			}
		}
		// Also runs for close, so returning the connection counts as an access.
		lastAccessTime = System.currentTimeMillis();
		return obj;
	}

	public long getLastAccessTime() {
		return lastAccessTime;
	}

	/**
	 * 设置连接是否使用
	 * @param inUse true-使用；false-不使用
	 */
	public void setInUse(boolean inUse) {
		this.inUse = inUse;
		lastUseTime = System.currentTimeMillis();
	}

	/** 返回最近一次使用时间 */
	long getLastUseTime() {
		return lastUseTime;
	}
}
