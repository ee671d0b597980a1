/*
 * Shifts a date by a number of seconds. The first argument is a Date or a date string, the second
 * is a numeric offset, and the result is a new Date.
 */
package com.evdaren.query.exp.function.datetime;

import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Expression;
import com.evdaren.query.exp.Function;
import com.evdaren.query.exp.Variant2;

import java.util.Date;

public class RelativeTime extends Function {
	public Object calculate() {

		if (paramList.size() < 2) {
			throw new ReportError("relative_time函数参数数目应为2");
		}
		Expression pexp1 = (Expression) paramList.get(0);
		Expression pexp2 = (Expression) paramList.get(1);
		Object result = pexp1.calculate();
		Object secOffset = pexp2.calculate();
		result = Variant2.getValue(result);
		secOffset = Variant2.getValue(secOffset);
		// A null in either argument yields null rather than an error, and this check comes before
		// any type check.
		if(result == null || secOffset == null){
			return null;
		}else if(result instanceof String){	
			result = Variant2.parseDate((String) result);
		}
		if(result instanceof Date && Variant2.isNumber(secOffset)){
			long startTime = ((Date)result).getTime();
			// Seconds are scaled to milliseconds, so an offset of 90 moves the date forward by
			// 90000 ms, and a negative offset moves it back.
			long timeOffset = Variant2.longValue(secOffset)*1000;
			return new Date(startTime + timeOffset);
		}else{
			throw new ReportError("relative_time函数参数类型不正确");
		}

	}
}
