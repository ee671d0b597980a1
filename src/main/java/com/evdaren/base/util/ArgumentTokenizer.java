package com.evdaren.base.util;

import java.util.ArrayList;

/**
 * 按分隔符拆分字符串，引号和括号 (), [], {} 内的分隔符不拆分。
 * 返回的各项保持原样（不去引号、不去转义、不去空格）。
 * 空串或null没有任何项；否则项数为顶层分隔符个数加一（空项保留）。
 */
public class ArgumentTokenizer
{
    private ArrayList tokens = new ArrayList();

    private int index = 0;

    public ArgumentTokenizer(String s)
    {
        this(s, ',');
    }

    public ArgumentTokenizer(String s, char delim)
    {
        this(s, delim, false, false, false);
    }

    /**
     * @param ignoreParenthesis 为true时不识别圆括号
     * @param ignoreBrackets 为true时不识别中括号和大括号
     * @param ignoreQuotes 为true时不识别引号和转义符
     */
    public ArgumentTokenizer(String s, char delim, boolean ignoreParenthesis,
                             boolean ignoreBrackets, boolean ignoreQuotes)
    {
        if (s == null || s.length() == 0)
            return;

        int len = s.length();
        int start = 0;
        int i = 0;
        while (i < len)
        {
            char c = s.charAt(i);
            int end = -1;
            if (c == delim)
            {
                tokens.add(s.substring(start, i));
                start = ++i;
                continue;
            }
            if (!ignoreQuotes && c == '\\')
            {
                i += 2;
                continue;
            }
            if (!ignoreQuotes && (c == '"' || c == '\''))
                end = Sentence.scanQuotation(s, i);
            else if (!ignoreParenthesis && c == '(')
                end = Sentence.scanParenthesis(s, i);
            else if (!ignoreBrackets && c == '[')
                end = Sentence.scanBracket(s, i);
            else if (!ignoreBrackets && c == '{')
                end = Sentence.scanBrace(s, i);
            i = end >= 0 ? end + 1 : i + 1;
        }
        tokens.add(s.substring(start));
    }

    public boolean hasMoreTokens()
    {
        return index < tokens.size();
    }

    public boolean hasNext()
    {
        return hasMoreTokens();
    }

    public boolean hasMoreElements()
    {
        return hasMoreTokens();
    }

    /**
     * 返回下一项，没有时返回null
     */
    public String nextToken()
    {
        if (index >= tokens.size())
            return null;
        return (String) tokens.get(index++);
    }

    public String next()
    {
        return nextToken();
    }

    /**
     * 剩余的项数
     */
    public int countTokens()
    {
        return tokens.size() - index;
    }
}
