/*
 * Report function that returns the seconds field of a date given as a Date or a date string. A
 * null argument yields null, and the field is read through the environment's date factory.
 */
package com.evdaren.report.engine.function.datetime;

import com.evdaren.base.util.ObjectCache;
import com.evdaren.base.util.ReportError;
import com.evdaren.report.engine.Expression;
import com.evdaren.report.engine.Function;
import com.evdaren.report.engine.Variant2;

import java.util.Date;

public class Second extends Function
{

	public Object calculate()
	{
		if(paramList.size() == 0){
			throw new ReportError("second函数参数列表为空");
		}
		Expression exp = (Expression)paramList.get(0);
		// Only the first parameter is evaluated; any extra parameters are ignored.
		Object v = Variant2.getValue(exp.calculate());	
		if(v  == null){
			return v;
		}
		if(v instanceof String){
			v = Variant2.parseDate((String)v);
			if(!(v instanceof Date)){
				throw new ReportError("字符串" + v +  "不能转换成日期");
			}	
		}
		
		if(v instanceof Date){  
			// The int result is boxed through the object cache instead of being returned as a raw
			// int.
			return ObjectCache.getInteger(env.getDateFactory().second((Date)v));
		}else{
			throw new ReportError("second函数参数类型不正确，应为日期型或字符型");
		}
	}
}
