/*
 * Returns the first parameter's value when it is not null. Otherwise it falls back to the second
 * parameter's value.
 */
package com.evdaren.query.exp.function;

import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Expression;
import com.evdaren.query.exp.Function;
import com.evdaren.query.exp.Variant2;

/**
 * 空值替换函数
 *
 */
public class Nvl extends Function {
  public Nvl() {
  }

  public Object calculate() {
    int nSize = paramList.size();
    if (nSize < 2) {
      // At least two parameters are required.
      throw new ReportError("条件函数参数数目应为2");
    }

    // 先执行第一个表达式
    Expression condExp = (Expression) paramList.get(0);
    if (condExp == null) {
      throw new ReportError("条件函数出现无效参数");
    }

    Object condObj = Variant2.getValue(condExp.calculate());
    if (condObj != null) { // 表达式不为空，则返回
      // When the first value is not null, the second expression is never calculated.
      return condObj;
    }

    // 执行第二个不为空的表达式
    Expression resultExp = (Expression) paramList.get(1);
    if (resultExp == null) {
      // A missing second parameter yields null.
      return null;
    }
    Object result = resultExp.calculate();
    return Variant2.getValue(result);
  }
}
