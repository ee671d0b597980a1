/*
 * Returns the substring of a string argument between a start index and an optional end index. It
 * checks the argument count, the types and a non-negative start before slicing.
 */
package com.evdaren.query.exp.function.string;

import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Expression;
import com.evdaren.query.exp.Function;
import com.evdaren.query.exp.Variant2;

/**
 * 函数名: mid
 * 语法: mid(str, start_pos[, end_pos])
 * 功能: 返回源字符串str的子串，范围为[start_pos, end_pos)
 * 参数: 如果省略end_pos，返回子字符串的范围为[start_pos, str.length)；如果end_pos大于str的长度，返回str
 */
 
public class Mid extends Function {
	public static final String NAME = "mid";
	public static final String CLASS = "com.evdaren.query.exp.function.string.Mid";

	public Object calculate() {
		int count = paramList.size();

		if (count < 2) {
			throw new ReportError("mid函数参数数目应大于或等于2");
		}

		Expression exp = (Expression)paramList.get(0);
		Object val1 = Variant2.getValue(exp.calculate());

		if (val1 == null) {
			return null;
		}

		if (!(val1 instanceof String)) {
			throw new ReportError("mid函数参数1应为字符串");
		}

		exp = (Expression)paramList.get(1);
		Object val2 = Variant2.getValue(exp.calculate());
			
		if (!Variant2.isNumber(val2)) {
			throw new ReportError("mid函数参数2应为数字");
		}

		int start = Variant2.intValue(val2);
		if (start < 0) {
			throw new ReportError("mid函数参数2应大于或等于0");
		}
	
		Object val3 = null;

		if (paramList.size() > 2) {
			exp = (Expression)paramList.get(2);
			val3 = Variant2.getValue(exp.calculate());
			
			if (!Variant2.isNumber(val3)) {
				throw new ReportError("mid函数参数2应为数字");
			}
		}

		String str1 = (String)val1;
		// Without a third argument the end defaults to the string length, so mid("hello", 1) gives
		// "ello".
		int end = str1.length();
		if (val3 != null) {
			end = Variant2.intValue(val3); 
		}

		int total = str1.length();
		// The start check runs before the end checks, so mid("hello", 5, 2) returns "" instead of
		// failing on end < start.
		if (start >= total) { //从源字符串的长度开始，返回空串
			return "";
		}

		// An end past the length returns the whole source string, as the header describes;
		// mid("hello", 1, 9) gives "hello".
		if (end > total) {
			return val1;
		}

		if (end < start) {
			throw new ReportError("mid函数参数不合法");
		}

		// mid("hello", 1, 3) gives "el", the characters at indexes 1 and 2.
		return str1.substring(start, end);
	}
}
