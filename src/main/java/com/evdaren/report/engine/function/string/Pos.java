/*
 * Finds where one string occurs within another, as pos(text, sub[, start]). It returns the
 * zero-based index from String.indexOf, boxed through ObjectCache. A null text or null substring
 * gives null. Any other non-string value, or a non-numeric start, raises ReportError.
 */
package com.evdaren.report.engine.function.string;

import com.evdaren.base.util.ObjectCache;
import com.evdaren.base.util.ReportError;
import com.evdaren.report.engine.Expression;
import com.evdaren.report.engine.Function;
import com.evdaren.report.engine.Variant2;

public class Pos extends Function {

	/**
	 * constructor of Pos
	 */
	public Pos() {
	}

	/**
	 * expression calculate implementing of Pos function
	 * 
	 * @return Object result object of expression value
	 */
	public Object calculate() {
		if (paramList.size() < 2) {
			throw new ReportError("pos函数参数数目应大于或等于2");
		}
		Expression exp = (Expression) paramList.get(0);
		Object value1 = Variant2.getValue(exp.calculate());
		if (value1 == null) {
			return value1;
		} else if (!(value1 instanceof String)) {
			throw new ReportError("pos函数参数1应为字符串");
		}

		exp = (Expression) paramList.get(1);
		Object value2 = Variant2.getValue(exp.calculate());
		if (value2 == null) {
			return value2;
		} else if (!(value2 instanceof String)) {
			throw new ReportError("pos函数参数2应为字符串");
		}

		Object value3 = null;
		if (paramList.size() > 2) {
			exp = (Expression) paramList.get(2);
			value3 = Variant2.getValue(exp.calculate());
			if (!Variant2.isNumber(value3)) {
				throw new ReportError("pos函数参数3应为数字");
			}
		}

		// Without a third argument the search begins at index 0.
		int start = 0;
		if (value3 != null) {
			start = Variant2.intValue(value3);
		}

		String str = (String) value1;
		String sub = (String) value2;
		// A start at or beyond the text length returns null rather than -1. For example,
		// pos("abc","c",3) gives null, while pos("abc","c",1) gives 2.
		if (start >= str.length()) {
			return null;
		}
		// A substring that is not found yields -1 from indexOf.
		return ObjectCache.getInteger(str.indexOf(sub, start));
	}
}
