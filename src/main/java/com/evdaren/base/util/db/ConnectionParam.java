/*
 * Holds the settings of one data source as plain mutable fields with getters and setters, filled
 * by ConnectionManager from datasources.xml attributes. The reserve value selects which naming
 * context the source is looked up in. toString gives a one-line form for logging, with the
 * password masked.
 */
package com.evdaren.base.util.db;

import com.evdaren.base.util.DBTypes;

import java.io.Serializable;

/**
 * 连接数据源参数对象。
 */
public final class ConnectionParam implements Serializable {
	/**
	 * The strings default to null except charsetName, which is GB2312. The int timeouts are
	 * milliseconds, with defaults 6000, 180000 and 360000, which apply only when a caller leaves
	 * them unset; ConnectionManager's builtin branch always sets all three.
	 */
	private String name = null, driver = null, url = null, user = null,
			password = null, charsetName = "GB2312"; // 数据源名称
														// 驱动名称
														// 连接字符串
														// 用户名
														// 密码
														// 字符集
	private int minConnection = 0, maxConnection = 0, loginTimeout = 6000,
			idleTimeout = 180000, closeTimeout = 360000, dBType = 0;

	/**
	 * Boolean.TRUE means the internal flat context, Boolean.FALSE means external JNDI;
	 * ConnectionManager compares it by reference.
	 */
	private Object reserve; // 保留值

	public ConnectionParam() {
	}

	/**
	 * Leaves name, user and password null and the other settings at their defaults.
	 */
	public ConnectionParam(String driver, String url) {
		this.driver = driver;
		this.url = url;
	}

	public ConnectionParam(String driver, String url, String user,
			String password) {
		this.driver = driver;
		this.url = url;
		this.user = user;
		this.password = password;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public String getDriver() {
		return this.driver;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return this.url;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getUser() {
		return this.user;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return this.password;
	}

	/**
	 * @param charsetName
	 *            the charsetName to set
	 */
	public void setCharsetName(String charsetName) {
		this.charsetName = charsetName;
	}

	/**
	 * @return the charsetName
	 */
	public String getCharsetName() {
		return charsetName;
	}

	public void setMinConnection(int minConnection) {
		this.minConnection = minConnection;
	}

	public int getMinConnection() {
		return this.minConnection;
	}

	public void setMaxConnection(int maxConnection) {
		this.maxConnection = maxConnection;
	}

	public int getMaxConnection() {
		return this.maxConnection;
	}

	public void setLoginTimeout(int loginTimeout) {
		this.loginTimeout = loginTimeout;
	}

	public int getLoginTimeout() {
		return this.loginTimeout;
	}

	public void setIdleTimeout(int idleTimeout) {
		this.idleTimeout = idleTimeout;
	}

	public int getIdleTimeout() {
		return this.idleTimeout;
	}

	public void setCloseTimeout(int closeTimeout) {
		this.closeTimeout = closeTimeout;
	}

	public int getCloseTimeout() {
		return this.closeTimeout;
	}

	/**
	 * 设置数据库类型
	 * 
	 * @param dbType
	 */
	public void setDBType(int dbType) {
		this.dBType = dbType;
	}

	/**
	 * 取数据库类型
	 * 
	 * @return {int}
	 */
	public int getDBType() {
		return dBType;
	}

	/**
	 * 保留值设置：为TRUE时从内置命名上下文中取数据源，为FALSE时从JNDI服务中取数据源
	 * 
	 * @param reserve
	 *            保留值
	 */
	public void setReserve(Object reserve) {
		this.reserve = reserve;
	}

	/**
	 * 取保留值
	 */
	public Object getReserve() {
		return this.reserve;
	}

	/**
	 * Safe to log: it is used in ConnectionManager's binding messages.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer(256);
		sb.append("name=").append(name);
		sb.append("; driver=").append(driver);
		sb.append("; url=").append(url);
		sb.append("; user=").append(user);
		// Only whether a password is set is shown: null prints null, and any other value prints
		// six asterisks.
		sb.append("; password=").append(password == null ? null : "******");
		sb.append("; charset=").append(charsetName);
		sb.append("; minConnection=").append(minConnection);
		sb.append("; maxConnection=").append(maxConnection);
		sb.append("; loginTimeout=").append(loginTimeout);
		sb.append("; idleTimeout=").append(idleTimeout);
		sb.append("; closeTimeout=").append(closeTimeout);
		// The type is printed by its DBTypes name rather than the raw number.
		sb.append("; dbtype=").append(DBTypes.getDBTypeName(dBType));
		return sb.toString();
	}
}
