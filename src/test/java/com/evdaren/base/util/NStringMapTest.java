package com.evdaren.base.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class NStringMapTest {

    /** J7: an ini file read without case sensitivity keeps the written spelling */
    @Test
    public void iniFileIgnoresCase() throws Exception {
        // The later "bold" sets the value but the first spelling, "Bold", is kept. Section and key
        // lookups ignore case.
        IniFile ini = new IniFile(new ByteArrayInputStream("[Epson]\nBold=on\nbold=off\nWidth=80\n".getBytes("ISO-8859-1")));
        assertEquals("off", ini.readString("EPSON", "BOLD"));
        assertEquals("[Epson]", ini.readSectionNames().toString());
        assertEquals("[Bold, Width]", ini.readSection("epson").keySet().toString());
    }

    /** ini文件按GB2312读入, 中文节名与值不走样 */
    @Test
    public void iniFileReadsChineseText() throws Exception {
        // The escaped \r\n in the value is read back as a real carriage return and line feed.
        IniFile ini = new IniFile(new ByteArrayInputStream("[针式打印机]\n换行=\\r\\n\n".getBytes("GB2312")));
        assertEquals("[针式打印机]", ini.readSectionNames().toString());
        assertEquals("\r\n", ini.readString("针式打印机", "换行"));
    }

    @Test
    public void mapRules() {
        NStringMap m = new NStringMap();
        m.put("Conn", "a");
        m.put("other", null);
        // A put in another case replaces the value and returns the old one. The key keeps its
        // first spelling, Conn.
        assertEquals("a", m.put("CONN", "b"));
        // A key whose value is null still counts as present.
        assertTrue(m.containsKey("OTHER"));
        assertNull(m.get("other"));
        assertEquals("{Conn=b, other=null}", m.toString());
    }
}
