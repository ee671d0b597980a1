/*
 * Division node: calculate evaluates both children and divides with Variant2.divide, and getExp
 * prints the pair as "(left/right)". Only a List on the left is divided element by element, and
 * both children are required, so there is no unary form.
 */
package com.evdaren.query.exp.operator;

import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Node;
import com.evdaren.query.exp.Variant2;

import java.util.List;

public class Divide extends Node
{

    public Divide()
    {
        priority = 11;
    }

    public boolean isOperator()
    {
        return true;
    }

    public Object calculate()
    {
        if(left == null)
        {
            throw new ReportError("除操作缺少左操作数");
        }
        if(right == null)
        {
            throw new ReportError("除操作缺少右操作数");
        }
        Object leftObj = left.calculate();
        Object rightObj = right.calculate();
        List vctList = null;
        Object obj = null;
        // A List only on the right, or Lists on both sides, are not spread here and go straight to
        // Variant2.divide.
        if((leftObj instanceof List) && !(rightObj instanceof List))
        {
            vctList = (List)leftObj;
            obj = rightObj;
        }
        if(vctList != null)
        {
            // divide every element of the list by the single operand in place
            int size = vctList.size();
            for(int i = 0; i < size; i++)
            {
                Object o = vctList.get(i);
                o = Variant2.divide(o, obj);
                // set writes each quotient back into the list the left child returned, and that
                // same List object is the result.
                vctList.set(i, o);
            }

            return vctList;
        } else
        {
            return Variant2.divide(leftObj, rightObj);
        }
    }

    public String getExp()
    {
        if(left == null)
        {
            throw new ReportError("除操作缺少左操作数");
        }
        if(right == null)
        {
            throw new ReportError("除操作缺少右操作数");
        } else
        {
            return "(" + left.getExp() + "/" + right.getExp() + ")";
        }
    }
}
