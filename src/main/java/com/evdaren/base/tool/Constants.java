/*
 * Holds shared constants: a log file name, four window layout codes, and two parallel arrays
 * pairing font point sizes with their Chinese size names.
 */
package com.evdaren.base.tool;

/**
 * 公用常量
 */
public class Constants {

    /**
     * Not final, so any code can reassign the log file name at runtime.
     */
    public static String LOGFILE = "report.log";

    /* 窗口布局控制  */
    public final static int WINDOW_CASCADE = 20001; // 重叠
    public final static int WINDOW_TILEHORIZONTAL = 20002; // 横向平放
    public final static int WINDOW_TILEVERTICAL = 20003; // 纵向并放
    public final static int WINDOW_LAYER = 20004; // 层叠

    /** 字号 */
    public static String[] fontSizeCode = {
        "8",
        "9",
        "11",
        "12",
        "14",
        "15",
        "16",
        "18",
        "22",
        "24",
        "26",
        "36",
        "42"};
    /**
     * Index-aligned with fontSizeCode; both hold 13 entries, so index 2 pairs "11" with "五号".
     */
    public static String[] fontSizeDisp = {
        "六号",
        "小五",
        "五号",
        "小四",
        "四号",
        "小三",
        "三号",
        "小二",
        "二号",
        "小一",
        "一号",
        "小初",
        "初号"};

}
