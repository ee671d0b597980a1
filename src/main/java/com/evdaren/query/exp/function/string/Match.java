/*
 * Tests whether a whole string matches a java.util.regex pattern, with an optional boolean third
 * argument for case-insensitive matching. calculate accepts the pattern as a string, which it
 * compiles on each call, or as a compiled Pattern. optimize puts a Pattern in place of a constant
 * pattern argument and folds the flag into it, because calculate skips the flag once it has a
 * Pattern.
 */
package com.evdaren.query.exp.function.string;

import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Constant;
import com.evdaren.query.exp.Expression;
import com.evdaren.query.exp.Function;
import com.evdaren.query.exp.Node;
import com.evdaren.query.exp.Variant2;

/**
 * 逻辑函数
 * 函数名: Match
 * 语法: match(str, format[, bIngoreCase])
 * 功能: 判断一个字符串是否满足指定格式，目前暂不支持日期格式
 * format为java.util.regex.Pattern支持的正则表达式
 * 参数: str为要判断的字符串，format为格式串，bIgnoreCase为是否忽略大小写
 */ 
 
public class Match extends Function {
	public Object calculate() {
		int count = paramList.size();

		if (count < 2) {
			throw new ReportError("match函数参数数目至少为2");
		}

		Expression exp = (Expression)paramList.get(0);
		Object val1 = Variant2.getValue(exp.calculate());

		if (val1 == null) {
			return Boolean.FALSE;
		}

		if (!(val1 instanceof String)) {
			throw new ReportError("match函数的第一个参数应为字符串");
		}

		exp = (Expression)paramList.get(1);
		Object val2 = Variant2.getValue(exp.calculate());

		if (val2 == null) {
			return Boolean.FALSE;
		}

		java.util.regex.Pattern p;
		// A Pattern here carries flags fixed when it was compiled, so the third argument is not
		// evaluated.
		if (val2 instanceof java.util.regex.Pattern) {
			p = (java.util.regex.Pattern)val2;
		} else if (val2 instanceof String) {
			int flags = 0;
			if (count >= 3) {
				exp = (Expression)paramList.get(2);

				if (exp != null) {
					Object val3 = Variant2.getValue(exp.calculate());

					if (!(val3 instanceof Boolean)) {
						throw new ReportError("match函数的第三个参数应为布尔值");
					}

					if (((Boolean)val3).booleanValue()) {
						flags += java.util.regex.Pattern.CASE_INSENSITIVE;
					}
				}
			}

			p = java.util.regex.Pattern.compile((String)val2, flags);
		} else {
			throw new ReportError("match函数的第二个参数应为格式串");
		}

		java.util.regex.Matcher m = p.matcher((String)val1);
		// Matcher.matches needs the entire string to match, so match("abc", "b") is false while
		// match("abc", ".b.") is true.
		if (m.matches()) {
			return Boolean.TRUE;
		} else {
			return Boolean.FALSE;
		}
	}

	protected Node optimize() {
		if (canOptimized()) {
			return new Constant(calculate());
		}
				
		int count = 0;
		if (paramList != null && (count = paramList.size()) >= 2) {
			Expression exp = (Expression)paramList.get(1);

			// With two arguments and a constant pattern, the Pattern is compiled once here and
			// reused by each later calculate; a bad regex throws PatternSyntaxException at this
			// point.
			if (count == 2 && exp.canOptimized()) {
				Object val0 = Variant2.getValue(exp.calculate());

				if (!(val0 instanceof String)) {
					throw new ReportError("match函数的第二个参数应为格式串");
				}

				java.util.regex.Pattern p = java.util.regex.Pattern.compile((String)val0);
				exp.setRootNode(new Constant(p));
			} else if (count > 2) {
				Expression exp3 = (Expression)paramList.get(2);

				// Both the pattern and the flag must be constant. If only the pattern is, nothing
				// is replaced and calculate keeps compiling with the flag evaluated at run time.
				if (exp.canOptimized() && exp3 != null && exp3.canOptimized()) {
					int flags = 0;
					Object val0 = Variant2.getValue(exp.calculate());

					if (!(val0 instanceof String)) {
						throw new ReportError("match函数的第二个参数应为格式串");
					}

					Object val1 = Variant2.getValue(exp3.calculate());
					if (!(val1 instanceof Boolean)) {
						throw new ReportError("match函数的第三个参数应为布尔值");
					}

					if (((Boolean)val1).booleanValue()) {
						flags += java.util.regex.Pattern.CASE_INSENSITIVE;
					}

					java.util.regex.Pattern p =
						java.util.regex.Pattern.compile((String)val0, flags);
					// 忽略大小写参数已编译进模式，故移除
					paramList.remove(2);
					exp.setRootNode(new Constant(p));
				}
			}
		}

		return this;
	}
}
