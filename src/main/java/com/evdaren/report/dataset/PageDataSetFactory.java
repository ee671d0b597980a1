/*
 * Builds a report data set from a configured SQL query and also runs a count query to get the
 * total row count. getDataSet takes the connection and charset from Env, resolves macros and
 * evaluates the argument expressions. It turns each list argument into a run of "?" placeholders,
 * then prepares the main statement and a count statement, binds parameters to both and runs them.
 * It stores the total as a request attribute and fills the DataSet from the main result set within
 * the configured row range. setProperties must be called first, because the configuration is read
 * from prop under the key "dsc".
 */
package com.evdaren.report.dataset;

import com.evdaren.base.module.DataSetConfig;
import com.evdaren.base.util.Logger;
import com.evdaren.base.util.MacroResolver;
import com.evdaren.base.util.ReportError;
import com.evdaren.base.util.SQLTool;
import com.evdaren.base.util.SQLUtil;
import com.evdaren.base.util.Sentence;
import com.evdaren.report.engine.Expression;
import com.evdaren.report.engine.Variant2;
import com.evdaren.report.usermodel.Env;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>Title: PageDataSetFactory </p>
 * <p>Description: 生成分页数据集，并求出总记录数；语句使用可滚动的结果集(prepareStatement(scrollable))。</p>
 */

public class PageDataSetFactory implements DataSetFactory {

    /**
     * Holds the DataSetConfig under key "dsc"; getDataSet reads it before its try block, so a
     * missing call to setProperties surfaces as a NullPointerException rather than a ReportError.
     */
    private Properties prop;
    /**
     * Reads column 1 of the first row as the total; an empty result makes getInt fail, and any
     * failure, SQLException included, is rethrown as ReportError.
     */
    private int getCountFromSql(PreparedStatement countps) {
    	int total = 0;
    	try {
    		ResultSet rs = countps.executeQuery();
    		rs.next();
    		total = rs.getInt(1);
    	}catch(Exception e){
    		throw new ReportError("求总记录数错误："+e.getMessage());
    	}
    	return total;
    }
    public void setProperties(Properties p){
        this.prop = p;

    }

    /**
     * True only for a non-null String that is not blank and not "null" in any case, so " " and
     * "NULL" both give false.
     */
    public static boolean isValidString(Object o){
        if(o == null) return false;
        if(!(o instanceof String)) return false;

        String s = (String) o;
        if(s.trim().length() == 0) return false;
        if(s.equalsIgnoreCase( "null" )) return false;
        return true;
    }

    /**
     * With no request, the total is computed but not stored anywhere.
     */
    public DataSet getDataSet(Env env){
    	return getDataSet(env,null);
    }

