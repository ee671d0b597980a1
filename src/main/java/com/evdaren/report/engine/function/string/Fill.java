/*
 * Repeats a string a given number of times as the report function fill(text, count). The first
 * argument is the text and the second is the repeat count. A null text is returned as null without
 * the count being evaluated. A non-string text, a non-numeric count or a negative count raises
 * ReportError.
 */
package com.evdaren.report.engine.function.string;

import com.evdaren.base.util.ReportError;
import com.evdaren.report.engine.Expression;
import com.evdaren.report.engine.Function;
import com.evdaren.report.engine.Variant2;

/**
 * This class fill the string.
 */
public class Fill extends Function {
  public Object calculate() {
    if (paramList.size() < 2) {
      throw new ReportError("fill函数参数数目应为2");
    }
    Expression exp = (Expression) paramList.get(0);
    Object value1 = Variant2.getValue(exp.calculate());
    if (value1 == null) {
      return value1;
    } else if (!(value1 instanceof String)) {
      throw new ReportError("fill函数参数1应为字符串");
    }
    exp = (Expression) paramList.get(1);
    Object value2 = Variant2.getValue(exp.calculate());
    if (!Variant2.isNumber(value2)) {
      throw new ReportError("fill函数参数2应为数字");
    }
    int n = Variant2.intValue(value2);
    if (n < 0) {
      throw new ReportError("fill函数参数2应大于或等于0");
    }
    String str = (String) value1;
    int length = str.length();
    // The buffer is sized to the final length up front. For example, fill("ab", 3) gives "ababab",
    // and a count of 0 gives an empty string.
    StringBuffer sb = new StringBuffer(n * length);

    for (int i = 0; i < n; i++) {
      sb.append(str);
    }
    return sb.toString();
  }
}
