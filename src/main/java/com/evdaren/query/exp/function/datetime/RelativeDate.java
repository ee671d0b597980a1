/*
 * Implements relative_date: it shifts a date, given as a Date or a date string, by a whole number
 * of days and returns a new Date; any parameters after the second are ignored.
 */
package com.evdaren.query.exp.function.datetime;

import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Expression;
import com.evdaren.query.exp.Function;
import com.evdaren.query.exp.Variant2;

import java.util.Calendar;
import java.util.Date;

public class RelativeDate extends Function {
	public Object calculate() {

		if (paramList.size() < 2) {
			throw new ReportError("relative_date函数参数数目应为2");
		}
		Expression pexp1 = (Expression) paramList.get(0);
		Expression pexp2 = (Expression) paramList.get(1);
		Object result = pexp1.calculate();
		Object dayOffset = pexp2.calculate();
		result = Variant2.getValue(result);
		dayOffset = Variant2.getValue(dayOffset);
		// If either argument is null, the result is null before any type check runs.
		if(result == null || dayOffset == null){
			return null;
		}else if(result instanceof String){	
			result = Variant2.parseDate((String) result);
		}
		if(result instanceof Date && Variant2.isNumber(dayOffset)){
			Calendar cal = Calendar.getInstance();
			cal.setTime((Date)result);
			// Calendar.add carries over month and year boundaries in the default time zone, and a
			// negative offset moves the date backwards.
			cal.add(Calendar.DATE, (int)Variant2.longValue(dayOffset));
			return new Date(cal.getTimeInMillis());
		}else{
			throw new ReportError("relative_date函数参数类型不正确");
		}

	}
}