    public DataSet getDataSet(Env env,HttpServletRequest httpRequest) {

        DataSetConfig dsConfig = (DataSetConfig)prop.get("dsc");
        String sDataSetName = dsConfig.getName();
        Connection conn=null;
        ResultSet results = null;
        PreparedStatement ps = null;
        PreparedStatement countps = null;
        String[] sqlArgumentsCount;
        int[] argumentTypesCount = null;
        String SQLCount;
        boolean bCount = false;
        try {
            String datasourceName = dsConfig.getDataSourceName();

            // A named data source is tried first, and the default connection is used when it
            // yields null.
            conn = env.getConnection(datasourceName);
            if(conn == null){
                conn = env.getConnection();
            }

            // A missing or closed connection returns null instead of a data set, so callers must
            // check the result.
            if(conn == null || conn.isClosed()){
            	return null;
            }
            // The charset uses the same fallback as the connection: named data source first, then
            // the default.
            String sCharset = env.getDBCharset(datasourceName);
            if(sCharset == null || sCharset.trim().length() == 0){
                sCharset = env.getDBCharset();
            }



            String SQL = dsConfig.getSQL();

            // Macros are replaced before the placeholders are scanned, so the positions found
            // below refer to the final SQL text.
            SQL = MacroResolver.replaceMacros(SQL,env.getMacrosMap());

            boolean needTransSQL = true;
            // A blank data source name means the default connection, so the default conversion
            // setting applies.
            if(datasourceName == null || datasourceName.trim().length() == 0){    //默认连接
            	needTransSQL = env.getNeedTransSQLcode();
            }else{
            	needTransSQL = env.getNeedTransSQLcode(datasourceName);
            }

            if(needTransSQL) {
            	// Re-decodes the SQL's platform-default bytes as the database charset; the same
            	// conversion is applied to string arguments below.
            	SQL = new String(SQL.getBytes(), sCharset);
            }

            String[] sqlArguments = dsConfig.getSqlArguments();
            int[] argumentTypes = dsConfig.getArgumentTypes();
            Object[] objs = null;
            //statement.setXXX方法的参数索引从1开始

            int index = 0;
            if(sqlArguments != null){
                objs = new Object[sqlArguments.length];
                for(int i = 0; i < sqlArguments.length; i++){

                    // Each search resumes just after the previous placeholder, so the i-th
                    // argument maps to the i-th "?" found.
                    index = Sentence.indexOf(SQL,"?",index + 1,18);	// 获取参数所在的位置，因为参数是按顺序的，所以依次递增查找可以提高效率

                    Expression exp = new Expression(env,sqlArguments[i]);
                    // Each argument is an expression evaluated against env and then unwrapped to a
                    // plain value.
                    objs[i] = Variant2.getValue(exp.calculate());

                    if(objs[i] != null && objs[i] instanceof ArrayList) {
                        objs[i] = ((ArrayList)objs[i]).toArray();

                        // String elements are converted only when the first element is a String;
                        // mixed lists keep their non-string elements unchanged.
                        if(((Object[])objs[i]).length > 0 && ((Object[])objs[i])[0] instanceof String && needTransSQL) {
                            for(int j=0;j<((Object[])objs[i]).length;j++) {
                                if(((Object[])objs[i])[j] instanceof String)
                                    ((Object[])objs[i])[j] = new String(((String)((Object[])objs[i])[j]).getBytes(),sCharset);
                            }
                        }
                    } else {
                    	if (objs[i] instanceof String && needTransSQL)
                            objs[i] = new String(((String)objs[i]).getBytes(),sCharset);
                    }

                    // An array argument widens its single "?" into one per element. With 3
                    // elements, "?,?,?," is trimmed to "?,?,?" (length 5), "in (?)" becomes "in
                    // (?,?,?)", and index advances by 5 past the list.
                    if(objs[i] != null && objs[i].getClass().isArray()) {
                        int length = ((Object[])objs[i]).length;

                        StringBuffer pStr = new StringBuffer(2 * length);
                        for(int j = 0; j < length; j++) {
                            pStr.append("?,");
                        }

                        if(pStr.length() > 0 && pStr.charAt(pStr.length()-1) == ',') {
                            pStr.deleteCharAt(pStr.length()-1);
                        }
                        // A one-element array gives "?", which is left as is; an empty array gives
                        // "", which leaves the single "?" in place, and that placeholder is bound
                        // to null later.
                        if(pStr.length() > 1) {
                        	SQL = SQL.substring(0,index) + pStr.toString() + SQL.substring(index+1);
                        }

                        index += pStr.length();
                    }

                }
            }

            Object[] objsCount = null;

            // A configured count query gets its own macro, charset and argument handling,
            // mirroring the main query with its own arguments and types.
            SQLCount = dsConfig.getCountSql();
            if (SQLCount != null && !SQLCount.trim().equals("")){
            	bCount = true;
                SQLCount = MacroResolver.replaceMacros(SQLCount,env.getMacrosMap());
                if(needTransSQL) {
                	SQLCount = new String(SQLCount.getBytes(), sCharset);
                }

            	sqlArgumentsCount = dsConfig.getSqlArgumentsCount();
            	argumentTypesCount = dsConfig.getArgumentTypesCount();
                int begin = 0;
                if(sqlArgumentsCount != null){
                    objsCount = new Object[sqlArgumentsCount.length];
                    for(int i = 0; i < sqlArgumentsCount.length; i++){
                        begin = Sentence.indexOf(SQLCount,"?",begin+1,18);

                        Expression exp = new Expression(env,sqlArgumentsCount[i]);
                        objsCount[i] = Variant2.getValue(exp.calculate());

                        if(objsCount[i] != null && objsCount[i] instanceof ArrayList) {
                            objsCount[i] = ((ArrayList)objsCount[i]).toArray();

                            if(((Object[])objsCount[i]).length > 0 && ((Object[])objsCount[i])[0] instanceof String && needTransSQL) {
                                for(int j=0;j<((Object[])objsCount[i]).length;j++) {
                                    if(((Object[])objsCount[i])[j] instanceof String)
                                        ((Object[])objsCount[i])[j] = new String(((String)((Object[])objsCount[i])[j]).getBytes(),sCharset);
                                }
                            }
                        }  else {
                        	if (objsCount[i] instanceof String && needTransSQL)
                                objsCount[i] = new String(((String)objsCount[i]).getBytes(),sCharset);
                        }

                        if(objsCount[i] != null && objsCount[i].getClass().isArray()) {
                            int length = ((Object[])objsCount[i]).length;

                            StringBuffer pStr = new StringBuffer(2 * length);
                            for(int j = 0; j < length; j++) {
                                pStr.append("?,");
                            }

                            if(pStr.length() > 0 && pStr.charAt(pStr.length()-1) == ',') {
                                pStr.deleteCharAt(pStr.length()-1);
                            }
                            if(pStr.length() > 1) {
                            	SQLCount = SQLCount.substring(0,begin) + pStr.toString() + SQLCount.substring(begin+1);
                            }

                            begin += pStr.length();
                        }
                    }
                }
            }

            Logger.debug("下面开始打出countsql");

            // Without a configured count query, one is derived from the already expanded main SQL,
            // so it has the same placeholders and is bound with the same values in the main
            // binding loop.
            if (bCount == false){
            	SQLCount = new SQLUtil().getCountSql(SQL, "");

            }
            Logger.debug(SQLCount);

            try{
            	Logger.debug("下面开始打出sql");
            	Logger.debug(sDataSetName + "=" + SQL);
            	// Both statements are prepared scroll-insensitive and read-only, and any SQL error
            	// here is reported with the data set name.
            	ps = conn.prepareStatement(SQL,ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            	countps = conn.prepareStatement(SQLCount,ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            }catch(SQLException sqle){
                throw new ReportError("数据集" + sDataSetName + " sql异常:" + sqle.getMessage(),sqle);

            }
            // index is the 1-based JDBC parameter position. For objs [5, [a,b,c], x]: 5 goes to 1,
            // a, b and c go to 2 to 4, index ends at 5 and is decremented to 4, so x goes to 5.
            index = 0;
            if(objs != null && objs.length > 0){

                for(int i = 0; i < objs.length; i++){
                    index++;
                    try{
                        if(objs[i] != null && objs[i].getClass().isArray()) {
                            String str = "第" + i + "个参数组： ";
                            for(int j = 0; j < ((Object[])objs[i]).length; j++) {
                                str += String.valueOf(((Object[])objs[i])[j]);
                                str += ",";

                                // Every element of an array argument is bound with that argument's
                                // single declared type.
                                SQLTool.setObject(ps,index,((Object[])objs[i])[j],argumentTypes[i]);
                                // The count statement shares these values only when it was derived
                                // from the main SQL.
                                if(bCount == false)
                                	SQLTool.setObject(countps,index,((Object[])objs[i])[j],argumentTypes[i]);

                                index++;
                            }
                            Logger.debug(str);

                            // An empty array binds null to its single remaining "?"; index is not
                            // decremented because that placeholder takes a position.
                            if(((Object[])objs[i]).length == 0) {
                                SQLTool.setObject(ps,index,null,argumentTypes[i]);
                                if(bCount == false)
                                	SQLTool.setObject(countps,index,null,argumentTypes[i]);
                            } else
                                index--;
                        } else {
                            Logger.debug("第" + i + "个参数： " + objs[i]);
                            SQLTool.setObject(ps,index,objs[i],argumentTypes[i]);
                            if(bCount == false)
                            	SQLTool.setObject(countps,index,objs[i],argumentTypes[i]);
                        }

                    }catch(Exception e){
                        throw new ReportError("数据集" + sDataSetName + "的sql第" + (i+1) + "个参数异常:" + e.getMessage(),e);
                    }
                }
            }

            // A configured count query is bound on its own, with the same position rules as the
            // main loop.
            index = 0;
            if(objsCount != null && objsCount.length > 0){
                for(int i = 0; i < objsCount.length; i++){
                    index++;
                    try{
                        if(objsCount[i] != null && objsCount[i].getClass().isArray()) {
                            String str = "COUNTSQL第" + i + "个参数组： ";
                            for(int j = 0; j < ((Object[])objsCount[i]).length; j++) {
                                str += String.valueOf(((Object[])objsCount[i])[j]);
                                str += ",";

                                SQLTool.setObject(countps,index,((Object[])objsCount[i])[j],argumentTypesCount[i]);
                                index++;
                            }
                            Logger.debug(str);

                            if(((Object[])objsCount[i]).length == 0)
                                SQLTool.setObject(countps,index,null,argumentTypesCount[i]);
                            else
                                index--;
                        } else {
                            Logger.debug("COUNTSQL第" + i + "个参数： " + objsCount[i]);
                            SQLTool.setObject(countps,index,objsCount[i],argumentTypesCount[i]);
                        }

                    }catch(Exception e){
                        throw new ReportError("数据集" + sDataSetName + "的COUNTSQL第" + (i+1) + "个参数异常:" + e.getMessage(),e);
                    }
                }
            }
            try{
            	// The main query runs before the count query; the total is stored as an Integer
            	// request attribute named after the data set.
            	results = ps.executeQuery();
            	Logger.debug("求总记录数：");
                int total = getCountFromSql(countps);
                Logger.debug("总记录数为：" + total);
                if (httpRequest != null) {
                	httpRequest.setAttribute(sDataSetName, new Integer(total));
                }
            }catch(SQLException sqle){
                throw new ReportError("数据集" + sDataSetName + "的 sql异常:" + sqle.getMessage(),sqle);
            }

            String sBegin_Row = dsConfig.getBeginRow();
            String sEnd_Row = dsConfig.getEndRow();
            // A blank or "null" begin or end row falls back to "0" before macros are replaced.
            if(sBegin_Row == null || sBegin_Row.trim().length() == 0 || sBegin_Row.trim().equalsIgnoreCase("null"))
                sBegin_Row = "0";

            if(sEnd_Row == null || sEnd_Row.trim().length() == 0 || sEnd_Row.trim().equalsIgnoreCase("null"))
                sEnd_Row = "0";

            sBegin_Row = MacroResolver.replaceMacros(sBegin_Row,env.getMacrosMap());
            sEnd_Row = MacroResolver.replaceMacros(sEnd_Row,env.getMacrosMap());

            int Begin_Row = 0;
            int End_Row = 0;
            try{
                Expression exp = new Expression(env,sBegin_Row);
                Object val1 = exp.calculate();

                exp = new Expression(env,sEnd_Row);
                Object val2 = exp.calculate();

                // The evaluated bounds are used only when both are Integers; otherwise both stay
                // 0.
                if(val1 instanceof Integer && val2 instanceof Integer){
                    Begin_Row = ((Integer)val1).intValue();
                    End_Row = ((Integer)val2).intValue();
                }
            }catch(Exception e){
                // Any failure while evaluating the bounds becomes a generic ReportError about the
                // begin or end row settings.
                throw new ReportError("数据集的起始行或者结束行设置有误。");
            }
            ArrayList fieldTexts = dsConfig.getFieldTextList();
            // The rows are copied out of the result set here, before finally closes the statement,
            // because closing a statement also closes its ResultSet.
            DataSet ds = DataSetTool.populate(null,results,Begin_Row,End_Row,sCharset,fieldTexts,false);
            // An index is built only when index columns are configured, and it is built before the
            // listener runs.
            if(dsConfig.getIndexCols() != null && dsConfig.getIndexCols().length > 0)
                ds.createIndex(dsConfig.getIndexCols(),dsConfig.getIndexSorted());



            String className = dsConfig.getClassName();
            // The listener class is loaded by name and created through its no-argument
            // constructor; a class that does not implement DataSetListener is rejected with
            // ReportError.
            if(isValidString(className)){
                Class c = Class.forName(className);
                Object o = c.newInstance();
                if(!(o instanceof DataSetListener)){
                    throw new ReportError(className + "没有实现 DataSetListener接口。");
                }else{
                    ((DataSetListener)o).afterDataSetCreated(env,ds);
                }
            }

            return ds;
        }catch(ReportError e){
            throw e;
        }catch(Exception e){
            throw new ReportError(e.getMessage(),e);
        }finally{

            // Both statements are closed whether the method succeeds or fails; the connection
            // itself is not closed here.
            try{
                if(countps != null) countps.close();
                if(ps != null) ps.close();
            }catch(Exception e){
                throw new ReportError(e.getMessage(),e);
            }
        }
    }
}
