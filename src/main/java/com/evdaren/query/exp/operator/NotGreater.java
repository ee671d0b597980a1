/*
 * Less-or-equal node: calculate evaluates both children and returns Boolean.TRUE when
 * Variant2.compare gives zero or a negative value. getExp renders the pair as "(left<=right)".
 */
package com.evdaren.query.exp.operator;

import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Node;
import com.evdaren.query.exp.Variant2;

public class NotGreater extends Node
{

    public NotGreater()
    {
        priority = 8;
    }

    public boolean isOperator()
    {
        return true;
    }

    public Object calculate()
    {
        if(left == null)
        {
            throw new ReportError("不大于操作缺少左操作数");
        }
        if(right == null)
        {
            throw new ReportError("不大于操作缺少右操作数");
        }
        // A compare result of 0 gives TRUE, so for any pair of inputs this returns the opposite of
        // Greater.
        if(Variant2.compare(left.calculate(), right.calculate()) <= 0)
        {
            return Boolean.TRUE;
        } else
        {
            return Boolean.FALSE;
        }
    }

    public String getExp()
    {
        if(left == null)
        {
            throw new ReportError("不大于操作缺少左操作数");
        }
        if(right == null)
        {
            throw new ReportError("不大于操作缺少右操作数");
        } else
        {
            return "(" + left.getExp() + "<=" + right.getExp() + ")";
        }
    }
}
