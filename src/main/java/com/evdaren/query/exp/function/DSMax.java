/*
 * Finds the largest value of an expression over the rows from xds's current row up to
 * findGroupChange, exclusive. An optional second parameter filters which rows take part. Each row
 * is evaluated through ExpXRowEvaluator and compared with Variant2.compare.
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
 * 数据集最大值函数，不支持在循环数据集中使用，只支持在ds函数中使用
 *
 */
public class DSMax extends Function {

  public Object calculate() {
    if (paramList.size() == 0) {
      throw new ReportError("max函数参数列表为空");
    }

    Expression param = (Expression) paramList.get(0);
    Expression filterExp = null;
    if (paramList.size() > 1) {
      filterExp = (Expression) paramList.get(1);
    }

    ExpXRowTester filter = null;
    if (filterExp != null) {
      filter = new ExpXRowTester(filterExp);
    }

    ExpXRowEvaluator evaluator = new ExpXRowEvaluator(param);
    Object maxValue = null;

    // 循环所有行计算最大值
    int rowStart = xds.getRowNum();
    int endRow = xds.findGroupChange();
    for (int i = rowStart; i < endRow; i++) {
      XRow rowData = xds.getRow(i);
      if (filter == null || filter.test(rowData)) {
        // The value is evaluated only for rows that pass the filter.
        Object curValue = evaluator.evaluate(rowData);
        if (maxValue == null) {
          // The first matching value becomes the starting maximum. A null value here is replaced
          // by the next matching value.
          maxValue = curValue;
        }
        else {
          // The maximum is replaced only on a strictly greater value, so on ties the earlier row's
          // value is kept.
          if (Variant2.compare(maxValue, curValue) < 0) {
            maxValue = curValue;
          }
        }
      }
    }

    // Null is returned when no row matches.
    return maxValue;
  }

  /**
   * 是否可以优化执行
   * @return boolean
   */
  protected boolean canOptimized() {
    return false;
  }
}
