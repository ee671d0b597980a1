/*
 * Evaluates the first parameter expression and gives the sign of a numeric value, passing null
 * through and rejecting non-numbers with a ReportError.
 */
package com.evdaren.query.exp.function.math;

import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Expression;
import com.evdaren.query.exp.Function;
import com.evdaren.query.exp.Variant2;

/**
 * 取数字的正负，为正时值为1，为零时值为0，为负时值为-1
 * 语法: sign(n)
 * 参数: n为数值型表达式  
 */
 
public class Sign extends Function{
	public Object calculate() {
		if (paramList.size() == 0)
			throw new ReportError("sign函数参数为空");

		Expression exp = (Expression)paramList.get(0);
		Object value = Variant2.getValue(exp.calculate());

		if (value == null)
			return null;

		if (!Variant2.isNumber(value))
			throw new ReportError("sign函数参数1应为数字");
	
		// The result of comparing the value with integer zero is returned as is, so that
		// comparison alone decides the sign.
		return new Integer(Variant2.compare(value, new Integer(0)));
	}
}
