/*
 * Evaluates the first parameter as a Boolean condition, then calculates and returns only the
 * second or the third parameter. The branch that is not chosen is never evaluated.
 */
package com.evdaren.query.exp.function;

import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Expression;
import com.evdaren.query.exp.Function;
import com.evdaren.query.exp.Variant2;

/**
 * if表达式
 *
 */
public class IfFun extends Function {
  public IfFun() {
  }

  public Object calculate() {
    // At least three parameters are required. Any beyond the third are ignored.
    if (paramList.size() < 3) {
      throw new ReportError("条件函数参数数目应为3");
    }

    Expression condExp = (Expression) paramList.get(0);
    if (condExp == null) {
      throw new ReportError("条件函数出现无效参数");
    }

    // The condition is unwrapped with Variant2.getValue. A null or non-Boolean condition raises an
    // error instead of being treated as false.
    Object condObj = Variant2.getValue(condExp.calculate());
    if (!(condObj instanceof Boolean)) {
      throw new ReportError("条件函数参数1应为布尔值");
    }

    // 如果条件为真，则执行表达式1
    if (condObj.equals(Boolean.TRUE)) {
      Expression resultExp = (Expression) paramList.get(1);
      if (resultExp == null) {
        throw new ReportError("条件函数出现无效参数");
      }

      return resultExp.calculate();
    }
    else { // 如果条件为否，则执行表达式2
      Expression resultExp = (Expression) paramList.get(2);
      if (resultExp == null) {
        throw new ReportError("条件函数出现无效参数");
      }

      return resultExp.calculate();
    }
  }
}
