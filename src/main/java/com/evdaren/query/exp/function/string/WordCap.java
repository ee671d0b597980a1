/*
 * Evaluates the first parameter expression and upper-cases the first letter of each
 * whitespace-separated word, leaving all other characters as they are. A null value passes through
 * as null, and a non-string value raises a ReportError.
 */
package com.evdaren.query.exp.function.string;

import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Expression;
import com.evdaren.query.exp.Function;
import com.evdaren.query.exp.Variant2;

/**
 * 单词首字母大写函数
 *
 */

public class WordCap extends Function
{

    public Object calculate()
    {
        if(paramList.size() == 0)
        {
            throw new ReportError("word_cap函数参数为空");
        }
        Expression e = (Expression)paramList.get(0);
        Object obj = e.calculate();
        obj = Variant2.getValue(obj);
        if(obj == null)
        {
            return null;
        }
        if(!(obj instanceof String))
        {
            throw new ReportError("word_cap函数参数1应为字符串");
        }
        String result = (String)obj;
        // first stays true from the start of the string or the last whitespace until a letter has
        // been upper-cased.
        boolean first = true;
        int strlen = result.length();
        StringBuffer sb = new StringBuffer(strlen);
        for(int i = 0; i < strlen; i++)
        {
            char c = result.charAt(i);
            if(Character.isWhitespace(c))
            {
                first = true;
            } else
            if(Character.isLetter(c) && first)
            {
                // Only a letter clears the flag, so leading digits or punctuation keep it set:
                // "3rd 'ab" becomes "3Rd 'Ab".
                c = Character.toUpperCase(c);
                first = false;
            }
            sb.append(c);
        }

        return sb.toString();
    }
}
