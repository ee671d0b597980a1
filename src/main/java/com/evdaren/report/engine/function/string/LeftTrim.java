package com.evdaren.report.engine.function.string;

import com.evdaren.base.util.ReportError;
import com.evdaren.report.engine.Expression;
import com.evdaren.report.engine.Function;
import com.evdaren.report.engine.Variant2;

/**
 * This class cut the left blank charactor of a string.
 */
public class LeftTrim extends Function {
  /**
   * constructor of LeftTrim
   */
  public LeftTrim() {
  }

  /**
   * expression calculate implementing of LeftTrim function
   * @return Object result object of expression value
   */
  public Object calculate() {
    if (paramList.size() == 0) {
      throw new ReportError("left_trim函数参数为空");
    }
    Expression exp = (Expression) paramList.get(0);
    Object value = Variant2.getValue(exp.calculate());
    if (value == null) {
      return value;
    } else if (! (value instanceof String)) {
      throw new ReportError("left_trim函数参数1应为字符串");
    }
    String str = (String) value;
    int i = 0;
    for (i = 0; i < str.length() && Character.isWhitespace(str.charAt(i)); i++) {
    }
    if (i >= str.length()) {
      return "";
    } else {
      return str.substring(i);
    }
  }
}
