/*
 * Builds a string of n space characters from a single non-negative numeric argument.
 */
package com.evdaren.query.exp.function.string;

import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Expression;
import com.evdaren.query.exp.Function;
import com.evdaren.query.exp.Variant2;

/**
 * 函数名: space
 * 语法: space(n)
 * 功能: 返回由n个空格组成的字符串
 * 参数: n值类型为数值类型，应大于或等于0，为0时返回空串
 */
 
public class Space extends Function {
	public Object calculate() {
		if (paramList.size() == 0) {
			throw new ReportError("space函数参数列表为空");
		}

		Expression exp = (Expression)paramList.get(0);
		// Unlike the other string functions there is no null shortcut here, so the value goes
		// straight to the number check.
		Object value = Variant2.getValue(exp.calculate());
		
		if (!Variant2.isNumber(value)) {
			throw new ReportError("space函数参数1应为数字");
		}

		int n = Variant2.intValue(value);
		if (n < 0) {
			throw new ReportError("space函数参数1应大于或等于0");
		}

		// space(3) appends three ' ' characters to give "   ", and space(0) gives "".
		StringBuffer sb = new StringBuffer(n);

		for (int i = 0; i < n; ++i) {
			sb.append(' ');
		}

		return sb.toString();
	}
}
