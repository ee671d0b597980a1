/*
 * Runs the SQL configured for each named data set against a JDBC connection and copies the rows
 * into XDataSet objects. calcDataSets walks every configured name through calcDataSet, which
 * resolves macros in the SQL and evaluates each argument expression against the Env. It then
 * expands array arguments into several placeholders, prepares and binds the statement, and
 * executes it, reading an Oracle cursor out-parameter for stored procedures. Finally it trims the
 * rows to the configured begin/end window, re-encodes strings when needed and attaches the Env to
 * the result.
 */
package com.evdaren.query.dataset;

import com.evdaren.base.module.DataSetConfig;
import com.evdaren.base.module.DataSetConfigs;
import com.evdaren.base.module.RQConnection;
import com.evdaren.base.util.Logger;
import com.evdaren.base.util.MacroResolver;
import com.evdaren.base.util.ReportError;
import com.evdaren.base.util.SQLTool;
import com.evdaren.base.util.Sentence;
import com.evdaren.query.exp.Env;
import com.evdaren.query.exp.Expression;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QueryDataSetConfigs extends DataSetConfigs {
  public QueryDataSetConfigs(String _layoutPath) {
    super(_layoutPath);
  }

  public QueryDataSetConfigs() {
    super();
  }

  /**
   * Data sets are computed in the order getDataSetNames returns them; a name whose calculation
   * yields null is left out of both the returned map and the Env, and each non-null result is also
   * stored into the Env under its name.
   */
  public Map calcDataSets(Env e, RQConnection rqcon) {
    String dsnames[] = getDataSetNames();
    HashMap res = new HashMap(dsnames.length);
    for (int i = 0; i < dsnames.length; i++) {
      XDataSet xds = calcDataSet(e, dsnames[i], rqcon);
      if (xds != null) {
        res.put(dsnames[i], xds);
        e.putXDataSet(dsnames[i], xds);
      }
    }
    return res;
  }

  /** 计算一个数据集
   *
   * @param e Env - Env
   * @param dsname String - 数据集名称
   * @param rqcon RQConnection - 连接
   * @return XDataSet
   */
  public XDataSet calcDataSet(Env e, String dsname, RQConnection rqcon) {
    // Returns null rather than failing when the name is unknown or the connection is null or
    // closed.
    DataSetConfig dsconf = get(dsname);
    if (dsconf == null) {
      return null;
    }

    PreparedStatement pstmt = null;
    try {
      Connection con = rqcon.getConnection();
      if (con == null || con.isClosed()) {
        return null;
      }

      int dbType = rqcon.getDBType();
      String dbEncode = rqcon.getDBEncoding();
      String sql = dsconf.getSQL();
      sql = MacroResolver.replaceMacros(sql, e.getMacrosMap());
      String args[] = dsconf.getSqlArguments();
      int argtypes[] = dsconf.getArgumentTypes();
      Object values[] = null;
      if (args != null) {
        values = new Object[args.length];
        int idx = 0;
        for (int i = 0; i < args.length; i++) {
          // idx tracks the placeholder that belongs to argument i, so the SQL is searched left to
          // right and each search resumes after the previous one.
          idx = Sentence.indexOf(sql, "?", idx + 1, 18);
          boolean b = (args[i] != null && args[i].equalsIgnoreCase(
              "@@result"));

          if (b) {
            // The @@result marker is kept as a plain string so the binding loop below can
            // recognise it and register an output parameter instead of binding a value.
            values[i] = "@@result";
          } else {
            Expression exp = new Expression(e, args[i]);
            values[i] = exp.calculate();

            if (values[i] != null && values[i] instanceof ArrayList) {
              values[i] = ((ArrayList)values[i]).toArray();
            }

            // 数组参数：把对应的一个?展开成多个占位符
            if (values[i] != null && values[i].getClass().isArray()) {
              Object[] vobjs = (Object[])values[i];
              int len = vobjs.length;
              StringBuffer s = new StringBuffer(2 * len);
              for (int k = 0; k < len; k++) {
                s.append("?,");
              }
              if (s.length() > 0 && s.charAt(s.length() - 1) == ',') {
                s.deleteCharAt(s.length() - 1);
              }
              if (s.length() > 1) {
                sql = sql.substring(0, idx) + s.toString() +
                    sql.substring(idx + 1);
              }
              idx = idx + s.length();
            }
          }
        }
      }

      Logger.debug("下面开始打出sql");

      // Holds the parameter index of the first @@result argument, which is later read back as the
      // result cursor; 0 means none was seen.
      int calCur = 0;
      // A callable statement is used only for SQL type 3 on database type 1; all other cases use a
      // plain prepared statement.
      if (3 == dsconf.getSQLType() && dbType == 1) {
        try {
          pstmt = con.prepareCall(sql);
        }
        catch (SQLException e1) {
          throw new ReportError("数据集" + dsconf.getName() + " sql异常:" +
                                e1.getMessage());
        }
      }
      else {
        try {
          Logger.debug(dsname+"="+sql);
          pstmt = con.prepareStatement(sql);
        }
        catch (SQLException e1) {
          throw new ReportError("数据集" + dsconf.getName() + " sql异常:" +
                                e1.getMessage());
        }
      }

      if (values != null && values.length > 0) {
        // idx is the JDBC parameter index, which runs ahead of i whenever array arguments were
        // expanded into several placeholders.
        int idx = 0;
        for (int i = 0; i < values.length; i++) {
          idx++;

          boolean b = (args[i] != null && args[i].equalsIgnoreCase("@@result"));
          if (b) {
            if (dbType == 1) {
              //try语句用来兼容没有Oracle驱动的情况
              try {
                // The cursor type constant is looked up by reflection so that this class compiles
                // and runs without the Oracle driver; if the lookup fails the exception is
                // swallowed and no out-parameter is registered.
                Class sWrapClass = Class.forName("oracle.jdbc.driver.OracleTypes");
                Field field = sWrapClass.getField("CURSOR");
                CallableStatement cs = (CallableStatement) pstmt;
                int oracleCursor = field.getInt(null);
                cs.registerOutParameter(idx, oracleCursor);
              }
              catch (Exception er) {
              }
            }
            if (calCur == 0) {
              calCur = idx;
            }
          }
          else {
            try {
              if (values[i] != null && values[i].getClass().isArray()) {
                StringBuffer s = new StringBuffer("第");
                s.append(i).append("个参数组： ");
                //参数为数组时，取其中各项
                for (int itemNum = 0; itemNum < ( (Object[])values[i]).length;
                     itemNum++) {
                  s.append( ( (Object[])values[i])[itemNum]);
                  s.append(",");
                  SQLTool.setObject( (PreparedStatement) pstmt, idx,
                                    ( (Object[])values[i])[itemNum],
                                    argtypes[i]);
                  idx++;
                }
                Logger.debug(s.toString());
                // For an empty array the unexpanded ? is bound to null; otherwise idx is stepped
                // back by one because the outer loop increments it again. Example: arguments [a,
                // [x,y,z], b] bind a to 1, x, y and z to 2 to 4, and b to 5.
                if (( (Object[])values[i]).length == 0) {
                  SQLTool.setObject(pstmt, idx, null, argtypes[i]);
                }
                else {
                  idx--;
                }
              }
              else {
                Logger.debug("第" + i + "个参数： " + values[i]);
                SQLTool.setObject(pstmt, idx, values[i], argtypes[i]);
              }
            }
            catch (Exception er) {
              throw new ReportError("数据集" + dsconf.getName() + "的sql第" +
                                    (i + 1) + "个参数异常:" + er.getMessage());
            }
          }
        }
      }

      ResultSet rs;
      try {
        // When a @@result cursor was registered, the rows come from that out-parameter rather than
        // from the query's own result set.
        if (3 == dsconf.getSQLType() &&
            dbType == 1 && calCur > 0) { //存储过程
          ((CallableStatement) pstmt).executeQuery();
           rs = (ResultSet)
               ( (CallableStatement) pstmt).getObject(calCur);
        }
        else {
          rs = pstmt.executeQuery();
        }
      }
      catch (SQLException e1) {
        e1.printStackTrace(System.out);
        throw new ReportError("数据集" + dsconf.getName() + "的 sql异常:" +
                              e1.getMessage());
      }

      //如果结果集还没有打开出错时
      if (rs == null) {
        return null;
      }
      String startRow = dsconf.getBeginRow();
      String endRow = dsconf.getEndRow();
      // A blank begin or end row becomes "0"; both are evaluated as expressions and must produce
      // an Integer.
      if (startRow == null || startRow.trim().length() == 0) {
        startRow = "0";
      }
      if (endRow == null || endRow.trim().length() == 0) {
        endRow = "0";
      }
      int start;
      int end;
      Expression exp = new Expression(e, startRow);
      start = ( (Integer) exp.calculate()).intValue();
      exp = new Expression(e, endRow);
      end = ( (Integer) exp.calculate()).intValue();

      // Rows before the start position are skipped before any data is copied.
      if (start > 0) {
        if(con.getMetaData().supportsResultSetType(ResultSet.TYPE_FORWARD_ONLY)) {
          for (int loop=0; loop<start; loop++) {
            rs.next();
          }
        } else {
          rs.absolute(start);
        }
      }

      ResultSetMetaData rsmd = rs.getMetaData();

      XDataSet xds = new XDataSet(100, rsmd.getColumnCount());
      ArrayList colTitles = dsconf.getFieldTextList();
      // Configured field titles replace the JDBC column names by position; columns beyond the
      // title list keep the database column name.
      for (int i = 0; i < rsmd.getColumnCount(); i++) {
        if (colTitles.size() > i) {
          xds.addCol( (String) colTitles.get(i));
        }
        else {
          xds.addCol(rsmd.getColumnName(i + 1));
        }
      }

      // Strings are converted only when an encoding is known and it is not gb2312; the driver's
      // string is turned back into bytes in the database encoding and then decoded as gb2312.
      boolean noEncode = "gb2312".equalsIgnoreCase(dbEncode) || dbEncode == null ? true : false;
      int rcount = start;

      // end 0 means no upper limit. Example: start 10 and end 19 read rows while rcount runs from
      // 10 to 19, giving XRows numbered 1 to 10.
      while (rs.next() && (end == 0 || rcount <= end)) {
        XRow r = new XRow(xds, rcount - start + 1);
        for (int i = 1; i <= xds.getColumnCount(); i++) {
          Object obj = rs.getObject(i);
          if (obj != null && (obj instanceof String) && !noEncode) {
            obj = new String(( (String) obj).getBytes(dbEncode), "gb2312");
          }
          r.setData(i, obj);
        }
        xds.addXRow(r);
        rcount++;
      }
      xds.setEnv(e);

      return xds;
    }
    catch (SQLException ee) {
      throw new ReportError(ee.getMessage(), ee);
    }catch(UnsupportedEncodingException ex){
      ex.printStackTrace();
      throw new ReportError(ex.getMessage(), ex);
    }
    finally {
      // The statement is closed whether the calculation succeeded or threw; a failure while
      // closing is also rethrown as a ReportError.
      try {
        if (pstmt != null) {
          pstmt.close();
        }
      }
      catch (Exception e1) {
        throw new ReportError(e1.getMessage(), e1);
      }
    }
  }
}
