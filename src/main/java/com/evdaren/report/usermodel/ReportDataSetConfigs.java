/*
 * Builds report data sets from the named DataSetConfig entries that the parent DataSetConfigs
 * parses from an XML string. calcDataSets walks every configured name. calcDataSet turns each name
 * into its config and picks a factory from the config's SQL type. The config, and for some types
 * the ExtCellSet, reach the factory through a Properties object. Factory failures surface as
 * ReportError. calcDataSetColumns computes a data set only to read its column names, and for SQL
 * type 1 it first narrows the query on a copy of the config.
 */
package com.evdaren.report.usermodel;

import com.evdaren.base.module.DataSetConfig;
import com.evdaren.base.module.DataSetConfigs;
import com.evdaren.base.tool.Tools;
import com.evdaren.base.util.ArgumentTokenizer;
import com.evdaren.base.util.Escape;
import com.evdaren.base.util.ReportError;
import com.evdaren.base.util.SQLParser;
import com.evdaren.base.util.SegmentSet;
import com.evdaren.report.dataset.BuildinDataSetFactory;
import com.evdaren.report.dataset.DataSet;
import com.evdaren.report.dataset.DataSetFactory;
import com.evdaren.report.dataset.OlapDataSetFactory;
import com.evdaren.report.dataset.PageDataSetFactory;
import com.evdaren.report.dataset.ProcDataSetFactory;
import com.evdaren.report.dataset.SQLDataSetFactory;
import com.evdaren.report.dataset.TextDataSetFactory;
import com.evdaren.report.dataset.XMLDataSetFactory;
import com.evdaren.report.engine.ExtCellSet;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class ReportDataSetConfigs extends DataSetConfigs {
  public ReportDataSetConfigs(String xmlstr) {
    super(xmlstr);
  }

  /**
   * 计算所有数据集
   *
   * @param env Env
   * @param ex ExtCellSet
   * @param pRequest HttpServletRequest
   * @return Map
   */
  public Map calcDataSets(Env env, ExtCellSet ex, HttpServletRequest pRequest) {
    String[] name = getDataSetNames();
    HashMap map = new HashMap(name.length);

    // A name whose data set comes back null is skipped, so the map can hold fewer entries than
    // there are names. An exception from any one data set aborts the whole loop.
    for (int i = 0; i < name.length; i++) {
      DataSet ds = calcDataSet(env, name[i], ex, pRequest);

      if (ds != null) {
        map.put(name[i], ds);
      }
    }

    return map;
  }

  public DataSet calcDataSet(Env env, String dscName, ExtCellSet ex, HttpServletRequest pRequest) {
    return calcDataSet(env, get(dscName), ex, pRequest);
  }

  public static DataSet calcDataSet(Env env, DataSetConfig dsc, HttpServletRequest pRequest){
    // Convenience overload that builds a fresh ExtCellSet from env for callers that have no cell
    // set.
    return calcDataSet(env,dsc,new ExtCellSet(env),pRequest);
  }

  public static DataSet calcDataSet(Env env, DataSetConfig dsc, ExtCellSet ex, HttpServletRequest pRequest) {
    if (dsc == null) {
      return null;
    }

    int sqlType = dsc.getSQLType();

    // Type 3 is a stored procedure, 4 is paged, 5 is a text file, 6 is XML, 7 is a custom factory
    // class, 8 is built-in and 9 is OLAP. Any other value, including 1, falls to the SQL factory
    // in default.
    switch (sqlType) {
      case 3: // 存储过程
      {
        Properties props = new Properties();
        props.put("dsc", dsc);
        props.put("ecs", ex);

        ProcDataSetFactory factory = new ProcDataSetFactory();
        factory.setProperties(props);

        try {
          return factory.getDataSet(env);
        } catch (Exception ex1) {
          throw new ReportError(ex1.getMessage(), ex1);
        }
      }
      case 4: {
        Properties props = new Properties();
        props.put("dsc", dsc);
        props.put("ecs", ex);

        PageDataSetFactory factory = new PageDataSetFactory();
        factory.setProperties(props);

        try {
          // Only the paged factory receives the HTTP request. A ReportError is rethrown unchanged
          // so it is not wrapped a second time.
          return factory.getDataSet(env, pRequest);
        } catch (ReportError ex1) {
          throw ex1;
        } catch (Exception ex1) {
          throw new ReportError(ex1.getMessage(), ex1);
        } 
      }
      case 5: {
        // For the text and XML types the SQL field holds a file name, passed to the factory under
        // the key "fileName".
        String filename = dsc.getSQL();

        Properties props = new Properties();
        props.put("fileName", filename);

        TextDataSetFactory factory = new TextDataSetFactory();
        factory.setProperties(props);

        try {
          return factory.getDataSet(env);
        } catch (Exception ex1) {
          throw new ReportError(ex1.getMessage(), ex1);
        }
      }
      case 6: {
        String filename = dsc.getSQL();

        Properties props = new Properties();
        props.put("fileName", filename);

        XMLDataSetFactory factory = new XMLDataSetFactory();
        factory.setProperties(props);

        try {
          return factory.getDataSet(env);
        } catch (Exception ex1) {
          throw (new ReportError(ex1.getMessage(), ex1));
        }
      }
      case 7: {
        String sql = dsc.getSQL();

        // The SQL field is split at ';' into named segments. The "class" segment names the factory
        // class and the "args" segment holds its arguments, each with escapes and quotes stripped.
        SegmentSet ss = new SegmentSet(sql, ';');
        String argsStr = ss.get("args");
        argsStr = Escape.removeEscAndQuote(argsStr);
        String className = ss.get("class");
        className = Escape.removeEscAndQuote(className);

        DataSetFactory factory = null;
        try {
          // The class needs a no-argument constructor and must implement DataSetFactory. A lookup
          // failure, an instantiation failure or a failed cast is rethrown as ReportError.
          factory = (DataSetFactory) Class.forName(className).newInstance();
        } catch (Exception ex1) {
          throw (new ReportError(ex1.getMessage(), ex1));
        }

        ArgumentTokenizer at = new ArgumentTokenizer(argsStr, ';');
        Properties props = new Properties();

        while (at.hasMoreTokens()) {
          String pairStr = at.nextToken();

          // Each pair splits at its first comma. For example, "user,sa" gives user=sa, and "k,a,b"
          // gives k="a,b". A token with no comma, or one that starts with a comma (empty name), is
          // skipped.
          int sepPos = pairStr.indexOf(",");
          if (sepPos <= 0) {
            continue;
          }

          String argName = pairStr.substring(0, sepPos);
          String argValue = pairStr.substring(sepPos + 1, pairStr.length());

          props.put(argName, argValue);
        }

        factory.setProperties(props);

        try {
          return factory.getDataSet(env);
        } catch (Exception ex1) {
          throw (new ReportError(ex1.getMessage(), ex1));
        }
      }
      case 8:{
        Properties props = new Properties();
        // Types 8 and 9 pass only the config, without the cell set.
        props.put("dsc", dsc);

        BuildinDataSetFactory factory = new BuildinDataSetFactory();
        factory.setProperties(props);

        try{
          return factory.getDataSet(env);
        }catch (Exception ex1){
          throw (new ReportError(ex1.getMessage(), ex1));
        }
      }
      case 9:{
        Properties props = new Properties();
        props.put("dsc", dsc);

        OlapDataSetFactory factory = new OlapDataSetFactory();
        factory.setProperties(props);

        try{
          return factory.getDataSet(env);
        }catch (Exception ex1){
           throw (new ReportError(ex1.getMessage(), ex1));
        }

      }

      default: {
        Properties props = new Properties();
        props.put("dsc", dsc);
        props.put("ecs", ex);

        SQLDataSetFactory factory = new SQLDataSetFactory();
        factory.setProperties(props);

        // maybe throw a Exception

        try {
          return factory.getDataSet(env);
        } catch (ReportError ex1) {
          throw ex1;
        } catch (Exception ex1) {
          throw new ReportError(ex1.getMessage(), ex1);
        } 
      }
    }
  }

  private Vector getDataSetColumns(DataSet set) {
    if(set==null){
      return new Vector();
    }
    // Column indexes are 1-based, running from 1 to getColumnCount inclusive.
    int columnCount = set.getColumnCount();
    Vector columns = new Vector();

    for (int i = 1; i <= columnCount; i++) {
      String columnName = set.getColumnName(i);

      columns.add(columnName);
    }

    return columns;
  }

  public Vector calcDataSetColumns(Env env,String dscName,HttpServletRequest pRequest){
    Vector vector=new Vector();

    try{
      DataSetConfig dsc=get(dscName);
      // An unknown name yields null, while a failure below yields an empty vector, so callers can
      // tell the two apart.
      if(dsc==null) return null;

      int sqlType=dsc.getSQLType();

      if(sqlType==1){
        String sql=dsc.getSQL();
        // An empty or invalid query gives an empty column list without running anything.
        if(!Tools.isValidString(sql)){
          return vector;
        }

        // 加入恒假条件, 只取列名
        String newSql=SQLParser.modify(sql,2,"1=0");

        dsc=new DataSetConfig(dsc.toString()); // 在副本上改, 已存的定义不变
        // The copy also loses its arguments, so the rewritten query is built without them.
        dsc.clearArguments();
        dsc.setSQL(newSql);
      }

      ExtCellSet ecs=new ExtCellSet(env);
      // Types other than 1 run the full data set just to read its column names.
      vector=getDataSetColumns(calcDataSet(env,dsc,ecs,pRequest));
    }catch(Exception e){
      // Any exception is printed and swallowed, and an empty vector is returned instead.
      e.printStackTrace();
      vector=new Vector();
    }

    return vector;
  }
}
