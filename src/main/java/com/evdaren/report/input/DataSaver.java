/*
 * Writes edited spreadsheet cell values back to database tables, one row per configured table
 * update. save walks each UpdateProp's tables, reads key and value cells from data (and key cells
 * from originData), and counts the matching rows. It then builds a literal UPDATE, or an INSERT
 * when no row exists, and runs it on a Statement cached for that data source. setData and
 * setOriginData must be called before save, and setProcessor optionally. Every connection of env
 * is committed once all updates succeed, or rolled back if any step fails.
 */
package com.evdaren.report.input;

import com.evdaren.base.util.ArgumentTokenizer;
import com.evdaren.base.util.Escape;
import com.evdaren.base.util.Logger;
import com.evdaren.base.util.NStringMap;
import com.evdaren.base.util.SegmentSet;
import com.evdaren.base.util.StringUtils;
import com.evdaren.report.usermodel.Env;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

public class DataSaver{
  
  /**
   * Current cell texts, keyed by upper-case coordinate without "$" signs, as getCellData looks
   * them up.
   */
  private SegmentSet data;    //输入数据
  /**
   * Cell texts as they were before editing; save reads them for every key cell to locate the
   * stored row, so this must be set first.
   */
  private SegmentSet originData; //旧数据
  /**
   * Each element is cast to UpdateProp, and each one can name several tables through its
   * getUpdateCount index.
   */
  private ArrayList updates;    //更新的参数 ArrayList<UpdateProp>
  private Env env;
  /**
   * Optional; when set it is cast to AbstractProcessor, given each executed SQL string, and called
   * once after a successful commit.
   */
  private InputProcessor processor;
  
  public DataSaver(ArrayList updates, Env env) {
    this.updates = updates;
    this.env = env;
  }
  
  public void setData(SegmentSet ss){
    this.data = ss;
  }
  
  public void setOriginData(SegmentSet ss){
    this.originData = ss;
  }
  
  public void setProcessor(InputProcessor ip){
    processor = ip;
  }
  
