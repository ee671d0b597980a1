/*
 * Maps the current cell's value through two parallel lists. The value is looked up in the first
 * list, and the element at the same index in the second list is returned. Null is returned when no
 * key matches or either parameter is not a List.
 */
package com.evdaren.report.engine.function;

import com.evdaren.base.util.ReportError;
import com.evdaren.report.engine.Expression;
import com.evdaren.report.engine.Function;
import com.evdaren.report.engine.Variant2;

import java.util.List;

//值映射函数
public class ValueMap extends Function{
	public static final String NAME="map";//名字
	public static final String CLASS="com.evdaren.report.engine.function.ValueMap";//类名
	public Object calculate() {
		if(paramList.size()!=2)	//2个参数
			throw new ReportError("map函数参数数目应为2");
		Expression exp1,exp2;
		exp1=(Expression)paramList.get(0);//第1个参数为键值列表
		exp2=(Expression)paramList.get(1);//第2个参数为值列表
		Object obj1,obj2;
		if(exp1==null||exp2==null)
			throw new ReportError("map函数参数为空");
		obj1=exp1.calculate();
		obj2=exp2.calculate();
		if(obj1 instanceof List&&obj2 instanceof List){
			List xList=(List)obj1;
			List yList=(List)obj2;
			Object obj;
			// The lookup key comes from the current cell, not from a parameter.
			Object cur=cs.getCurrent().getValue(false);//取当前单元格的值
			
			for(int i=0;i<xList.size();i++){
				obj=xList.get(i);
				obj1=Variant2.getValue(obj);
				if(Variant2.equals(cur,obj1)){
					// A match whose index is beyond the second list does not stop the search;
					// later equal keys can still match.
					if(yList.size()>i){
						obj=yList.get(i);
						obj1=Variant2.getValue(obj);
						return obj1;
					}
				}else
					continue;
			}
			return null;
		}
		else
			return null;
	}
	/**
	 * The result depends on the current cell as well as the parameters.
	 */
	protected boolean canOptimized(){
		return false;
	}
}
