/*
 * Rounds a number down, optionally to a given count of decimal places, and returns a Double. A
 * null in either argument gives null.
 */
package com.evdaren.query.exp.function.math;

import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Expression;
import com.evdaren.query.exp.Function;
import com.evdaren.query.exp.Variant2;

/**
 * 返回小于用户指定的小数位数的最大值
 *
 */
public class Floor extends Function {
	public Object calculate() {
		int argc = paramList.size();
		if (argc == 0) {
			throw new ReportError("floor函数参数列表为空");
		}
		Expression pexp = (Expression) paramList.get(0);
		Object result = pexp.calculate();
		result = Variant2.getValue(result);
		if (result == null) {
			return null;
		}
		if (!Variant2.isNumber(result)) {
			throw new ReportError("floor函数参数1应为数字");
		}
		if (argc == 1) {
			return new Double(Math.floor(Variant2.doubleValue(result)));
		}
		Expression pexp1 = (Expression) paramList.get(1);
		Object digit = pexp1.calculate();
		digit = Variant2.getValue(digit);
		if (digit == null) {
			return null;
		}
		// The second argument must be exactly an Integer, so other numeric types are rejected
		// here.
		if (!(digit instanceof Integer)) {
			throw new ReportError("floor函数参数2应该为整数");
		}
		// Scaling by 10 to the power of digit floors at that decimal place, so 3.789 with digit 2
		// becomes floor(378.9)/100 = 3.78. A digit of -1 floors to tens, so 1234 becomes 1230.
		double d = Math.pow(10, ((Integer) digit).intValue());
		return new Double(Math.floor(Variant2.doubleValue(result) * d) / d);
	}
}
