/*
 * Multiplication node: calculate evaluates both children and combines them with Variant2.multiply,
 * and getExp prints the pair as "(left*right)". When exactly one side is a List, every element is
 * multiplied by the other operand, whichever side the list came from.
 */
package com.evdaren.query.exp.operator;

import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Node;
import com.evdaren.query.exp.Variant2;

import java.util.List;

public class Multiply extends Node
{

    public Multiply()
    {
        // Priority 11 is shared with Divide and Mod and sits above Add at 10.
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
            throw new ReportError("乘操作缺少左操作数");
        }
        if(right == null)
        {
            throw new ReportError("乘操作缺少右操作数");
        }
        Object leftObj = left.calculate();
        Object rightObj = right.calculate();
        List vctList = null;
        Object obj = null;
        // vctList stays null when both sides or neither side is a List, so those cases call
        // Variant2.multiply on the raw values.
        if((leftObj instanceof List) && !(rightObj instanceof List))
        {
            vctList = (List)leftObj;
            obj = rightObj;
        } else
        if(!(leftObj instanceof List) && (rightObj instanceof List))
        {
            vctList = (List)rightObj;
            obj = leftObj;
        }
        if(vctList != null)
        {
            // multiply every element of the list by the single operand in place
            int size = vctList.size();
            for(int i = 0; i < size; i++)
            {
                Object o = vctList.get(i);
                // The element is always the first argument, so for x * list each call is
                // Variant2.multiply(element, x), with the order swapped from the source.
                o = Variant2.multiply(o, obj);
                vctList.set(i, o);
            }

            return vctList;
        } else
        {
            return Variant2.multiply(leftObj, rightObj);
        }
    }

    public String getExp()
    {
        if(left == null)
        {
            throw new ReportError("乘操作缺少左操作数");
        }
        if(right == null)
        {
            throw new ReportError("乘操作缺少右操作数");
        } else
        {
            return "(" + left.getExp() + "*" + right.getExp() + ")";
        }
    }
}
