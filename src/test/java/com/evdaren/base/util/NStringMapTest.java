package com.evdaren.base.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class NStringMapTest {

    /** J7: an ini file read without case sensitivity keeps the written spelling */
    @Test
    public void iniFileIgnoresCase() throws Exception {
        IniFile ini = new IniFile(new ByteArrayInputStream("[Epson]\nBold=on\nbold=off\nWidth=80\n".getBytes("ISO-8859-1")));
        assertEquals("off", ini.readString("EPSON", "BOLD"));
        assertEquals("[Epson]", ini.readSectionNames().toString());
        assertEquals("[Bold, Width]", ini.readSection("epson").keySet().toString());
    }

    @Test
    public void mapRules() {
        NStringMap m = new NStringMap();
        m.put("Conn", "a");
        m.put("other", null);
        assertEquals("a", m.put("CONN", "b"));
        assertTrue(m.containsKey("OTHER"));
        assertNull(m.get("other"));
        assertEquals("{Conn=b, other=null}", m.toString());
    }
}
