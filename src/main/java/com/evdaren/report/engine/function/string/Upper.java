package com.evdaren.report.engine.function.string;

import com.evdaren.base.util.ReportError;
import com.evdaren.report.engine.Expression;
import com.evdaren.report.engine.Function;
import com.evdaren.report.engine.Variant2;

/**
 * This class converts a string to upper case.
 */
public class Upper extends Function {
	/**
	 * constructor of Upper
	 */
	public Upper() {
	}

	/**
	 * expression calculate implementing of Upper function
	 * 
	 * @return Object result object of expression value
	 */
	public Object calculate() {
		if (paramList.size() == 0) {
			throw new ReportError("upper函数参数为空");
		}
		Expression exp = (Expression) paramList.get(0);
		Object value = Variant2.getValue(exp.calculate());
		if (value == null) {
			return value;
		} else if (!(value instanceof String)) {
			throw new ReportError("upper函数参数1应为字符串");
		}
		String str = (String) value;
		return str.toUpperCase();
	}
}
