/*
 * Returns the numeric character code of the first character of a string parameter.
 */
package com.evdaren.query.exp.function.convert;

import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Expression;
import com.evdaren.query.exp.Function;
import com.evdaren.query.exp.Variant2;

public class Asc extends Function {
	public Object calculate() {
		if (paramList.size() == 0) {
			throw new ReportError("asc函数参数列表为空");
		}
		Expression param = (Expression) paramList.get(0);
		Object s = Variant2.getValue(param.calculate());
		if (!(s instanceof String)) {
			throw new ReportError("asc函数参数1应为字符串");
		}
		String value = (String) s;
		// The first UTF-16 code unit is boxed, so "A" gives 65; an empty string yields null rather
		// than an error.
		if (value.length() > 0)
			return new Integer(value.charAt(0));
		else
			return null;
	}
}
