/*
 * Evaluates the [] indexing operator: the parameter gives a 1-based position, and the left operand
 * must evaluate to a List whose element at that position is returned.
 */
package com.evdaren.query.exp.function;

import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Expression;
import com.evdaren.query.exp.Function;
import com.evdaren.query.exp.Variant2;

import java.util.List;

/**
 * 偏移函数
 *
 */
public class Offset extends Function {
  public Offset() {
    priority = 14;
  }

  public Object calculate() {
    if (paramList.size() == 0) {
      throw new ReportError("偏移函数参数列表为空");
    }

    Expression param = (Expression) paramList.get(0);
    if (param == null) {
      throw new ReportError("偏移函数出现无效参数");
    }

    Object value = Variant2.getValue(param.calculate());
    if (!(value instanceof Integer)) {
      throw new ReportError("偏移函数参数应为正整数");
    }

    // 取出偏移坐标，参数坐标从1开始
    int index = ((Integer)value).intValue() - 1;

    // []操作左边应该为数组
    if (left == null) {
      throw new ReportError("偏移函数[]左操作数为空");
    }

    Object leftVal = left.calculate();
    if (!(leftVal instanceof List)) {
      throw new ReportError("偏移函数[]左操作数应为数组");
    }

    List array = (List)Variant2.getValue(leftVal);
    // Zero, negative or too-large positions return null rather than throwing; for example, [0]
    // gives index -1, and [4] on a three-element list gives index 3.
    if (index < 0 || index >= array.size()) {
      return null;
    }
    else {
      return array.get(index); // 0号位不参与取数
    }
  }
}
