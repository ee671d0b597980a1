/*
 * Wraps an Expression as a RowEvaluator: before each evaluation it moves the row's own data set
 * onto that row, because calculate takes no row argument.
 */
package com.evdaren.report.engine;

import com.evdaren.report.dataset.DataSet;
import com.evdaren.report.dataset.Row;
import com.evdaren.report.dataset.RowEvaluator;

/*******************************************************************************
 * 表达式记录计算器。
 * 
 *******************************************************************************/

public class ExpRowEvaluator implements RowEvaluator {
	protected Expression exp;

	/*
	 * 设置表达式
	 */
	public ExpRowEvaluator(Expression exp) {
		this.exp = exp;
	}

	/****************************************************************************
	 * 计算并返回表达式对记录的计算结果
	 * 
	 * @return Object 计算结果
	 ****************************************************************************/
	public Object evaluate(Row row) {
		DataSet ds = row.getDataSet();
		// The data set stays on this row after the call returns.
		ds.setCurrentRow(row);
		return exp.calculate();
	}
}
