package com.evdaren.base.util;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;

/**
 * 常用对象缓存：整数对象，以及按格式串缓存的日期、数值格式对象(每个线程一份)
 */
public class ObjectCache {
    private static final ThreadLocal dateFormats = new ThreadLocal() {
        protected Object initialValue() {
            return new HashMap();
        }
    };

    private static final ThreadLocal numberFormats = new ThreadLocal() {
        protected Object initialValue() {
            return new HashMap();
        }
    };

    public static Integer getInteger(int i) {
        return Integer.valueOf(i);
    }

    public static Long getLong(long l) {
        return Long.valueOf(l);
    }

    /**
     * 取指定格式的日期格式对象，同一线程内按格式串缓存
     */
    public static DateFormat getDateFormat(String pattern) {
        HashMap map = (HashMap) dateFormats.get();
        DateFormat df = (DateFormat) map.get(pattern);
        if (df == null) {
            df = new SimpleDateFormat(pattern);
            map.put(pattern, df);
        }
        return df;
    }

    /**
     * 取指定格式的数值格式对象，同一线程内按格式串缓存
     */
    public static NumberFormat getNumberFormat(String pattern) {
        HashMap map = (HashMap) numberFormats.get();
        NumberFormat nf = (NumberFormat) map.get(pattern);
        if (nf == null) {
            nf = new DecimalFormat(pattern);
            map.put(pattern, nf);
        }
        return nf;
    }
}
