/*
 * Evaluates the first parameter expression and returns its String.trim result. A null value passes
 * through as null, and any other non-string value raises a ReportError.
 */
package com.evdaren.query.exp.function.string;

import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Expression;
import com.evdaren.query.exp.Function;
import com.evdaren.query.exp.Variant2;

/**
 * 去空函数
 *
 */

public class Trim extends Function
{

    public Object calculate()
    {
        if(paramList.size() == 0)
        {
            throw new ReportError("trim函数参数为空");
        }
        Expression e = (Expression)paramList.get(0);
        Object obj = e.calculate();
        obj = Variant2.getValue(obj);
        if(obj == null)
        {
            return null;
        }
        // A non-null, non-String value such as a number is an error, not converted to text.
        if(!(obj instanceof String))
        {
            throw new ReportError("trim函数参数1应为字符串");
        } else
        {
            String result = (String)obj;
            return result.trim();
        }
    }
}
