/*
 * Returns Boolean TRUE only when the first parameter calculates to an empty List.
 */
package com.evdaren.query.exp.function;

import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Expression;
import com.evdaren.query.exp.Function;

import java.util.List;

/**
 * 判断数据为空
 *
 */
public class IsEmpty extends Function {
  public IsEmpty() {
  }

  public Object calculate() {
    if (paramList.size() == 0) {
      throw new ReportError("函数is_empty参数列表为空");
    }

    Expression param = (Expression) paramList.get(0);
    // A null parameter, a non-list value, or a non-empty list all fall through to FALSE.
    if (param != null) {
      Object value = param.calculate();
      if (value instanceof List) {
        List list = (List) value;
        if (list.size() == 0) {
          return Boolean.TRUE;
        }
      }
    }

    return Boolean.FALSE;
  }
}
