package com.evdaren.base.util;

import java.io.Serializable;
import java.util.NoSuchElementException;

/**
 * A very simple HashTable that only maps from int to Objects. The
 * functionality is very much like the Java Hashtable, except that it is
 * specialized for having int keys. Also, this implementation is not at all
 * optimized for large data sets. Were it to become too big, the performance
 * would degrade significantly. Also, removing anything from it is relatively
 * expensive.
 */
public class IntHashtable implements Serializable, Cloneable
{

    /**
     * Constructs a new, empty hashtable with the specified initial capacity.
     * 
     * @param initialCapacity
     *            the initial number of entries the arrays can hold.
     * @param loadFactor
     *            unused.
     * @exception IllegalArgumentException
     *                if the initial size is less than zero.
     */
    public IntHashtable(int initialCapacity, float loadFactor)
    {
        if (initialCapacity < 0)
            throw new IllegalArgumentException();

        keys = new int[initialCapacity];
        objs = new Object[initialCapacity];
    }

    public IntHashtable(int initialCapacity)
    {
        this(initialCapacity, 0.75f);
    }

    public IntHashtable()
    {
        this(11, 0.75f);
    }

    /**
     * Returns the number of elements contained in the hashtable.
     */
    public int size()
    {
        return count;
    }

    /**
     * Return an enumerator over the keys.
     */
    public Enumerator keys()
    {
        return new Enumerator(this);
    }

    /**
     * Returns the object associated with the specified key in the hashtable. If
     * the key does not appear in the hashtable, null is returned.
     */
    public Object get(int key)
    {
        int[] keyArray = keys;
            
        for (int i = 0; i < count; i++)
            if (keyArray[i] == key)
                return objs[i];
        return null;
    }

    /**
     * Puts the object associated with the specified key in the hashtable. If an
     * object is already associated with the key, it is replaced. A null value
     * removes the key.
     * 
     * @return The old associated object or null.
     */
    public Object put(int key, Object value)
    {
        // A null value removes the key
        if (value == null)
        {
            return remove(key);
        }
        
        int[] keyArray = keys;
        Object[] valueArray = objs;

        // See if the key is contained
        for (int i = 0; i < count; i++)
        {
            if (keyArray[i] == key)
            {
                Object oldValue = valueArray[i];
                valueArray[i] = value;
                return oldValue;
            }
        }
        
        if (count >= keyArray.length)
        {
            int newCapacity = (int)((count * 1.3)) + 1;
            keys = new int[newCapacity];
            objs = new Object[newCapacity];
            System.arraycopy(keyArray, 0, keys, 0, count);
            System.arraycopy(valueArray, 0, objs, 0, count);
        }
        keys[count] = key;
        objs[count] = value;
        ++count;
        
        // No old value
        return null;
    }

    /**
     * Removes the key (and its corresponding value) from the Hashtable. Returns
     * the value of the key. If the key was not in the Hashtable, it returns
     * null.
     */
    public Object remove(int key)
    {
        int[] keyArray = keys;

        for (int j = 0; j < count; j++)
        {
            if (keyArray[j] == key)
            {
                return removeEntry(j);
            }
        }
        
        return null;
    }

    private final void checkIndex(int index)
    {
        if (index < 0 || index >= count)
            throw new IndexOutOfBoundsException(
                    "index must be >=0 and <" + count + " : " + index);
    }
    
    private Object removeEntry(int index)
    {
        checkIndex(index);
        
        Object[] valueArray = objs;
        Object value = valueArray[index];
        System.arraycopy(keys, index + 1, keys, index, count - index - 1);
        System.arraycopy(valueArray, index + 1, valueArray, index, count - index - 1);
        --count;
        valueArray[count] = null;
        return value;
    }

    /**
     * Clears this hashtable so that it contains no keys.
     */
    public void clear()
    {
        // Tell gc to clean up. Otherwise it will hang around in the array.
        Object[] valueArray = objs;
        for (int i = 0; i < valueArray.length; ++i)
            valueArray[i] = null;
        count = 0;
    }

    /**
     * Clone.
     */
    public Object clone()
    {
        try
        {
            IntHashtable copy = (IntHashtable) super.clone();
            copy.keys = (int[]) keys.clone();
            copy.objs = (Object[]) objs.clone();
            return copy;
        }
        catch (CloneNotSupportedException e)
        { // This should never happen.
            throw new InternalError();
        }
    }

    /**
     * Returns the ith key in the hash. Valid for 0 to Size()-1.
     */
    public int getKey(int index)
    {
        checkIndex(index);
        return keys[index];
    }

    /**
     * Returns the ith value in the hash. Valid for 0 to Size()-1.
     */
    public Object getValue(int index)
    {
        checkIndex(index);
        return objs[index];
    }

    // Fields
    private int[] keys;

    private Object[] objs;

    private int count;

    public static class Enumerator
    {

        /**
         * Returns true if the hashtable has more elements.
         */
        public boolean hasMoreElements()
        {
            if (index < sh.count)
                return true;
            else
                return false;
        }

        /**
         * Returns the next element of the hashtable. Throws
         * NoSuchElementException if there are no more elements.
         */
        public int nextElement()
        {
            if (index < sh.count)
            {
                return sh.keys[index++];
            }
            throw new NoSuchElementException();
        }

        Enumerator(IntHashtable shorthashtable)
        {
            index = 0;
            sh = shorthashtable;
        }

        IntHashtable sh;

        int index;
    }
}
