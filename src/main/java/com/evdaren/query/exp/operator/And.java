package com.evdaren.query.exp.operator;

import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Node;
import com.evdaren.query.exp.Variant2;

public class And extends Node
{

    public And()
    {
        priority = 3;
    }

    public boolean isOperator()
    {
        return true;
    }

    public Object calculate()
    {
        if(left == null)
        {
            throw new ReportError("and操作缺少左操作数");
        }
        if(right == null)
        {
            throw new ReportError("and操作缺少右操作数");
        }
        Object obj = Variant2.getValue(left.calculate());
        if(!(obj instanceof Boolean))
        {
            throw new ReportError("and操作的左操作数应为布尔值");
        }
        if(Boolean.FALSE.equals(obj))
        {
            return Boolean.FALSE;
        }
        obj = Variant2.getValue(right.calculate());
        if(!(obj instanceof Boolean))
        {
            throw new ReportError("and操作的右操作数应为布尔值");
        } else
        {
            return obj;
        }
    }

    public String getExp()
    {
        if(left == null)
        {
            throw new ReportError("and操作缺少左操作数");
        }
        if(right == null)
        {
            throw new ReportError("and操作缺少右操作数");
        } else
        {
            return "(" + left.getExp() + "&&" + right.getExp() + ")";
        }
    }
}
