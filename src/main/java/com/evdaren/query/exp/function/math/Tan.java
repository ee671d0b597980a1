/*
 * Evaluates the first parameter expression and returns the tangent of a numeric value, read as
 * radians, as a Double; null passes through and non-numbers raise a ReportError.
 */
package com.evdaren.query.exp.function.math;

import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Expression;
import com.evdaren.query.exp.Function;
import com.evdaren.query.exp.Variant2;

/**
 * 取angle的正切
 * 语法: tan(n)
 * 参数: n为数值型表达式，单位为弧度
 */
 
public class Tan extends Function{
	public Object calculate() {
		if (paramList.size() == 0)
			throw new ReportError("tan函数参数为空");

		Expression exp = (Expression)paramList.get(0);
		Object value = Variant2.getValue(exp.calculate());

		if (value == null)
			return null;

		if (!Variant2.isNumber(value))
			throw new ReportError("tan函数参数1应为数字");
	
		// Math.tan returns NaN for NaN or infinite input, and tan(0) gives 0.0.
		return new Double(Math.tan(Variant2.doubleValue(value)));
	}
}
