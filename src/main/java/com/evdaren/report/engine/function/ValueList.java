/*
 * Collects all parameter values into one flat list. Cell variables are replaced by their cell
 * lists, and nested lists are flattened recursively.
 */
package com.evdaren.report.engine.function;

import com.evdaren.report.engine.CSVariable;
import com.evdaren.report.engine.Expression;
import com.evdaren.report.engine.Function;

import java.util.ArrayList;
import java.util.List;

//行列集合函数
public class ValueList extends Function{
	/**
	 * Depth-first, in order: the input (1, [2, [3]]) adds 1, 2 and 3.
	 */
	protected void addToList(Object obj,List vList){
		if(obj instanceof List){//嵌套数组递归拉平成1维数组
			List list1=(List)obj;
			for(int i=0;i<list1.size();i++){
				addToList(list1.get(i),vList);
			}
		}else{
			vList.add(obj);
		}
	}
	protected boolean isExtended(){
		return true;
	}
	public Object calculate() {
		List vList=new ArrayList();
		for(int i=0;i<paramList.size();i++){
			Expression exp=(Expression)paramList.get(i);
			Object obj=null;
			// A null parameter expression still adds a null entry, which keeps the positions
			// aligned with the parameters.
			if(exp!=null){
				obj=exp.calculate();
				if(obj instanceof CSVariable){	//单元格变量取其单元格列表
					obj=((CSVariable)obj).getCells(null);
				}
			}
			addToList(obj,vList);
		}
		return vList;	
	}
}
