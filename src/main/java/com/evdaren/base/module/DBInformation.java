/*
 * Reads database metadata (schema names, table names, column attributes and column type strings)
 * over one JDBC connection taken from the DataSource. Each query method first calls
 * gainConnection, which fetches the connection once and keeps it in con for later calls until
 * closeConnection is called. When no connection can be had, getTables and getColumnInfo fall back
 * to AppTools' registered tables and columns, while getSchemas, getColumnTypes and
 * getCurrentSchema return an empty vector or null. The useSchema flag makes getTables return names
 * as schema.table, and the column methods split such names at the first dot.
 */
package com.evdaren.base.module;

import com.evdaren.base.tool.AppTools;
import com.evdaren.base.tool.Tools;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.Vector;

/**
  * 数据库表信息处理。
  *
  * 用途: 获取数据库的Schema、表、列等信息。
  */

public class DBInformation {

  //数据库连接
  private Connection con = null;
  private DataSource ds = null;
  /**
   * When true, getTables prefixes each table name with its schema and a dot.
   */
  private boolean useSchema = false;
	/**
	 * 构造函数。
	 * @param dds 表的数据源
	 * @param bUseSchema 表是否使用Schema
	 */
  public DBInformation(DataSource dds, boolean bUseSchema) {
    ds=dds;
    useSchema = bUseSchema;
  }
	/**
	 * 获取该数据源。
	 * @return 返回数据源
	 */
  public DataSource getDataSource(){
    return ds;
  }
	/**
	 * 关闭连接。
	 */
  public void closeConnection(){
    // Every exception is swallowed, including the NullPointerException raised when no connection
    // was ever gained.
    try{con.close();} catch (Exception e){}
  }

  /**
   * Fetches a connection only while con is still null, so repeated calls reuse the first one; it
   * stays null if ds or its RQ connection is null.
   */
  void gainConnection(){
    if(con==null&&ds!=null&&ds.getRQConnection()!=null){
      con = ds.getRQConnection().getConnection();
    }
  }
	/**
	 * 设置是否使用Schema。
	 * @param bUseSchema 表是否使用Schema
	 */
  public void SetUseSchema(boolean bUseSchema){
    useSchema = bUseSchema;
  }
	/**
	 * 获取Schema所有的名字值。
	 * @return 返回存储Schema名字值的向量
	 */
  public Vector getSchemas()  throws Exception {
    gainConnection();
    Vector v = new Vector();
    if (con == null)
      return v;
    DatabaseMetaData dmd = con.getMetaData();
    // Column 1 of DatabaseMetaData.getSchemas is TABLE_SCHEM.
    ResultSet rs=dmd.getSchemas(); //第1列为Schema的名字
    while (rs.next()) {
      v.add(rs.getString(1));
    }
    return v;
  }
	/**
	 * 获取当前Schema的名字值。
	 * @return 返回当前Schema的名字值
	 */
  public String getCurrentSchema() throws Exception {
    gainConnection();
    if (con == null)
      return null;
    DatabaseMetaData dmd = con.getMetaData();
    System.out.println(con.getCatalog());
    System.out.println(dmd.getCatalogTerm());
    System.out.println(dmd.getUserName());
    // The three println calls only write the catalog, catalog term and user name to standard
    // output; the result is the connection's current schema.
    return con.getSchema();
  }
	/**
	 * 获取所有表的名字值。
	 * @param includeSystemTable 是否包含系统表
	 * @return 返回存储表的名字值的向量
	 */
  public Vector getTables(boolean includeSystemTable) throws Exception {
    return getTables(includeSystemTable, null);
  }
	/**
	 * 获取所有表的名字值。
	 * @param includeSystemTable 是否包含系统表
	 * @param owner 表所有者名字
	 * @return 返回存储表的名字值的向量
	 */
  public Vector getTables(boolean includeSystemTable, String owner) throws Exception {

    Vector v = new Vector();

    gainConnection();

    // Without a connection, the registered table list is returned and includeSystemTable and owner
    // are ignored.
    if(con==null||ds==null){
      return AppTools.listRegistTables().toVector();
    }

    try{
      DatabaseMetaData dmd = con.getMetaData();
      //getTables方法的参数含义如下： 1.String catalog, 2.String schema, 3.String tableName, 4.String types[]
      String [] tbTypes = (String[])null;
      if (includeSystemTable)
        tbTypes = new String[] {"TABLE", "VIEW", "SYSTEM TABLE" };
      else
        tbTypes = new String[] {"TABLE", "VIEW" };

      // Uses the connection's catalog, owner as the schema pattern (null means any schema) and a
      // null name pattern, so every table of the chosen types is matched.
      ResultSet rs = dmd.getTables(con.getCatalog(),owner, null,tbTypes );//第3列为表的名字
      String name ;
      int count=0;
      while(rs.next()){ //由上至下轮流选择找出表的各项属性
        if (useSchema){
          // Example: schema HR and table EMP give "HR.EMP"; a null schema gives "null.EMP" because
          // String.valueOf turns null into "null".
          name = String.valueOf(new StringBuffer(String.valueOf(rs.getString(2))).append(".").append(rs.getString(3))); //按照schemaname.tablename格式拼写返回的串
        } else {
          name = rs.getString(3);
        }
        v.addElement(name);
        count++;
      }
      rs.close();
    } catch (Exception _ex){
      throw _ex;
    }
    return v;
  }

  /**
    * 获取列名
    * @param tableName 表名
    * @param owner 所有者名
    * @return 返回含有列名的Vector
    */

