package com.evdaren.base.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class LimitedStackTest {

    /** J19: undo stack of limited depth drops its oldest entry */
    @Test
    public void fullStackDropsOldest() {
        LimitedStack s = new LimitedStack(2);
        s.push("1");
        s.push("2");
        assertTrue(s.isFull());
        // Pushing onto the full stack drops "1", so after popping 3 and 2 the stack is empty.
        s.push("3");
        assertEquals("3", s.pop());
        assertEquals("2", s.peek());
        assertEquals("2", s.pop());
        // Pop on an empty stack returns null.
        assertNull(s.pop());
        assertTrue(s.empty());
        assertFalse(new LimitedStack().isFull());
    }

    /** J20: block offsets grow past the initial capacity */
    @Test
    public void longListGrows() {
        LongArrayList l = new LongArrayList(1);
        for (long i = 0; i < 5; i++) {
            // Values above the int range are stored, and the capacity of 1 grows to five.
            l.addLong(i * 1000000000000L);
        }
        assertEquals(4000000000000L, l.getLong(4));
        try {
            // Index 5 is past the size and throws, whatever the capacity.
            l.getLong(5);
            fail();
        } catch (IndexOutOfBoundsException e) {
        }
    }
}
