package com.evdaren.base.util;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * A very simple HashTable that only maps from Short to Objects. The
 * functionality is very much like the Java Hashtable, except that it is
 * specialized for having short keys. Also, this implementation is not at all
 * optimized for large data sets. Were it to become too big, the performance
 * would degrade significantly. Also, removing anything from it is relatively
 * expensive.
 */
public class ShortHashtable implements Serializable, Cloneable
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
    public ShortHashtable(int initialCapacity, float loadFactor)
    {
        // A capacity of 0 is allowed; the first put then grows the arrays to one slot.
        if (initialCapacity < 0)
            throw new IllegalArgumentException();

        keys = new short[initialCapacity];
        objs = new Object[initialCapacity];
    }

    public ShortHashtable(int initialCapacity)
    {
        // The load factor is ignored by the two-argument constructor, so 0.75 has no effect.
        this(initialCapacity, 0.75f);
    }

    public ShortHashtable()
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
     * Returns an iterator of shorts.
     */
    public Iterator keyIterator()
    {
        return new Iterator(this);
    }

    public java.util.Iterator valueIterator()
    {
        return new ValueIterator();
    }

    /**
     * Return an enumerator over the keys.
     */
    public Enumerator keys()
    {
        return new Enumerator(this);
    }

    /**
     * Return an enumerator over the elements.
     */
    public Enumeration elements()
    {
        return new ValueEnumerator();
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
    public Object put(short key, Object value)
    {
        // A null value removes the key
        if (value == null)
        {
            // Null values are never stored through put: a null request becomes removal of the key
            // and returns its old value.
            return remove(key);
        }
        
        short[] keyArray = keys;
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
        
        // Only reached for a new key, since existing keys were replaced in place above.
        if (count >= keyArray.length)
        {
            // Grows by about 30 percent, and the +1 makes growth happen even from 0 or 1: 0
            // becomes 1, 1 becomes 2, 11 becomes 15.
            int newCapacity = (int)((count * 1.3)) + 1;
            keys = new short[newCapacity];
            objs = new Object[newCapacity];
            System.arraycopy(keyArray, 0, keys, 0, count);
            System.arraycopy(valueArray, 0, objs, 0, count);
        }
        // New entries go at the end, so iteration order is insertion order.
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
        short[] keyArray = keys;

        // The int key is compared with the widened stored short, so a key outside the short range
        // never matches and null is returned.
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
    
    /**
     * Removes the value at position 'index' and returns it or an exception if index is out of bounds.
     */
    public  Object removeEntry(int index)
    {
        checkIndex(index);
        
        Object[] valueArray = objs;
        Object value = valueArray[index];
        // Shifts every later entry one slot left, so its index drops by one; with count 5 and
        // index 1, three entries are copied.
        System.arraycopy(keys, index + 1, keys, index, count - index - 1);
        System.arraycopy(valueArray, index + 1, valueArray, index, count - index - 1);
        --count;
        // The vacated last slot is nulled so the removed value is no longer referenced by the
        // array.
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
            // super.clone copies count; the arrays are then duplicated so the two tables change
            // independently, while the stored values themselves are shared.
            ShortHashtable copy = (ShortHashtable) super.clone();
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

        ShortHashtable shorthashtable = new ShortHashtable();

        shorthashtable.put((short) 31, "this31");
        shorthashtable.put((short) 3, "that3");
        shorthashtable.put((short) 53, "there53");
        shorthashtable.put((short) 11, "there11");
        shorthashtable.put((short) 15, "there15");
        shorthashtable.put((short) 10, "there10");
        shorthashtable.put((short) 43, "there43");
        shorthashtable.put((short) 98, "there98");

        System.out.println(shorthashtable);

        Iterator e = shorthashtable.keyIterator();
        while (e.hasNext()) {
            short key = e.next();
            System.out.println(String.valueOf(key) + "=" +
                    shorthashtable.get(key));
            // Removing through the iterator during the walk; the entry after 15 shifts into its
            // slot and is still visited.
            if (key == 15)
                e.remove();
        }

        System.out.println("****" +
                shorthashtable.get((short) 31) + "****");

        for (Enumerator enum1 = shorthashtable.keys(); enum1.hasMoreElements();) {
            short key = enum1.nextElement();
            System.out.println(String.valueOf(key) + "=" +
                    shorthashtable.get(key));
        }
    }

    // Fields
    private short[] keys;

    /**
     * keys and objs are parallel arrays: slot i of each holds one entry, and only slots 0 to
     * count-1 are live. Entries stay in insertion order because removal shifts later ones down,
     * and every lookup is a linear scan.
     */
    private Object[] objs;

    private int count;

    /**
     * Walks keys by position over the live table, not over a snapshot.
     */
    public static class Iterator
    {

        // Returns true if there exists a next value.
        public boolean hasNext()
        {
            // Reads the table's current count each time, so entries added or removed during
            // iteration are seen.
            if (index < sh.count)
                return true;
            else
                return false;
        }

        // Return the current value and move on
        public short next()
        {
            if (index < sh.count)
            {
                return sh.keys[index++];
            }
            throw new NoSuchElementException();
        }

        /**
         * Removes the current value from the ShortHashtable.
         */
        public void remove()
        {
            if (index < 1)
            {
                // next() has not been called yet.
                throw new IllegalStateException();
            }
            // Steps back to the entry just returned; after removal the following entry shifts into
            // this slot, so the next call to next() does not skip it.
            --index;
            if (index < sh.count)
            {
                sh.removeEntry(index);
            }
            else
            {
                throw new NoSuchElementException();
            }
        }

        Iterator(ShortHashtable shorthashtable)
        {
            index = 0;
            sh = shorthashtable;
        }

        ShortHashtable sh;

        int index;
    }

    /**
     * Like Iterator but without remove; changes to the table during enumeration shift the
     * positions it walks.
     */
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
        public short nextElement()
        {
            if (index < sh.count)
            {
                return sh.keys[index++];
            }
            throw new NoSuchElementException();
        }

        Enumerator(ShortHashtable shorthashtable)
        {
            index = 0;
            sh = shorthashtable;
        }

        ShortHashtable sh;

        int index;
    }

    /**
     * Inner class, so it reads count and objs of the enclosing table directly and sees arrays
     * replaced by a growing put.
     */
    class ValueIterator implements java.util.Iterator
    {

        // Returns true if there exists a next value.
        public boolean hasNext()
        {
            if (index < count)
                return true;
            else
                return false;
        }

        // Return the current value and move on
        public Object next()
        {
            if (index < count)
            {
                return objs[index++];
            }
            throw new NoSuchElementException();
        }

        /**
         * Removes the current value from the ShortHashtable.
         */
        public void remove()
        {
            if (index < 1)
            {
                // next() has not been called yet.
                throw new IllegalStateException();
            }

            // Steps back so the entry that shifts into the removed slot is returned by the next
            // call to next().
            --index;
            if (index < count)
            {
                removeEntry(index);
            }
            else
            {
                throw new NoSuchElementException();
            }
        }

        int index = 0;

    }

    /**
     * Value counterpart of Enumerator, with the same positional walk and no remove.
     */
    class ValueEnumerator implements java.util.Enumeration
    {

        // Returns true if there exists a next value.
        public boolean hasMoreElements()
        {
            if (index < count)
                return true;
            else
                return false;
        }

        // Return the current value and move on
        public Object nextElement()
        {
            if (index < count)
            {
                return objs[index++];
            }
            throw new NoSuchElementException();
        }

        int index = 0;

    }
}
