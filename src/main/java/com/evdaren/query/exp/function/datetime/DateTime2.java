/*
 * Parses a time string into a Date using a caller-supplied pattern. calculate accepts the pattern
 * either as a string, building a new SimpleDateFormat on each call, or as a ready DateFormat.
 * optimize produces that second form by replacing a constant pattern expression's root node with a
 * Constant holding a compiled SimpleDateFormat, so later evaluations reuse it.
 */
package com.evdaren.query.exp.function.datetime;

import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Constant;
import com.evdaren.query.exp.Expression;
import com.evdaren.query.exp.Function;
import com.evdaren.query.exp.Node;
import com.evdaren.query.exp.Variant2;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTime2 extends Function {
	public Object calculate() {
		if (paramList.size() < 2) {
			throw new ReportError("datetime2函数参数数目应为2");
		}
		Expression timeExp = (Expression) paramList.get(0);
		Object time = Variant2.getValue(timeExp.calculate());
		Expression patternExp = (Expression) paramList.get(1);
		Object pattern = Variant2.getValue(patternExp.calculate());
		// Both parameters are evaluated before this check, and a null in either one returns null.
		if (time == null || pattern == null) {
			return null;
		}

		if (time instanceof String) {
			DateFormat format = null;
			if (pattern instanceof String) {
				format = new SimpleDateFormat((String) pattern);
			} else if (pattern instanceof DateFormat) {
				format = (DateFormat) pattern;
			} else {
				throw new ReportError("datetime2函数参数2应为字符串");
			}
			try {
				Date d = format.parse((String) time);
				return d;
			} catch (ParseException e) {
				throw new ReportError("datetime2函数执行异常:" + e.getMessage());
			}

		} else
			throw new ReportError("datetime2函数参数1应该为字符串");
	}

	protected Node optimize() {
		// When the whole call is constant, it collapses to a Constant holding the parsed Date.
		if (canOptimized()) {
			return new Constant(this.calculate());
		}

		if (paramList.size() < 2) {
			throw new ReportError("datetime2函数参数数目应为2");
		}

		// a constant pattern is compiled once into a date format
		Expression patternExp = (Expression) paramList.get(1);
		if (patternExp.canOptimized()) {
			Object pattern = Variant2.getValue(patternExp.calculate());
			if (pattern instanceof String) {
				SimpleDateFormat format = new SimpleDateFormat((String) pattern);
				patternExp.setRootNode(new Constant(format));
			} else {
				throw new ReportError("datetime2函数参数2应为字符串");
			}
		}
		return this;
	}
}
