/*
 * Decides whether a row passes a filter by evaluating an expression with that row made current.
 */
package com.evdaren.query.exp;

import com.evdaren.base.util.ReportError;
import com.evdaren.query.dataset.XRow;

//根据Expression进行行过滤的测试类接口的缺省实现

public class ExpXRowTester implements XRowTester{
	protected Expression exp;
	
	//构造函数
	public ExpXRowTester(Expression exp){
		this.exp = exp;
	}
	
	public boolean test(XRow xRow) {
		xRow.getXDataSet().setCurrentRow(xRow);
		Object result = exp.calculate();
		if(result instanceof Boolean){
			return ((Boolean)result).booleanValue();
		}else{
			throw new ReportError("行过滤条件应返回布尔值");
		}		
	}

}
