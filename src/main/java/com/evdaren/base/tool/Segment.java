package com.evdaren.base.tool;

import com.evdaren.base.util.Escape;
import com.evdaren.base.util.SegmentSet;

import java.util.Iterator;

/**
 * 以分号隔开的 key=value 记录，值由本类自己加引号和转义，
 * 因而任意文本（SQL、制表符、换行、嵌套的Segment）都能原样保存和读回。
 * 格式：k1=v1;k2="v 2"
 */
public class Segment extends SegmentSet
{
    public Segment()
    {
    }

    public Segment(String s)
    {
        super(s);
        Iterator it = keySet().iterator();
        while (it.hasNext())
        {
            String key = (String) it.next();
            put(key, Escape.removeEscAndQuote(get(key).trim()));
        }
    }

    /**
     * 把other中的所有值并入本对象，同名的覆盖
     */
    public void union(Segment other)
    {
        if (other == null)
            return;
        Iterator it = other.keySet().iterator();
        while (it.hasNext())
        {
            String key = (String) it.next();
            put(key, other.get(key));
        }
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
        Iterator it = keySet().iterator();
        while (it.hasNext())
        {
            String key = (String) it.next();
            String v = get(key);
            if (sb.length() > 0)
                sb.append(';');
            sb.append(key).append('=').append(isPlain(v) ? v : Escape.addEscAndQuote(v));
        }
        return sb.toString();
    }
}
