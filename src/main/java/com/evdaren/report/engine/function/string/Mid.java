/*
 * Extracts a substring from a string for a report expression, using a start index and an optional
 * exclusive end index. Parameters are evaluated in order and checked one by one, and each failed
 * check raises a ReportError. The end defaults to the string's length when the third parameter is
 * absent.
 */
package com.evdaren.report.engine.function.string;

import com.evdaren.base.util.ReportError;
import com.evdaren.report.engine.Expression;
import com.evdaren.report.engine.Function;
import com.evdaren.report.engine.Variant2;

/**
 * This class shall get the sub string of a string expression.
 */
public class Mid extends Function {
  public static final String NAME = "mid";
  public static final String CLASS = "com.evdaren.report.engine.function.string.Mid";

  /**
   * constructor of Mid
   */
  public Mid() {
  }

  /**
   * expression calculate implementing of Mid function
   * @return Object result object of expression value
   */
  public Object calculate() {
    if (paramList.size() < 2) {
      throw new ReportError("mid函数参数数目应大于或等于2");
    }
    Expression exp = (Expression) paramList.get(0);
    Object value1 = Variant2.getValue(exp.calculate());
    // A null first argument returns null before the second and third parameters are evaluated or
    // checked.
    if (value1 == null) {
      return value1;
    } else if (!(value1 instanceof String)) {
      throw new ReportError("mid函数参数1应为字符串");
    }
    exp = (Expression) paramList.get(1);
    Object value2 = Variant2.getValue(exp.calculate());
    if (!Variant2.isNumber(value2)) {
      throw new ReportError("mid函数参数2应为数字");
    }
    int start = Variant2.intValue(value2);
    if (start < 0) {
      throw new ReportError("mid函数参数2应大于或等于0");
    }
    Object value3 = null;
    if (paramList.size() > 2) {
      exp = (Expression) paramList.get(2);
      value3 = Variant2.getValue(exp.calculate());
      if (!Variant2.isNumber(value3)) {
        throw new ReportError("mid函数参数3应为数字");
      }
    }
    String str = (String) value1;
    int end = str.length();

    if (value3 != null) {
      // The third parameter is an exclusive end index, not a length: "abcdef" with 2 and 4 gives
      // "cd".
      end = Variant2.intValue(value3);
    }
    int length = str.length();
    // This test runs before the end check, so "abc" with start 5 and end 1 returns "" without
    // error.
    if (start >= length) {
      return "";
    }
    // an end beyond the string is clamped to its length
    if (end > length) {
      end = length;
    }
    if (end < start) {
      throw new ReportError("mid函数参数不合法");
    } else {
      return str.substring(start, end);
    }
  }

  /**
   * Runs calculate again and renders the resulting substring through Variant2.getExp.
   */
  public String getExp() {
    return Variant2.getExp(calculate());
  }
}
