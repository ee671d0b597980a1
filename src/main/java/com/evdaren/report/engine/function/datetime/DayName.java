/*
 * Turns a date, or a string parsed by Variant2.parseDate, into a Chinese weekday name. It takes
 * the weekday number from the environment's date factory and maps it through getDayName. A null
 * argument returns null.
 */
package com.evdaren.report.engine.function.datetime;

import com.evdaren.base.util.ReportError;
import com.evdaren.report.engine.Expression;
import com.evdaren.report.engine.Function;
import com.evdaren.report.engine.Variant2;

import java.util.Date;

/**
 * 从日期或字符串型日期中取出星期名称
 *
 */
public class DayName extends Function{
	
	public static final String SUNDAY	= "星期日";
	public static final String MONDAY	= "星期一";
	public static final String TUESDAY	= "星期二";
	public static final String WEDNESDAY = "星期三";
	public static final String THURSDAY = "星期四";
	public static final String FRIDAY = "星期五";
	public static final String SATURDAY = "星期六";
	
	/**
	 * Expects 1 for Sunday through 7 for Saturday, the same order as Calendar.DAY_OF_WEEK, so 4
	 * gives WEDNESDAY. Any value outside 1..7 throws a plain RuntimeException, not a ReportError.
	 */
	public static String getDayName(int day){
		switch(day){
		case 1:
			return SUNDAY;
		case 2:
			return MONDAY;
		case 3:
			return TUESDAY;
		case 4:
			return WEDNESDAY;
		case 5:
			return THURSDAY;
		case 6:
			return FRIDAY;
		case 7:
			return SATURDAY;
		default:
			throw new RuntimeException();
		}
	}
	
	public Object calculate(){
		if(paramList.size() == 0)
			throw new ReportError("day_name函数参数列表为空");

		Expression expr = (Expression) paramList.get(0);
		Object value = Variant2.getValue(expr.calculate());
		if(value == null) return value;
		
		if(value instanceof String){
			value = Variant2.parseDate((String) value);
			if( ! (value instanceof Date) )
				throw new ReportError("字符串"+value+"不能转换成日期");
		}
		
		if(value instanceof Date){
			int day = env.getDateFactory().week((Date)value);
			return getDayName(day);
		}
		// Reached for any non-null value that is neither a Date nor a string.
		throw new ReportError("day_name函数参数类型不正确，应为日期型或字符型");
	}

}
