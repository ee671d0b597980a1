package com.evdaren.base.util;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 服务器端日志。每次调用输出一行：yyyy-MM-dd HH:mm:ss [级别] 信息，
 * 错误输出到System.err，其余输出到System.out；有异常时随后输出其堆栈。
 */
public class Logger {
    private static final String DEBUG = "DEBUG";
    private static final String INFO = "INFO";
    private static final String ERROR = "ERROR";

    public static void debug(String msg) {
        log(System.out, DEBUG, msg, null);
    }

    public static void debug(String msg, Throwable t) {
        log(System.out, DEBUG, msg, t);
    }

    public static void info(String msg) {
        log(System.out, INFO, msg, null);
    }

    public static void info(String msg, Throwable t) {
        log(System.out, INFO, msg, t);
    }

    public static void error(String msg) {
        log(System.err, ERROR, msg, null);
    }

    public static void error(String msg, Throwable t) {
        log(System.err, ERROR, msg, t);
    }

    private static void log(PrintStream out, String level, String msg, Throwable t) {
        StringBuffer sb = new StringBuffer(64);
        sb.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        sb.append(" [").append(level).append("] ").append(msg);
        synchronized (out) {
            out.println(sb.toString());
            if (t != null) {
                t.printStackTrace(out);
            }
        }
    }
}
