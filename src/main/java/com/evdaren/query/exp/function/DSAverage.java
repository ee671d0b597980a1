/*
 * Averages an expression over the dataset rows of the current group, from xds's current row up to
 * findGroupChange, exclusive. An optional second parameter is a filter, tested per row through
 * ExpXRowTester. The values of matching rows are summed with Variant2.add and divided by the
 * number of matching rows.
 */
package com.evdaren.query.exp.function;

import com.evdaren.base.util.ReportError;
import com.evdaren.query.dataset.XRow;
import com.evdaren.query.exp.ExpXRowEvaluator;
import com.evdaren.query.exp.ExpXRowTester;
import com.evdaren.query.exp.Expression;
import com.evdaren.query.exp.Function;
import com.evdaren.query.exp.Variant2;

/**
 * 数据集平均值函数，不支持在循环数据集中使用，只支持在ds函数中使用
 * 
 *
 */
public class DSAverage extends Function {

  public Object calculate() {
    if (paramList.size() == 0) {
      throw new ReportError("avg函数参数列表为空");
    }

    Expression param = (Expression) paramList.get(0);
    Expression filterExp = null;
    if (paramList.size() > 1) {
      filterExp = (Expression) paramList.get(1);
    }

    int count = 0;
    ExpXRowTester tester = null;
    if (filterExp != null) {
      tester = new ExpXRowTester(filterExp);
    }

    ExpXRowEvaluator evaluator = new ExpXRowEvaluator(param);

    // 循环所有行求和
    Object result = null;
    int rowStart = xds.getRowNum();
    int endRow = xds.findGroupChange();
    // The scan starts at the current row, so rows before it in the group are not included.
    for (int i = rowStart; i < endRow; i++) {
      XRow rowData = xds.getRow(i);
      if (tester == null || tester.test(rowData)) {
        if (result == null) {
          result = evaluator.evaluate(rowData);
        }
        else {
          result = Variant2.add(result, evaluator.evaluate(rowData));
        }

        // Every row that passes the filter is counted, even one whose value evaluated to null.
        count++;
      }
    }

    if (result != null) {
      return Variant2.divide(result, new Double(count));
    }
    else {
      // When no row matched, or every value was null, the result is null instead of a division by
      // zero.
      return null;
    }
  }

  /**
   * 是否可以优化执行
   * @return boolean
   */
  protected boolean canOptimized() {
    return false;
  }
}
