package com.evdaren.report.engine.function.string;

import com.evdaren.base.util.ObjectCache;
import com.evdaren.base.util.ReportError;
import com.evdaren.report.engine.Expression;
import com.evdaren.report.engine.Function;
import com.evdaren.report.engine.Variant2;

/**
 * This class get the length of a string.
 */
public class Len extends Function {

  /**
   * constructor of len function
   */
  public Len() {
    super();
  }

  /**
   * implement the calculation of function
   * @return Object the length of a string
   */
  public Object calculate() {
    if (paramList.size() == 0) {
      throw new ReportError("len函数参数为空");
    }
    Expression exp = (Expression) paramList.get(0);
    Object obj = Variant2.getValue(exp.calculate());
    if (obj == null) {
      return obj;
    } else if (! (obj instanceof String)) {
      throw new ReportError("len函数参数1应为字符串");
    }
    String str1 = (String) obj;
    return ObjectCache.getInteger(str1.length());
  }
}
