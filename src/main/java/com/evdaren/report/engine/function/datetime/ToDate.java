/*
 * Report function that converts a string to a date using the shared date parser. A null argument
 * passes through as null, and any non-string argument is rejected with an error.
 */
package com.evdaren.report.engine.function.datetime;

import com.evdaren.base.util.DateTool;
import com.evdaren.base.util.ReportError;
import com.evdaren.report.engine.Expression;
import com.evdaren.report.engine.Function;
import com.evdaren.report.engine.Variant2;

import java.text.ParseException;

public class ToDate extends Function
{

	public Object calculate()
	{
		if(paramList.size() == 0){
			throw new ReportError("date函数参数列表为空");
		}
		Expression exp = (Expression)paramList.get(0);
		Object v = Variant2.getValue(exp.calculate());	
		if(v  == null){
			return v;
		}
		if(v instanceof String){
			try
			{
				return DateTool.parseDate((String) v);
			}
			catch(ParseException e)
			{
				// Parse failures are rethrown as the report error type, with the parser's message
				// added and the original exception kept as the cause.
				throw new ReportError("date函数执行异常:" + e.getMessage(), e);
			}
		}else{
			throw new ReportError("date函数参数应该为字符串");
		}
	}
}
