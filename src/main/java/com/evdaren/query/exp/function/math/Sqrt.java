/*
 * Evaluates the first parameter expression and returns the square root of a numeric value as a
 * Double, passing null through and rejecting non-numbers.
 */
package com.evdaren.query.exp.function.math;

import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Expression;
import com.evdaren.query.exp.Function;
import com.evdaren.query.exp.Variant2;

/**
 * 取x的平方根
 * 语法: sqrt(x)
 * 参数: x的值应该大于或等于0
 * 返回值为数值类型 如果x小于0将返回NaN
 */
 
public class Sqrt extends Function{
	public Object calculate() {
		if (paramList.size() == 0)
			throw new ReportError("sqrt函数参数为空");

		Expression exp = (Expression)paramList.get(0);
		Object value = Variant2.getValue(exp.calculate());

		if (value == null)
			return null;

		if (!Variant2.isNumber(value))
			throw new ReportError("sqrt函数参数1应为数字");
	
		// Math.sqrt gives NaN for a negative input, so sqrt(-4) yields NaN rather than an error,
		// while sqrt(9) yields 3.0.
		return new Double(Math.sqrt(Variant2.doubleValue(value)));
	}
}
