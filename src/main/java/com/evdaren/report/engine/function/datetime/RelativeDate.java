/*
 * Moves a date by a number of calendar days. The first argument must be a Date or a parseable
 * String and the second a number. A null in either returns null, and fewer than two arguments
 * raise ReportError.
 */
package com.evdaren.report.engine.function.datetime;

import com.evdaren.base.util.ReportError;
import com.evdaren.report.engine.Expression;
import com.evdaren.report.engine.Function;
import com.evdaren.report.engine.Variant2;

import java.util.Calendar;
import java.util.Date;

public class RelativeDate extends Function
{

	public Object calculate()
	{
		if(paramList.size() < 2){
			throw new ReportError("relative_date函数参数数目应为2");
		}
		Object date = Variant2.getValue(((Expression)paramList.get(0)).calculate());
		Object days = Variant2.getValue(((Expression)paramList.get(1)).calculate());
		if(date == null || days == null){
			return null;
		}
		if(date instanceof String){
			date = Variant2.parseDate((String)date);
			if(!(date instanceof Date)){
				throw new ReportError("字符串" + date +  "不能转换成日期");
			}	
		}
		
		if(date instanceof Date && Variant2.isNumber(days)){  
			//转换成日历
			Calendar cal = Calendar.getInstance();
			cal.setTime((Date)date);
			//按日历天数相加
			cal.add(Calendar.DATE, (int)Variant2.longValue(days));
			return new Date(cal.getTimeInMillis());
		}else{
			throw new ReportError("relative_date函数参数类型不正确");
		}
	}
}
