package com.evdaren.report.control;

/**
 * 常量定义类。
 */
public class ControlConstants {

    /**
     * 默认的单元格宽度设置
     */
    public final static int DEFAULT_COLUMN_WIDTH = 72;
    public final static int DEFAULT_COLUMN_COUNT = 11;
    public final static int DEFAULT_ROW_HEIGHT = 20 ;
    public final static int DEFAULT_ROW_COUNT = 31 ;

    /**
     * 默认的行表头宽度设置
     */
    public final static int DEFAULT_ROWHEADER_WIDTH = 40;

    /**
     * 默认的字体设置
     */
    public final static String DEFAULT_FONT_FACE = "宋体";
    public final static int DEFAULT_FONT_SIZE = 12;

    /**
     * 控件状态
     */
    public final static int STATUS_NORMAL = 0 ;//无操作
    public final static int STATUS_SELECTING = 1 ;//单元格选择
    public final static int STATUS_MOVE = 2 ;//移动单元格选择区域
    public final static int STATUS_HEADERSELECTING = 3 ;//行列表头选择
    public final static int STATUS_CELLRESIZE = 4 ;//行列表头宽度调整
}
