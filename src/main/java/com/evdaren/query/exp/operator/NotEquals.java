/*
 * Inequality node: calculate calls Variant2.equals on both evaluated children and returns
 * Boolean.FALSE when it holds and Boolean.TRUE otherwise. getExp renders "(left!=right)".
 */
package com.evdaren.query.exp.operator;

import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Node;
import com.evdaren.query.exp.Variant2;

public class NotEquals extends Node
{

    public NotEquals()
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
            throw new ReportError("不等于操作缺少左操作数");
        }
        if(right == null)
        {
            throw new ReportError("不等于操作缺少右操作数");
        }
        // Both children are evaluated on every call, left first, following Java's argument order,
        // with the result the inverse of Equals.
        if(Variant2.equals(left.calculate(), right.calculate()))
        {
            return Boolean.FALSE;
        } else
        {
            return Boolean.TRUE;
        }
    }

    public String getExp()
    {
        if(left == null)
        {
            throw new ReportError("不等于操作缺少左操作数");
        }
        if(right == null)
        {
            throw new ReportError("不等于操作缺少右操作数");
        } else
        {
            return "(" + left.getExp() + "!=" + right.getExp() + ")";
        }
    }
}
