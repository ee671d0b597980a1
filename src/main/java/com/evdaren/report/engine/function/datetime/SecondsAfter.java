/*
 * Report function that gives the signed number of whole seconds from the first date to the second.
 * Both parameters are evaluated, and a null in either yields null. Strings are parsed into dates,
 * then the millisecond difference is divided by 1000 and boxed as an Integer.
 */
package com.evdaren.report.engine.function.datetime;

import com.evdaren.base.util.ObjectCache;
import com.evdaren.base.util.ReportError;
import com.evdaren.report.engine.Expression;
import com.evdaren.report.engine.Function;
import com.evdaren.report.engine.Variant2;

import java.util.Date;

public class SecondsAfter extends Function
{

	public Object calculate()
	{
		if(paramList.size() < 2){
			throw new ReportError("seconds_after函数参数数目应为2");
		}
		Object date1 = Variant2.getValue(((Expression)paramList.get(0)).calculate());
		Object date2 = Variant2.getValue(((Expression)paramList.get(1)).calculate());
		if(date1 == null || date2 == null){
			return null;
		}
		if(date1 instanceof String){
			date1 = Variant2.parseDate((String)date1);
			if(!(date1 instanceof Date)){
				throw new ReportError("字符串" + date1 +  "不能转换成日期");
			}	
		}
		
		if(date2 instanceof String){
			date2 = Variant2.parseDate((String)date2);
			if(!(date2 instanceof Date)){
				throw new ReportError("字符串" + date2 +  "不能转换成日期");
			}	
		}
		if(date1 instanceof Date && date2 instanceof Date){  
			//转换成毫秒数
			long milisecond1 = ((Date)date1).getTime();
			long milisecond2 = ((Date)date2).getTime();
			// Example: date2 2500 ms after date1 gives 2500 / 1000 = 2 because integer division
			// truncates toward zero; a date2 earlier than date1 gives a negative count.
			return ObjectCache.getInteger((int)((milisecond2 - milisecond1) / 1000));
		}else{
			throw new ReportError("seconds_after函数参数类型不正确");
		}
	}
}
