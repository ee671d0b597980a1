/*
 * Returns pi, or pi times a numeric argument; a null argument gives null and a non-numeric one
 * raises ReportError.
 */
package com.evdaren.report.engine.function.math;

import com.evdaren.base.util.ReportError;
import com.evdaren.report.engine.Expression;
import com.evdaren.report.engine.Function;
import com.evdaren.report.engine.Variant2;

public class Pi extends Function {

  /**
   * Cached result for the no-argument case, so every such call returns this same Double instance.
   */
  static Double pi = new Double(Math.PI);

  public Object calculate() {
    if (paramList.size() == 0) {
      return pi;
    }
    Expression p1 = (Expression) paramList.get(0);
    Object obj = Variant2.getValue(p1.calculate());
    if (obj == null) {
      return obj;
    }
    else if (!Variant2.isNumber(obj)) {
      throw new ReportError("pi函数参数1应为数字");
    }
    return new Double(Variant2.doubleValue(obj) * Math.PI);
  }
}