  public Vector getColumnNames(String tableName, String owner) {
    // Column 4 of DatabaseMetaData.getColumns is COLUMN_NAME.
    return getColumnInfo(tableName, 4, owner);
  }

  /**
    * 获取列信息
    * @param tableName 表名
    * @param index 信息位置
    * @param owner 所有者名
    * @return 返回含有该列信息的Vector
    */
  public Vector getColumnInfo(String tableName, int index, String owner) {
    Vector v = new Vector();
    String str;
    gainConnection();
    if(con==null||ds==null){
      // Without a connection, the registered columns are returned and index is ignored.
      return AppTools.listRegistColumns(tableName).toVector();
    }
    try {
      // Example: "HR.EMP" gives schema HR and table EMP; "A.B.C" gives schema A and table "B.C",
      // since only the first dot splits.
      int pt = tableName.indexOf('.');
      String sche = null;
      String tab;
      if (pt > -1) {
        sche = tableName.substring(0, pt);
        tab = tableName.substring(pt + 1, tableName.length());
      } else {
        tab = tableName;
      }
      // owner is used only when the name carried no schema prefix that Tools.isValidString
      // accepts.
      if (!Tools.isValidString(sche))
        sche = owner;

      DatabaseMetaData dmd = con.getMetaData();
      // A null catalog and the "%" pattern match every column of the table.
      ResultSet rs = dmd.getColumns(null, sche, tab, "%");
      while (rs.next()) {
        str = rs.getString(index);
        v.addElement(str);
      }
      rs.close();
    } catch (Exception _ex) {
      // Errors are swallowed, so the caller gets whatever values were collected before the
      // failure, possibly an empty vector.
      ;
    }
    return v;
  }
	/**
	 * 获取列信息。
	 * @param tableName 表名
	 * @param index 信息位置
	 * @return 返回含有该列信息的Vector
	 */
  public Vector getColumnInfo(String tableName, int index) {
    return getColumnInfo(tableName, index, null);
  }

  /**
    * 获取列类型
    * @param tableName 表名
    * @return 返回含有列类型的Vector
    * @throws Exception
    */
  public Vector getColumnTypes(String tableName) throws Exception {

    String colType;
    Vector v = new Vector();
    // Unlike getColumnInfo, there is no fallback to registered columns here.
    if (ds == null)
      return v;
    gainConnection();
    if (con == null)
      return v;
    try {
      String sche = null;
      String tab = null;
      // Same first-dot split as getColumnInfo, but with no owner fallback when there is no prefix.
      int pt = tableName.indexOf('.');
      if (pt > -1) {
        sche = tableName.substring(0, pt);
        tab = tableName.substring(pt + 1, tableName.length());
      } else {
        tab = tableName;
      }

      DatabaseMetaData dmd = con.getMetaData();
      ResultSet rs = dmd.getColumns(null, sche, tab, "%");
      while (rs.next()) {
        // Columns 5, 7 and 9 of getColumns are DATA_TYPE, COLUMN_SIZE and DECIMAL_DIGITS. Example:
        // a DECIMAL column with size 10 and 2 digits yields "DECIMAL(10,2)".
        int dataType = rs.getShort(5);
        int columnSize = rs.getShort(7);
        int decimalDigit = rs.getShort(9);
        switch (dataType) {
          case java.sql.Types.BIT:
            colType = "BIT";
            break;
          case java.sql.Types.TINYINT:
       		colType = "TINYINT";
       		break;
          case java.sql.Types.SMALLINT:
            colType = "SMALLINT";
            break;
          case java.sql.Types.INTEGER:
            colType = "INTEGER";
            break;
          case java.sql.Types.BIGINT:
            colType = "BIGINT";
            break;
          case java.sql.Types.REAL:
            colType = "REAL";
            break;
          case java.sql.Types.FLOAT:
            colType = "FLOAT";
            break;
          case java.sql.Types.DOUBLE:
            colType = "DOUBLE";
            break;
          case java.sql.Types.NUMERIC:
            colType = "NUMERIC("  + columnSize + "," + decimalDigit + ")";
            break;
          case java.sql.Types.DECIMAL:
            colType = "DECIMAL("  + columnSize + "," + decimalDigit + ")";
            break;
          case java.sql.Types.CHAR:
            colType = "CHAR(" + columnSize + ")";
            break;
          case java.sql.Types.VARCHAR:
            colType = "VARCHAR(" + columnSize + ")";
            break;
          case java.sql.Types.LONGVARCHAR:
            colType = "LONGVARCHAR";
            break;
          case java.sql.Types.BINARY:
            colType = "BINARY(" + columnSize + ")";
            break;
          case java.sql.Types.VARBINARY:
            colType = "VARBINARY(" + columnSize + ")";
            break;
          case java.sql.Types.LONGVARBINARY:
            colType = "LONGVARBINARY";
            break;
          case java.sql.Types.DATE:
            colType = "DATE";
            break;
          case java.sql.Types.TIME:
            colType = "TIME";
            break;
          case java.sql.Types.TIMESTAMP:
            colType = "TIMESTAMP";
            break;
          case java.sql.Types.OTHER:
          	colType = "OTHER";
		  		  break;
          default:
          	// Type codes not listed, such as CLOB or BOOLEAN, become "???", so the vector still
          	// holds one entry per column, in column order.
          	colType = "???";
            break;
        }
        v.addElement(colType);
      }
      rs.close();
    } catch (Exception _ex) {
      throw _ex;
    }
    return v;
  }
}