  public void save() throws Exception{
    // Caches one Statement per data source name, so repeated updates on the same source reuse it;
    // the finally block closes them all.
    Hashtable stmts = new Hashtable();        //key: 数据源， value: Statement
    try{
    	//一个updateProp对象代表一次更新
      for(int i=0; i<updates.size(); i++){
        UpdateProp up = (UpdateProp)updates.get(i);
        //一次更新可能影响多个表
        for(int j=0; j<up.getUpdateCount(); j++){

        	//更新涉及到的表
          String table = up.getTableName(j);
          //更新涉及的表所对应的关键字段
          ArrayList keys = toList(up.getKeyCol(j));
          //确定某条记录的关键字段的值，即EXCEL坐标
          ArrayList keyvalues = toList(up.getKeyValue(j));
          // A table with no key columns cannot be located, so the whole save stops and rolls back
          // rather than skipping it.
          if (keys.size() == 0)
            throw new Exception(up.toString() + "中没有指定关键字段! ");
          if (keys.size() != keyvalues.size())
            throw new Exception(up.getKeyCol(j) + "与" + up.getKeyValue(j) + "个数不等！");
          //更新表的更新字段列表
          ArrayList updateCol = toList(up.getUpdateCol(j));
          if (updateCol.size() == 0)
            throw new Exception(up.toString() + "中没有指定可更新字段! ");
          ArrayList updateValue = toList(up.getUpdateValue(j));
          if (updateCol.size() != updateValue.size())
            throw new Exception(up.getUpdateCol(j) + "与" + up.getUpdateValue(j) + "个数不等！");
          //取数据库连接及Statement
          String dsname = up.getDataSource(j);
          Connection conn = null;
          Statement stmt = null;
          int dbtype;
          String dbcharset;
          boolean transSQLcode = false;
          if(dsname!= null && dsname.trim().length()!=0){      //数据源属性不为空，说明数据库不是应用的默认数据库
            dsname = dsname.trim();
            conn = env.getConnection(dsname);
            if(conn == null) 
              throw new Exception("数据源" + dsname + "连接失败！");
            // Connections come from env and are not closed here; only the Statements created from
            // them are.
            stmt = (Statement)stmts.get(dsname);          
            if(stmt == null){
              stmt = conn.createStatement();
              stmts.put(dsname, stmt);
            }
            //取其它环境
            dbtype = env.getDBType(dsname);
            dbcharset = env.getDBCharset(dsname);
            transSQLcode = env.getNeedTransSQLcode(dsname);
          }else{                                          //数据源属性为空，说明数据库是应用的默认数据库
            conn = env.getConnection();
            if(conn == null)
              throw new Exception("应用中缺省数据库连接失败！");
            stmt = (Statement)stmts.get("__Default_stmt__");
            if(stmt == null){
              stmt = conn.createStatement();
              stmts.put("__Default_stmt__", stmt);
            }
            dbtype = env.getDBType();
            dbcharset = env.getDBCharset();
            transSQLcode = env.getNeedTransSQLcode();
          }
          
          //下面开始准备SQL语句
          boolean ignore = false;
          // The types come back in the order of keys, so datatypes[k] matches keys.get(k) in the
          // loop below.
          int datatypes[] = getColTypes(conn, table, keys);
          String sql = "select count(*) from " + table + " where ";
          String where = "";
          for(int k=0; k<keys.size(); k++){
            String keycol = (String)keys.get(k);
            //如果关键字段对应的EXCEL中的值是空则不更新
            String keyvalue = getCellData((String)keyvalues.get(k)); 
            // One empty key cell skips this whole table entry for this UpdateProp; the other
            // tables and updates still run.
            if(keyvalue == null || keyvalue.trim().length() == 0){
              Logger.info("没有为关键字段" + keycol + "输入值，更新设置" + up.getUpdate(j).toString() + "被忽略！");
              ignore = true;
              break;
            }
            String origin = getCellOriginData((String)keyvalues.get(k));
            // The WHERE uses the pre-edit value, so an edited key still finds its stored row. For
            // example, if A1 held 100 and now holds 200, the WHERE reads ID = 100, and the UPDATE
            // may set ID to 200. When there is no original text, the new value is used.
            if (origin == null || origin.trim().length() == 0) origin = keyvalue; 
            where = where + keycol + " = " + DataTypes.getDBConst(dbtype, origin, datatypes[k]);
            if(k < keys.size()-1) where = where + " and ";
          }
          
          if (ignore) continue;
          
          boolean isInsert = false;
          sql += where;
          //一种特殊的情况，update，但表中原来没有记录，要将update改变为insert
          if(transSQLcode){
            // Only the count query is transcoded here; the UPDATE or INSERT built below reuses the
            // untranscoded where text and is transcoded as a whole before it runs.
            sql = new String(sql.getBytes("GBK"), dbcharset);
          }
          ResultSet rs = stmt.executeQuery(sql);
          // count(*) always yields one row, so next() is not checked.
          rs.next();
          if(rs.getInt(1) == 0) isInsert = true;
          //确定其值的类型
          datatypes = getColTypes(conn, table, updateCol);
          boolean extraInsert = false;        //为真时不执行本次SQL（含大对象字段或没有可写入的值）
          //是insert? 如果对应的update字段中没有大对象字段，就可以一次更新完毕
          if(isInsert){
            boolean amendment = true;   //非关键字段的值全为空
            boolean amd = true;         //全部字段都是关键字段
            sql = "insert into " + table + " ( ";
            String fields = "";
            String values = "";
            // Key columns come first, then update columns not already among them, ignoring case.
            // For example, keys [ID] and update columns [id, NAME] give [ID, NAME].
            ArrayList fds= mergeList(keys, updateCol, true);
            // Cell coordinates are merged the same way. dns.get(k) pairs with fds.get(k) only when
            // an update column that repeats a key column also names that key's cell.
            ArrayList dns = mergeList(keyvalues, updateValue, true);
            datatypes = getColTypes(conn, table, fds);
            for(int k=0; k<fds.size(); k++){
              String updcol = (String)fds.get(k);
              String value = getCellData((String)dns.get(k)); 
              // Only non-key columns decide whether the row carries any real data; key columns
              // never clear amendment.
              if (!isInList(updcol, keys)){
                amd = false;
                if (value != null && value.trim().length() > 0)
                  amendment = false;
              }
              if(isBlobCol(datatypes[k])){      //大对象字段
                extraInsert = true;
                break;
              }
              value = DataTypes.getDBConst(dbtype, value, datatypes[k]);
              fields = fields + updcol;
              values = values + value;
              if(k < fds.size()-1){
                fields = fields + ", ";
                values = values + ", ";
              }
            }
            // This skips inserting a row whose non-key cells are all empty. With keys [ID] and
            // columns [ID, NAME] and an empty NAME cell, nothing is inserted. If every column is a
            // key, amd stays true and the row is inserted.
            if (amendment && !amd) extraInsert = true;
            if(!extraInsert)      //不需要额外处理的，生成完整的SQL语句
              sql = sql + fields + " ) values ( " + values + " )";
          }
          else{       //update
            sql = "update " + table + " set ";
            for(int k=0; k<updateCol.size(); k++){
              String updcol = (String)updateCol.get(k);
              String value = getCellData((String)updateValue.get(k));
              // A large-object column stops building the statement, and the whole UPDATE for this
              // table is not executed.
              if(isBlobCol(datatypes[k])){      //大对象字段
                extraInsert = true;
                break;
              }
              value = DataTypes.getDBConst(dbtype, value, datatypes[k]);
              sql = sql + updcol + " = " + value;
              if(k < updateCol.size()-1) sql = sql + ", ";
            }
            sql = sql + " where " + where;
          }
          // When extraInsert is set, nothing runs for this table, and the processor is not told of
          // any SQL.
          if(!extraInsert){
            Logger.debug("sql = " + sql);
            if(transSQLcode){
              sql = new String(sql.getBytes("GBK"), dbcharset);
            }
            stmt.executeUpdate(sql);
            if(processor != null){
              ((AbstractProcessor)processor).addSql(sql);
            }
          }
        }
      }
      // Commits happen only after every table of every update has been written. A commit failure
      // is rethrown as a RuntimeException and reaches the catch below.
      commitAll();
      if(processor != null){
        ((AbstractProcessor)processor).processAfterSave();
      }
    }catch(Exception e){
      // Every connection known to env is rolled back, including those this save never used.
      rollbackAll();
      throw e;
    }
    finally{
      Enumeration elems = stmts.elements();
      while(elems.hasMoreElements()){
        Statement stmt = (Statement)elems.nextElement();
        try{
          stmt.close();
        }catch(Exception e){}
      }
    }    
  }
    
