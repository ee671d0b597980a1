package com.evdaren.base.util;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 以字符串为键、键不区分大小写的Map，按加入顺序排列，保留键第一次加入时的写法。
 * 允许null值。
 */
public class NStringMap extends AbstractMap implements Serializable
{
    /** 小写键 -> Entry(原样的键, 值) */
    private LinkedHashMap map;

    public NStringMap()
    {
        map = new LinkedHashMap();
    }

    public NStringMap(int initialCapacity)
    {
        map = new LinkedHashMap(initialCapacity);
    }

    private static Object lower(Object key)
    {
        return key instanceof String ? ((String) key).toLowerCase() : key;
    }

    public int size()
    {
        return map.size();
    }

    public boolean containsKey(Object key)
    {
        return map.containsKey(lower(key));
    }

    public Object get(Object key)
    {
        Entry e = (Entry) map.get(lower(key));
        return e == null ? null : e.getValue();
    }

    public Object put(Object key, Object value)
    {
        Object k = lower(key);
        Entry e = (Entry) map.get(k);
        if (e != null)
            return e.setValue(value);
        map.put(k, new Entry(key, value));
        return null;
    }

    public void clear()
    {
        map.clear();
    }

    public Set entrySet()
    {
        return new AbstractSet()
        {
            public int size()
            {
                return map.size();
            }

            public Iterator iterator()
            {
                return map.values().iterator();
            }
        };
    }

    private static class Entry implements Map.Entry, Serializable
    {
        private Object key;

        private Object value;

        Entry(Object key, Object value)
        {
            this.key = key;
            this.value = value;
        }

        public Object getKey()
        {
            return key;
        }

        public Object getValue()
        {
            return value;
        }

        public Object setValue(Object value)
        {
            Object old = this.value;
            this.value = value;
            return old;
        }

        public boolean equals(Object o)
        {
            if (!(o instanceof Map.Entry))
                return false;
            Map.Entry e = (Map.Entry) o;
            return (key == null ? e.getKey() == null : key.equals(e.getKey()))
                && (value == null ? e.getValue() == null : value.equals(e.getValue()));
        }

        public int hashCode()
        {
            return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
        }
    }
}
