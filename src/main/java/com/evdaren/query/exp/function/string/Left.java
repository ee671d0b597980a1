/*
 * Returns the leading part of a string argument. It evaluates the string first and the count
 * second, and rejects a non-string, a non-number or a negative count.
 */
package com.evdaren.query.exp.function.string;

import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Expression;
import com.evdaren.query.exp.Function;
import com.evdaren.query.exp.Variant2;

/**
 * 函数名: left
 * 语法: left(str, n)
 * 功能: 返回str左边的n个字符
 * 参数: n大于等于0，如果n大于str的长度，则返回值为str
 */
 
public class Left extends Function {
	public Object calculate() {
		int count = paramList.size();

		if (count < 2) {
			throw new ReportError("left函数参数数目应为2");
		}

		Expression exp = (Expression)paramList.get(0);
		Object val1 = Variant2.getValue(exp.calculate());

		// A null string returns null without evaluating the count expression.
		if (val1 == null) {
			return null;
		}

		if (!(val1 instanceof String)) {
			throw new ReportError("left函数参数1应为字符串");
		}

		exp = (Expression)paramList.get(1);
		Object val2 = Variant2.getValue(exp.calculate());
			
		if (!Variant2.isNumber(val2)) {
			throw new ReportError("left函数参数2应为数字");
		}

		int n = Variant2.intValue(val2);
		if (n < 0) {
			throw new ReportError("left函数参数2应大于或等于0");
		}
	
		String str1 = (String)val1;
		// A count past the length returns the original string object. A count equal to the length
		// takes substring(0, length), which is the whole string, and left("abc", 2) gives "ab".
		if (n > str1.length()) {
			return val1;
		}

		return str1.substring(0, n);
	}
}
