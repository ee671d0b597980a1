/*
 * Counts records. A List argument, from grouped use, yields its size, and any other value counts
 * as one record.
 */
package com.evdaren.query.exp.function;

import com.evdaren.base.util.ObjectCache;
import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Expression;
import com.evdaren.query.exp.Function;
import com.evdaren.query.exp.Variant2;

import java.util.List;

/**
 * 记录数函数，支持在循环数据集中使用，不支持ds函数中使用
 * 
 *
 */
public class Count extends Function {
  public Count() {
  }

  public Object calculate() {
    if (paramList.size() == 0) {
      throw new ReportError("count函数参数列表为空");
    }

    Expression param = (Expression) paramList.get(0);
    if (param == null) {
      throw new ReportError("count函数出现无效参数");
    }

    Object value = Variant2.getValue(param.calculate());

    // 在分组函数中使用
    if (value instanceof List) {
      List list = (List) value;

      int valCount = list.size();
      // Only the list's size matters, so null elements are counted too.
      return ObjectCache.getInteger(valCount);
    }
    else { // 正常使用count函数情况，记数为1
      return ObjectCache.getInteger(1);
    }
  }

  /**
   * 返回表达式字符串
   * 
   * @return String
   */
  public String getExp() {
    // The text form is the computed count itself, not an expression.
    return calculate().toString();
  }

}
