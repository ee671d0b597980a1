/*
 * Computes n factorial as a Long by converting the first argument to int and multiplying
 * recursively; null passes through and non-numbers raise ReportError.
 */
package com.evdaren.report.engine.function.math;

import com.evdaren.base.util.ReportError;
import com.evdaren.report.engine.Expression;
import com.evdaren.report.engine.Function;
import com.evdaren.report.engine.Variant2;

public class Fact extends Function {
	/**
	 * Any n of 1 or less, including zero and negatives, gives 1; fact(20) fits in a long, while
	 * fact(21) makes multiplyExact throw ArithmeticException.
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
		Expression p1 = (Expression) paramList.get(0);
		Object obj = Variant2.getValue(p1.calculate());
		if (obj == null) {
			return obj;
		} else if (!Variant2.isNumber(obj)) {
			throw new ReportError("fact函数参数1应为数字");
		}
		int n = Variant2.intValue(obj);
		return new Long(fact(n));
	}
}
