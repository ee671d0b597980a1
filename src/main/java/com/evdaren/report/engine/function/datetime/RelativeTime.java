/*
 * Report function that shifts a date by a number of seconds. It evaluates both parameter
 * expressions and returns null if either is null. A string date is parsed first, then the seconds,
 * converted to milliseconds, are added to the date's epoch time.
 */
package com.evdaren.report.engine.function.datetime;

import com.evdaren.base.util.ReportError;
import com.evdaren.report.engine.Expression;
import com.evdaren.report.engine.Function;
import com.evdaren.report.engine.Variant2;

import java.util.Date;

public class RelativeTime extends Function
{

	public Object calculate()
	{
		if(paramList.size() < 2){
			throw new ReportError("relative_time函数参数数目应为2");
		}
		Object date = Variant2.getValue(((Expression)paramList.get(0)).calculate());
		Object seconds = Variant2.getValue(((Expression)paramList.get(1)).calculate());
		if(date == null || seconds == null){
			return null;
		}
		if(date instanceof String){
			date = Variant2.parseDate((String)date);
			if(!(date instanceof Date)){
				throw new ReportError("字符串" + date +  "不能转换成日期");
			}	
		}
		
		if(date instanceof Date && Variant2.isNumber(seconds)){  
			//转换成毫秒数
			long milisecond = ((Date)date).getTime();
			//秒数转换成毫秒数
			long nseconds = Variant2.longValue(seconds) * 1 * 1000;
			// Example: seconds 90 gives 90 * 1000 = 90000 ms, added to the date's millisecond
			// value.
			return new Date(milisecond + nseconds);
		}else{
			throw new ReportError("relative_time函数参数类型不正确");
		}
	}
}
