/*
 * Binary operator node that evaluates both operands and returns Boolean.TRUE when the left value
 * matches under Variant2.equals. If the right value is a List, any of its elements may match;
 * otherwise the right value itself must match. In all other cases it returns Boolean.FALSE.
 */
package com.evdaren.query.exp.operator;

import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Node;
import com.evdaren.query.exp.Variant2;

import java.util.List;

public class In extends Node
{

    public In()
    {
        priority = 7;
    }

    public boolean isOperator()
    {
        return true;
    }

    public Object calculate()
    {
        if(left == null)
        {
            throw new ReportError("in操作缺少左操作数");
        }
        // The left side is calculated before the right operand is checked for null. A missing
        // right operand is therefore reported only after the left side has run.
        Object o1 = left.calculate();
        o1 = Variant2.getValue(o1);
        if(right == null)
        {
            throw new ReportError("in操作缺少右操作数");
        }
        Object o2 = right.calculate();
        o2 = Variant2.getValue(o2);
        if(o2 instanceof List)
        {
            List vct = (List)o2;
            for(int i = 0; i < vct.size(); i++)
            {
                Object o = vct.get(i);
                if(Variant2.equals(o1, o))
                {
                    return Boolean.TRUE;
                }
            }

        } else
        if(Variant2.equals(o1, o2))
        {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    public String getExp()
    {
        throw new ReportError("非法操作符in");
    }
}
