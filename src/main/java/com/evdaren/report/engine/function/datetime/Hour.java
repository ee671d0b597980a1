/*
 * Extracts the hour of a date argument, parsing strings with Variant2.parseDate first. The hour
 * comes from the environment's date factory and is returned as an Integer through
 * ObjectCache.getInteger. A null argument yields null.
 */
package com.evdaren.report.engine.function.datetime;

import com.evdaren.base.util.ObjectCache;
import com.evdaren.base.util.ReportError;
import com.evdaren.report.engine.Expression;
import com.evdaren.report.engine.Function;
import com.evdaren.report.engine.Variant2;

import java.util.Date;

/**
 * 从日期或字符串日期中取出小时信息
 *
 */
public class Hour extends Function{
	public Object calculate(){
		if(paramList.size() == 0)
			throw new ReportError("hour函数参数列表为空");

		Expression expr = (Expression) paramList.get(0);
		Object value = Variant2.getValue(expr.calculate());
		if(value == null) return value;
		
		// A string that parseDate cannot turn into a Date is rejected here, before the type check
		// below.
		if(value instanceof String){
			value = Variant2.parseDate((String) value);
			if( ! (value instanceof Date) )
				throw new ReportError("字符串"+value+"不能转换成日期");
		}
		
		if(value instanceof Date){
			int day = env.getDateFactory().hour((Date)value);
			return ObjectCache.getInteger(day);
		}
		throw new ReportError("hour函数参数类型不正确，应为日期型或字符型");
	}
}
