package com.evdaren.base.tool;

import com.evdaren.base.util.ArgumentTokenizer;
import com.evdaren.base.util.Escape;
import com.evdaren.base.util.Sentence;

import java.util.ArrayList;

/**
 * 以分号隔开的 key=value 记录，值由本类自己加引号和转义，
 * 因而任意文本（SQL、制表符、换行、嵌套的Segment）都能原样保存和读回。
 * 格式：k1=v1;k2="v 2"
 */
public class Segment
{
    private ArrayList keys = new ArrayList();

    private ArrayList values = new ArrayList();

    public Segment()
    {
    }

    public Segment(String s)
    {
        ArgumentTokenizer st = new ArgumentTokenizer(s, ';');
        while (st.hasMoreTokens())
        {
            String item = st.nextToken();
            if (item.trim().length() == 0)
                continue;
            int pos = Sentence.indexOf(item, "=", 0, 0);
            if (pos < 0)
                put(item.trim(), "");
            else
                put(item.substring(0, pos).trim(),
                    Escape.removeEscAndQuote(item.substring(pos + 1).trim()));
        }
    }

    /**
     * 取值（已去掉引号和转义），没有时返回null
     */
    public String get(String key)
    {
        int i = keys.indexOf(key);
        return i < 0 ? null : (String) values.get(i);
    }

    /**
     * 设置值，值为null时删除该key
     */
    public void put(String key, String value)
    {
        int i = keys.indexOf(key);
        if (value == null)
        {
            if (i >= 0)
            {
                keys.remove(i);
                values.remove(i);
            }
        }
        else if (i >= 0)
        {
            values.set(i, value);
        }
        else
        {
            keys.add(key);
            values.add(value);
        }
    }

    /**
     * 把other中的所有值并入本对象，同名的覆盖
     */
    public void union(Segment other)
    {
        if (other == null)
            return;
        for (int i = 0; i < other.keys.size(); i++)
            put((String) other.keys.get(i), (String) other.values.get(i));
    }

    private static boolean isPlain(String v)
    {
        if (v.length() == 0)
            return false;
        for (int i = 0; i < v.length(); i++)
        {
            char c = v.charAt(i);
            if (!(Character.isLetterOrDigit(c) || c == '_' || c == '.' || c == '-' || c == ':'))
                return false;
        }
        return true;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < keys.size(); i++)
        {
            if (i > 0)
                sb.append(';');
            String v = (String) values.get(i);
            sb.append(keys.get(i)).append('=').append(isPlain(v) ? v : Escape.addEscAndQuote(v));
        }
        return sb.toString();
    }
}
