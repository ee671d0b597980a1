/*
 * Builds a report DataSet by running the SQL or procedure call held in the DataSetConfig that
 * setProperties supplies under the key "dsc". getDataSet resolves the connection, database type
 * and charset, expands macros and evaluates each argument expression. It widens the SQL so each
 * array argument gets one placeholder per element, then binds values with a parameter counter kept
 * apart from the argument index. The result set is read into a DataSet between evaluated begin and
 * end rows, optionally indexed and handed to a configured DataSetListener, and failures in the
 * main body surface as ReportError.
 */
package com.evdaren.report.dataset;

import com.evdaren.base.module.DataSetConfig;
import com.evdaren.base.util.Logger;
import com.evdaren.base.util.MacroResolver;
import com.evdaren.base.util.ReportError;
import com.evdaren.base.util.SQLTool;
import com.evdaren.base.util.Sentence;
import com.evdaren.report.engine.Expression;
import com.evdaren.report.engine.ExtCellSet;
import com.evdaren.report.engine.Variant2;
import com.evdaren.report.usermodel.Env;

import java.lang.reflect.Field;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

public class ProcDataSetFactory implements DataSetFactory {
    /**
     * Holds the configuration; getDataSet reads "dsc" as a DataSetConfig and "ecs" as an
     * ExtCellSet from it.
     */
    private Properties prop;

    /**
     * Must be called before getDataSet; the map reference is kept, so later changes to it are seen
     * by later calls.
     */
    public void setProperties(Properties _prop) {
        this.prop = _prop;
    }

    /**
     * Returns false for null, for any non-String, for an empty or whitespace-only string and for
     * the text "null" in any case; here it decides whether a listener class name is configured.
     */
    public static boolean isValidString(Object v) {
        if (null == v)
            return false;
        if (false == v instanceof String)
            return false;
        String str = (String) v;
        if (str.trim().length() == 0 || str.equalsIgnoreCase("null"))
            return false;
        return true;
    }

    public DataSet getDataSet(Env environment) {
        return getDataSet(environment, null);
    }

