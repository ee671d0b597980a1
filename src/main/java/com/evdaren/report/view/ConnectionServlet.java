/*
 * Keeps one JDBC driver, URL, user and password in static fields shared by the whole process.
 * setJDBCConfig has to be called before getConnection, and each getConnection loads the driver
 * class and opens a new connection that the caller must close.
 */
package com.evdaren.report.view;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * 配置数据源参数
 */
public class ConnectionServlet {
	//JDBC参数
	private static String jdbcDriver = null;
    private static String jdbcUrl = null;
    private static String jdbcUser = null;
    private static String jdbcPwd = null;
    
	/**
	 * 构造函数
	 */
	public ConnectionServlet() {
		super();
	}

	public static void setJDBCConfig(String driver, String url, String user,
			String pwd) {
		jdbcDriver = driver;
		jdbcUrl = url;
		jdbcUser = user;
		jdbcPwd = pwd;
	}

	/**
	 * 获得数据源连接
	 */
	public static Connection getConnection() throws Exception {
		// Loading the driver class by name lets the driver register itself with DriverManager
		// before the connection is opened.
		Class.forName(jdbcDriver);
		Connection conn = DriverManager.getConnection(jdbcUrl, jdbcUser,
				jdbcPwd);
		return conn;
	}

}
