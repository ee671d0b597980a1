package com.evdaren.base.util;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期时间的解析与格式化。
 * 日期yyyy-MM-dd(或yyyy/MM/dd)，时间HH:mm:ss(或HH:mm)，日期时间yyyy-MM-dd HH:mm:ss[.fff](或yyyy-MM-dd HH:mm)。
 * 解析须用完整个串。
 */
public class DateTool {
    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd", "yyyy/MM/dd"};
    private static final String[] TIME_PATTERNS = {"HH:mm:ss", "HH:mm"};
    private static final String[] TIMESTAMP_PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm"};

    private static Date parse(String s, String[] patterns) throws ParseException {
        if (s == null) {
            throw new ParseException("null", 0);
        }
        String text = s.trim();
        for (int i = 0; i < patterns.length; i++) {
            SimpleDateFormat sdf = new SimpleDateFormat(patterns[i]);
            sdf.setLenient(false);
            ParsePosition pp = new ParsePosition(0);
            Date d = sdf.parse(text, pp);
            if (d != null && pp.getIndex() == text.length()) {
                return d;
            }
        }
        throw new ParseException("无法解析的日期时间：" + s, 0);
    }

    /**
     * 解析日期，返回java.sql.Date
     */
    public static Date parseDate(String s) throws ParseException {
        return new java.sql.Date(parse(s, DATE_PATTERNS).getTime());
    }

    /**
     * 解析时间，返回java.sql.Time
     */
    public static Date parseTime(String s) throws ParseException {
        return new java.sql.Time(parse(s, TIME_PATTERNS).getTime());
    }

    /**
     * 解析日期时间，返回java.sql.Timestamp
     */
    public static Date parseTimestamp(String s) throws ParseException {
        if (s == null) {
            throw new ParseException("null", 0);
        }
        String text = s.trim();
        int nanos = 0;
        int dot = text.lastIndexOf('.');
        if (dot > 0 && text.indexOf(':') > 0 && dot > text.lastIndexOf(':')) {
            String frac = text.substring(dot + 1);
            if (frac.length() == 0 || frac.length() > 9) {
                throw new ParseException("无法解析的日期时间：" + s, dot);
            }
            for (int i = 0; i < frac.length(); i++) {
                if (!Character.isDigit(frac.charAt(i))) {
                    throw new ParseException("无法解析的日期时间：" + s, dot + 1 + i);
                }
            }
            nanos = Integer.parseInt((frac + "000000000").substring(0, 9));
            text = text.substring(0, dot);
        }
        java.sql.Timestamp ts = new java.sql.Timestamp(parse(text, TIMESTAMP_PATTERNS).getTime());
        ts.setNanos(nanos);
        return ts;
    }

    public static String formatDate(Date d) {
        return new SimpleDateFormat(DATE_PATTERNS[0]).format(d);
    }

    public static String formatTime(Date d) {
        return new SimpleDateFormat(TIME_PATTERNS[0]).format(d);
    }

    public static String formatTimestamp(Date d) {
        return new SimpleDateFormat(TIMESTAMP_PATTERNS[0]).format(d);
    }
}
