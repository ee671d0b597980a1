/*
 * Returns the length of a string argument as an Integer, passing null through and rejecting
 * non-strings.
 */
package com.evdaren.query.exp.function.string;

import com.evdaren.base.util.ObjectCache;
import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Expression;
import com.evdaren.query.exp.Function;
import com.evdaren.query.exp.Variant2;

/**
 * 函数名: len
 * 语法: len(str)
 * 功能: 返回字符串str的长度(长度以字符为单位而非字节)
 * 参数: 要取长度的字符串str
 */
 
public class Len extends Function {
	public Object calculate() {
		int count = paramList.size();

		if (count == 0) {
			throw new ReportError("len函数参数为空");
		}

		Expression exp = (Expression)paramList.get(0);
		Object val1 = Variant2.getValue(exp.calculate());

		if (val1 == null) {
			return null;
		}

		if (!(val1 instanceof String)) {
			throw new ReportError("len函数参数1应为字符串");
		}

		String str1 = (String)val1;
		// String.length counts UTF-16 char units, so a character outside the Basic Multilingual
		// Plane counts as two, while "abc" gives 3.
		return ObjectCache.getInteger(str1.length());
	}
}
