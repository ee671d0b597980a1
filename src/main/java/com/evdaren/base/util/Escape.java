/*
 * Escapes and unescapes strings using a configurable escape character, which defaults to
 * backslash. The add family puts the escape character before double quotes, single quotes and the
 * escape character itself, and writes CR, LF and tab as the escape character followed by r, n or
 * t. addEscAndQuote does the same and wraps the result in double or single quotes. remove and
 * removeEscAndQuote reverse this, and the latter also drops the surrounding quotes; change swaps
 * one character for another. Each method returns null for null input.
 */
package com.evdaren.base.util;

public final class Escape
{
    public static String add(String in)
    {
        return add(in,'\\');
    }


    /**
     * Escapes in one pass, writing into a char array and building the string only from the filled
     * part of it.
     */
    public static String add(String in,char c)
    {
    	if(in == null)
    	{
    		return null;
    	}
        
        int len = in.length();
        // Each input char yields at most two output chars, so 2*len+2 cannot overflow; with a
        // backslash as c, a"b becomes a\"b and a line break becomes a backslash followed by n.
        char[] out = new char[2 * len + 2];
        int pos = 0;

        for(int i = 0; i < len; i++)
        {
            char cur = in.charAt(i);
            switch(cur)
            {
            case '"':
                out[pos++] = c;
                out[pos++] = '"';
                break;
            case '\'':
                out[pos++] = c;
                out[pos++] = '\'';
                break;
            case '\r':
                out[pos++] = c;
                out[pos++] = 'r';
                break;
            case '\n':
                out[pos++] = c;
                out[pos++] = 'n';
                break;
            case '\t':
                out[pos++] = c;
                out[pos++] = 't';
                break;
            default:
                // Characters other than the five listed get a prefix only when they equal c, so a
                // backslash becomes two backslashes; this lets remove tell a literal c from an
                // escape prefix.
                if(cur == c) out[pos++] = c;
                out[pos++] = cur;
            }
        }
        return new String(out,0,pos);
    }

    public static String add(String in,String sc)
    {
        return add(in,sc,'\\');
    }

    /**
     * Works like the two-argument add but also escapes every character found in sc, and a null sc
     * adds nothing; with sc "%" and a backslash as c, 50% becomes 50\%.
     */
    public static String add(String in,String sc,char c)
    {
    	if(in == null)
    	{
    		return null;
    	}
        int len = in.length();
        char[] out = new char[2 * len + 2];
        int pos = 0;

        for(int i = 0; i < len; i++)
        {
            char cur = in.charAt(i);
            switch(cur)
            {
            case '"':
                out[pos++] = c;
                out[pos++] = '"';
                break;
            case '\'':
                out[pos++] = c;
                out[pos++] = '\'';
                break;
            case '\r':
                out[pos++] = c;
                out[pos++] = 'r';
                break;
            case '\n':
                out[pos++] = c;
                out[pos++] = 'n';
                break;
            case '\t':
                out[pos++] = c;
                out[pos++] = 't';
                break;
            default:
                if(cur == c || (sc != null && sc.indexOf(cur) >= 0)) out[pos++] = c;
                out[pos++] = cur;
            }
        }
        return new String(out,0,pos);
    }


    /**
     * Delegates with isDouble_Q true, so the result is double-quoted.
     */
    public static String addEscAndQuote(String sql,String ca,char c)
    {
        return addEscAndQuote(sql,true,ca,c);
    }




    /**
     * Characters listed in ca are escaped as in add(in,sc,c), and the result is wrapped in a
     * double quote when isDouble_Q is true, otherwise in a single quote.
     */
    public static String addEscAndQuote(String sql,boolean isDouble_Q,String ca,char c)
    {
    	if(sql == null)
    	{
    		return null;
    	}
        
        int len = sql.length();
        char[] data = new char[2 * len + 2];
        int pos = 0;
        // The opening quote uses one of the two extra buffer slots, and the closing quote uses the
        // other.
        data[pos++] = isDouble_Q?'\"':'\'';

        for(int i = 0; i < len; i++)
        {
            char ch = sql.charAt(i);
            switch(ch)
            {
            case '"':
                data[pos++] = c;
                data[pos++] = '"';
                break;
            case '\'':
                data[pos++] = c;
                data[pos++] = '\'';
                break;
            case '\r':
                data[pos++] = c;
                data[pos++] = 'r';
                break;
            case '\n':
                data[pos++] = c;
                data[pos++] = 'n';
                break;
            case '\t':
                data[pos++] = c;
                data[pos++] = 't';
                break;
            default:
                if(ch == c || (ca != null && ca.indexOf(ch) >= 0))
                    data[pos++] = c;
                data[pos++] = ch;
            }
        }
        data[pos++] = isDouble_Q?'\"':'\'';
        return new String(data,0,pos);
    }

    public static String remove(String in)
    {
        return remove(in,'\\');
    }


