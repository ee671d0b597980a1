/*
 * Runs a SQL query like the plain query function, but first picks a connection by a database
 * logical name. Parameter 1 is the logical name, parameter 2 is the SQL text, and parameters 3
 * onward fill the placeholders. The same name selects both the connection and the charset used to
 * read results. The first result column is returned as a single value when there is one row and as
 * a list otherwise. Null is returned when no result set is produced.
 */
package com.evdaren.report.engine.function;

import com.evdaren.base.util.ReportError;
import com.evdaren.base.util.SQLTool;
import com.evdaren.report.engine.Expression;
import com.evdaren.report.engine.Function;
import com.evdaren.report.engine.Variant2;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

//数据库查询
public class Query2 extends Function{
	public Object calculate() {
		try {
			int param_size = paramList.size();
			 //至少需要两个参数
			if(param_size<2)
				 throw new ReportError("query2函数参数列表至少有2个");
			Connection con = null;
			String dbName = null;
			String sql = null;
			String charset = null;
			Expression exp;
			Object obj=null;
			int sqlIdx = 0;
			
			 //取得DB参数名及连接
			exp=(Expression)paramList.get(0);
			// A null first expression leaves dbName null, which falls back to the default
			// connection and default charset below; a non-null expression must yield a String.
			if(exp!=null){
				obj=Variant2.getValue(exp.calculate());
				if(obj instanceof String){
					dbName = (String)obj;
				}else{
					 throw new ReportError("query2函数参数个数为1时参数应为数据库逻辑名");
				}
			}
			if(dbName != null){
				con = env.getConnection(dbName);
			}else{
				con = env.getConnection();
			}//无有效数据库连接则报错
			// The connection is checked before the SQL expression is evaluated, so a missing
			// database is reported before an invalid SQL parameter.
			if(con == null || con.isClosed())
				 throw new ReportError("query2函数执行异常，无有效数据库连接");
			if(dbName != null){
				charset = env.getDBCharset(dbName);
			}else{
				charset = env.getDBCharset();
			}

			//处理SQL
			exp=(Expression)paramList.get(1);
			obj=Variant2.getValue(exp.calculate());
			if(obj instanceof String){
				sql = (String)obj;
			}else{
				 throw new ReportError("query2函数参数2应为sql串");
			}
			PreparedStatement stmt=con.prepareStatement(sql);
			//处理SQL参数
			for(sqlIdx=2;sqlIdx<paramList.size();sqlIdx++){
				exp=(Expression)paramList.get(sqlIdx);
				if(exp==null)
					 throw new ReportError("数据库查询函数出现无效参数");
				obj=Variant2.getValue(exp.calculate());
				// Placeholder numbers are shifted by one because two leading parameters precede
				// the values; for example, query2(db, sql, x, y) binds x to 1 and y to 2.
				SQLTool.setObject(stmt, sqlIdx-1, obj, Types.VARCHAR);
			}
			//执行查询语句
			if(stmt.execute()){
				List arrayList = new ArrayList();
				ResultSet result = stmt.getResultSet();
				while (result.next())
					arrayList.add(SQLTool.getObject(result, 1, charset));
				result.close();
				stmt.close();
				// A single row returns its value directly, while zero or several rows return a
				// list.
				if (arrayList.size() == 1)//仅一个值则返回单个值对象
					return arrayList.get(0);
				else
					return arrayList;//否则返回值列表
			}else{
				stmt.close();
				return null;
			}
		}catch (UnsupportedEncodingException e) {
			throw new ReportError("query2函数sql异常:"+e.getMessage(),e);	
		}catch (SQLException e) {
			throw new ReportError("query2函数sql异常:"+e.getMessage(),e);
		}
	}
}
