/*
 * Evaluates like2(text, pattern[, ignoreCase]) as a report function that returns a Boolean. The
 * arguments are evaluated in order. A null text or null pattern yields FALSE before anything later
 * is read or matched, while a non-string value raises ReportError. The optional third argument
 * must evaluate to a Boolean and selects case-insensitive matching. StringUtils.matches performs
 * the actual pattern test.
 */
package com.evdaren.report.engine.function.string;

import com.evdaren.base.util.ReportError;
import com.evdaren.base.util.StringUtils;
import com.evdaren.report.engine.Expression;
import com.evdaren.report.engine.Function;
import com.evdaren.report.engine.Variant2;

/**
 * This class provide pattern matching function like2(operand1, operand2[, ignoreCase])
 */
public class Like2 extends Function {
  public Like2() {
    super();
  }

  /**
   * calculate the function's value.
   * @return Object the value of the function.
   */
  public Object calculate() {
    if (paramList.size() < 2) {
      throw new ReportError("like2函数参数数目至少为2");
    }
    Expression exp = (Expression) paramList.get(0);
    Object value = Variant2.getValue(exp.calculate());
    if (value == null) {
      // Null text never matches, so the result is FALSE rather than null.
      return Boolean.FALSE;
    } else if (! (value instanceof String)) {
      throw new ReportError("like2函数的第一个参数应为字符串");
    }
    String str = (String) value;

    exp = (Expression) paramList.get(1);
    value = Variant2.getValue(exp.calculate());
    if (value == null) {
      return Boolean.FALSE;
    } else if (! (value instanceof String)) {
      throw new ReportError("like2函数的第二个参数应为格式串");
    }
    String pattern = (String) value;
    boolean ignorecase = false;
    if (paramList.size() >= 3) {
      exp = (Expression) paramList.get(2);
      // A third slot holding a null expression keeps case-sensitive matching instead of raising an
      // error.
      if (exp != null) {
        value = Variant2.getValue(exp.calculate());
        if (value instanceof Boolean) {
          ignorecase = ( (Boolean) value).booleanValue();
        } else {
          throw new ReportError("like2函数的第三个参数应为布尔值");
        }
      }
    }

    if (StringUtils.matches(str, pattern, ignorecase)) {
      return Boolean.TRUE;
    } else {
      return Boolean.FALSE;
    }
  }
}
