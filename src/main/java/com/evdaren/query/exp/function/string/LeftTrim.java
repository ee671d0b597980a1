/*
 * Strips leading whitespace from a string argument by scanning for the first character that
 * Character.isWhitespace rejects and returning the rest of the string.
 */
package com.evdaren.query.exp.function.string;

import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Expression;
import com.evdaren.query.exp.Function;
import com.evdaren.query.exp.Variant2;

/**
 * 函数名: left_trim
 * 语法: left_trim(str)
 * 功能: 去掉字符串str左边的空白字符(前导空格)
 * 参数: str要处理的字符串
 */
 
public class LeftTrim extends Function {
	public Object calculate() {
		int count = paramList.size();

		if (count == 0) {
			throw new ReportError("left_trim函数参数为空");
		}

		Expression exp = (Expression)paramList.get(0);
		Object val1 = Variant2.getValue(exp.calculate());

		if (val1 == null) {
			return null;
		}

		if (!(val1 instanceof String)) {
			throw new ReportError("left_trim函数参数1应为字符串");
		}

		String str1 = (String)val1;

		int i = 0;
		int len = str1.length();

		// The loop stops at the first non-whitespace index, so "  ab " becomes "ab " and the
		// trailing space is kept.
		for(i = 0; i < len; ++i) {
			char ch = str1.charAt(i);

			if (!Character.isWhitespace(ch)) {
				break;
			}
		}

		// i reaches len only when every character is whitespace or the string is empty, and both
		// cases return "".
		if (i >= len) {
			return "";
		} else {
			return str1.substring(i);
		}
	}
}
