package com.evdaren.report.engine.function.string;

import com.evdaren.base.util.ReportError;
import com.evdaren.report.engine.Expression;
import com.evdaren.report.engine.Function;
import com.evdaren.report.engine.Variant2;

/**
 * This class capitalizes the first letter of each word of a string.
 */
public class WordCap extends Function {

  /**
   * constructor of WordCap
   */
  public WordCap() {
  }

  /**
   * expression calculate implementing of WordCap function
   * @return Object result object of expression value
   */
  public Object calculate() {
    if (paramList.size() == 0) {
      throw new ReportError("word_cap函数参数为空");
    }
    Expression exp = (Expression) paramList.get(0);
    Object value = Variant2.getValue(exp.calculate());
    if (value == null) {
      return value;
    } else if (!(value instanceof String)) {
      throw new ReportError("word_cap函数参数1应为字符串");
    }
    String str = (String) value;
    boolean firstChar = true;
    int len = str.length();
    StringBuffer sb = new StringBuffer(len);
    for (int i = 0; i < len; i++) {
      char c = str.charAt(i);
      if (Character.isWhitespace(c)) {
        firstChar = true;
      } else if (Character.isLetter(c) && firstChar) {
        c = Character.toUpperCase(c);
        firstChar = false;
      }
      sb.append(c);
    }
    return sb.toString();
  }
}
