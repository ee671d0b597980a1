/*
 * Implements a sort function for arrays. The first parameter must evaluate to a List, and the
 * optional second Boolean chooses ascending order (true, the default) or descending order. The
 * list itself is reordered by Collections.sort using the inner comparator and then returned.
 */
package com.evdaren.report.engine.function;

import com.evdaren.base.util.ReportError;
import com.evdaren.report.engine.Expression;
import com.evdaren.report.engine.Function;
import com.evdaren.report.engine.Variant2;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

//排序函数，可以对数组进行排序
public class Sort extends Function{
	/**
	 * Compares elements after unwrapping each one with Variant2.getValue, so cells are ordered by
	 * their values. Descending order negates the result; for example, a result of 1 becomes -1.
	 */
	class MyComparator  implements Comparator {
		private boolean asc = true;

		public int compare(Object o1, Object o2) {
			int ret=Variant2.compare(Variant2.getValue(o1), Variant2.getValue(o2));
			if(asc)
				return ret;
			else
				return -ret;
		}
		MyComparator(boolean asc) {
			this.asc = asc;
		}
	}
	public Object calculate() {
		int count=paramList.size();
		Expression exp;
		Object obj, obj2;
		if(count<1)//参数个数至少为1个
				throw new ReportError("sort函数参数个数至少有1个");
		exp=(Expression)paramList.get(0);//第1个参数一个数组
		if(exp==null)
			throw new ReportError("sort函数的第1个参数应该为数组");
		// The value is not unwrapped with getValue, so the first parameter has to be a List
		// itself.
		obj2=exp.calculate();
		boolean isAsc=true;
		if(count>=2){//asc
			exp=(Expression)paramList.get(1);
			// A null second expression leaves the default ascending order.
			if(exp!=null){
				obj=Variant2.getValue(exp.calculate());
				if(obj instanceof Boolean)
					isAsc=((Boolean)obj).booleanValue();
				else
					throw new ReportError("sort函数的第2个参数应为布尔型");
			}
		}
		if(obj2 instanceof List){
			List list=(List)obj2;
			// Collections.sort is stable, so equal values keep their original relative order.
			Collections.sort(list, new MyComparator(isAsc));
			return list;
		}
		else
			throw new ReportError("sort函数的第1个参数应为数组");
	}
	protected boolean isExtended(){
		return true;
	}
}
