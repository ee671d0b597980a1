package com.evdaren.base.module;

import com.evdaren.base.util.DBTypes;

/**
  * 数据库处理扩展类。
  *
  * 用途: 对各种数据库进行处理。
  */

public abstract class DBTypeEx extends DBTypes {
  static String DEMO = "暂无示例";

	/**
	 * 获取表信息的SQL语句。
	 * @param tableName 表名
	 * @param oracleVersion 数据库的版本
	 * @param owner 表所有者
	 * @return 返回表信息的SQL语句
	 */
  public abstract String getTableInfoSQL(String tableName, long oracleVersion, String owner);
	/**
	 * 获取用户表的SQL语句。
	 * @param oracleVersion 数据库的版本
	 * @param owner 表所有者
	 * @return 返回用户表的SQL语句
	 */
  public abstract String getUserTableSQL(long oracleVersion, String owner);
	/**
	 * 获取用户视图的SQL语句。
	 * @param oracleVersion 数据库的版本
	 * @param owner 表所有者
	 * @return 返回用户视图的SQL语句
	 */
  public abstract String getUserViewSQL(long oracleVersion, String owner);
	/**
	 * 获取用户ID的SQL语句。
	 * @param tableName 表的名字值
	 * @return 返回用户ID的SQL语句
	 */
  public abstract String getUserIDSQL(String tableName);
	/**
	 * 获取视图信息的SQL语句。
	 * @param viewName 视图的名字值
	 * @param oracleVersion 数据库的版本
	 * @param owner 表所有者
	 * @return 返回视图信息的SQL语句
	 */
  public abstract String getViewInfoSQL(String viewName, long oracleVersion, String owner);

	/**
	 * 获取数据库名字。
	 * @param dbIndex 数据库的下标
	 * @return 返回数据库的名字值
	 */
  public static String getDBName(int dbIndex){
    String dbName="UNKNOW";
    switch(dbIndex){
      case 1:dbName="ORACLE";break;
      case 2:dbName="SQLSVR";break;
      case 3:dbName="SYBASE";break;
      case 4:dbName="SQLANY";break;
      case 5:dbName="INFMIX";break;
      case 6:dbName="FOXPRO";break;
      case 7:dbName="ACCESS";break;
      case 8:dbName="FOXBAS";break;
      case 9:dbName="DB2";break;
      case 10:dbName="MYSQL";break;
    }
    return dbName;
  }
	/**
	 * 获取数据库的示例驱动。
	 * @param dbIndex 数据库的下标
	 * @return 返回数据库的示例驱动
	 */
  public static String[] getDBSampleDriver(int dbIndex){
    String []drv={""};
    switch(dbIndex){
      case 1:drv[0]="oracle.jdbc.driver.OracleDriver";break;
      case 2:drv[0]="com.microsoft.jdbc.sqlserver.SQLServerDriver";break;
      case 3:drv[0]="com.sybase.jdbc2.jdbc.SybDriver";break;
      case 4:drv[0]=DEMO;break;
      case 5:drv[0]="com.informix.jdbc.IfxDriver";break;
      case 6:drv[0]=DEMO;break;
      case 7:drv[0]=DEMO;break;
      case 8:drv[0]=DEMO;break;
      case 9:drv[0]="COM.ibm.db2.jdbc.app.DB2Driver"; break;
      case 10: drv[0]="com.mysql.jdbc.Driver";break;
    }
    return drv;
  }
	/**
	 * 获取数据库的示例URL。
	 * @param dbIndex 数据库的下标
	 * @return 返回数据库的示例URL
	 */
  public static String[] getDBSampleURL(int dbIndex){
    String []url={""};
    switch(dbIndex){
      case 1:url[0] = "jdbc:oracle:thin:@[服务器名]:1521:[数据库名]";break;
      case 2:url[0] = "jdbc:microsoft:sqlserver://[服务器名]:1433;databasename=[数据库名]";break;
      case 3:url[0] = "jdbc:sybase:Tds:[服务器名]:2048/[数据库名]";break;
      case 4:url[0] = DEMO;break;
      case 5:url[0] = "jdbc:informix-sqli://[服务器名]:1526/[数据库名]";break;
      case 6:url[0] = DEMO;break;
      case 7:url[0] = DEMO;break;
      case 8:url[0] = DEMO;break;
      case 9:url[0] = "jdbc:Db2:[数据库名]";break;
      case 10:url[0] ="jdbc:mysql://[服务器名]/[数据库名]";break;
    }
    return url;
  }
	/**
	 * 查找数据库名。
	 * @param dbName 数据库名
	 * @return 返回数据库类别下标(0~n)/没找到返回0
	 */
  public static int getDBType(String dbName) {
    if (dbName.equalsIgnoreCase("ORACLE"))
      return 1;
    if (dbName.equalsIgnoreCase("SQLSVR"))
      return 2;
    if (dbName.equalsIgnoreCase("SYBASE"))
      return 3;
    if (dbName.equalsIgnoreCase("SQLANY"))
      return 4;
    if (dbName.equalsIgnoreCase("INFMIX"))
      return 5;
    if (dbName.equalsIgnoreCase("FOXPRO"))
      return 6;
    if (dbName.equalsIgnoreCase("ACCESS"))
      return 7;
    if (dbName.equalsIgnoreCase("FOXBAS"))
      return 8;
    if (dbName.equalsIgnoreCase("DB2"))
      return 9;
    if (dbName.equalsIgnoreCase("MYSQL"))
    	return 10;

    return 0;
  }
	/**
	 * 获取数据库类别的数量。
	 * @return 返回数据库类别的数量
	 */
  public static int getTotalType() {
    return 11;
  }
}
