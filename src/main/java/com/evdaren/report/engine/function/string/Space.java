/*
 * Builds a string of space characters from its single numeric argument, as space(n).
 */
package com.evdaren.report.engine.function.string;

import com.evdaren.base.util.ReportError;
import com.evdaren.report.engine.Expression;
import com.evdaren.report.engine.Function;
import com.evdaren.report.engine.Variant2;

/**
 * This class builds a string of spaces.
 */
public class Space extends Function {
  /**
   * calculate the function value
   * @return Object
   */
  public Object calculate() {
    if (paramList.size() == 0) {
      throw new ReportError("space函数参数列表为空");
    }

    Expression exp = (Expression) paramList.get(0);
    Object value = Variant2.getValue(exp.calculate());
    // A non-numeric count or a negative count raises ReportError, and zero gives an empty string.
    if (! Variant2.isNumber(value)) {
      throw new ReportError("space函数参数1应为数字");
    }
    int n = Variant2.intValue(value);
    if (n < 0) {
      throw new ReportError("space函数参数1应大于或等于0");
    }

    // The buffer is sized to n up front, so space(3) appends three blanks and returns a
    // three-character string.
    StringBuffer sb = new StringBuffer(n);
    for (int i = 0; i < n; i++) {
      sb.append(' ');
    }
    return sb.toString();
  }
}
