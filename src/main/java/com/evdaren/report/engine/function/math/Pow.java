/*
 * Raises the first numeric argument to the power of the second with Math.pow, and needs at least
 * two arguments.
 */
package com.evdaren.report.engine.function.math;

import com.evdaren.base.util.ReportError;
import com.evdaren.report.engine.Expression;
import com.evdaren.report.engine.Function;
import com.evdaren.report.engine.Variant2;

public class Pow extends Function {

  public Object calculate() {
    if (paramList.size() < 2) {
      throw new ReportError("pow函数参数数目应为2");
    }
    Expression p1 = (Expression) paramList.get(0);
    Object obj = Variant2.getValue(p1.calculate());
    if (obj == null) {
      return obj;
    }
    // Both arguments are evaluated and null-checked before either is type-checked, so a null in
    // either position returns null even if the other is not a number.
    p1 = (Expression) paramList.get(1);
    Object obj1 = Variant2.getValue(p1.calculate());
    if (obj1 == null) {
      return obj1;
    }
    if (!Variant2.isNumber(obj)) {
      throw new ReportError("pow函数参数1应为数字");
    }
    if (!Variant2.isNumber(obj1)) {
      throw new ReportError("pow函数参数2应为数字");
    }
    return new Double(Math.pow(Variant2.doubleValue(obj),
                               Variant2.doubleValue(obj1)));
  }
}
