/*
 * Floors a numeric argument to the next lower whole number and returns it as a Double. A null
 * argument passes through as null.
 */
package com.evdaren.query.exp.function.math;

import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Expression;
import com.evdaren.query.exp.Function;
import com.evdaren.query.exp.Variant2;

/**
 * 向下取整
 *
 */
public class Int extends Function {
	public Object calculate() {
		if (paramList.size() == 0) {
			throw new ReportError("int函数参数列表为空");
		}
		Expression pexp = (Expression) paramList.get(0);
		Object result = pexp.calculate();
		result = Variant2.getValue(result);
		if (result == null) {
			return null;
		}
		if (!Variant2.isNumber(result)) {
			throw new ReportError("int函数参数1应为数字");
		}
		// Flooring rather than truncating means -2.5 becomes -3.0, while 2.5 becomes 2.0.
		return new Double(Math.floor(Variant2.doubleValue(result)));
	}
}