  /**
   * Splits a comma-separated setting with ArgumentTokenizer. A null setting gives an empty list,
   * which save rejects for keys and update columns.
   */
  private ArrayList toList(String st){
    ArrayList list = new ArrayList();
    if(st == null) return list;
    ArgumentTokenizer token = new ArgumentTokenizer(st, ',');
    while(token.hasMoreTokens()){
      list.add(token.nextToken());
    }
    return list;
  }
  
  /**
   * Selecting the columns with "where 1=0" returns no rows but full metadata. x[i] receives the
   * JDBC type of cols.get(i), e.g. ID,NAME gives the types of ID and then NAME.
   */
  static int[] getColTypes(Connection conn, String table, 
                           ArrayList cols) throws Exception{
    int x[] = new int[cols.size()];
    String sql = "select ";
    for(int i=0; i<cols.size(); i++){
      String col = (String)cols.get(i);
      sql = sql + col + ",";
    }
    if (sql.endsWith(",")) sql=sql.substring(0, sql.length()-1);
    sql = sql + " from " + table + " where 1=0";
    
    Statement stmt = null;
    try{
      stmt = conn.createStatement();
      ResultSet rs = stmt.executeQuery(sql);
      ResultSetMetaData rsmd = rs.getMetaData();
      for(int i=1; i<=rsmd.getColumnCount(); i++){
        x[i-1] = rsmd.getColumnType(i);
      }
    }
    finally{
      if(stmt != null) stmt.close();
    }
    return x;
  }
  
