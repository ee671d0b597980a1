/*
 * Logical negation node that uses only its right child: calculate unwraps the right value with
 * Variant2.getValue and flips a Boolean, and getExp renders "(!right)".
 */
package com.evdaren.query.exp.operator;

import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Node;
import com.evdaren.query.exp.Variant2;

public class Not extends Node
{

    public Not()
    {
        // Priority 13 is the highest value among these operators, and unlike the binary nodes this
        // class does not override isOperator.
        priority = 13;
    }

    public Object calculate()
    {
        if(right == null)
        {
            throw new ReportError("not操作缺少右操作数");
        }
        Object obj = right.calculate();
        obj = Variant2.getValue(obj);
        // Any non-Boolean result, including null, raises ReportError, since null is never an
        // instance of Boolean.
        if(obj instanceof Boolean)
        {
            if(Boolean.TRUE.equals(obj))
            {
                return Boolean.FALSE;
            } else
            {
                return Boolean.TRUE;
            }
        } else
        {
            throw new ReportError("not操作的右操作数应为布尔值");
        }
    }

    public String getExp()
    {
        if(right == null)
        {
            throw new ReportError("not操作缺少右操作数");
        } else
        {
            return "(!" + right.getExp() + ")";
        }
    }
}
