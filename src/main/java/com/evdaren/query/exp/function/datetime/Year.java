/*
 * Returns the year of a date or date string as an Integer from ObjectCache.getInteger. Extracting
 * the year is delegated to the date factory held by the environment.
 */
package com.evdaren.query.exp.function.datetime;

import com.evdaren.base.util.ObjectCache;
import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Expression;
import com.evdaren.query.exp.Function;
import com.evdaren.query.exp.Variant2;

import java.util.Date;

public class Year extends Function {
	/**
	 * 计算year函数，返回日期的年份
	 * 通过getDateFactory方法可以获得日期计算工厂
	 */
	public Object calculate() {
		if(paramList.size() == 0){
			throw new ReportError("year函数参数列表为空");
		}
		Expression pexp = (Expression) paramList.get(0);
		Object result = pexp.calculate();
		result = Variant2.getValue(result);
		if(result == null){
			return null;
		}else if(result instanceof String){	
			// If parsing the string does not give a Date, the type error below is thrown.
			result = Variant2.parseDate((String) result);
		}
		if(result instanceof Date){
			return ObjectCache.getInteger(env.getDateFactory().year((Date)result));
		}else{
			throw new ReportError("year函数参数类型不正确，应为日期型或字符型");
		}
	}
}
