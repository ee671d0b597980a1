/*
 * Returns π when there is no argument, and otherwise the numeric argument multiplied by π, as a
 * Double. A null argument gives null.
 */
package com.evdaren.query.exp.function.math;

import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Expression;
import com.evdaren.query.exp.Function;
import com.evdaren.query.exp.Variant2;

/**
 * 无参数时返回π，有参数时返回参数×π
 *
 */
public class Pi extends Function {
	/**
	 * A shared constant is returned for the no-argument call, so every such call yields the same
	 * object.
	 */
	static Double pi = new Double(Math.PI);

	public Object calculate() {
		if (paramList.size() == 0) {
			return pi;
		}
		Expression pexp = (Expression) paramList.get(0);
		Object result = pexp.calculate();
		result = Variant2.getValue(result);
		if (result == null) {
			return null;
		}
		if (!Variant2.isNumber(result)) {
			throw new ReportError("pi函数参数1应为数字");
		}
		return new Double(Variant2.doubleValue(result) * Math.PI);
	}
}
