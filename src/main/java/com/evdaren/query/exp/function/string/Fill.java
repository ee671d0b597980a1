/*
 * Builds a string by repeating the first argument a given number of times. It first checks that
 * there are two arguments, that the first is a string and that the second is a non-negative
 * number.
 */
package com.evdaren.query.exp.function.string;

import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Expression;
import com.evdaren.query.exp.Function;
import com.evdaren.query.exp.Variant2;

/**
 * 函数名: fill
 * 语法: fill(c, n)
 * 功能: 返回由重复n次的字符串c组成的字符串
 * 参数: 字符串c和字符串重复的次数n
 */
 
public class Fill extends Function {
	public Object calculate() {
		int count = paramList.size();

		if (count < 2) {
			throw new ReportError("fill函数参数数目应为2");
		}

		Expression exp = (Expression)paramList.get(0);
		Object val1 = Variant2.getValue(exp.calculate());

		// A null source returns before the count expression is evaluated, so fill(null, x) is null
		// whatever x is.
		if (val1 == null) {
			return null;
		}

		if (!(val1 instanceof String)) {
			throw new ReportError("fill函数参数1应为字符串");
		}

		exp = (Expression)paramList.get(1);
		Object val2 = Variant2.getValue(exp.calculate());
			
		if (!Variant2.isNumber(val2)) {
			throw new ReportError("fill函数参数2应为数字");
		}

		int n = Variant2.intValue(val2);
		if (n < 0) {
			throw new ReportError("fill函数参数2应大于或等于0");
		}
		
		String str1 = (String)val1;
		int len = str1.length();
	
		// The buffer is sized for the final length: fill("ab", 3) reserves 6 characters and yields
		// "ababab", and a count of 0 yields "".
		StringBuffer sb = new StringBuffer(n * len);
		for (int i = 0; i < n; ++i) {
			sb.append(str1);
		}
	
		return sb.toString();
	}
}
