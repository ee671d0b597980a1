/*
 * Addition node of the expression tree: calculate evaluates the left and then the right child and
 * joins them with Variant2.add, and getExp prints the pair as "(left+right)". A List on exactly
 * one side has the other operand added to each element, and a missing left child makes the node a
 * unary plus.
 */
package com.evdaren.query.exp.operator;

import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Node;
import com.evdaren.query.exp.Variant2;

import java.util.List;

public class Add extends Node
{

    public Add()
    {
        priority = 10;
    }

    public boolean isOperator()
    {
        return true;
    }

    public Object calculate()
    {
        if(right == null)
        {
            throw new ReportError("加操作缺少右操作数");
        }
        if(left == null)
        {
            // Unary plus returns the right value unchanged, and getExp likewise prints only the
            // right side.
            return right.calculate();
        }
        Object leftObj = left.calculate();
        Object rightObj = right.calculate();
        List vctList = null;
        Object obj = null;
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
        // vctList stays null when both sides or neither side is a List, so those cases go to
        // Variant2.add on the raw values.
        if(vctList != null)
        {
            // apply the single operand to every element of the list in place
            int size = vctList.size();
            for(int i = 0; i < size; i++)
            {
                Object o = vctList.get(i);
                // The element is always the first argument, even when the list came from the
                // right, so x + list calls Variant2.add(element, x) for each element.
                o = Variant2.add(o, obj);
                vctList.set(i, o);
            }
            return vctList;
        } else
        {
            return Variant2.add(leftObj, rightObj);
        }
    }

    public String getExp()
    {
        if(right == null)
        {
            throw new ReportError("加操作缺少右操作数");
        }
        if(left == null)
        {
            return right.getExp();
        } else
        {
            return "(" + left.getExp() + "+" + right.getExp() + ")";
        }
    }
}
