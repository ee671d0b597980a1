package com.evdaren.base.tool;

import static org.junit.Assert.*;

import org.junit.Test;

import com.evdaren.base.util.Escape;
import com.evdaren.base.util.SegmentSet;

public class SegmentTest {

    /** J3: a built-in data-set definition holding SQL, tabs, newlines and a nested Segment */
    @Test
    public void definitionRoundTrip() {
        Segment inner = new Segment();
        // The value holds ';', '=' and both quote kinds, and it must survive being nested as the
        // value of another Segment.
        inner.put("sql", "select * from t where a='x;y' and b=\"z\"");
        Segment seg = new Segment();
        seg.put("names", "a\tb");
        seg.put("data", "1\t'2'\n3\t\\4");
        seg.put("inner", inner.toString());
        seg.put("dstype", "CUBE_RETRIEVE");
        seg.put("empty", "");
        Segment back = new Segment(seg.toString());
        assertEquals("a\tb", back.get("names"));
        assertEquals("1\t'2'\n3\t\\4", back.get("data"));
        // An empty value reads back as "" and not as null.
        assertEquals("", back.get("empty"));
        assertEquals(inner.get("sql"), new Segment(back.get("inner")).get("sql"));
        // A plain value is written unquoted as key=value.
        assertTrue(seg.toString().indexOf("dstype=CUBE_RETRIEVE") >= 0);
    }

    /** J3: a custom data set written as a Segment is read by the engine as a SegmentSet */
    @Test
    public void customDataSetCrossRead() {
        Segment seg = new Segment();
        seg.put("class", "com.x.MyDataSet");
        seg.put("args", "n1,v1;n2,v2");
        SegmentSet ss = new SegmentSet(seg.toString(), ';');
        // Values read through SegmentSet keep the Segment's escaping and quoting, so
        // removeEscAndQuote is needed.
        assertEquals("com.x.MyDataSet", Escape.removeEscAndQuote(ss.get("class")));
        assertEquals("n1,v1;n2,v2", Escape.removeEscAndQuote(ss.get("args")));
    }

    @Test
    public void putRemoveUnionAndNull() {
        Segment a = new Segment(null);
        assertEquals("", a.toString());
        a.put("k", "1");
        a.put("j", "2");
        Segment b = new Segment("k=3;m=4");
        // The union overwrites k with 3 and adds m. Putting null then removes j, and the insertion
        // order is kept.
        a.union(b);
        a.put("j", null);
        assertEquals("k=3;m=4", a.toString());
        assertNull(a.get("j"));
    }

    /** J4: ordered string lists (SELECT lists, parameter types) */
    @Test
    public void sectionLists() {
        // Items are trimmed, empty and duplicate items are dropped, and a comma inside parentheses
        // does not split.
        Section s = new Section(" a, b ,,a, f(x,y) ");
        assertEquals("a,b,f(x,y)", s.toString());
        // Union adds only the new item c, and adding "a" again is ignored.
        s.unionSection("b,c");
        s.addSection("a");
        s.removeSection("b");
        assertEquals("a,f(x,y),c", s.toSectionString());
        assertEquals(1, s.indexOf("f(x,y)"));
        // An index past the end gives null.
        assertNull(s.get(3));

        // The true flag keeps duplicates. Without it, duplicates collapse to one item.
        assertEquals("6,6,6", new Section("6,6,6", true).toString());
        assertEquals("6", new Section(new Object[] {"6", "6"}).toString());
        assertEquals(3, new Section(new String[] {"6", "6", "1"}, true).toStringArray().length);
        assertEquals(0, new Section((String) null).size());
    }
}
