/*
 * Gives the sign of a numeric argument as an Integer, or null for a null argument.
 */
package com.evdaren.report.engine.function.math;

import com.evdaren.base.util.ReportError;
import com.evdaren.report.engine.Expression;
import com.evdaren.report.engine.Function;
import com.evdaren.report.engine.Variant2;

public class Sign extends Function {

  public Object calculate() {
    if (paramList.size() == 0) {
      throw new ReportError("sign函数参数为空");
    }
    Expression p1 = (Expression) paramList.get(0);
    Object obj = Variant2.getValue(p1.calculate());
    if (obj == null) {
      return obj;
    }
    else if (!Variant2.isNumber(obj)) {
      throw new ReportError("sign函数参数1应为数字");
    }
    // Compares the value with Integer zero and wraps whatever Variant2.compare returns, with no
    // further normalizing here.
    return new Integer(Variant2.compare(obj, new Integer(0)));
  }
}
