/*
 * Implements fact: it converts the first parameter to an int and returns its factorial as a Long,
 * computed by the recursive helper.
 */
package com.evdaren.query.exp.function.math;

import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Expression;
import com.evdaren.query.exp.Function;
import com.evdaren.query.exp.Variant2;

/**
 * 阶乘函数
 *
 */
public class Fact extends Function {
	/**
	 * Any n of 1 or less, negatives included, gives 1; multiplyExact throws ArithmeticException
	 * once the product leaves the long range, which first happens at 21.
	 */
	private static long fact(int n) {
		if (n <= 1) {
			return 1;
		} else {
			return Math.multiplyExact(n, fact(n - 1));
		}
	}

	public Object calculate() {
		if (paramList.size() == 0) {
			throw new ReportError("fact函数参数为空");
		}
		Expression pexp = (Expression) paramList.get(0);
		Object result = pexp.calculate();
		result = Variant2.getValue(result);
		if (result == null) {
			return null;
		}
		if (!Variant2.isNumber(result)) {
			throw new ReportError("fact函数参数1应为数字");
		}
		return new Long(fact(Variant2.intValue(result)));
	}
}
