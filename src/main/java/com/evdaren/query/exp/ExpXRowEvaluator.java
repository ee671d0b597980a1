/*
 * Computes an expression's value for any given row.
 */
package com.evdaren.query.exp;

import com.evdaren.query.dataset.XRow;

//根据Expression逐行计算的求值器的缺省实现

public class ExpXRowEvaluator implements XRowEvaluator{
	protected Expression exp;
	
	//构造函数，使指定的表达式作为求值表达式
	public ExpXRowEvaluator(Expression exp){
		this.exp = exp;
	}
	
	public Object evaluate(XRow xRow) {
		// The row is made current first so the calculation works on it.
		xRow.getXDataSet().setCurrentRow(xRow);
		return exp.calculate();
	}
}
