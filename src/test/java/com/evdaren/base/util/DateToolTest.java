package com.evdaren.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Date;

import org.junit.Test;

import com.evdaren.report.engine.Variant2;

public class DateToolTest {

    /** 表达式中的日期常量：依次按日期、时间、日期时间解析，输出为日期时间 */
    @Test
    public void engineParsesAndFormatsDates() {
        Object d = Variant2.parseDate("2004-02-29");
        assertEquals(java.sql.Date.class, d.getClass());
        // Date-only text gives java.sql.Date, yet it prints as a date-time at midnight.
        assertEquals("2004-02-29 00:00:00", Variant2.toString(d));
        assertEquals(Time.class, Variant2.parseDate("10:20:30").getClass());
        Object ts = Variant2.parseDate("2004-01-01 10:20:30");
        assertEquals(Timestamp.class, ts.getClass());
        assertEquals("2004-01-01 10:20:30", Variant2.toString(ts));
        // Text that cannot be parsed comes back unchanged.
        assertEquals("abc", Variant2.parseDate("abc"));
    }

    @Test
    public void parsingIsStrictAndWhole() throws ParseException {
        // The whole text must be a valid date: a trailing time, 30 February, trailing characters
        // and null all fail.
        assertFails("2004-01-01 10:00:00", 'd');
        assertFails("2004-02-30", 'd');
        assertFails("2004-01-01x", 'd');
        assertFails(null, 'd');
        assertFails("25:00", 't');
        // Slashes are accepted, seconds are optional, and a fraction is kept.
        assertEquals(java.sql.Date.valueOf("2004-03-01"), DateTool.parseDate("2004/03/01"));
        assertEquals(Time.valueOf("08:05:00"), DateTool.parseTime("08:05"));
        assertEquals(Timestamp.valueOf("2004-01-01 10:00:00.5"), DateTool.parseTimestamp("2004-01-01 10:00:00.5"));
        assertEquals(Timestamp.valueOf("2004-01-01 10:00:00"), DateTool.parseTimestamp("2004-01-01 10:00"));
    }

    private static void assertFails(String s, char kind) {
        try {
            if (kind == 'd') {
                DateTool.parseDate(s);
            } else {
                DateTool.parseTime(s);
            }
            fail(s);
        } catch (ParseException e) {
        }
    }

    /** 日期函数：周从星期日开始，月、季的首末日，上月同日 */
    @Test
    public void dateFactoryShiftsAndBounds() {
        DateFactory f = new DateFactory();
        Date d = Timestamp.valueOf("2004-05-13 15:30:00"); // 星期四
        // Weeks start on Sunday, so Thursday is day 5. The week of 13 May runs from Sunday the 9th
        // at midnight to Saturday the 15th.
        assertEquals(5, f.week(d));
        assertEquals("2004-05-09 00:00:00", DateTool.formatTimestamp(f.weekBegin(d)));
        assertEquals("2004-05-15", DateTool.formatDate(f.weekEnd(d)));
        assertEquals("2004-04-01", DateTool.formatDate(f.quaterBegin(d)));
        assertEquals("2004-06-30", DateTool.formatDate(f.quaterEnd(d)));
        assertEquals("2004-05-31", DateTool.formatDate(f.monthEnd(d)));
        // lastMonth keeps the day and the time of day.
        assertEquals("2004-04-13 15:30:00", DateTool.formatTimestamp(f.lastMonth(d)));
        assertEquals(366, f.daysInYear(2004));
        assertEquals(29, f.daysInMonth(java.sql.Date.valueOf("2004-02-10")));
        // Only the type is checked here: a java.sql.Date stays a java.sql.Date.
        assertTrue(f.lastYear(java.sql.Date.valueOf("2004-02-29")) instanceof java.sql.Date);
    }
}
