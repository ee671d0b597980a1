/*
 * Turns a numeric parameter into a one-character string, the reverse of asc; a null value passes
 * through as null.
 */
package com.evdaren.query.exp.function.convert;

import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Expression;
import com.evdaren.query.exp.Function;
import com.evdaren.query.exp.Variant2;

public class Char extends Function {
	public static final String NAME = "char";
	public static final String CLASS = "com.evdaren.query.exp.function.convert.Char";

	public Object calculate() {
		if (paramList.size() == 0) {
			throw new ReportError("asc函数参数为空");
		}
		Expression param = (Expression) paramList.get(0);
		Object s = Variant2.getValue(param.calculate());
		if (s == null) {
			return null;
		}

		if (!Variant2.isNumber(s)) {
			throw new ReportError("asc函数参数1应为数字");
		}
		char[] chars = new char[1];
		int value = Variant2.intValue(s);
		// The cast keeps only the low 16 bits, so 65 gives "A" and 65601 (65536 + 65) also gives
		// "A".
		chars[0] = (char) value;
		return new String(chars);
	}
}
