package com.evdaren.base.util;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

import com.evdaren.base.module.DataSetConfig;
import com.evdaren.report.graph.GraphProperty;

public class SegmentSetTest {

    /** J3: a data-set definition written by DataSetConfig.toString and read back */
    @Test
    public void dataSetDefinitionRoundTrip() {
        DataSetConfig dc = new DataSetConfig();
        dc.setName("ds1");
        // The comma inside the quoted literal and the two placeholders must survive the round trip
        // unchanged.
        dc.setSQL("select a,b from t where c='x,y' and d=? and e=?");
        dc.setSQLArguments(new String[] {"p1", "p2"}, new int[] {6, 17});
        dc.setIndexCols(new String[] {"a", "b"});
        DataSetConfig back = new DataSetConfig(dc.toString());
        assertEquals("ds1", back.getName());
        assertEquals(dc.getSQL(), back.getSQL());
        assertEquals(Arrays.asList(new String[] {"p1", "p2"}), Arrays.asList(back.getSqlArguments()));
        assertEquals(17, back.getArgumentTypes()[1]);
        assertEquals(Arrays.asList(new String[] {"a", "b"}), Arrays.asList(back.getIndexCols()));
    }

    /** J3: graph properties (quoted values, ',' list, keys ignoring case) */
    @Test
    public void graphPropertiesRoundTrip() {
        GraphProperty gp = new GraphProperty(null);
        gp.setPropertyValue("title", "sales, \"2006\"");
        gp.setPropertyValue("categoryExp", "A1|B1");
        // The output of toString is escaped and quoted before it is read back, the form this
        // constructor takes.
        GraphProperty back = new GraphProperty(Escape.addEscAndQuote(gp.toString()));
        // The value is looked up as TITLE, so keys ignore case. The comma and inner quotes in the
        // value survive.
        assertEquals("sales, \"2006\"", back.getPropertyValue("TITLE"));
        // The '|' in "A1|B1" splits it into two categories.
        assertEquals(2, back.getCategories().length);
    }

    @Test
    public void parseAndWriteRules() {
        // Keys are trimmed but values keep their spaces (" 1 "). Quotes and brackets hide ';' and
        // '=', an empty segment is skipped, and a bare key gets an empty value.
        SegmentSet ss = new SegmentSet(" a = 1 ;b=\"x=y;z\";;c;d=(p=q;r)", ';');
        assertEquals(" 1 ", ss.get("a"));
        assertEquals("\"x=y;z\"", ss.get("b"));
        assertEquals("", ss.get("c"));
        assertEquals("(p=q;r)", ss.get("d"));
        // Without the ignore-case flag, keys are case sensitive.
        assertNull(ss.get("A"));
        ss.put("a", "2");
        // Putting null removes the key. Kept keys hold their order, and a new key goes last.
        ss.put("b", null);
        ss.put("e", "5");
        assertEquals("[a, c, d, e]", ss.keySet().toString());
        assertEquals("a=2;c=;d=(p=q;r);e=5", ss.toString());
        assertEquals("a=2&c=&d=(p=q;r)&e=5", ss.toString("&"));

        // With true, lookups ignore case, while toMap keeps the keys as written.
        SegmentSet web = new SegmentSet("A1=\"x\";b2=y", true, ';');
        assertEquals("y", web.get("B2"));
        assertEquals("{A1=\"x\", b2=y}", web.toMap().toString());
        // A null source gives an empty set.
        assertEquals(0, new SegmentSet(null, true, ';').size());
    }
}
