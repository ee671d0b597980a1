package com.evdaren.report.engine.function.string;

import com.evdaren.base.util.ReportError;
import com.evdaren.report.engine.Expression;
import com.evdaren.report.engine.Function;
import com.evdaren.report.engine.Variant2;

/**
 * This class extract the right sub string of a string expression.
 */
public class Right extends Function {
  /**
   * constructor of Right
   */
  public Right() {
  }

  /**
   * expression calculate implementing of Right operator
   * @return Object result object of expression value
   */
  public Object calculate() {
    if (paramList.size() < 2) {
      throw new ReportError("right函数参数数目应为2");
    }
    Expression exp = (Expression) paramList.get(0);
    Object value1 = Variant2.getValue(exp.calculate());
    if (value1 == null) {
      return value1;
    } else if (!(value1 instanceof String)) {
      throw new ReportError("right函数参数1应为字符串");
    }
    exp = (Expression) paramList.get(1);
    Object value2 = Variant2.getValue(exp.calculate());
    if (!Variant2.isNumber(value2)) {
      throw new ReportError("right函数参数2应为数字");
    }
    int n = Variant2.intValue(value2);
    if (n < 0) {
      throw new ReportError("right函数参数2应大于或等于0");
    }
    String str = (String) value1;
    if (n > str.length()) {
      return value1;
    }
    return str.substring(str.length() - n);
  }
}
