/*
 * Runs one SQL query against a configured database: it loads the driver class by name, registers
 * it with DriverManager unless it is already registered, connects with the configured URL and
 * credentials, and returns the query's result set.
 */
package com.evdaren.report.schedule;

import com.evdaren.base.util.ConnectionConfig;
import com.evdaren.report.schedule.sdk.database.DataBaseInfo;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class DataBaseManager {
	
	/**
	 * Any failure while loading the driver, connecting or querying is thrown to the caller.
	 */
	public static ResultSet getResultSet(DataBaseInfo dataBase, String sql) throws Exception{
		Log.log("准备打开数据库！");
		// 得到一个数据库驱动器
		Class dc = Class.forName(dataBase.dataBaseDriver);
		// 用驱动管理器注册该数据库驱动器
		if (!ConnectionConfig.isRegistered(dc))
			DriverManager.registerDriver((Driver) dc.newInstance());
		Log.log("注册数据库驱动成功！");
		// 用驱动管理器通过给定的URL、用户名、口令与数据库建立连接，得到一个数据库连接
		Log.log("准备连接数据库");
		Log.log("数据源：" + dataBase.dataSourceUrl);
		Log.log("用户名：" + dataBase.userName);
		// Only a fixed mask is logged in place of the password.
		Log.log("密码：******");
		Connection conn = DriverManager.getConnection(dataBase.dataSourceUrl,
				dataBase.userName, dataBase.password);
		Log.log("连接数据库成功！");
		// 指定执行的sql语句
		PreparedStatement pstat = conn.prepareStatement(sql);
		// 获得结果集
		ResultSet rs = pstat.executeQuery(); 
		Log.log(rs.toString());
		Log.log("执行sql成功");
		return rs;
	}
}
