package com.evdaren.base.util;

import java.io.Serializable;

/**
 * A very simple HashTable that only maps from Short to Objects. The
 * functionality is very much like the Java Hashtable, except that it is
 * specialized for having short keys. Also, this implementation is not at all
 * optimized for large data sets. Were it to become too big, the performance
 * would degrade significantly. Also, removing anything from it is relatively
 * expensive.
 * 
 */
public class ShortMap implements Serializable, Cloneable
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
    public ShortMap(int initialCapacity, float loadFactor)
    {
        if (initialCapacity < 0)
            throw new IllegalArgumentException();

        keys = new short[initialCapacity];
        objs = new Object[initialCapacity];
    }

    public ShortMap(int initialCapacity)
    {
        this(initialCapacity, 0.75f);
    }

    /**
     * Ensure the size of the array is large enough.
     */
    public void ensureCapacity(int minCapacity)
    {

        // Grows to exactly minCapacity with no spare room, and never shrinks.
        if (keys.length < minCapacity)
        {
            short[] keyArray = keys;
            Object[] valueArray = objs;
            keys = new short[minCapacity];
            objs = new Object[minCapacity];
            System.arraycopy(keyArray, 0, keys, 0, count);
            System.arraycopy(valueArray, 0, objs, 0, count);
        }
    }

    public ShortMap()
    {
        this(7, 0.75f);
    }

    /**
     * Returns the number of elements contained in the hashtable.
     */
    public int size()
    {
        return count;
    }

    /**
     * Returns true if the hashtable contains no elements.
     */
    public boolean isEmpty()
    {
        if (count == 0)
            return true;
        else
            return false;
    }

    /**
     * Returns true if some key maps to the specified value in this hashtable.
     * This method can be very expensive (linear in the size of the hashtable).
     */
    public boolean contains(Object value)
    {
        Object[] valueArray = objs;
        if (value == null)
        {
            for (int i = 0; i < count; i++)
            {
                if (valueArray[i] == null)
                    return true;
            }
        }
        else
        {
            for (int j = 0; j < count; j++)
            {
                if (value.equals(valueArray[j]))
                    return true;
            }
        }
        return false;
    }

    /**
     * Returns true if the specified key is in the hashtable.
     */
    public boolean containsKey(short key)
    {
        short[] keyArray = keys;
            
        for (int i = 0; i < count; i++)
            if (keyArray[i] == key)
                return true;
        return false;
    }

    /**
     * Returns the object associated with the specified key in the hashtable. If
     * the key does not appear in the hashtable, null is returned.
     */
    public Object get(short key)
    {
        short[] keyArray = keys;
            
        // Scans from the end, so when add or addAll has stored a key more than once, get returns
        // the most recently added value, while containsKey, put and remove act on the earliest
        // one.
        for (int i = count - 1; i >= 0; --i)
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
    public Object put(short key, Object value)
    {
        // A null value removes the key
        if (value == null) {
            // A null value is never stored through put; it removes the first entry with the key.
            return remove(key);
        }
        
        short[] keyArray = keys;
        Object[] valueArray = objs;

        // See if the key is contained
        for (int i = 0; i < count; i++)
        {
            if (keyArray[i] == key) {
                Object oldValue = valueArray[i];
                valueArray[i] = value;
                return oldValue;
            }
        }
        
        if (count >= keyArray.length)
        {
            // Grows by about 30 percent, plus one so even 0 or 1 grows: 7 becomes 10, 10 becomes
            // 14.
            int newCapacity = (int)((count * 1.3)) + 1;
            keys = new short[newCapacity];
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
     * Put all the key/values from the other map into this map
     * 
     * @param src   source map
     */
    public void putAll(ShortMap src)
    {
        for (int i = 0; i < src.size(); i++) {
            // Goes through put, so keys already here are replaced rather than duplicated, and a
            // null value in src removes that key here.
            put(src.getKey(i), src.getValue(i));
        }
    }

    /**
     * Adds the object associated with the specified key into the hashtable.
     * If an object is already associated with the key, then it will occur twice.
     */
    public void add(short key, Object value)
    {
        // No lookup: the key is appended even if present, creating a duplicate that get and remove
        // treat differently.
        short[] keyArray = keys;
        Object[] valueArray = objs;

        if (count >= keyArray.length)
        {
            int newCapacity = (int)((count * 1.3)) + 1;
            keys = new short[newCapacity];
            objs = new Object[newCapacity];
            System.arraycopy(keyArray, 0, keys, 0, count);
            System.arraycopy(valueArray, 0, objs, 0, count);
        }
        keys[count] = key;
        objs[count] = value;
        ++count;
    }

    /**
     * Add all the key/values from the other map into this map
     * without checking for duplicates!!
     * 
     * @param src   source map
     */    
    public void addAll(ShortMap src)
    {
        // Grows to exactly the combined size, then copies src's live slots after this map's own,
        // keeping duplicates and any null values.
        ensureCapacity(count + src.size());
        System.arraycopy(src.keys, 0, keys, count, src.count);
        System.arraycopy(src.objs, 0, objs, count, src.count);
        // The compound assignment narrows to short, so the total must stay within Short.MAX_VALUE.
        count += src.count;
    }
    
    /**
     * Removes the key (and its corresponding value) from the Hashtable. Returns
     * the value of the key. If the key was not in the Hashtable, it returns
     * null.
     */
    public Object remove(int key)
    {
        short[] keyArray = keys;

        // Removes only the first matching entry; duplicates stored by add remain.
        for (int j = 0; j < count; j++)
        {
            if (keyArray[j] == key)
            {
                return removeAt(j);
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
    
    /**
     * Removes the value at position 'index' and returns it or an exception if index is out of bounds.
     */
    public  Object removeAt(int index)
    {
        checkIndex(index);
        
        Object[] valueArray = objs;
        Object value = valueArray[index];
        // Shifts every later entry one slot left; with count 5 and index 1, three entries are
        // copied.
        System.arraycopy(keys, index + 1, keys, index, count - index - 1);
        System.arraycopy(valueArray, index + 1, valueArray, index, count - index - 1);
        --count;
        // The vacated last slot is nulled so the removed value is no longer referenced.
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
        // Keys are left in place; with count at 0 they are never read.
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
            ShortMap copy = (ShortMap) super.clone();
            // The arrays are duplicated so the copies change independently, while the stored
            // values are shared.
            copy.keys = (short[]) keys.clone();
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
    public short getKey(int index)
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

    /**
     * Convert the hashtable to a string. Negative keys are skipped.
     */
    public String toString()
    {
        int last = size() - 1;
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append('{');
        short[] keyArray = keys;
        Object[] valueArray = objs;
        for (int j = 0; j < count; ++j)
        {
            // Entries with negative keys are left out of the string, though they still count in
            // size().
            if (keyArray[j] >= 0)
            {
                stringbuffer.append(keyArray[j]).append('=').append(valueArray[j]);
                if (j < count - 1)
                {
                    stringbuffer.append(", ");
                }
            }
        }
        stringbuffer.append('}');
        return stringbuffer.toString();
    }

    /**
     * main used for testing.
     */
    public static void main(String[] args)
    {

        ShortMap shortmap = new ShortMap();

        shortmap.put((short) 31, "this31");
        shortmap.put((short) 3, "that3");
        shortmap.put((short) 53, "there53");
        shortmap.put((short) 11, "there11");
        shortmap.put((short) 15, "there15");
        shortmap.put((short) 10, "there10");
        shortmap.put((short) 43, "there43");
        shortmap.put((short) 98, "there98");

        System.out.println(shortmap);

        for (int i = 0; i < shortmap.size(); i++) {
            short key = shortmap.getKey(i);
            System.out.println(String.valueOf(key) + "=" +
                    shortmap.getValue(i));
            if (key == 15)
                shortmap.removeAt(i--);
        }

        System.out.println("****" +
                shortmap.get((short) 31) + "****");

        System.out.println(shortmap);
        
        ShortMap other = new ShortMap();
        other.put((short) 0, "is0");
        // other keeps its key 0 entry and gains all of shortmap's entries in shortmap's order.
        other.putAll(shortmap);
        System.out.println(other);
    }

    // Fields
    private short[] keys;

    private Object[] objs;

    /**
     * count is a short, so the map holds at most Short.MAX_VALUE entries. keys and objs are
     * parallel arrays whose slots 0 to count-1 are live, in insertion order.
     */
    private short count;
}
