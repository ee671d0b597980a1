package com.evdaren.base.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 日期计算，供日期函数使用。每个计算环境一个实例。
 * 月初、月末、周初、周末、季初、季末返回时间为00:00:00的日期；周从星期日开始。
 */
public class DateFactory {
    /**
     * Every method resets this one Calendar from its argument, so results never depend on earlier
     * calls, but calls on one instance must not overlap.
     */
    private Calendar cal = Calendar.getInstance();

    private Calendar set(Date d) {
        cal.setTime(d);
        return cal;
    }

    public int year(Date d) {
        return set(d).get(Calendar.YEAR);
    }

    /** 月份，1-12 */
    public int month(Date d) {
        // Calendar.MONTH is 0-based.
        return set(d).get(Calendar.MONTH) + 1;
    }

    /** 月中的日 */
    public int day(Date d) {
        return set(d).get(Calendar.DAY_OF_MONTH);
    }

    public int hour(Date d) {
        return set(d).get(Calendar.HOUR_OF_DAY);
    }

    public int minute(Date d) {
        return set(d).get(Calendar.MINUTE);
    }

    public int second(Date d) {
        return set(d).get(Calendar.SECOND);
    }

    /** 星期，1为星期日…7为星期六 */
    public int week(Date d) {
        return set(d).get(Calendar.DAY_OF_WEEK);
    }

    public int daysInMonth(Date d) {
        return set(d).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public int daysInYear(Date d) {
        return set(d).getActualMaximum(Calendar.DAY_OF_YEAR);
    }

    public int daysInYear(int year) {
        // This uses the Gregorian leap rule and does not touch the shared Calendar.
        return new GregorianCalendar().isLeapYear(year) ? 366 : 365;
    }

    /**
     * The time is truncated to midnight in the default time zone and returned as a java.sql.Date.
     */
    private java.sql.Date toDate(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return new java.sql.Date(c.getTimeInMillis());
    }

    public Date monthBegin(Date d) {
        Calendar c = set(d);
        c.set(Calendar.DAY_OF_MONTH, 1);
        return toDate(c);
    }

    public Date monthEnd(Date d) {
        Calendar c = set(d);
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return toDate(c);
    }

    /** 所在周的星期日 */
    public Date weekBegin(Date d) {
        Calendar c = set(d);
        // SUNDAY is 1, so a Wednesday (4) moves back 3 days.
        c.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - c.get(Calendar.DAY_OF_WEEK));
        return toDate(c);
    }

    /** 所在周的星期六 */
    public Date weekEnd(Date d) {
        Calendar c = set(d);
        // SATURDAY is 7, so a Wednesday (4) moves forward 3 days.
        c.add(Calendar.DAY_OF_MONTH, Calendar.SATURDAY - c.get(Calendar.DAY_OF_WEEK));
        return toDate(c);
    }

    public Date quaterBegin(Date d) {
        Calendar c = set(d);
        // Day 1 is set first so the month change cannot roll over, as day 31 would in a 30-day
        // month.
        c.set(Calendar.DAY_OF_MONTH, 1);
        // Integer division picks the quarter's first month, so May (4) gives 3, which is April.
        c.set(Calendar.MONTH, c.get(Calendar.MONTH) / 3 * 3);
        return toDate(c);
    }

    public Date quaterEnd(Date d) {
        Calendar c = set(d);
        c.set(Calendar.DAY_OF_MONTH, 1);
        // For example, May (4) gives 5, which is June, and its last day 30 is set next.
        c.set(Calendar.MONTH, c.get(Calendar.MONTH) / 3 * 3 + 2);
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return toDate(c);
    }

    /**
     * add clamps the day, so a month back from the 31st lands on the last day of the shorter
     * month. Cloning keeps the argument's Date subclass and leaves d unchanged.
     */
    private Date shift(Date d, int field) {
        Calendar c = set(d);
        c.add(field, -1);
        Date r = (Date) d.clone();
        r.setTime(c.getTimeInMillis());
        return r;
    }

    /** 前一天的同一时刻 */
    public Date lastDay(Date d) {
        return shift(d, Calendar.DAY_OF_MONTH);
    }

    /** 上月的同一时刻 */
    public Date lastMonth(Date d) {
        return shift(d, Calendar.MONTH);
    }

    /** 上年的同一时刻 */
    public Date lastYear(Date d) {
        return shift(d, Calendar.YEAR);
    }
}
