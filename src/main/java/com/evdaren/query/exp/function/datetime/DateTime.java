/*
 * Converts a string parameter into a Date through DateTool.parseTimestamp, passing null through
 * unchanged.
 */
package com.evdaren.query.exp.function.datetime;

import com.evdaren.base.util.DateTool;
import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Expression;
import com.evdaren.query.exp.Function;
import com.evdaren.query.exp.Variant2;

import java.text.ParseException;
import java.util.Date;

public class DateTime extends Function {
	public Object calculate() {
		if (paramList.size() == 0) {
			throw new ReportError("datetime函数参数列表为空");
		}
		Expression param = (Expression) paramList.get(0);
		Object s = Variant2.getValue(param.calculate());
		if (s == null) {
			return s;
		}

		if (s instanceof String) {
			// A parse failure is rewrapped as a ReportError carrying the parser's message, so
			// callers see only ReportError; any other non-null, non-string value is rejected
			// below.
			try {
				Date d = DateTool.parseTimestamp((String) s);
				return d;
			} catch (ParseException e) {
				throw new ReportError("datetime函数执行异常:" + e.getMessage());
			}
		} else
			throw new ReportError("datetime函数参数应该为字符串");
	}
}
