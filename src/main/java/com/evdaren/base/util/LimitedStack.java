package com.evdaren.base.util;

import java.util.LinkedList;

/**
 * 可限定容量的后进先出栈。栈满时再压入，丢弃最早（栈底）的元素。
 */
public class LimitedStack
{
    private LinkedList list = new LinkedList();

    /** 容量，小于等于0表示不限 */
    private int capacity;

    public LimitedStack()
    {
        this(0);
    }

    public LimitedStack(int capacity)
    {
        this.capacity = capacity;
    }

    public Object push(Object o)
    {
        if (isFull())
            list.removeFirst();
        list.addLast(o);
        return o;
    }

    /**
     * 弹出栈顶元素，栈空时返回null
     */
    public Object pop()
    {
        return list.isEmpty() ? null : list.removeLast();
    }

    public Object peek()
    {
        return list.isEmpty() ? null : list.getLast();
    }

    public boolean empty()
    {
        return list.isEmpty();
    }

    public boolean isFull()
    {
        return capacity > 0 && list.size() >= capacity;
    }

    public void clear()
    {
        list.clear();
    }
}
