/*
 * Returns the trailing part of a string argument. It evaluates the string and then the count,
 * rejects a non-string, a non-number or a negative count, and returns null for a null string.
 */
package com.evdaren.query.exp.function.string;

import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Expression;
import com.evdaren.query.exp.Function;
import com.evdaren.query.exp.Variant2;

/**
 * 函数名: right
 * 语法: right(str, n)
 * 功能: 返回str右边的n个字符，如果n大于字符串str的长度，则返回str
 * 参数: 字符串str，n大于等于0
 */
 
public class Right extends Function {
	public Object calculate() {
		int count = paramList.size();

		if (count < 2) {
			throw new ReportError("left函数参数数目应为2");
		}

		Expression exp = (Expression)paramList.get(0);
		Object val1 = Variant2.getValue(exp.calculate());

		if (val1 == null) {
			return null;
		}

		if (!(val1 instanceof String)) {
			throw new ReportError("right函数参数1应为字符串");
		}

		exp = (Expression)paramList.get(1);
		Object val2 = Variant2.getValue(exp.calculate());
			
		if (!Variant2.isNumber(val2)) {
			throw new ReportError("right函数参数2应为数字");
		}

		int n = Variant2.intValue(val2);
		if (n < 0) {
			throw new ReportError("right函数参数2应大于或等于0");
		}
	
		String str1 = (String)val1;
		// A count past the length returns the original string. Otherwise the substring starts at
		// length - n, so right("abc", 2) starts at 1 and gives "bc", and a count of 0 gives "".
		if (n > str1.length()) {
			return val1;
		}

		return str1.substring(str1.length() - n);
	}
}
