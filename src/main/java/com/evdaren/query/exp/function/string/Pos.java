/*
 * Finds the index of a substring within a string from an optional start index and returns it as an
 * Integer, or -1 when the substring is absent. A null string or a null substring returns null
 * early.
 */
package com.evdaren.query.exp.function.string;

import com.evdaren.base.util.ObjectCache;
import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Expression;
import com.evdaren.query.exp.Function;
import com.evdaren.query.exp.Variant2;

/**
 * 返回子串在主串中的下标，找不到时返回-1，起始位置不小于主串长度时返回null
 * 语法: pos(str1, str2 [, start_pos])
 * 参数: str1为源字符串，str2为要找的子字符串，start_pos为起始搜索位置
 */ 
 
public class Pos extends Function {
	public Object calculate() {
		int count = paramList.size();

		if (count < 2) {
			throw new ReportError("pos函数参数数目应大于或等于2");
		}

		Expression exp = (Expression)paramList.get(0);
		Object val1 = Variant2.getValue(exp.calculate());

		if (val1 == null) {
			return null;
		}

		if (!(val1 instanceof String)) {
			throw new ReportError("pos函数参数1应为字符串");
		}

		exp = (Expression)paramList.get(1);
		Object val2 = Variant2.getValue(exp.calculate());
			
		if (val2 == null) {
			return null;
		}

		if (!(val2 instanceof String)) {
			throw new ReportError("pos函数参数2应为字符串");
		}

		Object val3 = null;
		int start = 0;

		if (paramList.size() > 2) {
			exp = (Expression)paramList.get(2);
			val3 = Variant2.getValue(exp.calculate());
			if (!Variant2.isNumber(val3)) {
				throw new ReportError("pos函数参数3应为数字");
			}
		}
		
		// A third argument sets the start; otherwise the search begins at 0. String.indexOf treats
		// a negative start as 0.
		if (val3 != null) {
			start = Variant2.intValue(val3);
		}
	
		String str1 = (String)val1;
		String str2 = (String)val2;
	
		// A start at or past the length returns null without searching, even for an empty
		// substring: pos("abc", "", 3) is null, while pos("abcb", "b", 2) gives 3.
		if (start >= str1.length()) {
			return null;
		}

		return ObjectCache.getInteger(str1.indexOf(str2, start));
	}
}
