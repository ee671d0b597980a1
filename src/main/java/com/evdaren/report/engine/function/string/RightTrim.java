package com.evdaren.report.engine.function.string;

import com.evdaren.base.util.ReportError;
import com.evdaren.report.engine.Expression;
import com.evdaren.report.engine.Function;
import com.evdaren.report.engine.Variant2;

/**
 * This class cut the right blank charactor of a string.
 */
public class RightTrim extends Function {
  /**
   * constructor of RightTrim
   */
  public RightTrim() {
  }

  /**
   * expression calculate implementing of RightTrim function
   * @return Object result object of expression value
   */
  public Object calculate() {
    if (paramList.size() == 0) {
      throw new ReportError("right_trim函数参数为空");
    }
    Expression exp = (Expression) paramList.get(0);
    Object value = Variant2.getValue(exp.calculate());
    if (value == null) {
      return value;
    } else if (!(value instanceof String)) {
      throw new ReportError("right_trim函数参数1应为字符串");
    }
    String str = (String) value;
    int i = 0;
    for (i = str.length() - 1; i >= 0 && Character.isWhitespace(str.charAt(i)); i--) {
    }
    // i is the index of the last non-blank character, or -1 if there is none
    if (i < 0) {
      return "";
    } else {
      return str.substring(0,i + 1);
    }
  }

}
