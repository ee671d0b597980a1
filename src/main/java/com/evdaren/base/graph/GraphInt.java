/*
 * Gathers the shared constants for the graph code: chart type ids, legend-line positions, text
 * alignment, text categories, time-trend scale units, time-state line styles, and value scale
 * factors written as decimal strings. The class is final and its constructor private, so it only
 * serves as a constant holder.
 */
package com.evdaren.base.graph;

public final class GraphInt {

	public final static int GT_AREA = 1;
	public final static int GT_BAR = 2;
	public final static int GT_BAR3D = 3;
	public final static int GT_BAR3DOBJ = 4;
	public final static int GT_BARSTACKED = 5;
	public final static int GT_BARSTACKED3DOBJ = 6;
	public final static int GT_COL = 7;
	public final static int GT_COL3D = 8;
	public final static int GT_COL3DOBJ = 9;
	public final static int GT_COLSTACKED = 10;
	public final static int GT_COLSTACKED3DOBJ = 11;
	public final static int GT_LINE = 12;
	public final static int GT_PIE = 13;
	public final static int GT_SCATTER = 14;
	public final static int GT_AREA3D = 15;
	public final static int GT_LINE3DOBJ = 16;
	public final static int GT_PIE3DOBJ = 17;
	public final static int GT_TIMESTATE = 18;
	public final static int GT_TIMETREND = 19;
	/**
	 * GT_2YCOLLINE and GT_COLLINE share the value 21, so code comparing a type against 21 cannot
	 * tell them apart. GT_2Y2LINE is 20 even though it is declared after them.
	 */
	public final static int GT_2YCOLLINE = 21;
	public final static int GT_2Y2LINE = 20;
	public final static int GT_COLLINE = 21;
	public final static int GT_RADAR = 22;
	public final static int GT_GANTT = 23;

	/**
	 * 图例线位置
	 */
	public final static int LP_NONE = 0; // 无图例线
	/**
	 * Legend-line positions run from 0 (none) to 4 (bottom).
	 */
	public final static int LP_LEFT = 1; // 左侧图例线
	public final static int LP_RIGHT = 2; // 右侧图例线
	public final static int LP_TOP = 3; // 顶部图例线
	public final static int LP_BOTTOM = 4; // 底部图例线

	/**
	 * TA_CENTER is 0, so an int alignment field left at its default value means centred.
	 */
	public final static int TA_CENTER = 0;
	public final static int TA_LEFT = 1;
	public final static int TA_RIGHT = 2;

	/**
	 * 图形上文字类别
	 */
	public final static int FONT_TITLE = 0; // 图名
	/**
	 * The text categories run 0 to 6 with no gaps, so they can index an array of seven entries.
	 */
	public final static int FONT_XTITLE = 1; // 横坐标名
	public final static int FONT_YTITLE = 2; // 纵坐标名
	public final static int FONT_XLABEL = 3; // 横坐标
	public final static int FONT_YLABEL = 4; // 纵坐标
	public final static int FONT_LEGEND = 5; // 图例
	public final static int FONT_DISPLAY_VALUE = 6; // 图上标注数字

	/**
	 * 日期趋势图的时间刻度类型
	 */
	public final static int SCALE_YEAR = 1;
	/**
	 * The time scale units run 1 to 7; SCALE_5DAY takes 7 although it lies between day and month
	 * in size.
	 */
	public final static int SCALE_MONTH = 2;
	public final static int SCALE_DAY = 3;
	public final static int SCALE_HOUR = 4;
	public final static int SCALE_MINUTE = 5;
	public final static int SCALE_SECOND = 6;
	public final static int SCALE_5DAY = 7;

	/**
	 * 时间状态图中直线类型
	 */
	public final static int LINE_DOTDASH = 5; // 点划线
	/**
	 * Only the values 3 to 6 are defined here, and they are declared out of numeric order.
	 */
	public final static int LINE_DOUBLEDOTDASH = 6; // 双点划线
	public final static int LINE_LONGDASH = 3; // 长划线
	public final static int LINE_SHORTDASH = 4; // 短划线

	/**
	 * 比例
	 */
	public final static String SCALE_NONE = "1";
	/**
	 * These share the SCALE_ prefix with the int time units above, but they are Strings. Parsed
	 * with BigDecimal they stay exact, for example "0.0001", which a double cannot hold exactly.
	 */
	public final static String SCALE_AUTO = "2";
	public final static String SCALE_THOU = "1000"; // 千
	public final static String SCALE_TENTHOU = "10000"; // 万
	public final static String SCALE_MEGA = "1000000"; // 百万
	public final static String SCALE_MMILL = "10000000"; // 千万
	public final static String SCALE_HMILL = "100000000"; // 亿
	public final static String SCALE_BILL = "1000000000"; // 十亿
	public final static String SCALE_CENTI = "0.01"; // 百分之一
	public final static String SCALE_THOUTI = "0.001"; // 千分之一
	public final static String SCALE_TTHOUTI = "0.0001"; // 万分之一
	public final static String SCALE_MILLTH = "0.000001"; // 百万分之一

	/**
	 * The private constructor prevents instances.
	 */
	private GraphInt() {

	}

}
