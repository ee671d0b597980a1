/*
 * Wraps an Expression as a RowTester: it moves the row's data set onto the row, evaluates the
 * expression and requires a Boolean result.
 */
package com.evdaren.report.engine;

import com.evdaren.base.util.ReportError;
import com.evdaren.report.dataset.DataSet;
import com.evdaren.report.dataset.Row;
import com.evdaren.report.dataset.RowTester;

/*******************************************************************************
 * 表达式记录测试器，表达式须返回布尔值。
 * 
 *******************************************************************************/

public class ExpRowTester implements RowTester {
	protected Expression exp;

	/*
	 * 设置表达式
	 */
	public ExpRowTester(Expression exp) {
		this.exp = exp;
	}

	public boolean test(Row row) {
		DataSet ds = row.getDataSet();
		ds.setCurrentRow(row);
		Object res = exp.calculate();
		// Any other result, null included, raises a ReportError instead of counting as false.
		if (res instanceof Boolean) {
			return ((Boolean) res).booleanValue();
		} else
			throw new ReportError("行过滤条件应返回布尔值");
	}
}
