/*
 * Expression-tree node that builds an inclusive list of Integers between two numeric operands.
 * Each operand is evaluated, unwrapped with Variant2.getValue, checked to be a number and
 * truncated with intValue. The left operand is validated before the right operand is checked for
 * null. getExp always throws, so this node cannot be turned back into text.
 */
package com.evdaren.query.exp.operator;

import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Node;
import com.evdaren.query.exp.Variant2;

import java.util.ArrayList;

public class To extends Node {
    public To() {
        priority = 1;
    }

    public boolean isOperator() {
        return true;
    }

    public Object calculate() {
        if (left == null) {
            throw new ReportError("to操作缺少左操作数");
        }

        Object o = Variant2.getValue(left.calculate());
        int start = 0;
        int end = 0;

        if (Variant2.isNumber(o)) {
            start = Variant2.intValue(o);
        } else {
            throw new ReportError("to操作的左操作数应为数字");
        }

        if (right == null) {
            throw new ReportError("to操作缺少右操作数");
        }

        o = Variant2.getValue(right.calculate());
        if (Variant2.isNumber(o)) {
            end = Variant2.intValue(o);
        } else {
            throw new ReportError("to操作的右操作数应为数字");
        }

        // Swapping the bounds makes 5 to 3 give [3, 4, 5], the same as 3 to 5.
        if (start > end) { // 允许左操作数大于右操作数，将两个操作数换一下位置即可
            int t = start;
            start = end;
            end = t;
        }

        // The capacity end - start + 1 equals the number of elements added, so equal bounds give a
        // one-element list.
        ArrayList list = new ArrayList(end - start + 1);

        for (int i = start; i <= end; ++i) {
            list.add(new Integer(i));
        }

        return list;
    }

    public String getExp() {
        throw new ReportError("非法操作符to");
    }
}
