/*
 * Builds a time value from a string argument using DateTool.parseTime. A null argument passes
 * through as null, and any argument that is not a string is rejected.
 */
package com.evdaren.query.exp.function.datetime;

import com.evdaren.base.util.DateTool;
import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Expression;
import com.evdaren.query.exp.Function;
import com.evdaren.query.exp.Variant2;

import java.text.ParseException;

/**
 * 根据字符串构建时间
 * 
 */
public class ToTime extends Function {
	/**
	 * 计算time函数，构建时间
	 */
	public Object calculate() {
		if (paramList.size() == 0) {
			throw new ReportError("time函数参数列表为空");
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
				return DateTool.parseTime((String) result);
			} catch (ParseException e) {
				// A parse failure surfaces as a ReportError, with the parser message appended
				// after the function prefix.
				throw new ReportError("time函数执行异常:"+e.getMessage());
			}
		}else{
			throw new ReportError("time函数参数应该为字符串");
		}
	}
}
