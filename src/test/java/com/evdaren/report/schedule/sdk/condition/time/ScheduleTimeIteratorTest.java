package com.evdaren.report.schedule.sdk.condition.time;

import static org.junit.Assert.*;

import com.evdaren.report.schedule.sdk.io.ScheduleXmlParser;
import com.evdaren.report.schedule.sdk.io.TagNames;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.w3c.dom.Node;

public class ScheduleTimeIteratorTest {

    private static ScheduleTimeIterator iterator(String... nameValues) throws Exception {
        // The node is built with the exporter's own calls, so parse reads the same shape the
        // exporter writes.
        ScheduleXmlParser.prepareExport();
        Node info = ScheduleXmlParser.createTextNode(TagNames.TIME_CONDITION_INFO);
        // nameValues alternates tag and text. An odd count fails with an index past the end.
        for (int i = 0; i < nameValues.length; i += 2) {
            info.appendChild(ScheduleXmlParser.createNode(nameValues[i], nameValues[i + 1]));
        }
        ScheduleTimeIterator it = new ScheduleTimeIterator();
        it.parse(info);
        return it;
    }

    private static Calendar cal(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return c;
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    /** monthly on the 31st: the last day of shorter months, across a year of month ends */
    @Test
    public void monthlyClampsToMonthEnd() throws Exception {
        ScheduleTimeIterator it = iterator(TagNames.FREQUENCY, "Monthly", TagNames.DAY, "31",
                TagNames.HOUR, "10", TagNames.MINUTE, "20", TagNames.SECOND, "30");
        Calendar prev = null;
        // Fourteen months cover every month length, February included, and cross a year end, where
        // December must be followed by January.
        for (int i = 0; i < 14; i++) {
            Calendar c = cal(it.next());
            // Day 31 falls back to the month's last day, for example 30 in April and 28 or 29 in
            // February.
            assertEquals(Math.min(31, c.getActualMaximum(Calendar.DAY_OF_MONTH)), c.get(Calendar.DAY_OF_MONTH));
            assertEquals(10, c.get(Calendar.HOUR_OF_DAY));
            assertEquals(30, c.get(Calendar.SECOND));
            if (prev == null) {
                assertTrue(c.getTimeInMillis() > now());
                // If this month's day has passed, the next month's day comes within 32 days.
                assertTrue(c.getTimeInMillis() <= now() + 32L * 86400000);
            } else {
                assertEquals((prev.get(Calendar.MONTH) + 1) % 12, c.get(Calendar.MONTH));
            }
            prev = c;
        }
    }

    /** weekly: 1 is Monday and 7 Sunday, every seven days from the next one */
    @Test
    public void weeklyOnWeekday() throws Exception {
        String[] days = {"1", "7"};
        // Here Monday is 1 and Sunday 7, while Calendar has SUNDAY = 1 and MONDAY = 2, so both
        // ends of the range are tried.
        int[] expected = {Calendar.MONDAY, Calendar.SUNDAY};
        for (int d = 0; d < days.length; d++) {
            ScheduleTimeIterator it = iterator(TagNames.FREQUENCY, "Weekly", TagNames.WEEKDAY, days[d], TagNames.HOUR, "8");
            Date first = it.next();
            assertTrue(first.getTime() > now() && first.getTime() <= now() + 7L * 86400000);
            Calendar c = cal(first);
            for (int i = 0; i < 3; i++) {
                assertEquals(expected[d], c.get(Calendar.DAY_OF_WEEK));
                assertEquals(8, c.get(Calendar.HOUR_OF_DAY));
                // Adding days through Calendar keeps the wall-clock hour across a daylight-saving
                // change.
                c.add(Calendar.DAY_OF_MONTH, 7);
                Calendar next = cal(it.next());
                assertEquals(c.getTime(), next.getTime());
                c = next;
            }
        }
    }

    /** daily: the next time of day still ahead, then one day after another */
    @Test
    public void dailyFromNextTimeOfDay() throws Exception {
        Calendar at = Calendar.getInstance();
        // Today's time five minutes ago has passed, so the first run falls tomorrow.
        at.add(Calendar.MINUTE, -5);
        ScheduleTimeIterator it = iterator(TagNames.FREQUENCY, "Daily", TagNames.HOUR, "" + at.get(Calendar.HOUR_OF_DAY),
                TagNames.MINUTE, "" + at.get(Calendar.MINUTE));
        Calendar c = cal(it.next());
        // Tomorrow's time is 24 hours less five minutes away; the two-hour margin also allows for
        // an hour lost to daylight saving.
        assertTrue(c.getTimeInMillis() > now() + 86400000L - 3600000 * 2);
        c.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(c.getTime(), it.next());
    }

    /** once: a time still ahead is given one time only; a past time never */
    @Test
    public void onceOnlyIfAhead() throws Exception {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, 1);
        String[] fields = {TagNames.YEAR, "" + c.get(Calendar.YEAR), TagNames.MONTH, "" + (c.get(Calendar.MONTH) + 1),
                TagNames.DAY, "" + c.get(Calendar.DAY_OF_MONTH), TagNames.HOUR, "7"};
        ScheduleTimeIterator it = iterator(fields);
        Calendar got = cal(it.next());
        assertEquals(c.get(Calendar.YEAR), got.get(Calendar.YEAR));
        assertEquals(c.get(Calendar.DAY_OF_YEAR), got.get(Calendar.DAY_OF_YEAR));
        // A Once iterator gives its date a single time, then null.
        assertNull(it.next());
        // Two years before the date above lies in the past, which gives null at once.
        fields[1] = "" + (c.get(Calendar.YEAR) - 2);
        assertNull(iterator(fields).next());
    }
}
