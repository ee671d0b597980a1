/*
 * Reads a column of the dataset that the left operand of [] belongs to, at a row offset from the
 * dataset's current row. It then restores the current row. The offset comes from the 1-based
 * parameter, so 1 reads the current row.
 */
package com.evdaren.query.exp.function;

import com.evdaren.base.util.ReportError;
import com.evdaren.query.dataset.XDataSet;
import com.evdaren.query.exp.Expression;
import com.evdaren.query.exp.Function;
import com.evdaren.query.exp.Variant2;
import com.evdaren.query.exp.XDSVariable;

/**
 * 位移函数
 * 
 *
 */
public class Move extends Function {
  public Move() {
  }

  public Object calculate() {
    if (paramList.size() == 0) {
      throw new ReportError("位移函数参数列表为空");
    }

    Expression param = (Expression) paramList.get(0);
    if (param == null) {
      throw new ReportError("位移函数出现无效参数");
    }

    Object value = Variant2.getValue(param.calculate());
    if (!(value instanceof Integer)) {
      throw new ReportError("位移函数参数应为正整数");
    }

    // 取出行坐标，参数坐标从1开始
    int rowIndex = ((Integer) value).intValue() - 1;

    // []操作左边应该为数据集且为XDSVaribale
    if (left == null) {
      throw new ReportError("位移函数[]左操作数为空");
    }

    if (!(left instanceof XDSVariable)) {
      throw new ReportError("位移函数[]左操作数应为数据集的列");
    }

    // The dataset and the column index both come from the column variable on the left of [].
    XDSVariable varValue = (XDSVariable)left;
    XDataSet xds = varValue.getXDataSet();
    int colIndex = varValue.getIndex();

    // 切换到新行
    int originalRow = xds.getRowNum();
    // The dataset's current row is moved here. It has to be returned to originalRow afterwards, or
    // later evaluation would read the wrong row.
    xds.absolute(originalRow + rowIndex);

    // 取得新行数据
    Object result = xds.getData(colIndex);

    // 切回到原始行
    xds.absolute(originalRow);
    // The current row has already been restored to originalRow at this point.
    return result;
  }

  /**
   * 是否可以优化执行
   * @return boolean
   */
  protected boolean canOptimized() {
    return false;
  }
}
