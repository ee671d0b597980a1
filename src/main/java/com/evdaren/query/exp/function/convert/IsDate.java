/*
 * Reports whether a string parameter can be read as a date, returning a Boolean instead of
 * throwing when the text does not parse.
 */
package com.evdaren.query.exp.function.convert;

import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Expression;
import com.evdaren.query.exp.Function;
import com.evdaren.query.exp.Variant2;

import java.text.DateFormat;
import java.text.ParseException;

public class IsDate extends Function {
	public Object calculate() {
		if (paramList.size() == 0) {
			throw new ReportError("is_date函数参数为空");
		}
		Expression param = (Expression) paramList.get(0);
		Object s = Variant2.getValue(param.calculate());
		if (!(s instanceof String)) {
			throw new ReportError("is_date函数参数1应为字符串");
		}
		// Uses the default locale's date style; parse only needs a parseable beginning, so
		// trailing text after a valid date still counts as a date.
		DateFormat df = DateFormat.getDateInstance();
		try {
			df.parse((String) s);
			return Boolean.TRUE;
		} catch (ParseException e) {
			return Boolean.FALSE;
		}
	}
}
