/*
 * Rounds a numeric expression argument up, either to a whole number or to a given count of decimal
 * places. A null argument gives null, and a non-numeric argument raises ReportError.
 */
package com.evdaren.report.engine.function.math;

import com.evdaren.base.util.ReportError;
import com.evdaren.report.engine.Expression;
import com.evdaren.report.engine.Function;
import com.evdaren.report.engine.Variant2;

public class Ceiling extends Function {

  public Object calculate() {
    int c = paramList.size();
    if (c == 0) {
      throw new ReportError("ceil函数参数为空");
    }
    Expression p1 = (Expression) paramList.get(0);
    Object obj = Variant2.getValue(p1.calculate());
    if (obj == null) {
      return null;
    }
    else if (!Variant2.isNumber(obj)) {
      throw new ReportError("ceil函数参数1应为数字");
    }
    if (c == 1) {
      return new Double(Math.ceil(Variant2.doubleValue(obj)));
    }
    p1 = (Expression) paramList.get(1);
    Object obj1 = Variant2.getValue(p1.calculate());
    if (obj1 == null) {
      return null;
    }
    else if (!(obj1 instanceof Integer)) {
      throw new ReportError("ceil函数参数2应该为整数");
    }
    int prec = ( (Integer) obj1).intValue();
    // Scales by 10^prec so the ceiling applies at that decimal place. For example, 1.231 with prec
    // 2 gives ceil(123.1)=124, so 1.24; a negative prec rounds up to tens or higher.
    double temp = Math.pow(10, prec);
    return new Double(Math.ceil(Variant2.doubleValue(obj) * temp) / temp);
  }
}
