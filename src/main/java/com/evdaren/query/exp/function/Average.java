/*
 * Computes an average over the first parameter. When that parameter evaluates to a List, as in
 * grouped use, the elements are summed with Variant2.add and the sum is divided by the list size.
 * Any other value is returned unchanged, because the average of one value is the value itself.
 * getExp builds the matching text, such as "(a+b+c)/3", from the same list.
 */
package com.evdaren.query.exp.function;

import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Expression;
import com.evdaren.query.exp.Function;
import com.evdaren.query.exp.Variant2;

import java.util.List;

/**
 * 求平均值函数，支持在循环数据集中使用，不支持ds函数中使用
 *
 */
public class Average extends Function {

  /*
   * 返回输入参数的平均值，支持数组和聚合
   */
  public Object calculate() {
    if (paramList.size() == 0) {
      throw new ReportError("平均值函数参数列表为空");
    }

    Expression param = (Expression) paramList.get(0);
    if (param == null) {
      throw new ReportError("平均值函数出现无效参数");
    }

    // Variant2.getValue unwraps the parameter's result before the List check, so a wrapped list is
    // still treated as a group.
    Object value = Variant2.getValue(param.calculate());

    // 在分组函数中使用
    if (value instanceof List) {
      Object result = null;
      List list = (List) value;
      // The divisor is the full list size, so elements that are null still count. For example, [2,
      // 4, 6] sums to 12 and gives 12 / 3.0.
      int valCount = list.size();
      for (int i = 0; i < list.size(); i++) {
        if (result == null) {
          result = list.get(i);
        }
        else {
          result = Variant2.add(result, list.get(i));
        }
      }

      // An empty list, or a list holding only nulls, leaves result null, and the average is null
      // rather than a division by zero.
      if (result == null) {
        return null;
      }

      return Variant2.divide(result, new Double(valCount));
    }
    else { // 正常使用平均值函数情况，返回平均值本身
      return value;
    }
  }

  /**
   * 返回表达式字符串
   *
   * @return String
   */
  public String getExp() {
    if (paramList.size() == 0) {
      throw new ReportError("sum函数参数列表为空");
    }

    Expression param = (Expression) paramList.get(0);
    if (param == null) {
      throw new ReportError("sum函数出现无效参数");
    }

    // The text is built from param.calculate() directly, with no Variant2.getValue unwrapping.
    Object value = param.calculate();
    if (value instanceof List) {
      List list = (List) value;
      int valCount = list.size();

      if (valCount > 0) {
        StringBuffer sb = new StringBuffer(20);
        sb.append('(');
        for (int i = 0; i < valCount; ++i) {
          if (i > 0) {
            sb.append('+');
          }

          Object obj = list.get(i);
          sb.append(Variant2.getExp(obj));
        }

        sb.append(")/");
        sb.append(valCount);
        return sb.toString();
      }

      // An empty list has no text form and yields null.
      return null;
    }
    else {
      return Variant2.getExp(value);
    }
  }

}
