/*
 * Builds a date from a string argument using DateTool.parseDate. A null argument passes through as
 * null, and any argument that is not a string is rejected with a ReportError.
 */
package com.evdaren.query.exp.function.datetime;

import com.evdaren.base.util.DateTool;
import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Expression;
import com.evdaren.query.exp.Function;
import com.evdaren.query.exp.Variant2;

import java.text.ParseException;

/**
 * 根据字符串构建日期
 * 
 */
public class ToDate extends Function {
	/**
	 * 计算date函数，构建日期时间
	 */
	public Object calculate() {
		if (paramList.size() == 0) {
			throw new ReportError("date函数参数列表为空");
		}
		// Only the first argument is read, and any further arguments are ignored.
		Expression pexp = (Expression) paramList.get(0);
		Object result = pexp.calculate();
		result = Variant2.getValue(result);
		if(result == null){
			return result;
		}
		if(result instanceof String){
			try {
				return DateTool.parseDate((String) result);
			} catch (ParseException e) {
				// A ParseException is rethrown as a ReportError carrying the parser message, and
				// the exception is passed along as well.
				throw new ReportError("date函数执行异常:"+e.getMessage(),e);
			}
		}else{
			throw new ReportError("date函数参数应该为字符串");
		}
	}
}
