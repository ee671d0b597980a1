/*
 * Returns the largest element when the first parameter evaluates to a List, or the value itself
 * otherwise.
 */
package com.evdaren.query.exp.function;

import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Expression;
import com.evdaren.query.exp.Function;
import com.evdaren.query.exp.Variant2;

import java.util.List;

/**
 * 最大值函数
 *
 */
public class Max extends Function {

  public Object calculate() {
    if (paramList.size() == 0) {
      throw new ReportError("最大值函数参数列表为空");
    }

    Expression param = (Expression) paramList.get(0);
    if (param == null) {
      throw new ReportError("最大值函数出现无效参数");
    }

    Object value = Variant2.getValue(param.calculate());
    // 在分组函数中使用
    if (value instanceof List) {
      Object result = null;
      List list = (List) value;
      for (int i = 0; i < list.size(); i++) {
        if (result == null) {
          result = list.get(i);
        }
        else {
          // A negative compare means the current element is larger. For example, over [3, 7, 5],
          // result becomes 7 and stays 7.
          if (Variant2.compare(result, list.get(i)) < 0) {
            result = list.get(i);
          }
        }
      }

      // An empty list gives null.
      return result;
    }
    else { // 正常使用最大值函数情况，返回最大值本身
      return value;
    }
  }
}
