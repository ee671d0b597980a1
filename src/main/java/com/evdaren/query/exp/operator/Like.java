/*
 * Binary operator node that evaluates both operands and returns Boolean.FALSE if either is null.
 * Both must be strings. It then tests the left string against the right one through
 * StringUtils.matches, passing false as the third argument.
 */
package com.evdaren.query.exp.operator;

import com.evdaren.base.util.ReportError;
import com.evdaren.base.util.StringUtils;
import com.evdaren.query.exp.Node;
import com.evdaren.query.exp.Variant2;

public class Like extends Node
{

    public Like()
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
            throw new ReportError("like操作缺少左操作数");
        }
        // Both operands are checked before either is calculated, so a missing operand fails
        // without running any calculation.
        if(right == null)
        {
            throw new ReportError("like操作缺少右操作数");
        }
        Object leftObj = left.calculate();
        leftObj = Variant2.getValue(leftObj);
        Object rightObj = right.calculate();
        rightObj = Variant2.getValue(rightObj);
        // A null on either side yields false rather than null or an error.
        if(leftObj == null || rightObj == null)
        {
            return Boolean.FALSE;
        }
        if(!(leftObj instanceof String))
        {
            throw new ReportError("like操作的左操作数应为字符串");
        }
        if(!(rightObj instanceof String))
        {
            throw new ReportError("like操作的右操作数应为字符串");
        }
        if(StringUtils.matches((String)leftObj, (String)rightObj, false))
        {
            return Boolean.TRUE;
        } else
        {
            return Boolean.FALSE;
        }
    }

    public String getExp()
    {
        throw new ReportError("非法操作符like");
    }
}
