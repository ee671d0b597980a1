/*
 * Parses the first argument, which must be a string, into a date using the second argument as the
 * format. The format can be a pattern string, which is turned into a new SimpleDateFormat on each
 * call, or a DateFormat object, which is used as is.
 */
package com.evdaren.report.engine.function.datetime;

import com.evdaren.base.util.ReportError;
import com.evdaren.report.engine.Expression;
import com.evdaren.report.engine.Function;
import com.evdaren.report.engine.Variant2;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DateTime2 extends Function{
	
	public Object calculate(){		
		if(paramList.size() < 2)
			throw new ReportError("datetime2函数参数数目应为2");
		
		Expression expr0 = (Expression) paramList.get(0);
		Object v0 = Variant2.getValue(expr0.calculate());	
		
		Expression expr1 = (Expression) paramList.get(1);
		Object v1 = Variant2.getValue(expr1.calculate());
		
		// Both arguments are evaluated before this check, so a null in either one yields null.
		// Arguments after the second are never read.
		if(v0 == null || v1 == null)	return null;
		
		if(v0 instanceof String){
			DateFormat df = null;
			if(v1 instanceof String){
				df = new SimpleDateFormat((String)v1);
			}
			else if(v1 instanceof DateFormat){
				df = (DateFormat) v1;
			}
			else{
				throw new ReportError("datetime2函数参数2应为字符串");
			}
			
			try {
				// DateFormat.parse reads from the start of the text, so trailing characters after
				// a matching prefix do not cause a failure.
				return df.parse((String)v0);
			} catch (ParseException e) {
				throw new ReportError("datetime2函数执行异常:"+e.getMessage());
			}			
		}
		else{
			throw new ReportError("datetime2函数参数1应该为字符串");	
		}
	}
}