    /**
     * Returns null when no open connection is available, otherwise the populated DataSet. The
     * "dsc" lookup happens before the try, so a missing property map or config fails with a plain
     * exception rather than a ReportError.
     */
    public DataSet getDataSet(Env environment, HttpServletRequest request) {
        DataSet ds = null;
        DataSetConfig dsc = (DataSetConfig) prop.get("dsc");
        ExtCellSet ecs = (ExtCellSet)prop.get("ecs");
        String sName = dsc.getName();

        PreparedStatement stmt = null;

        try {
            String ds_name = dsc.getDataSourceName();
            // The named data source is tried first; when it yields no connection the environment's
            // default connection is used.
            Connection conn = environment.getConnection(ds_name);
            if (conn == null)
                conn = environment.getConnection();

            if (conn == null || conn.isClosed())
                return null;

            int dbType = environment.getDBType(ds_name); //以数据集的设置为准
            if ( -1 == dbType)
                dbType = environment.getDBType(); //数据集里没有设置的话，以Report的设置为准

            //获得数据库的编码
            String dbCharset = environment.getDBCharset(ds_name);
            if (dbCharset == null || dbCharset.trim().length()==0) dbCharset = environment.getDBCharset();

            // 处理宏
            String sql = dsc.getSQL();
            // Macros are expanded before the placeholders are searched, so a macro that adds or
            // removes "?" shifts which placeholder each argument binds to.
            sql = MacroResolver.replaceMacros(sql,environment.getMacrosMap());

            //如果需要转码的话，对整句SQL语句进行转码
            boolean sql_need_trans = true;
            if (null != ds_name && ds_name.trim().length() != 0)
                sql_need_trans = environment.getNeedTransSQLcode(ds_name);
            else sql_need_trans = environment.getNeedTransSQLcode();
            // The SQL is turned into bytes with the platform default charset and read back as
            // dbCharset; argument strings below get the same conversion so they match the SQL.
            if (sql_need_trans) sql = new String(sql.getBytes(), dbCharset);

            //处理一下动态数组
            String[] sql_arg_names = dsc.getSqlArguments();
            int[] arg_types = dsc.getArgumentTypes();
            int position = 0;
            // arg_values runs parallel to sql_arg_names and arg_types: entry i holds the value to
            // bind, an Object[] for an array argument, or the marker "@@result" for a cursor
            // output.
            final Object[] arg_values = null == sql_arg_names ? null : new Object[sql_arg_names.length];
            if( null != sql_arg_names )
              for (int i = 0; i < sql_arg_names.length; i++) {
                // position tracks the placeholder of argument i in the possibly rewritten SQL;
                // each search starts one past the previous one.
                position = Sentence.indexOf(sql,"?",position+1, 18);  //找到第N个 ?的位置
                // "@@result", in any case, marks an output cursor; it is not evaluated and its
                // placeholder is left unchanged.
                if (null != sql_arg_names[i] && sql_arg_names[i].equalsIgnoreCase("@@result"))
                    arg_values[i] = "@@result";
                else {
                    Expression expr = new Expression(environment, sql_arg_names[i]);
                    arg_values[i] = Variant2.getValue(expr.calculate());
                    // An ArrayList result is an array argument; it becomes an Object[], and its
                    // String elements are converted only when the first element is a String.
                    if (null != arg_values[i] && arg_values[i] instanceof ArrayList) { //动态数组
                        arg_values[i] = ((ArrayList)arg_values[i]).toArray(); //转数组方便
                        if (((Object[])arg_values[i]).length > 0 && ((Object[])arg_values[i])[0] instanceof String && sql_need_trans) {
                            for (int l=0; l<((Object[])arg_values[i]).length; l++) { //转一下码
                                Object item = ((Object[])arg_values[i])[l];
                                if (item instanceof String)
                                    ((Object[])arg_values[i])[l] = new String(((String) item).getBytes(), dbCharset);
                            }
                        }
                    }
                    else if(arg_values[i] instanceof String && sql_need_trans) {
                        arg_values[i] = new String(((String) arg_values[i]).getBytes(), dbCharset);
                    }
                    //往SQL里补点东西进去即可
                    if (null != arg_values[i] && arg_values[i].getClass().isArray() ) {  //把?换成N个?,弥补可能有的动态数组
                        int arg_len = ((Object[])arg_values[i]).length;
                        StringBuffer sb = new StringBuffer(arg_len*2);
                        for (int l=0; l<arg_len; l++)
                          sb.append("?,");
                        if (sb.length() > 0 && sb.charAt(sb.length() - 1) == ',')
                          sb.deleteCharAt(sb.length() - 1);

                        if (sb.length() > 1) { //这时候推测动态数组有内容，需要把SQL语句里的问号改成上面弄好的动态数组
                          sql = new StringBuffer(sql.substring(0, position)).append(sb.toString()).append(sql.substring(position+1)).toString();
                        }
                        position += sb.length(); //让指针漂移过去
                    }
                }
              }

              //下面可以执行语句了
              Logger.debug("下面开始打出sql");
              int resultSetIndex = 0; //因为结果春初在别的参数后面,也需要在这里特别处理下
              // SQL type 3 with database type 1 is prepared as a callable statement so a cursor
              // output can be registered; every other case uses a plain prepared statement.
              if (3 == dsc.getSQLType() && 1 == dbType) {
                try {
                    stmt = conn.prepareCall(sql); //假定结果集是在输入参数的后面(Now in Oracle)
                } catch (SQLException ex) {
                    throw new ReportError("数据集" + dsc.getName() + " sql异常:" + ex.getMessage());
                }
              } else {
                try {
                  Logger.debug(sName+"="+ sql);
                  stmt = conn.prepareStatement(sql);
                } catch (SQLException ex) {
                  throw new ReportError("数据集" + dsc.getName() + " sql异常:" + ex.getMessage());
                }
              }

              //处理参数
              if (null != arg_values && arg_values.length > 0) {
                // Example: for a scalar, a three-element array and another scalar, the JDBC
                // indexes are 1, then 2 to 4, then 5.
                int m = 0; //因为有的参数可能是动态数组，会导致?号个数发生变化，所以参数位置单独计数
                for (int i = 0; i < arg_values.length; i ++ ) {
                  m++;
                  if (null != sql_arg_names[i] && sql_arg_names[i].equalsIgnoreCase("@@result")) {
                    // The cursor is registered only for database type 1, with the type constant
                    // read by reflection from the Oracle driver class.
                    if (dbType == 1) { //假定结果集是在输入参数的后面(Now in Oracle)
                      try {
                        Class otypes = Class.forName("oracle.jdbc.driver.OracleTypes");
                        Field oraCursorField = otypes.getField("CURSOR");
                        ((CallableStatement) stmt).registerOutParameter(m, oraCursorField.getInt(null));
                      }
                      catch (Exception ex) {
                      }
                    }
                    // Only the first marker's index is kept; after execution the result set is
                    // read from that output parameter.
                    if (0 == resultSetIndex)
                        resultSetIndex = m; //如果是第一次获得的话,记录下准确的值
                  } else {
                    try { //setObject
                      String printStr = "";
                      // Each element is bound at its own index m. An empty array still owns the
                      // one "?" left in the SQL, so null is bound there. After a non-empty array m
                      // is one past its last index, and the decrement lets the outer m++ land on
                      // the next placeholder.
                      if (arg_values[i] != null && arg_values[i].getClass().isArray() ) { //是个动态数组的话
                          printStr = "第"+i+"个参数组： ";
                          for (int l=0; l<((Object[])arg_values[i]).length; l++){
                              printStr = printStr + ((Object[])arg_values[i])[l];
                              printStr = printStr + ",";
                              SQLTool.setObject(stmt, m, ((Object[])arg_values[i])[l], arg_types[i]);
                              m++;
                          }
                          Logger.debug(printStr);
                          if (((Object[])arg_values[i]).length == 0)
                              SQLTool.setObject(stmt, m, null, arg_types[i]);
                          else
                              m--; //因为m++过头了，传过来会多一个循环，所以这里失去它
                      } else {
                          Logger.debug("第"+i+"个参数："+arg_values[i]);
                          SQLTool.setObject(stmt, m, arg_values[i], arg_types[i]);
                      }
                    }
                    catch (Exception ex2) {
                      throw new ReportError("数据集" + dsc.getName() + "的sql第" + (i + 1) + "个参数异常:" + ex2.getMessage());
                    }
                  }
                }
              } //end of if( arg_values != null && arg_values.length > 0 )

              ResultSet rs = null;
              try {
                // For a call with a registered cursor, the rows come from the output parameter at
                // resultSetIndex; otherwise they come from executeQuery itself.
                if (3 == dsc.getSQLType() && 1 == dbType && resultSetIndex > 0) {
                    ((CallableStatement) stmt).executeQuery();
                    rs = (ResultSet) ( (CallableStatement) stmt).getObject(resultSetIndex);
                }
                else {
                    rs = stmt.executeQuery();
                }
              }
              catch (SQLException ex3) {
                  ex3.printStackTrace(System.out);
                throw new ReportError("数据集" + dsc.getName() + "的 sql异常:" + ex3.getMessage());
              }
              String nBeginRow = dsc.getBeginRow();
              String nEndRow = dsc.getEndRow();
              // A blank or "null" bound falls back to "0"; how 0 is treated is decided by
              // DataSetTool.populate.
              if (nBeginRow == null || nBeginRow.trim().length() == 0 || nBeginRow.trim().equalsIgnoreCase("null")) {
                nBeginRow = "0";
              }
              if (nEndRow == null || nEndRow.trim().length() == 0 || nEndRow.trim().equalsIgnoreCase("null")) {
                nEndRow = "0";
              }

              nBeginRow = MacroResolver.replaceMacros(nBeginRow,environment.getMacrosMap());
              nEndRow = MacroResolver.replaceMacros(nEndRow,environment.getMacrosMap());

              // Both bound expressions must evaluate to an Integer; any other result fails the
              // cast and leaves through the outer catch as a ReportError.
              Expression e = new Expression(environment, nBeginRow);
              int beginRow = ( (Integer) e.calculate()).intValue();

              e = new Expression(environment, nEndRow);
              int endRow = ( (Integer) e.calculate()).intValue();

              ArrayList textFields = dsc.getFieldTextList();
              // The last argument tells populate whether the driver supports forward-only result
              // sets.
              ds = DataSetTool.populate(null, rs, beginRow, endRow, dbCharset, textFields, conn.getMetaData().supportsResultSetType(ResultSet.TYPE_FORWARD_ONLY));

              if (dsc.getIndexCols() != null && dsc.getIndexCols().length > 0) {
                ds.createIndex(dsc.getIndexCols(), dsc.getIndexSorted());
              }

              // A configured class needs an accessible no-argument constructor and must implement
              // DataSetListener; it runs after population and indexing and receives the finished
              // DataSet.
              String dataSetListener = dsc.getClassName();
              if (isValidString(dataSetListener) ) {
                Class type = Class.forName(dataSetListener);
                Object instance = type.newInstance();
                if (instance instanceof DataSetListener) {
                  DataSetListener listener = (DataSetListener) instance;
                  listener.afterDataSetCreated(environment, ds);
                }
                else {
                  throw new Exception(dataSetListener + "没有实现 DataSetListener 接口。");
                }
              }
        }
        catch (Exception e) {
          // Checked failures, including the listener check and a missing class, leave as
          // ReportError with the cause attached.
          throw new ReportError(e.getMessage(), e);
        }
        finally {
          // Only the statement is closed here; the connection obtained from the environment is not
          // closed by this method.
          try {
            if (stmt != null) {
              stmt.close();
            }
          }
          catch (Exception e1) {
            throw new ReportError(e1.getMessage(), e1);
          }
        }
        return ds;
    }
}
