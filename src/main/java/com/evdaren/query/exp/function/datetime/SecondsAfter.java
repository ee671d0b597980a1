/*
 * Computes the whole seconds between two dates, each given as a Date or a date string. The result
 * is positive when the second date is later, and null when either argument is null.
 */
package com.evdaren.query.exp.function.datetime;

import com.evdaren.base.util.ObjectCache;
import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Expression;
import com.evdaren.query.exp.Function;
import com.evdaren.query.exp.Variant2;

import java.util.Date;

public class SecondsAfter extends Function {
	public Object calculate() {
		if (paramList.size() < 2) {
			throw new ReportError("seconds_after函数参数数目应为2");
		}
		Expression pexp1 = (Expression) paramList.get(0);
		Expression pexp2 = (Expression) paramList.get(1);
		Object result = pexp1.calculate();
		Object endDate = pexp2.calculate();
		result = Variant2.getValue(result);
		endDate = Variant2.getValue(endDate);
		if(result == null || endDate == null){
			return null;
		}
		// Each argument is parsed on its own, so a Date and a date string can be mixed in one
		// call.
		if(result instanceof String){	
			result = Variant2.parseDate((String) result);
		}
		if(endDate instanceof String){	
			endDate = Variant2.parseDate((String) endDate);
		}
		if(result instanceof Date && endDate instanceof Date){
			long startTime = ((Date)result).getTime();
			long endTime = ((Date)endDate).getTime();
			// Long division truncates toward zero, so a gap of 2500 ms gives 2 and a gap of -2500
			// ms gives -2. The count is then boxed through ObjectCache.getInteger.
			return ObjectCache.getInteger((int) ((endTime-startTime)/1000));
		}else{
			throw new ReportError("seconds_after函数参数类型不正确");
		}

	}
}
