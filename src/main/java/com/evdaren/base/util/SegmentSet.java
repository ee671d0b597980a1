package com.evdaren.base.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * 有序的 key=value 列表，各对以指定分隔符隔开，缺省为分号。
 * 值按原样保存和返回（加引号、去引号由调用者负责）。
 */
public class SegmentSet
{
    private ArrayList keys = new ArrayList();

    private ArrayList values = new ArrayList();

    private boolean ignoreCase = false;

    private char delim = ';';

    public SegmentSet()
    {
    }

    public SegmentSet(String s)
    {
        this(s, false, ';');
    }

    public SegmentSet(String s, char delim)
    {
        this(s, false, delim);
    }

    /**
     * @param ignoreCase 为true时key的比较不区分大小写
     */
    public SegmentSet(String s, boolean ignoreCase, char delim)
    {
        this.ignoreCase = ignoreCase;
        this.delim = delim;
        ArgumentTokenizer st = new ArgumentTokenizer(s, delim);
        while (st.hasMoreTokens())
        {
            String item = st.nextToken();
            if (item.trim().length() == 0)
                continue;
            int pos = Sentence.indexOf(item, "=", 0, 0);
            if (pos < 0)
                put(item.trim(), "");
            else
                put(item.substring(0, pos).trim(), item.substring(pos + 1));
        }
    }

    private int indexOf(String key)
    {
        if (key == null)
            return -1;
        for (int i = 0; i < keys.size(); i++)
        {
            String k = (String) keys.get(i);
            if (ignoreCase ? k.equalsIgnoreCase(key) : k.equals(key))
                return i;
        }
        return -1;
    }

    /**
     * 取值，没有时返回null
     */
    public String get(String key)
    {
        int i = indexOf(key);
        return i < 0 ? null : (String) values.get(i);
    }

    /**
     * 设置值，值为null时删除该key
     */
    public void put(String key, String value)
    {
        int i = indexOf(key);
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

    public Set keySet()
    {
        return new LinkedHashSet(keys);
    }

    public int size()
    {
        return keys.size();
    }

    public Map toMap()
    {
        Map map = new LinkedHashMap();
        for (int i = 0; i < keys.size(); i++)
            map.put(keys.get(i), values.get(i));
        return map;
    }

    public String toString()
    {
        return toString(String.valueOf(delim));
    }

    public String toString(String delim)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < keys.size(); i++)
        {
            if (i > 0)
                sb.append(delim);
            sb.append(keys.get(i)).append('=').append(values.get(i));
        }
        return sb.toString();
    }
}
