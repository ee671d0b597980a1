/*
 * Evaluates condition/result pairs in order and returns the result of the first condition that is
 * Boolean TRUE. The final parameter acts as the else branch.
 */
package com.evdaren.query.exp.function;

import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Expression;
import com.evdaren.query.exp.Function;
import com.evdaren.query.exp.Variant2;

/**
 * case匹配表达式
 * 
 *
 */
public class Case extends Function {
  public Case() {
  }

  public Object calculate() {
    int count = paramList.size();
    for (int i = 0; i < count; ++i) {
      Expression cnExp = (Expression)paramList.get(i);
      if (cnExp == null) {
        throw new ReportError("case函数出现无效参数");
      }

      // 最后一个参数为else表达式
      if (i >= count - 1) {
        // With five parameters, i visits 0, 2 and 4. Index 4 is count-1, so the else expression at
        // index 4 is returned unevaluated-as-condition.
        return cnExp.calculate();
      }

      Object cnObj = Variant2.getValue(cnExp.calculate());
      if (!(cnObj instanceof Boolean)) {
        throw new ReportError("case函数参数类型不正确");
      }

      if (cnObj.equals(Boolean.TRUE)) {
        Expression resultExp = (Expression)paramList.get(i + 1);
        if (resultExp == null) {
          throw new ReportError("case函数出现无效参数");
        }

        return resultExp.calculate();
      }

      // Together with the loop's ++i, this skips the result expression so that i always lands on a
      // condition. With an even count and no match, the loop ends and null is returned.
      i++;
    }

    return null;
  }
}
