/*
 * Sums a list of values, and can also build the text of the sum as an expression. calculate
 * unwraps each element with getSingleValue, skips nulls and adds the rest as doubles. A value that
 * is not a list is returned unchanged. getExp instead joins the elements' expressions with plus
 * signs inside parentheses.
 */
package com.evdaren.report.engine.function;

import com.evdaren.base.util.ReportError;
import com.evdaren.report.engine.Expression;
import com.evdaren.report.engine.Function;
import com.evdaren.report.engine.Variant2;

import java.util.List;

public class Sum extends Function {
	public Object calculate(){
		if(paramList.size()==0)
			throw new ReportError("sum函数参数列表为空");
		Expression exp=(Expression)paramList.get(0);
		if(exp==null){
			throw new ReportError("sum函数出现无效参数");
		}
		Object obj=Variant2.getValue(exp.calculate());
		// The sum starts at 0, so a list with no non-null elements returns 0.0.
		double sum=0;
		if(obj instanceof List){
			List list=(List)obj;
			for(int i=0;i<list.size();i++){
				Object obj1=list.get(i);
				obj=Variant2.getSingleValue(obj1);
				if(obj!=null)
					sum+=Variant2.doubleValue(obj);
			}
			return new Double(sum);
		}else{
			return obj;
		}
	}
	public String getExp() {	
		if(paramList.size()==0)
			throw new ReportError("sum函数参数列表为空");
		Expression exp=(Expression)paramList.get(0);
		if(exp==null){
			throw new ReportError("sum函数出现无效参数");
		}
		// The raw result is used here without getValue, so list elements keep their own
		// expressions.
		Object obj=exp.calculate();
		if(obj instanceof List){
			List list=(List)obj;
			int count=list.size();
			if(count>0){
				// If the element expressions are e1, e2 and e3, the result is (e1+e2+e3), and an
				// empty list yields null.
				StringBuffer sb=new StringBuffer(32);
				sb.append('(');
				for(int i=0;i<count;i++){
					if(i>0)
						sb.append('+');
					Object obj1=list.get(i);
					String exp1=Variant2.getExp(obj1);
					sb.append(exp1);
				}
				sb.append(')');
				return sb.toString();
			}else
				return null;
		}else{
			return Variant2.getExp(obj);
		}
	}
}
