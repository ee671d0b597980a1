/*
 * Counts whole days from the first date to the second, where each argument is a Date or a
 * parseable string. A null on either side gives null.
 */
package com.evdaren.report.engine.function.datetime;

import com.evdaren.base.util.ObjectCache;
import com.evdaren.base.util.ReportError;
import com.evdaren.report.engine.Expression;
import com.evdaren.report.engine.Function;
import com.evdaren.report.engine.Variant2;

import java.util.Date;
import java.util.TimeZone;

/**
 * 得到两个日期间的天数
 *
 */
public class DaysAfter extends Function{
	public Object calculate(){		
		if(paramList.size() < 2)
			throw new ReportError("days_after函数参数数目应为2");
		
		Expression expr0 = (Expression) paramList.get(0);
		Object v0 = Variant2.getValue(expr0.calculate());	
		
		Expression expr1 = (Expression) paramList.get(1);
		Object v1 = Variant2.getValue(expr1.calculate());
		
		if(v0 == null || v1 == null)	return null;
		
		if(v0 instanceof String){	
			v0 = Variant2.parseDate((String) v0);
			if( ! (v0 instanceof Date) )
				throw new ReportError("字符串"+v0+"不能转换成日期");
		}
		
		if(v1 instanceof String){
			v1 = Variant2.parseDate((String) v1);
			if( ! (v1 instanceof Date) )
				throw new ReportError("字符串"+v1+"不能转换成日期");
		}
		
		if( ! (v0 instanceof Date && v1 instanceof Date)) 
			throw new ReportError("days_after函数参数类型不正确");
		
		// Adding the default zone's offset at each instant compares local clock times, so 23 real
		// hours across a one-hour daylight-saving jump count as one day.
		long millis0 = ((Date)v0).getTime() + TimeZone.getDefault().getOffset(((Date)v0).getTime());
		final long MILLIS_OF_DAY	= 3600000*24;
		long millis1 = ((Date)v1).getTime() + TimeZone.getDefault().getOffset(((Date)v1).getTime());
		
		// Integer division truncates toward zero: 36 local hours apart gives 1, and 36 hours the
		// other way gives -1.
		return ObjectCache.getInteger((int)((millis1 - millis0)/MILLIS_OF_DAY));
	}
}
