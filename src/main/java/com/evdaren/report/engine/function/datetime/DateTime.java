/*
 * Converts the first argument of a report expression into a java.util.Date. Strings are parsed
 * with DateTool.parseTimestamp, and numbers are taken as milliseconds since the epoch. A null
 * value passes through as null, and any other type raises ReportError.
 */
package com.evdaren.report.engine.function.datetime;

import com.evdaren.base.util.DateTool;
import com.evdaren.base.util.ReportError;
import com.evdaren.report.engine.Expression;
import com.evdaren.report.engine.Function;
import com.evdaren.report.engine.Variant2;

import java.text.ParseException;
import java.util.Date;

public class DateTime extends Function{
	
	public Object calculate(){		
		if(paramList.size() == 0)
			throw new ReportError("datetime函数参数列表为空");
		
		Expression expr = (Expression) paramList.get(0);
		Object value = Variant2.getValue(expr.calculate()); 
		if(value == null) return value;
		
		if(value instanceof String){
			try {
				return DateTool.parseTimestamp((String)value);
			} catch (ParseException e) {
				throw new ReportError("datetime函数执行异常:"+e.getMessage());
			}			
		}
		else if(value instanceof Number){
			// longValue drops any fraction, so 1500.9 becomes a date 1500 ms after the epoch.
			return new Date(((Number)value).longValue());
		}
		else throw new ReportError("datetime函数参数应该为字符串");		
		
	}
}
