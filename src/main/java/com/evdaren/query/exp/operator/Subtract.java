/*
 * Expression-tree node for subtraction, and for unary negation when no left operand is set. A List
 * on the left with a non-List on the right is handled element by element; every other pairing goes
 * straight to Variant2.subtract.
 */
package com.evdaren.query.exp.operator;

import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Node;
import com.evdaren.query.exp.Variant2;

import java.util.List;

public class Subtract extends Node {
    public Subtract() {
        priority = 10;
    }

    public boolean isOperator() {
        return true;
    }

    public Object calculate() {
        if (right == null) {
            throw new ReportError("减操作或求负操作缺少右操作数");
        }

        // With no left operand this is unary minus, which is why right is the only operand that
        // must be present.
        if (left == null) {
            return Variant2.negate(right.calculate());
        }

        Object l = left.calculate();
        Object r = right.calculate();

        List list = null;
        Object value = null;

        // Only list minus scalar is handled per element; scalar minus list and list minus list are
        // passed unchanged to Variant2.subtract.
        if ((l instanceof List) && !(r instanceof List)) {
            list = (List) l;
            value = r;
        }

        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                Object o = list.get(i);
                // The list returned by left.calculate() is changed in place and returned, so [5,
                // 7] - 2 turns that same list object into [3, 5].
                list.set(i, Variant2.subtract(o, value));
            }
            return list;
        } else {
            return Variant2.subtract(l, r);
        }
    }

    public String getExp() {
        if (right == null) {
            throw new ReportError("减操作或求负操作缺少右操作数");
        }

        // The unary form renders as (-x).
        return "(" + ((left != null) ? left.getExp() : "") + "-" + right.getExp() + ")";
    }
}
