/*
 * Tests a string against a format string through StringUtils.matches, with an optional third
 * boolean that turns on case-insensitive matching. Arguments are evaluated in order, and a null
 * string or a null format ends the call early.
 */
package com.evdaren.query.exp.function.string;

import com.evdaren.base.util.ReportError;
import com.evdaren.base.util.StringUtils;
import com.evdaren.query.exp.Expression;
import com.evdaren.query.exp.Function;
import com.evdaren.query.exp.Variant2;

/**
 * 逻辑函数
 * 函数名: like2
 * 语法: like2(str, format[, bIngoreCase])
 * 功能: 判断一个字符串是否满足指定格式
 * 参数: str为要判断的字符串，format为格式串，bIgnoreCase为是否忽略大小写
 */ 
 
public class Like2 extends Function {
	public Object calculate() {
		int count = paramList.size();

		if (count < 2) {
			throw new ReportError("like2函数参数数目至少为2");
		}

		Expression exp = (Expression)paramList.get(0);
		Object val1 = Variant2.getValue(exp.calculate());

		// A null input yields FALSE rather than null, so every normal return is a Boolean that a
		// caller can use directly as a condition.
		if (val1 == null) {
			return Boolean.FALSE;
		}

		if (!(val1 instanceof String)) {
			throw new ReportError("like2函数的第一个参数应为字符串");
		}

		exp = (Expression)paramList.get(1);
		Object val2 = Variant2.getValue(exp.calculate());

		if (val2 == null) {
			return Boolean.FALSE;
		}

		if (!(val2 instanceof String)) {
			throw new ReportError("like2函数的第二个参数应为格式串");
		}

		boolean ignoreCase = false;

		if (paramList.size() >= 3) {
			exp = (Expression)paramList.get(2);

			// A null third expression is skipped, and matching stays case-sensitive.
			if (exp != null) {
				Object val3 = Variant2.getValue(exp.calculate());

				if (!(val3 instanceof Boolean)) {
					throw new ReportError("like2函数的第三个参数应为布尔值");
				}

				ignoreCase = ((Boolean)val3).booleanValue();
			}
		}

		if (StringUtils.matches((String)val1, (String)val2, ignoreCase)) {
			return Boolean.TRUE;
		} else {
			return Boolean.FALSE;
		}
	}
}
