package com.evdaren.base.tool;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XMLFileTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** J5: IDE config file: created, written under ROOT/a/b, saved, re-read under another root name */
    @Test
    public void configFileSettings() throws Exception {
        String name = new File(tmp.getRoot(), "rptconfig.xml").getPath();
        XMLFile xml = XMLFile.newConfigFile(name);
        // A new config file can be read at once, and a missing attribute gives "".
        assertEquals("", new XMLFile(name).getAttribute("REPT/RECENTFILE/rpt4/filename"));

        xml.setAttribute("REPT/DBEXPLORER/FontFamily", "宋体");
        xml.setAttribute("REPT/TABLES/EMP/ENAME/text", "姓名");
        // A null value still creates the attribute, as listAttribute shows below.
        xml.setAttribute("REPT/OPTION/none", null);
        xml.save();

        XMLFile back = new XMLFile(name);
        assertEquals("宋体", back.getAttribute("REPT/DBEXPLORER/FontFamily"));
        // The root name in the path is not checked, so "evdaren/..." reads the same element as
        // "REPT/...".
        assertEquals("姓名", back.getAttribute("evdaren/TABLES/EMP/ENAME/text"));
        assertEquals("EMP", back.listElement("evdaren/TABLES").toString());
        // This is the order of REPT's children in the saved file. A setting that adds another
        // element under REPT changes this string.
        assertEquals("DATASOURCES,TABLES,OPTION,RECENTFILE,RECENTCONN,DBEXPLORER", back.listElement("REPT").toString());
        assertTrue(back.isPathExists("REPT/OPTION"));
        assertEquals("none", back.listAttribute("REPT/OPTION").toString());
    }

    /** J5: a dimension file built in memory */
    @Test
    public void dimensionFile() throws Exception {
        String name = new File(tmp.getRoot(), "d.dms").getPath();
        XMLFile xml = XMLFile.newXML(name, "DIM");
        // Elements and attributes must exist before setAttribute gives a value.
        xml.newElement("DIM", "AREA");
        xml.newElement("DIM/AREA", "H1");
        xml.newAttribute("DIM/AREA/H1", "NUMBER");
        xml.newAttribute("DIM/AREA/H1", "SQL");
        xml.setAttribute("DIM/AREA/H1/NUMBER", "2");
        xml.save();
        XMLFile back = new XMLFile(name);
        assertEquals("2", back.getAttribute("DIM/AREA/H1/NUMBER"));
        assertEquals("NUMBER,SQL", back.listAttribute("DIM/AREA/H1").toString());
        back.deleteElement("DIM/AREA/H1");
        // Deleting a path that does not exist raises nothing.
        back.deleteElement("DIM/NONE");
        assertFalse(back.isPathExists("DIM/AREA/H1"));
    }

    @Test
    public void absentPathsAndFiles() throws Exception {
        XMLFile xml = XMLFile.newXML(new File(tmp.getRoot(), "x.xml").getPath(), "R");
        // Both a missing path and a path naming an element give "".
        assertEquals("", xml.getAttribute("R/a/b"));
        assertEquals("", xml.getAttribute("R"));
        assertEquals(0, xml.listElement("R/none").size());
        assertEquals(0, xml.listAttribute("R/none").size());
        assertFalse(xml.isPathExists("R/a"));
        try {
            // Opening a file that does not exist must throw.
            new XMLFile(new File(tmp.getRoot(), "missing.xml").getPath());
            fail();
        } catch (Exception e) {
        }
    }
}
