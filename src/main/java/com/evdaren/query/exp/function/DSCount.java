/*
 * Counts the rows from xds's current row up to findGroupChange, exclusive. An optional first
 * parameter acts as a row filter.
 */
package com.evdaren.query.exp.function;

import com.evdaren.base.util.ObjectCache;
import com.evdaren.query.dataset.XRow;
import com.evdaren.query.exp.ExpXRowTester;
import com.evdaren.query.exp.Expression;
import com.evdaren.query.exp.Function;

/**
 * 记录数函数，不支持在循环数据集中使用，只支持在ds函数中使用
 *
 */
public class DSCount extends Function {

  public Object calculate() {
    // 获取过滤条件表达式
    Expression filterExp = null;
    if (paramList.size() > 0) {
      // This function has no value expression, so its only parameter is the filter itself.
      filterExp = (Expression) paramList.get(0);
    }

    ExpXRowTester filter = null;
    if (filterExp != null) {
      filter = new ExpXRowTester(filterExp);
    }

    // 循环所有行计算结果
    int count = 0;
    int rowStart = xds.getRowNum();
    int endRow = xds.findGroupChange();
    for (int i = rowStart; i < endRow; i++) {
      XRow rowData = xds.getRow(i);
      if (filter == null || filter.test(rowData)) {
        count++;
      }
    }

    // If the current row is already at the group change, the loop does not run and the count is 0.
    return ObjectCache.getInteger(count);
  }

  protected boolean canOptimized() {
    return false;
  }
}
