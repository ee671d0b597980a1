/*
 * Reports whether a string parameter parses to a number, using Variant2.parse followed by
 * Variant2.isNumber.
 */
package com.evdaren.query.exp.function.convert;

import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Expression;
import com.evdaren.query.exp.Function;
import com.evdaren.query.exp.Variant2;

public class IsNumber extends Function {
	public Object calculate() {
		if (paramList.size() == 0) {
			throw new ReportError("is_number函数参数为空");
		}
		Expression param = (Expression) paramList.get(0);
		Object s = Variant2.getValue(param.calculate());
		if (s instanceof String) {
			Object num = Variant2.parse((String) s);
			if (Variant2.isNumber(num)) {
				return Boolean.TRUE;
			} else {
				return Boolean.FALSE;
			}
		} else {
			// Any non-string value, including null, raises an error here rather than returning
			// false.
			throw new ReportError("is_number参数类型不正确");
		}
	}
}
