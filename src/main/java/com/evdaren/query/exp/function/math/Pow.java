/*
 * Raises the first numeric argument to the power of the second and returns a Double from Math.pow.
 */
package com.evdaren.query.exp.function.math;

import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Expression;
import com.evdaren.query.exp.Function;
import com.evdaren.query.exp.Variant2;

/**
 * 返回乘方
 *
 */
public class Pow extends Function {
	public Object calculate() {
		if (paramList.size() < 2) {
			throw new ReportError("pow函数参数数目应为2");
		}
		Expression pexp1 = (Expression) paramList.get(0);
		Object result = pexp1.calculate();
		result = Variant2.getValue(result);
		if (result == null) {
			return null;
		}
		Expression pexp2 = (Expression) paramList.get(1);
		Object pow = pexp2.calculate();
		pow = Variant2.getValue(pow);
		// Both arguments are checked for null before either is type-checked. A null in either
		// position therefore yields null, even when the other argument is not a number.
		if (pow == null) {
			return null;
		}
		if (!Variant2.isNumber(result)) {
			throw new ReportError("pow函数参数1应为数字");
		}
		if (!Variant2.isNumber(pow)) {
			throw new ReportError("pow函数参数2应为数字");
		}
		return new Double(Math.pow(Variant2.doubleValue(result), Variant2.doubleValue(pow)));
	}
}
