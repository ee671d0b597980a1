package com.evdaren.base.util;

/**
 * 可增长的long数组
 */
public class LongArrayList implements java.io.Serializable
{
    private long[] data;

    private int size = 0;

    public LongArrayList(int initialCapacity)
    {
        data = new long[initialCapacity > 0 ? initialCapacity : 10];
    }

    public void addLong(long value)
    {
        if (size == data.length)
        {
            long[] old = data;
            data = new long[size * 3 / 2 + 1];
            System.arraycopy(old, 0, data, 0, size);
        }
        data[size++] = value;
    }

    public long getLong(int index)
    {
        if (index < 0 || index >= size)
            throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
        return data[index];
    }
}