  /**
   * Absolute references such as $B$1 are reduced to B1 and upper-cased to match the keys of data.
   * A null coordinate yields an empty string, which save treats as no value.
   */
  private String getCellData(String excelxy){
    if(excelxy == null) return "";
    excelxy = StringUtils.replace(excelxy, "$", "");
    return Escape.removeEscAndQuote((String)data.get(excelxy.toUpperCase()));
  }

  //从原始数据中取数据
  private String getCellOriginData(String excelxy) {
    if(excelxy == null) return "";
    excelxy = StringUtils.replace(excelxy, "$", "");
    return Escape.removeEscAndQuote((String)originData.get(excelxy.toUpperCase()));
  }

  /**
   * All of list1 is kept in order, followed by the items of list2 that no list1 entry matches.
   * Duplicates inside list2 are kept, and save calls this only with ignoreCase true.
   */
  static ArrayList mergeList(ArrayList list1, ArrayList list2, 
                             boolean ignoreCase){
    ArrayList list = new ArrayList();
    for(int i=0; i<list1.size(); i++){
      list.add((String)list1.get(i));
    }
    for(int i=0; i<list2.size(); i++){
      String name2 = (String)list2.get(i);
      boolean contains = false;
      for(int k=0; k<list1.size(); k++){
        String name1 = (String)list1.get(k);
        if(ignoreCase){
          if(name2.equalsIgnoreCase(name1)){
            contains = true;
            break;
          }
          if(name2.equals(name1)){
            contains = true;
            break;
          }
        }
      }
      if(!contains) list.add(name2);
    }
    return list;
  }
  
  /**
   * Columns of these five JDBC types are never written by save; a table entry that includes one
   * produces no SQL.
   */
  static boolean isBlobCol(int type){
    switch(type){
      case java.sql.Types.BINARY: 
      case java.sql.Types.VARBINARY: 
      case java.sql.Types.CLOB: 
      case java.sql.Types.LONGVARBINARY: 
      case java.sql.Types.BLOB:
        return true;
      default:
        return false;
    }
  }
  
  /**
   * The default connection is committed first, then each named connection listed by
   * env.getConnections.
   */
  private void commitAll(){
    Connection conn = env.getConnection();
    commitCon(conn);
    NStringMap conns = env.getConnections();
    Iterator it = conns.keySet().iterator();
    while(it.hasNext()){
      String key = (String)it.next();
      conn = env.getConnection(key);
      commitCon(conn);
    }
  }

  private void rollbackAll(){
    Connection conn = env.getConnection();
    rollbackCon(conn);
    NStringMap conns = env.getConnections();
    Iterator it = conns.keySet().iterator();
    while(it.hasNext()){
      String key = (String)it.next();
      conn = env.getConnection(key);
      rollbackCon(conn);
    }
  }
  
  private void commitCon(Connection conn){
    try{
      // Connections in auto-commit mode already hold their changes, so commit is called only when
      // auto-commit is off.
      if(!conn.getAutoCommit()) conn.commit();
    }catch(Exception e){
      // The failing connection is rolled back before the error goes up to save, which then rolls
      // back all of them.
      rollbackCon(conn);
      throw new RuntimeException(e);
    }
  }
  
  private void rollbackCon(Connection conn){
    try{
      // Errors are swallowed so that one failing rollback does not stop rollbackAll from reaching
      // the remaining connections.
      conn.rollback();
    }catch(Exception e){}
  }
  
  /**
   * Compares ignoring case, matching how mergeList removed duplicate column names.
   */
  private boolean isInList(String s, ArrayList list) {
    for(int j=0;j<list.size();j++){
      String ss = (String)list.get(j);
      if (s.equalsIgnoreCase(ss)) return true;
    }
    return false;
  }

}
