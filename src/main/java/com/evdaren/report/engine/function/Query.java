/*
 * Runs a SQL query on the environment's default connection and returns the first column of its
 * results. The first parameter is the SQL text, and each further parameter is bound in order to
 * the statement's placeholders. An open connection is required before anything else is evaluated.
 * When there is exactly one row the single value is returned, otherwise a list is returned.
 * Database and encoding errors are rethrown as ReportError with the original cause.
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
public class Query extends Function{
	public Object calculate() {
		try {
			Connection con=env.getConnection();
			if(con==null || con.isClosed()){//无有效数据库连接则报错
				 throw new ReportError("数据库查询函数执行异常，无有效数据库连接");
			}
			// The database charset is passed to SQLTool.getObject when each result value is read.
			String charset=env.getDBCharset();
			if(paramList.size()==0)
				 throw new ReportError("数据库查询函数参数列表为空");
			 //取得SQL
			Expression exp=(Expression)paramList.get(0);
			Object obj=Variant2.getValue(exp.calculate());
			String sql;
			if(obj instanceof String)
				sql=(String)obj;
			else
				 throw new ReportError("数据库查询函数参数1应为字符串");
			PreparedStatement stmt=con.prepareStatement(sql);
			//处理SQL参数
			for(int j=1;j<paramList.size();j++){
				exp=(Expression)paramList.get(j);
				if(exp==null)
					 throw new ReportError("数据库查询函数出现无效参数");
				obj=Variant2.getValue(exp.calculate());
				// Parameter j of the function binds placeholder j, because paramList index 0 holds
				// the SQL itself; for example, query(sql, a, b) binds a to 1 and b to 2.
				// Types.VARCHAR is the SQL type handed to SQLTool for every value.
				SQLTool.setObject(stmt, j, obj, Types.VARCHAR);
			}
			//执行查询语句
			if(stmt.execute()){
				List arrayList = new ArrayList();
				ResultSet result = stmt.getResultSet();
				while (result.next())
					arrayList.add(SQLTool.getObject(result, 1, charset));
				result.close();
				stmt.close();
				// Zero rows yield an empty list, not null; one row yields the bare value.
				if (arrayList.size() == 1)//仅一个值则返回单个值对象
					return arrayList.get(0);
				else
					return arrayList;//否则返回值列表
			}else{
				// execute() returned false, meaning the statement produced an update count instead
				// of a result set, so there is no value to return.
				stmt.close();
				return null;
			}
		}catch (UnsupportedEncodingException e) {
			throw new ReportError("数据库查询函数sql异常:"+e.getMessage(),e);	
		}catch (SQLException e) {
			throw new ReportError("数据库查询函数sql异常:"+e.getMessage(),e);
		}
	}
}
