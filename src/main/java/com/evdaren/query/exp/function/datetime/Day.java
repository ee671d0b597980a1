/*
 * Returns the day of a date, given as a Date or a date string, as a cached Integer from the
 * environment's date factory; null passes through as null.
 */
package com.evdaren.query.exp.function.datetime;

import com.evdaren.base.util.ObjectCache;
import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Expression;
import com.evdaren.query.exp.Function;
import com.evdaren.query.exp.Variant2;

import java.util.Date;

public class Day extends Function {
	public Object calculate() {
		if (paramList.size() == 0) {
			throw new ReportError("day函数参数列表为空");
		}

		Expression param = (Expression) paramList.get(0);
		Object value = Variant2.getValue(param.calculate());
		if (value == null) {
			return null;
		}

		if (value instanceof String) {
			// Strings go through Variant2.parseDate; anything that is still not a Date afterwards
			// raises the type error below.
			value = Variant2.parseDate((String) value);
		}

		if (value instanceof Date) {
			return ObjectCache.getInteger(env.getDateFactory().day(
					(Date) value));
		} else {
			throw new ReportError("day函数参数类型不正确，应为日期型或字符型");
		}
	}
}
