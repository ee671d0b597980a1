/*
 * Converts the first parameter's value to a string. When a second parameter evaluates to a
 * non-null value, it is cast to String and used as a format pattern.
 */
package com.evdaren.report.engine.function;

import com.evdaren.base.util.ReportError;
import com.evdaren.report.engine.Expression;
import com.evdaren.report.engine.Function;
import com.evdaren.report.engine.Variant2;

public class ToString extends Function {
	public Object calculate() {
		if(paramList.size()==0)
			throw new ReportError("string函数参数为空");

		Expression exp=(Expression)paramList.get(0);
		Object obj=Variant2.getValue(exp.calculate());
	
		if(paramList.size()>1){//处理格式化
			exp=(Expression)paramList.get(1);
			if(exp!=null){
				Object fmt=Variant2.getValue(exp.calculate());
				if(fmt instanceof Object){
					return  Variant2.format(obj,(String)fmt);
				}
			}
		}
		// Also reached when the format expression is null or evaluates to null.
		return Variant2.toString(obj);//转成字符串
			
	}
}
