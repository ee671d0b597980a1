/*
 * Lower-cases a string for the lower function, reading only the first parameter; null passes
 * through, and a missing parameter or a non-string raises ReportError.
 */
package com.evdaren.query.exp.function.string;

import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Expression;
import com.evdaren.query.exp.Function;
import com.evdaren.query.exp.Variant2;

/**
 * 函数名: lower
 * 语法: lower(str)
 * 功能: 将字符串str转为小写 
 */
 
public class Lower extends Function {
	public Object calculate() {
		int count = paramList.size();

		if (count == 0) {
			throw new ReportError("lower函数参数为空");
		}

		Expression exp = (Expression)paramList.get(0);
		Object val1 = Variant2.getValue(exp.calculate());

		if (val1 == null) {
			return null;
		}

		// Numbers and other values are not turned into text; anything but a String is rejected.
		if (!(val1 instanceof String)) {
			throw new ReportError("lower函数参数1应为字符串");
		}

		String str1 = (String)val1;
		return str1.toLowerCase();
	}
}
