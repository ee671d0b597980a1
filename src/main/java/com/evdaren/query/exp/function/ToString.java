/*
 * Evaluates the first parameter and turns it into a string, applying Variant2.format instead when
 * a second, format parameter is given.
 */
package com.evdaren.query.exp.function;

import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Expression;
import com.evdaren.query.exp.Function;
import com.evdaren.query.exp.Variant2;

public class ToString extends Function {
	public Object calculate() {
		if (paramList.size() == 0) {
			throw new ReportError("string函数参数为空");
		}

		Expression param = (Expression) paramList.get(0);
		Object value = Variant2.getValue(param.calculate());
		if (paramList.size() > 1) {
			Expression formatParam = (Expression) paramList.get(1);
			if (formatParam != null) {
				Object formatStr = Variant2.getValue(formatParam.calculate());
				// Any non-null format value passes this test, so a format expression that yields
				// null falls through to the plain conversion below.
				if (formatStr instanceof Object) {
					return Variant2.format(value, (String) formatStr);
				}
			}
		}
		return Variant2.toString(value);
	}
}
