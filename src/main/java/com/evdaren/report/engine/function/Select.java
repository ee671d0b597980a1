/*
 * Implements the {} cell-selection operator. It takes the cells of the left operand, which must be
 * a CSVariable, and optionally filters them with a Boolean condition. The condition is evaluated
 * with each candidate cell made the current cell, and the previous current cell is saved before
 * the loop and restored after it.
 */
package com.evdaren.report.engine.function;

import com.evdaren.base.util.ReportError;
import com.evdaren.report.engine.CSVariable;
import com.evdaren.report.engine.Expression;
import com.evdaren.report.engine.ExtCell;
import com.evdaren.report.engine.Function;
import com.evdaren.report.engine.Variant2;

import java.util.ArrayList;
import java.util.List;

//{}选择匿名区域函数
public class Select extends Function{
	public Select(){
		super.priority=14;
	}
	public Object calculate() {
		List list=new ArrayList();
		if(left!=null) {//取左操作数
			Object obj=left.calculate();
			// A left operand that evaluates to null selects nothing, so an empty list is returned
			// instead of an error.
			if(obj==null)
				return list;
			if(obj instanceof CSVariable)
				list=((CSVariable)obj).getCells(null);
			else
				throw new ReportError("单元格选择函数{}的左操作数应为单元格");
		}else
			throw new ReportError("单元格选择函数{}缺少左操作数");
		if(this.paramList.size()>0){//有条件表达式，按条件表达式过滤结果
			Expression exp=(Expression)paramList.get(0);
			// The condition reads the current cell, so the caller's current cell must be restored
			// after the loop moves it.
			cs.saveCurrent();
			if(exp!=null)
				for(int j=0;j<list.size();j++){//循环取选择的单元格
					ExtCell ec=(ExtCell)list.get(j);
					cs.setCurrent(ec);
					Object obj=Variant2.getValue(exp.calculate());//计算表达式是否满足条件
					if (!(obj instanceof Boolean)) {
						throw new ReportError("单元格选择函数{}的条件参数应返回布尔值");
					}
					if(obj.equals(Boolean.FALSE)){
						list.remove(j);//不满足则移除
						// Removing shifts the next cell into slot j, so j is decremented to avoid
						// skipping it; for example, removing index 1 of [a,b,c] puts c at index 1,
						// which is then checked next.
						j--;
					}
				}
			cs.resumeCurrent();
		}
		return list;
	}
	/**
	 * Gives the expression text of the first selected cell, or null when the selection is empty.
	 */
	public String getExp() {
		Object obj=calculate();
		if(obj instanceof List){
			List list=(List)obj;
			if(list.size()>0){
					Object obj1=list.get(0);
					return  Variant2.getExp(obj1);
			}
		}
		return null;
	}
}
