/*
 * Parses a string parameter into a Long, passing null through and raising an error for non-string
 * values.
 */
package com.evdaren.query.exp.function.convert;

import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Expression;
import com.evdaren.query.exp.Function;
import com.evdaren.query.exp.Variant2;

public class ToLong extends Function {
	public Object calculate() {
		if (paramList.size() == 0) {
			throw new ReportError("long函数参数为空");
		}
		Expression param = (Expression) paramList.get(0);
		Object s = Variant2.getValue(param.calculate());
		if (s == null) {
			return null;
		}
		if (!(s instanceof String)) {
			throw new ReportError("long函数参数1应为字符串");
		}
		try {
			return new Long((String) s);
		} catch (NumberFormatException e) {
			// Unlike a type error, a malformed number such as "12a" or "1.5" yields null rather
			// than an error.
			return null;
		}
	}
}
