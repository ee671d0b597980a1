/*
 * Finds where a value falls among the elements of a list by returning an index from 0 to the list
 * size. The first parameter is the value, the second must evaluate to a List, and the optional
 * third (isAfter, default false) and fourth (isAscending, default true) must be Booleans. The list
 * is scanned from the start, and the first element that satisfies the chosen comparison gives the
 * index. If no element satisfies it, the list size is returned.
 */
package com.evdaren.report.engine.function;

import com.evdaren.base.util.ObjectCache;
import com.evdaren.base.util.ReportError;
import com.evdaren.report.engine.Expression;
import com.evdaren.report.engine.Function;
import com.evdaren.report.engine.Variant2;

import java.util.List;

//区间位置查找
public class Plot extends Function{
	public Object calculate(){//plot(col, list, isAfter, isAscending)
		int size=paramList.size();
		if (size<2)
			throw new ReportError("plot函数参数至少有2个");
		Expression exp=(Expression)paramList.get(0);
		Object pVal1=Variant2.getValue(exp.calculate());
		exp=(Expression)paramList.get(1);
		Object pVal2=Variant2.getValue(exp.calculate());
		if(!(pVal2 instanceof List))
			throw new ReportError("plot函数第2个参数应为一个数组");
		List pList=((List)pVal2);
		boolean isAfter=false;
		if (size>=3){
			exp=(Expression)paramList.get(2);
			pVal2=Variant2.getValue(exp.calculate());
			if (pVal2 instanceof Boolean)
				isAfter=((Boolean)pVal2).booleanValue();
			else
				throw new ReportError("plot函数第3个参数应为布尔表达式");
		}
		boolean isAscending=true;
		if (size>=4){
			exp=(Expression)paramList.get(3);
			pVal2=Variant2.getValue(exp.calculate());
			if (pVal2 instanceof Boolean)
				isAscending=((Boolean)pVal2).booleanValue();
			else
				throw new ReportError("plot函数第4个参数应为布尔表达式");
		}
		// r holds the result of Variant2.compare(value, element); per the search comments, a
		// negative r means the value sorts before the element. Example for an ascending list
		// [10,20,30] and value 20: without isAfter it stops at index 2 (r<0 against 30); with
		// isAfter the equal element at index 1 also qualifies.
		int r=-1;
		int l;
		if (isAscending) {//升序查找，小于则之前插入点
			for(l=0;l<pList.size();l++){
				r=Variant2.compare(pVal1,pList.get(l));
				if ((!isAfter&&r<0)||(isAfter&&r<=0))
					return ObjectCache.getInteger(l); 
			}
		}else{//降序查找，大于则之前插入点
			// Descending search mirrors the ascending one with the signs reversed: without isAfter
			// it stops at the first element that the value is strictly greater than, and with
			// isAfter an equal element also stops it.
			for(l=0;l<pList.size();l++){
				r=Variant2.compare(pVal1,pList.get(l));
				if ((isAfter&&r>=0)||(!isAfter&&r>0)){
					return ObjectCache.getInteger(l);
				}
			}
		}
		// Reached when nothing matched, including an empty list, so the position is after the last
		// element.
		return ObjectCache.getInteger(pList.size());
	}
}
