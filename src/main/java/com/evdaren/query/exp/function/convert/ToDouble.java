/*
 * Parses a string parameter into a Double, passing null through and raising an error on non-string
 * values or malformed numbers.
 */
package com.evdaren.query.exp.function.convert;

import com.evdaren.base.util.ReportError;
import com.evdaren.report.engine.Expression;
import com.evdaren.report.engine.Function;
import com.evdaren.report.engine.Variant2;

public class ToDouble extends Function {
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
			// Double's string constructor accepts forms such as "1.5" and "-2e3" and ignores
			// surrounding whitespace.
			return new Double((String) s);
		} catch (NumberFormatException e) {
			throw new ReportError("不正确的浮点数格式");
		}
	}
}