    /**
     * Reverses add by dropping each escape char and keeping the char after it, except that r, n
     * and t become CR, LF and tab again; a backslash before t becomes a tab, and a backslash
     * before x becomes x. The output is never longer than the input, so a buffer of len is enough.
     */
    public static String remove(String in,char ch)
    {
        if(in == null)
            return null;

        int len = in.length();
        if(len == 0)
            return in;

        char out[] = new char[len];
        int pos = 0;
        char last = in.charAt(0);
        
        for(int i = 0; i < len; i++)
        {
            char cur = in.charAt(i);
            if(cur == ch)
            {
                // A lone escape char at the end has nothing after it to unescape and is dropped,
                // so ab followed by a backslash gives ab.
                if(++i == len)
                    break;
                cur = in.charAt(i);
                switch(cur)
                {
                case 'r':
                    out[pos++] = '\r';
                    break;
                case 'n':
                    out[pos++] = '\n';
                    break;
                case 't':
                    out[pos++] = '\t';
                    break;
                default:
                    out[pos++] = cur;
                    break;
                }
            } else
            {
                out[pos++] = cur;
            }
        }
        return new String(out,0,pos);
    }


    /**
     * Replaces ic with oc by copying index for index into an array of the same length.
     */
    public static String change(String in,char ic,char oc)
    {
    	if(in == null)
    	{
    		return null;
    	}
        
        int len = in.length();
        if(len == 0)
            return in;

        char out[] = new char[len];
        
        for(int i = 0; i < len; i++)
        {
            char cur = in.charAt(i);
            // Because the index skips the char after a match, consecutive matches are not all
            // replaced: with ic 'a' and oc 'b', aaa becomes bab.
            if(cur == ic)
            {
                // the character following a replaced one is copied unchanged
                out[i++] = oc;
                if(i < len)
                {
                    out[i] = in.charAt(i);
                }
            } else
            {
                out[i] = in.charAt(i);
            }
        }
        return new String(out);
    }


    /**
     * Double-quotes with a backslash as escape char; unlike the overloads that take ca, only
     * quotes, CR, LF, tab and the escape char are escaped.
     */
    public static String addEscAndQuote(String sql)
    {
        return addEscAndQuote(sql,true,'\\');
    }


    public static String addEscAndQuote(String sql,boolean isDouble_Q)
    {
        return addEscAndQuote(sql,isDouble_Q,'\\');
    }


    public static String addEscAndQuote(String sql,char c)
    {
        return addEscAndQuote(sql,true,c);
    }




    /**
     * The quote is chosen as in the four-argument form; it's with isDouble_Q false gives 'it\'s'.
     */
    public static String addEscAndQuote(String sql,boolean isDouble_Q,char c)
    {
    	if(sql == null)
    	{
    		return null;
    	}
        
        int len = sql.length();
        char[] data = new char[2 * len + 2];
        int pos = 0;

        data[pos++] = isDouble_Q?'\"':'\'';

        for(int i = 0; i < len; i++)
        {
            char ch = sql.charAt(i);
            switch(ch)
            {
            case '"':
                data[pos++] = c;
                data[pos++] = '"';
                break;
            case '\'':
                data[pos++] = c;
                data[pos++] = '\'';
                break;
            case '\r':
                data[pos++] = c;
                data[pos++] = 'r';
                break;
            case '\n':
                data[pos++] = c;
                data[pos++] = 'n';
                break;
            case '\t':
                data[pos++] = c;
                data[pos++] = 't';
                break;
            default:
                if(ch == c)
                    data[pos++] = c;
                data[pos++] = ch;
            }
        }

        data[pos++] = isDouble_Q?'\"':'\'';
        return new String(data,0,pos);
    }


    public static String removeEscAndQuote(String in)
    {
        return removeEscAndQuote(in,'\\');
    }


    /**
     * Reverses addEscAndQuote: decodes escapes the same way remove does and strips the surrounding
     * quotes.
     */
    public static String removeEscAndQuote(String in,char ch)
    {
    	if(in == null)
    	{
    		return null;
    	}
        
        int len = in.length();
        if(len == 0)
            return in;
        char out[] = new char[len];
        int pos = 0;
        int i = 0;
        char last = in.charAt(0);
        char symbol = 0;
        
        // A leading single or double quote is skipped and kept in symbol, so only the same kind of
        // quote is stripped at the end.
        if(last == '\'' || last == '"')
        {
            symbol = last;
            i++;
        }

        for(; i < len; i++)
        {
            char cur = in.charAt(i);
            if(cur == ch)
            {
                if(++i == len)
                    break;
                cur = in.charAt(i);
                switch(cur)
                {
                case 'r':
                    out[pos++] = '\r';
                    break;
                case 'n':
                    out[pos++] = '\n';
                    break;
                case 't':
                    out[pos++] = '\t';
                    break;
                default:
                    out[pos++] = cur;
                    break;
                }
            } else
            {
                // The last char is dropped only when it is an unescaped copy of symbol; an escaped
                // final quote is handled by the branch above, so quote, a, backslash, quote gives
                // a".
                if(i != len - 1 || cur != symbol)
                    out[pos++] = cur;
            }
        }

        return new String(out,0,pos);
    }
}
