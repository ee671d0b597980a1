/*
 * Holds all the state that chart drawing reads: size, margins and insets, fonts, colours,
 * categories, series, value ranges and axis tick values. A data setter runs first: setDataSource,
 * setStateDataSource or setTrendDataSource fills category, series, the max and min values and the
 * per-category sums. createCoorValue then turns those ranges into the scale factor and the tick
 * list, and adjustCoorInset measures the tick and category labels to widen the insets.
 * setGraphType and setValueRange must come before createCoorValue, since a manual range turns off
 * automatic scaling. The GFV_* font views must be assigned before either of the later steps.
 */
package com.evdaren.base.graph;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Everything is public and mutable. Several methods both read and overwrite the same range fields,
 * so calling them twice or in another order changes the result.
 */
public class GraphParam {
	public Graphics2D g;// 图形设备
	
	/**
	 * Offset subtracted by setValueRange1 so the axis range starts at zero; it is added back into
	 * every tick value so that labels show the real numbers.
	 */
	public double baseValue = 0.0;  //Y数据基值
	public StringBuffer sb_link = new StringBuffer(1000);//联接
	public GraphDataSource graphData;//图表数据
	public Vector category = new Vector();//分类
	public Vector series = new Vector();//系列
	public Vector coorValue = new Vector();//纵坐标刻度值
	public Vector sampling = new Vector();//取样点
	/**
	 * Power-of-ten factor pulled out of maxValue by createCoorValue. For example, a maximum of
	 * 3456 becomes 34.56 with coorScale 100.
	 */
	public double coorScale = 1;//当前纵坐标放大系数,1表示最小单位，10表示10的倍数
	/**
	 * The value "1" shows raw values and "2" divides by coorScale; any other value is parsed as a
	 * number and used as the divisor. createCoorValue and getFormattedValue both read it.
	 */
	public String scaleMark = "1";//尺度标记
	public int graphMargin = 5;//图表的内边距
	public double maxValue = 0;//数值轴的最大值
	public double minValue = 0;//数值轴的最小值
	/**
	 * Zero means createCoorValue picks the step itself (5 or 10 scaled units). A non-zero value
	 * set by setValueRange1 is used as given.
	 */
	public double interval = 0;//Y轴刻度间隔数据值
	/**
	 * Largest per-category sum of positive values; setDataSource and setTrendDataSource overwrite
	 * it at the end with values from the positive sums.
	 */
	public double maxPositive = 0;//正向数据之和的最大值
	public double minNegative = 0;//负向数据之和的最小值
	/**
	 * One Double per data-source entry, in key order: the sum of that entry's non-negative values.
	 */
	public Vector positive;//各分类正向数据之和
	public int topInset = 0;//上内边距
	public int bottomInset = 0;//下内边距
	public int leftInset = 0;//左内边距
	public int rightInset = 0;//右内边距
	public boolean hasSeries = false;//是否有多系列
	public boolean drawTitle = true;//显示主题
	public boolean drawLabel = true;//显示刻度
	public boolean drawLegend = true;//显示图例
	public boolean drawPanelBorder = true;//显示绘图区边框
	public int graphType = 7;//图表类型
	public int legendPosition = 2;//图例位置
	public int valueBaseLine = 0;//纵坐标基线
	public int graphWidth = 640;//图表宽
	public int graphHeight = 480;//图表高
	public int leftMargin = 10;//左外边距
	public int rightMargin = 10;//右外边距
	public int topMargin = 10;//上外边距
	public int bottomMargin = 10;//下外边距
	public int legendBoxWidth = 0;//图例框宽度
	public int legendBoxHeight = 0;//图例框高度
	public int tickLen = 4;//刻度线长度
	/**
	 * Number of tick segments, so the tick list holds tickNum + 1 values; the mixed-sign branch of
	 * createCoorValue doubles it.
	 */
	public int tickNum = 10;//刻度段数
	/**
	 * A value of 0 or less turns off the upper limit on tickNum in createCoorValue.
	 */
	public int maxTicknum = 0;//最大刻度
	/**
	 * A value of 0 or less turns off the lower limit; with the default of 3, an axis always gets
	 * at least three segments.
	 */
	public int minTicknum = 3;//最小刻度
	public GraphFontView GFV_TITLE;//标题字体
	public GraphFontView GFV_VALUE;//数值轴字体
	public GraphFontView GFV_LEGEND;//图例字体
	public GraphFontView GFV_XTITLE;//分类轴标题字体
	public GraphFontView GFV_XLABEL;//分类轴刻度字体
	public GraphFontView GFV_YTITLE;//数值轴标题字体
	public GraphFontView GFV_YLABEL;//数值轴刻度字体
	public int coorWidth = 100;//坐标系宽度
	public double categorySpan = 190;//坐标系长度
	public int seriesSpan = 100;//序列间的间距
	public int pieRotation = 50;//饼图三维显示的旋转角度
	public int pieHeight = 70;//饼图三维显示的高度
	public Rectangle graphRect;//图形矩形
	public Rectangle gRect1;//绘图区矩形
	public Rectangle gRect2;//数据区矩形
	/**
	 * Shared by every instance; used for the decimal separator and other symbols whenever
	 * dataMarkFormat is applied.
	 */
	public static DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.CHINESE);
	/**
	 * Shared formatter that turns each generated time step and range end into the category and
	 * sampling keys.
	 */
	public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public Color lineColor = Color.lightGray;// 线条色
	public Color panelBackColor = new Color(255, 255, 255);// 绘图区背景色
	public Color panelBorderColor = new Color(255, 210, 210);// 绘图区边框色
	public Color graphBackColor = new Color(255, 255, 255);// 图表区背景色
	public Color coorColor = new Color(0, 0, 0);// 坐标系颜色
	public Color coor3DColor = new Color(239, 239, 239);// 坐标系阴影
	public Color gridColor = new Color(0, 0, 0);// 网格线颜色
	public boolean graphTransparent = false;// 图表背景透明

	/**
	 * Starts later than any expected data so that the first parsed state start replaces it;
	 * setStateDataSource only moves it earlier.
	 */
	public Timestamp startTime = Timestamp.valueOf("2999-01-01 00:00:00");// 状态图最早状态开始时间
	/**
	 * Starts earlier than any expected data so that the first parsed state end replaces it;
	 * setStateDataSource only moves it later.
	 */
	public Timestamp endTime = Timestamp.valueOf("1900-01-01 00:00:00");// 状态图最晚状态结束时间
	public int timeScale = 4; // 状态显示宽度单位
	public int stateH = 4;// 状态显示条高度
	public String dataMarkFormat = "";// 数据标志格式
	public boolean dispValueOntop = false;// 显示数值在柱子顶端
	/**
	 * Three parallel vectors filled by setWarnLine; index i in each describes the same line, and
	 * missing parts are null.
	 */
	public Vector[] warnLine = null;//警戒线数据

	/**
	 * Four parallel vectors from setTimeRange: start, end, sampling step code and category step
	 * code, all read by setTrendDataSource.
	 */
	public Vector[] timeRange=null;//画图起始时间段
	public boolean valueRangeAuto = true;// 自动计算值范围
	public String colorScheme = "color";//颜色方案标识

	public Vector coorValue2 = new Vector();//第2Y轴刻度值
	public double coorScale2 = 1;//第2Y轴放大系数
	public boolean valueRangeAuto2 = true;// 自动计算第2Y轴值范围

	/**
	 * Scratch rectangle reused by adjustCoorInset for each measured label size.
	 */
	private Rectangle TR = new Rectangle();

	/**
	 * Series moved to the second axis by set2YEnv; the first axis keeps the rest in series.
	 */
	public Vector series2 = new Vector();//分界线后的序列
	public int maxTicknum2 = 0;//第2Y轴的最大刻度
	public int minTicknum2 = 0;//第2Y轴的最小刻度
	public int tickNum2 = 10;//刻度段数
	public double interval2 = 0;//Y轴刻度间隔数据值
	public double maxValue2 = 0;//第2Y轴的最大值
	public double minValue2 = 0;//第2Y轴的最小值
	public double baseValue2 = 0.0;  //Y数据基值

	/**
	 * 设置尺度
	 * 
	 * @param scaleMark
	 *            String
	 */
	public void setScaleMark(String scaleMark) {
		// Stored unchecked; a value other than "1" or "2" that does not parse as a number makes
		// later scaling throw NumberFormatException.
		this.scaleMark = scaleMark;
	}

	/**
	 * 设置配色方案
	 * 
	 * @param colorScheme
	 *            String
	 */
	public void setColorScheme(String colorScheme) {
		// A null or blank argument is ignored, so the previous scheme name stays for readColor.
		if (colorScheme == null || colorScheme.trim().length() == 0)
			return;
		this.colorScheme = colorScheme;
	}

	/**
	 * Null is invalid. A non-String is valid when its toString is not blank, so an Integer 0
	 * passes because "0" has a character. A String is valid when it still has characters after
	 * trimming.
	 */
	public static boolean isValid(Object o) {
		if (o == null)
			return false;
		if (!(o instanceof String))
			if (o.toString().trim().length() > 0)
				return true;
			else
				return false;
		String s = (String) o;
		if (s.trim().length() == 0)
			return false;
		return true;
	}

	/**
	 * 读取根据颜色方案的值，更新颜色数组
	 * 
	 * @throws Exception
	 */
	public void readColor() throws Exception {
		// Loads the colour.properties resource from the classpath and looks up the entry named by
		// colorScheme. The entry is a ';'-separated list of "r,g,b" triples, so "255,0,0;0,0,255"
		// yields a palette of two colours.
		Properties prop = new Properties();
		try {
			prop.load(this.getClass().getResourceAsStream(
					"/color.properties")); //$NON-NLS-1$
			String colorStr = prop.getProperty(colorScheme); //$NON-NLS-1$
			if (colorStr == null || colorStr.trim().length() == 0) {
				// A missing or blank entry is thrown so that it takes the same report path as a
				// missing file or bad number.
				throw new Exception();
			}
			StringTokenizer st = new StringTokenizer(colorStr, ";");
			int count = st.countTokens();
			// The palette is replaced by a new array sized to the entry count, so getColor then
			// cycles over exactly these colours.
			seriesColor = new Color[count];
			for (int i = 0; i < count; i++) {
				StringTokenizer st2 = new StringTokenizer(st.nextToken(), ",");
				seriesColor[i] = new Color(Integer.parseInt(st2.nextToken()
						.trim()), Integer.parseInt(st2.nextToken().trim()),
						Integer.parseInt(st2.nextToken().trim()));
			}
		} catch (Exception e) {
			// The exception is only printed, never rethrown, so callers get no signal and keep
			// whatever palette is in place.
			System.out.println("读取配色方案配置文件失败！");
		}
	}

	/**
	 * Default palette of 26 colours, used until readColor replaces it.
	 */
	public Color seriesColor[] = { new Color(128, 128, 0), new Color(255, 128,
			0), new Color(192, 255, 0), new Color(0, 0, 128),
			new Color(128, 0, 128), new Color(255, 0, 128),
			new Color(0, 128, 128), new Color(128, 128, 128),
			new Color(0, 255, 255), new Color(192, 192, 192),
			new Color(255, 128, 128), new Color(0, 255, 128),
			new Color(192, 255, 128), new Color(255, 255, 0),
			new Color(255, 255, 128), new Color(128, 0, 255),
			new Color(255, 0, 255), new Color(0, 128, 255),
			new Color(128, 128, 255), new Color(255, 128, 255),
			new Color(192, 255, 255), new Color(255, 0, 0),
			new Color(0, 255, 0), new Color(0, 0, 255), new Color(0, 128, 0),
			new Color(255, 255, 255) };

	/**
	 * 获取颜色数组数据
	 * 
	 * @param index
	 *            int
	 * @return Color 超出数组长度时循环取色
	 */
	public Color getColor(int index) {
		// Wraps around the palette with a modulo, so with 26 colours index 27 returns the colour
		// at index 1. The index must be non-negative.
		return seriesColor[index % seriesColor.length];
	}

	/**
	 * 初始化图表内偏移量
	 */
	public void initGraphInset() {
		// Resets each inset to its outer margin. adjustCoorInset only adds to the insets, so this
		// must run first or repeated layout passes keep growing them.
		this.leftInset = this.leftMargin;
		this.topInset = this.topMargin;
		this.rightInset = this.rightMargin;
		this.bottomInset = this.bottomMargin;
	}

	/**
	 * 根据数据创建坐标数值轴
	 */
	public void createCoorValue() {
		// The second axis is scaled first, and only while its range is still automatic.
		if(is2YGraph()){
			if (valueRangeAuto2) {
				createCoorValue2();
			}
		}
		// A manual range from setValueRange1 has already filled coorValue and set tickNum, so
		// nothing here may overwrite it.
		if (!valueRangeAuto) {
			return;
		}
		double div = 0;
		// Reset so that repeated calls do not compound the previous scale.
		coorScale = 1;
		// Branch for data with no negative values: ticks run from 0 up to the rounded maximum. A
		// zero maximum is raised to 1 so the scaling loops below end.
		if (minValue >= 0) {
			if (maxValue == 0) {
				maxValue = 1;
			} //==============================开始纵坐标定尺和取整=========
			// These two loops bring maxValue into the range 1 to 100 and move the removed powers
			// of ten into coorScale. For example, 3456 becomes 34.56 with coorScale 100, and 0.02
			// becomes 2 with coorScale 0.01.
			while (maxValue > 100) {
				coorScale *= 10;
				maxValue *= 0.1;
			}
			while (maxValue < 1) {
				coorScale *= 0.1;
				maxValue *= 10;
			}
			// The automatic step is 10 scaled units when the normalized maximum is above 50 and 5
			// otherwise. For 34.56 the step is 5 units, so interval becomes 500.
			if (interval == 0) {
				if (maxValue > 50) {
					interval = 10 * coorScale;
				} else {
					interval = 5 * coorScale;
				}
			}
			// Rounds the maximum up to a whole number of steps: 34.56 with step 5 becomes 34.56 -
			// 4.56 + 5 = 35.
			if ((double) maxValue % (double) (interval / coorScale) != 0) {
				maxValue = maxValue - maxValue % (interval / coorScale)
						+ interval / coorScale;
			}
			// The segment count is maximum divided by step, 35 / 5 = 7. The clamps below then move
			// it and round the maximum up to a multiple of the new count.
			tickNum = (int) (maxValue / (interval / coorScale));
			// For example, with a normalized maximum of 8 and step 5, the earlier rounding gives
			// 10 and tickNum 2. The minimum of 3 raises tickNum to 3, and 10 % 3 = 1 lifts the
			// maximum to 12, giving ticks 0, 4, 8 and 12.
			if (minTicknum > 0 && tickNum < minTicknum) {
				tickNum = minTicknum;
				if ((double) maxValue % (double) tickNum > 0) {
					maxValue = maxValue - maxValue % tickNum + tickNum;
				}
			}
			if (maxTicknum > 0 && tickNum > maxTicknum) {
				tickNum = maxTicknum;
				if ((double) maxValue % (double) tickNum > 0) {
					maxValue = maxValue - maxValue % tickNum + tickNum;
				}
			} //===============================结束纵坐标定尺和取整
			if (maxValue == 0) {
				maxValue = 1;
			}
			double yyyy;
			// Produces tickNum + 1 values from 0 up. With maximum 35, coorScale 100 and seven
			// segments, scaleMark "1" gives 0, 500, … 3500, "2" gives 0, 5, … 35, and "1000" gives
			// 0, 0.5, … 3.5. baseValue is added to each.
			for (int i = 0; i <= tickNum; i++) {
				if (scaleMark.equals("2")) {
					yyyy = (i * maxValue) / tickNum; //放大
				} else if (scaleMark.equals("1")) {
					yyyy = (i * maxValue * coorScale) / tickNum;
				} else {
					yyyy = (i * maxValue * (coorScale / Double
							.parseDouble(scaleMark))) / tickNum;
				}
				coorValue.add(i, new Double(yyyy + baseValue));
			}
		} else if (maxValue <= 0) {
			// Branch for data with no positive values. The magnitudes are swapped so that maxValue
			// holds the size of the most negative value, and the same normalizing and rounding is
			// applied to it.
			double t = maxValue;
			maxValue = Math.abs(minValue);
			minValue = Math.abs(t);
			//==============================开始纵坐标定尺和取整=========
			if (maxValue == 0) {
				maxValue = 1;
			}
			while (maxValue > 100) {
				coorScale *= 10;
				maxValue *= 0.1;
			}
			while (maxValue < 1) {
				coorScale *= 0.1;
				maxValue *= 10;
			}
			if (interval == 0) {
				if (maxValue > 50) {
					interval = 10 * coorScale;
				} else {
					interval = 5 * coorScale;
				}
			}
			if ((double) maxValue % (double) (interval / coorScale) != 0) {
				maxValue = (double) maxValue
						- (double) maxValue % (double) (interval / coorScale)
						+ interval / coorScale;
			}
			tickNum = (int) (maxValue / (interval / coorScale));
			if (minTicknum > 0 && tickNum < minTicknum) {
				tickNum = minTicknum;
				if ((double) maxValue % tickNum > 0) {
					maxValue = (double) maxValue
							- (double) maxValue % tickNum + tickNum;
				}
			}
			if (maxTicknum > 0 && tickNum > maxTicknum) {
				tickNum = maxTicknum;
				if ((double) maxValue % tickNum > 0) {
					maxValue = (double) maxValue
							- (double) maxValue % tickNum + tickNum;
				}
			} //===============================结束纵坐标定尺和取整
			if (maxValue == 0) {
				maxValue = 1;
			}
			double ts = 0;
			for (int i = 0; i <= tickNum; i++) {
				if (this.scaleMark.equals("2")) {
					// Ticks run from the most negative value up to 0. With maximum 20, tickNum 4
					// and scale 1, they are -20, -15, -10, -5 and 0, with index 0 the lowest.
					ts = (-(double) (tickNum - i) * maxValue) / tickNum;
				} else if (this.scaleMark.equals("1")) {
					ts = (-(double) (tickNum - i) * maxValue * coorScale)
							/ tickNum;
				} else {
					ts = (-(double) (tickNum - i) * maxValue * (coorScale / Double
							.parseDouble(scaleMark))) / tickNum;
				}
				coorValue.add(i, new Double(ts + baseValue));
			}
		}
		// 正负值都有
		else {
			// Mixed signs give a symmetric axis sized by the larger magnitude. For example, a
			// maximum of 30 and a minimum of -12 both use 30.
			if (maxValue < Math.abs(minValue)) {
				maxValue = Math.abs(minValue);
			} //==============================开始纵坐标定尺和取整=========
			if (maxValue == 0) {
				maxValue = 1;
			}
			while (maxValue > 100) {
				coorScale *= 10;
				maxValue *= 0.1;
			}
			while (maxValue < 1) {
				coorScale *= 0.1;
				maxValue *= 10;
			}
			if (interval == 0) {
				if (maxValue > 50) {
					interval = 10 * coorScale;
				} else {
					interval = 5 * coorScale;
				}
			}
			if ((double) maxValue % (double) (interval / coorScale) != 0) {
				maxValue = (double) maxValue
						- (double) maxValue % (double) (interval / coorScale)
						+ interval / coorScale;
			}
			tickNum = (int) (maxValue / (interval / coorScale));
			if (minTicknum > 0 && tickNum < minTicknum) {
				tickNum = minTicknum;
				if ((double) maxValue % tickNum > 0) {
					maxValue = (double) maxValue
							- (double) maxValue % tickNum + tickNum;
				}
			}
			if (maxTicknum > 0 && tickNum > maxTicknum) {
				tickNum = maxTicknum;
				if ((double) maxValue % tickNum > 0) {
					maxValue = (double) maxValue
							- (double) maxValue % tickNum + tickNum;
				}
			} //===============================结束纵坐标定尺和取整
			double yyyy;
			// n segments lie on each side of zero. tickNum is doubled so drawers see 2n segments,
			// and the values run from -max to +max. With 30, step 5 and n 6, that is -30 … 30 with
			// tickNum 12.
			int n = tickNum;
			tickNum *= 2;
			for (int i = -n; i <= n; i++) {
				if (this.scaleMark.equals("2")) {
					yyyy = (i * maxValue) / n; //放大
				} else if (this.scaleMark.equals("1")) {
					yyyy = (i * maxValue * coorScale) / n;
				} else {
					yyyy = (i * maxValue * (coorScale / Double
							.parseDouble(scaleMark))) / n;
				}
				int pos = coorValue.size();
				coorValue.add(pos, new Double(yyyy + baseValue));
			}
			// Doubled so that maxValue spans the full axis from -max to +max, here 60.
			maxValue *= 2;
		}
		// The drawable range is now 0 to maxValue in every branch; negative positions are carried
		// by the tick values instead.
		minValue = 0;
		// Appends a unit suffix to the Y title, so calling the method twice adds the suffix twice.
		// Under "2" with a scale above 1000 the suffix is written in Chinese numerals: 10000 gives
		// "(万)", for example.
		if (scaleMark.equals("2") && coorScale != 1) { //缩小
			if (coorScale > 1000) {
				GFV_YTITLE.text = GFV_YTITLE.text + "("
						+ xToChinese(coorScale) + ")";
			} else {
				GFV_YTITLE.text = GFV_YTITLE.text + "(比例：1:" + coorScale
						+ ")";
			}
		} else if (scaleMark.equals("1")) { //默认值，无动作
		} else if (scaleMark.equals("1000")) {
			GFV_YTITLE.text = GFV_YTITLE.text + "(千)";
		} else if (scaleMark.equals("10000")) {
			GFV_YTITLE.text = GFV_YTITLE.text + "(万)";
		} else if (scaleMark.equals("1000000")) {
			GFV_YTITLE.text = GFV_YTITLE.text + "(百万)";
		} else if (scaleMark.equals("10000000")) {
			GFV_YTITLE.text = GFV_YTITLE.text + "(千万)";
		} else if (scaleMark.equals("100000000")) {
			GFV_YTITLE.text = GFV_YTITLE.text + "(亿)";
		} else if (scaleMark.equals("1000000000")) {
			GFV_YTITLE.text = GFV_YTITLE.text + "(十亿)";
		} else if (scaleMark.equals("0.01")) {
			GFV_YTITLE.text = GFV_YTITLE.text + "(百分之一)";
		} else if (scaleMark.equals("0.001")) {
			GFV_YTITLE.text = GFV_YTITLE.text + "(千分之一)";
		} else if (scaleMark.equals("0.0001")) {
			GFV_YTITLE.text = GFV_YTITLE.text + "(万分之一)";
		} else if (scaleMark.equals("0.000001")) {
			GFV_YTITLE.text = GFV_YTITLE.text + "(百万分之一)";
		}
	}
	
	/**
	 * 根据数据创建第2坐标数值轴
	 */
	public void createCoorValue2() {
		// Mirrors createCoorValue on the second-axis fields and coorValue2. It shares scaleMark
		// with the first axis and also appends its suffix to GFV_YTITLE, so a two-axis chart can
		// get two suffixes on that one title.
		double div = 0;
		coorScale2 = 1;
		if (minValue2 >= 0) {
			if (maxValue2 == 0) {
				maxValue2 = 1;
			} //==============================开始纵坐标定尺和取整=========
			while (maxValue2 > 100) {
				coorScale2 *= 10;
				maxValue2 *= 0.1;
			}
			while (maxValue2 < 1) {
				coorScale2 *= 0.1;
				maxValue2 *= 10;
			}
			if (interval2 == 0) {
				if (maxValue2 > 50) {
					interval2 = 10 * coorScale2;
				} else {
					interval2 = 5 * coorScale2;
				}
			}
			if ((double) maxValue2 % (double) (interval2 / coorScale2) != 0) {
				maxValue2 = maxValue2 - maxValue2 % (interval2 / coorScale2)
						+ interval2 / coorScale2;
			}
			tickNum2 = (int) (maxValue2 / (interval2 / coorScale2));
			if (minTicknum2 > 0 && tickNum2 < minTicknum2) {
				tickNum2 = minTicknum2;
				if ((double) maxValue2 % (double) tickNum2 > 0) {
					maxValue2 = maxValue2 - maxValue2 % tickNum2 + tickNum2;
				}
			}
			if (maxTicknum2 > 0 && tickNum2 > maxTicknum2) {
				tickNum2 = maxTicknum2;
				if ((double) maxValue2 % (double) tickNum2 > 0) {
					maxValue2 = maxValue2 - maxValue2 % tickNum2 + tickNum2;
				}
			} //===============================结束纵坐标定尺和取整
			if (maxValue2 == 0) {
				maxValue2 = 1;
			}
			double yyyy;
			for (int i = 0; i <= tickNum2; i++) {
				if (scaleMark.equals("2")) {
					yyyy = (i * maxValue2) / tickNum2; //放大
				} else if (scaleMark.equals("1")) {
					yyyy = (i * maxValue2 * coorScale2) / tickNum2;
				} else {
					yyyy = (i * maxValue2 * (coorScale2 / Double
							.parseDouble(scaleMark))) / tickNum2;
				}
				coorValue2.add(i, new Double(yyyy + baseValue2));
			}
		} else if (maxValue2 <= 0) {
			double t = maxValue2;
			maxValue2 = Math.abs(minValue2);
			minValue2 = Math.abs(t);
			//==============================开始纵坐标定尺和取整=========
			if (maxValue2 == 0) {
				maxValue2 = 1;
			}
			while (maxValue2 > 100) {
				coorScale2 *= 10;
				maxValue2 *= 0.1;
			}
			while (maxValue2 < 1) {
				coorScale2 *= 0.1;
				maxValue2 *= 10;
			}
			if (interval2 == 0) {
				if (maxValue2 > 50) {
					interval2 = 10 * coorScale2;
				} else {
					interval2 = 5 * coorScale2;
				}
			}
			if ((double) maxValue2 % (double) (interval2 / coorScale2) != 0) {
				maxValue2 = (double) maxValue2
						- (double) maxValue2 % (double) (interval2 / coorScale2)
						+ interval2 / coorScale2;
			}
			tickNum2 = (int) (maxValue2 / (interval2 / coorScale2));
			if (minTicknum2 > 0 && tickNum2 < minTicknum2) {
				tickNum2 = minTicknum2;
				if ((double) maxValue2 % tickNum2 > 0) {
					maxValue2 = (double) maxValue2
							- (double) maxValue2 % tickNum2 + tickNum2;
				}
			}
			if (maxTicknum2 > 0 && tickNum2 > maxTicknum2) {
				tickNum2 = maxTicknum2;
				if ((double) maxValue2 % tickNum2 > 0) {
					maxValue2 = (double) maxValue2
							- (double) maxValue2 % tickNum2 + tickNum2;
				}
			} //===============================结束纵坐标定尺和取整
			if (maxValue2 == 0) {
				maxValue2 = 1;
			}
			double ts = 0;
			for (int i = 0; i <= tickNum2; i++) {
				if (this.scaleMark.equals("2")) {
					ts = (-(double) (tickNum2 - i) * maxValue2) / tickNum2;
				} else if (this.scaleMark.equals("1")) {
					ts = (-(double) (tickNum2 - i) * maxValue2 * coorScale2)
							/ tickNum2;
				} else {
					ts = (-(double) (tickNum2 - i) * maxValue2 * (coorScale2 / Double
							.parseDouble(scaleMark))) / tickNum2;
				}
				coorValue2.add(i, new Double(ts));
			}
		}
		// 正负值都有
		else {
			if (maxValue2 < Math.abs(minValue2)) {
				maxValue2 = Math.abs(minValue2);
			} //==============================开始纵坐标定尺和取整=========
			if (maxValue2 == 0) {
				maxValue2 = 1;
			}
			while (maxValue2 > 100) {
				coorScale2 *= 10;
				maxValue2 *= 0.1;
			}
			while (maxValue2 < 1) {
				coorScale2 *= 0.1;
				maxValue2 *= 10;
			}
			if (interval2 == 0) {
				if (maxValue2 > 50) {
					interval2 = 10 * coorScale2;
				} else {
					interval2 = 5 * coorScale2;
				}
			}
			if ((double) maxValue2 % (double) (interval2 / coorScale2) != 0) {
				maxValue2 = (double) maxValue2
						- (double) maxValue2 % (double) (interval2 / coorScale2)
						+ interval2 / coorScale2;
			}
			tickNum2 = (int) (maxValue2 / (interval2 / coorScale2));
			if (minTicknum2 > 0 && tickNum2 < minTicknum2) {
				tickNum2 = minTicknum2;
				if ((double) maxValue2 % tickNum2 > 0) {
					maxValue2 = (double) maxValue2
							- (double) maxValue2 % tickNum2 + tickNum2;
				}
			}
			if (maxTicknum2 > 0 && tickNum2 > maxTicknum2) {
				tickNum2 = maxTicknum2;
				if ((double) maxValue2 % tickNum2 > 0) {
					maxValue2 = (double) maxValue2
							- (double) maxValue2 % tickNum2 + tickNum2;
				}
			} //===============================结束纵坐标定尺和取整
			double yyyy;
			int n = tickNum2;
			tickNum2 *= 2;
			for (int i = -n; i <= n; i++) {
				if (this.scaleMark.equals("2")) {
					yyyy = (i * maxValue2) / n; //放大
				} else if (this.scaleMark.equals("1")) {
					yyyy = (i * maxValue2 * coorScale2) / n;
				} else {
					yyyy = (i * maxValue2 * (coorScale2 / Double
							.parseDouble(scaleMark))) / n;
				}
				int pos = coorValue2.size();
				coorValue2.add(pos, new Double(yyyy));
			}
			maxValue2 *= 2;
		}
		minValue2 = 0;
		// Same suffix rules as the first axis, but driven by coorScale2.
		if (this.scaleMark.equals("2") && this.coorScale2 != 1) { //缩小
			if (this.coorScale2 > 1000) {
				this.GFV_YTITLE.text = this.GFV_YTITLE.text + "("
						+ xToChinese(this.coorScale2) + ")";
			} else {
				this.GFV_YTITLE.text = this.GFV_YTITLE.text + "(比例：1:"
						+ this.coorScale2 + ")";
			}
		} else if (this.scaleMark.equals("1")) { //默认值，无动作
		} else if (this.scaleMark.equals("1000")) {
			this.GFV_YTITLE.text = this.GFV_YTITLE.text + "(千)";
		} else if (this.scaleMark.equals("10000")) {
			this.GFV_YTITLE.text = this.GFV_YTITLE.text + "(万)";
		} else if (this.scaleMark.equals("1000000")) {
			this.GFV_YTITLE.text = this.GFV_YTITLE.text + "(百万)";
		} else if (this.scaleMark.equals("10000000")) {
			this.GFV_YTITLE.text = this.GFV_YTITLE.text + "(千万)";
		} else if (this.scaleMark.equals("100000000")) {
			this.GFV_YTITLE.text = this.GFV_YTITLE.text + "(亿)";
		} else if (this.scaleMark.equals("1000000000")) {
			this.GFV_YTITLE.text = this.GFV_YTITLE.text + "(十亿)";
		} else if (this.scaleMark.equals("0.01")) {
			this.GFV_YTITLE.text = this.GFV_YTITLE.text + "(百分之一)";
		} else if (this.scaleMark.equals("0.001")) {
			this.GFV_YTITLE.text = this.GFV_YTITLE.text + "(千分之一)";
		} else if (this.scaleMark.equals("0.0001")) {
			this.GFV_YTITLE.text = this.GFV_YTITLE.text + "(万分之一)";
		} else if (this.scaleMark.equals("0.000001")) {
			this.GFV_YTITLE.text = this.GFV_YTITLE.text + "(百万分之一)";
		}
	}

	/**
	 * 计算坐标宽度，调整偏移以适应文字显示
	 */
	public void adjustCoorInset() {
		//调整坐标偏移
		String str;
		// wx and hx track the widest and tallest value-axis label, and wy and hy the widest and
		// tallest category label; they are combined by chart kind below.
		int wx = 0, hx = 0, wy = 0, hy = 0;
		Object obj;
		boolean hasBefore = false;
		// Reads the first tickNum entries of coorValue, so createCoorValue or setValueRange1 must
		// have filled it first.
		for (int i = 0; i < tickNum; i++) {
			obj = coorValue.get(i);
			str = obj.toString();
			int width = 0;
			DecimalFormat df = null;
			// When a display format is set, the formatted string is measured so that the space
			// matches the text actually drawn.
			if (dataMarkFormat != null && dataMarkFormat.trim().length() > 0) {
				df = new DecimalFormat(dataMarkFormat, dfs);
				str = df.format(((Number) obj).doubleValue());
			}
			TR = GFV_YLABEL.getTextSize(str);
			//测量文字宽度
			width = TR.width;
			if (wx < width) {
				wx = width;
			}
			width = TR.height;
			if (hx < width) {
				hx = width;
			}
		}

		// Measures every category label with the category-axis font; GFV_XLABEL must be set.
		for (int i = 0; i < this.category.size(); i++) {
			obj = this.category.get(i);
			str = obj.toString();
			//测量文字宽度
			TR = GFV_XLABEL.getTextSize(str);
			int width = TR.width;
			if (wy < width) {
				wy = width;
			}
			width = TR.height;
			if (hy < width) {
				hy = width;
			}
		}

		//计算坐标余量
		if (this.isBarGraph()) {
			this.leftInset += wy + 4;
			this.bottomInset += hx + 4;
		} else {
			this.leftInset += wx + 4;
			this.bottomInset += hy + 4;
			// wx is not reset, so the right inset for the second-axis labels is at least as wide
			// as the widest left-axis label.
			if(is2YGraph()){
				for (int i = 0; i < tickNum2; i++) {
					obj = coorValue2.get(i);
					str = obj.toString();
				DecimalFormat df = null;
				if (dataMarkFormat != null && dataMarkFormat.trim().length() > 0) {
					df = new DecimalFormat(dataMarkFormat, dfs);
					str = df.format(((Number) obj).doubleValue());
				}
					//测量文字宽度
					TR = GFV_YLABEL.getTextSize(str);
					int width = TR.width;
					if (wx < width) {
						wx = width;
					}
					width = TR.height;
					if (hx < width) {
						hx = width;
					}
				}
				this.rightInset += wx + 4;
			}
		}
	}

	/**
	 * 设置数据标记的显示格式
	 * 
	 * @param formatStr
	 *            String
	 */
	public void setDataMarkFormat(String formatStr) {
		this.dataMarkFormat = formatStr;
	}

	/**
	 * 设置图例位置
	 * 
	 * @param posStr
	 *            String
	 */
	public void setLegendPosition(String posStr) {
		// Only the first character counts: "3xyz" selects position 3. An unknown code leaves the
		// previous position unchanged, and '5' also turns off the separate legend.
		if (posStr == null || posStr.trim().length() < 1) {
			return;
		}
		switch (posStr.charAt(0)) {
		case PCT_DP_POS_TOP:
			legendPosition = 1;
			break; // 上
		case PCT_DP_POS_BOTTOM:
			legendPosition = 2;
			break; // 下
		case PCT_DP_POS_LEFT:
			legendPosition = 3;
			break; // 左
		case PCT_DP_POS_RIGHT:
			legendPosition = 4;
			break; // 右
		case PCT_DP_POS_ONPLOT:
			legendPosition = 0;
			drawLegend = false;
			break; // 图上
		}
	}

	/**
	 * 显示图表数据
	 */
	public void printGraphData() {
		// Dumps the category-by-series table to standard output. graphData maps each category to a
		// nested source of series values, and an absent value prints as 0.
		System.out.println("--------------graphData-start--------------");
		Number v;
		GraphDataSource tmpTb;
		for (int k = 0; k < category.size(); k++) {
			Object arg = category.get(k);
			Object tmp = graphData.get(arg);
			if (tmp != null) {
				System.out.println("\nCategory " + arg.toString()
						+ "'s series:");
				tmpTb = (GraphDataSource) tmp;
				for (int i = 0; i < series.size(); i++) {
					arg = series.get(i);
					v = (Number) tmpTb.get(arg);
					if (v == null) {
						System.out.println(arg.toString() + "\t->\t" + 0);
					} else {
						System.out.println(arg.toString() + "\t->\t"
								+ v.doubleValue());
					}
				}
				System.out.print("\n");
			}
		}
		System.out.println("--------------graphData---end--------------");
	}

	/**
	 * 设置图表背景透明
	 * 
	 * @param b
	 *            boolean
	 */
	public void setGraphTransparent(boolean b) {
		graphTransparent = b;
	}

	/**
	 * 根据图表字段取得默认值
	 * 
	 * @param font
	 *            GraphFont
	 * @return GraphFontView
	 */
	public GraphFontView getGraphFontView(GraphFont font, String text, int type) {
		// Copies angle, orientation and colour from the GraphFont, with the colour taken as a
		// packed RGB int. The size comes from getFont, where type picks the automatic sizing rule
		// and italic is always off.
		GraphFontView view = new GraphFontView(this);
		view.setAngle(font.getAngle());
		view.setVertical(font.isVerticalText());
		view.setColor(new Color(font.getColor().intValue()));
		Font f = this.getFont(font.getFamily(), font.getSize(), type, font
				.isAutoResize(), font.isBold(), false, text);
		view.setFont(f);
		view.setText(text);
		return view;
	}

	public String getFormattedValue(Object value) {
		// The value must be a Number or the cast throws. Under "2" it is divided by coorScale, and
		// under any other non-"1" mark by the parsed mark: 25000 with "1000" gives 25.0.
		Number number = (Number) value;
		double v = number.doubleValue();
		if (scaleMark.equals("2")) { //缩小
			v = v / coorScale;
		} else if (scaleMark.equals("1")) { //默认值
		} else {
			v = v / Double.parseDouble(scaleMark);
		}
		if (!scaleMark.equals("1")) {
			value = new Double(v);
		}
		DecimalFormat df = null;
		// The format rounds, so 25.0 with "#,##0.00" prints as "25.00". Without a format, the raw
		// or divided number's toString is returned.
		if (dataMarkFormat != null && dataMarkFormat.trim().length() > 0) {
			df = new DecimalFormat(dataMarkFormat, dfs);
			value = df.format(v); //会四舍五入
		}
		return value.toString();
	}

	/**
	 * 取字体
	 * 
	 * @param fontName
	 *            String
	 * @param fontSize
	 *            int
	 * @param type
	 *            int
	 * @param auto
	 *            boolean
	 * @param bold
	 *            boolean
	 * @param italic
	 *            boolean
	 * @param text
	 *            String
	 * @return Font
	 */
	public Font getFont(String fontName, int fontSize, int type, boolean auto,
			boolean bold, boolean italic, String text) {
		// Style bits follow java.awt.Font: bold adds 1 and italic adds 2, so both give 3.
		int style = 0;
		if (bold) {
			style++;
		}
		if (italic) {
			style += 2;
		}
		// The automatic rules below apply only when auto is set; otherwise the given size is used.
		if (!auto) {
			return new Font(fontName, style, fontSize);
		}
		// Character count of the first category label, or 4 when there are no categories; only the
		// data-label rule uses it.
		int s = 0;
		if (category.size() == 0) {
			s = 4;
		} else {
			s = category.get(0).toString().length();
		}
		switch (type) {
		case 0: //标题

			// Title size is the smaller chart side divided by 15, capped at 17. A 640×480 chart
			// gives 480 / 15 = 32, which is capped to 17.
			fontSize = (this.graphWidth >= this.graphHeight ? this.graphHeight
					: this.graphWidth)
					/ 15;
			fontSize = fontSize <= 17 ? fontSize : 17;
			break;
		case 1: //图例文字大小

			// Legend text gets the inner width divided by its character count, capped at 13. Under
			// 3 becomes 0: a width of 620 and 10 characters gives 62, which is capped to 13.
			fontSize = (this.graphWidth - this.leftInset - this.rightInset)
					/ (text == null || text.trim().length() == 0 ? 1 : text
							.length());
			fontSize = fontSize <= 13 ? fontSize : 13;
			fontSize = fontSize >= 3 ? fontSize : 0;
			break;
		case 2: //坐标轴标题文字大小

			fontSize = (this.graphHeight - this.topInset - this.bottomInset)
					/ (text == null || text.trim().length() == 0 ? 1 : text
							.length());
			fontSize = fontSize <= 13 ? fontSize : 13;
			fontSize = fontSize >= 3 ? fontSize : 0;
			break;
		case 3: //分类轴刻度字体大小

			int n = 1;
			// Category labels share the width right of the left inset equally: 600 pixels over 100
			// categories gives 6.
			fontSize = (this.graphWidth - this.leftInset)
					/ (this.category.size() == 0 ? 1 : this.category.size());
			if (n < 1) {
				n = 1;
			}
			fontSize = Math.round(fontSize / n);
			fontSize = fontSize <= 13 ? fontSize : 13;
			fontSize = fontSize >= 3 ? fontSize : 0;
			break;
		case 4: //数值轴刻度字体大小

			// Value labels share the inner height by tick segment count, with tickNum 0 treated as
			// 1.
			fontSize = (this.graphHeight - this.topInset - this.bottomInset)
					/ (this.tickNum == 0 ? 1 : this.tickNum);
			fontSize = fontSize <= 13 ? fontSize : 13;
			fontSize = fontSize >= 3 ? fontSize : 0;
			break;
		case 5: //数据标记文字大小

			// Data labels get the width per series divided again by the first category's length,
			// with the same 3-to-13 window. A type that matches no case keeps the passed size.
			fontSize = (this.graphWidth - this.leftInset)
					/ (this.series.size() == 0 ? 1 : this.series.size());
			fontSize = Math.round(fontSize / (s == 0 ? 1 : s));
			fontSize = fontSize <= 13 ? fontSize : 13;
			fontSize = fontSize >= 3 ? fontSize : 0;
			break;
		}
		return new Font(fontName, style, fontSize);
	}

	/**
	 * 设置在柱子顶端显示数值
	 * 
	 * @param dispValueOntop
	 *            boolean
	 */
	public void setDispValueOntop(boolean dispValueOntop) {
		this.dispValueOntop = dispValueOntop;
	}

	/**
	 * 设置警戒线
	 * 
	 * @param warn
	 *            String
	 */
	public void setWarnLine(String warn) {
		// Splits on '&' and keeps the text after '=' in each part, then cuts it at up to two
		// commas into the three vectors. "w1=100,5,2&w2=200" gives [0] = 100, 200; [1] = 5, null;
		// [2] = 2, null.
		if (warn == null) {
			return;
		}
		warnLine = new Vector[3];

		StringTokenizer st = new StringTokenizer(warn, "&");

		int n = st.countTokens();

		for (int i = 0; i < 3; i++) {
			warnLine[i] = new Vector(n);
		}

		for (int i = 0; i < n; i++) {
			String data1 = st.nextToken();
			String data2 = null;
			String data3 = null;

			int start = data1.indexOf("=");
			// Without an '=' after the first character, the whole token goes into slot 0 and the
			// other two slots are null.
			if (start > 0) {
				data1 = data1.substring(start + 1);
				start = data1.indexOf(",");
				if (start > 0) {
					data2 = data1.substring(start + 1);
					data1 = data1.substring(0, start);
					start = data2.indexOf(",");
					if (start > 0) {
						data3 = data2.substring(start + 1);
						data2 = data2.substring(0, start);
					}
				}
			}

			warnLine[0].add(i, data1);
			warnLine[1].add(i, data2);
			warnLine[2].add(i, data3);
		}
	}

	/**
	 * 设置资源值范围
	 * 
	 * @param xminValue
	 *            String
	 * @param xmaxValue
	 *            String
	 * @param xinterval
	 *            String
	 */
	public void setValueRange(String xminValue, String xmaxValue,String xinterval) {
		// All three arguments must be non-blank or nothing changes. Each can hold "first,second"
		// for the two axes: min "0,10", max "100,50" and interval "20,5" set the first axis to
		// 0–100 by 20 and the second to 10–50 by 5.
		if (!isValid(xminValue) || !isValid(xmaxValue) || !isValid(xinterval)) {
			return;
		}
		String minValue1 = null;
		String maxValue1 = null;
		String interval1 = null;
		String minValue2 = null;
		String maxValue2 = null;
		String interval2 = null;
		int start = -1;
		start = xminValue.indexOf(',');
		if (start < 0) {
			minValue1 = xminValue;
		} else {
			minValue1 = xminValue.substring(0, start);
			minValue2 = xminValue.substring(start + 1);
		}
		start = xmaxValue.indexOf(',');
		if (start < 0) {
			maxValue1 = xmaxValue;
		} else {
			maxValue1 = xmaxValue.substring(0, start);
			maxValue2 = xmaxValue.substring(start + 1);
		}
		start = xinterval.indexOf(',');
		if (start < 0) {
			interval1 = xinterval;
		} else {
			interval1 = xinterval.substring(0, start);
			interval2 = xinterval.substring(start + 1);
		}
		// Without a comma the second-axis parts stay null, so setValueRange2 returns at once and
		// that axis stays automatic.
		setValueRange1(minValue1,maxValue1,interval1);
		setValueRange2(minValue2,maxValue2,interval2);
	}

	/**
	 * 设置资源值范围
	 * 
	 * @param minValue
	 *            String
	 * @param maxValue
	 *            String
	 * @param interval
	 *            String
	 */
	public void setValueRange1(String minValue, String maxValue,String interval) {
		// A blank interval leaves everything automatic. Stacked types and type 22 ignore a manual
		// range altogether.
		if (interval == null || interval.trim().length() == 0) {
		    return;
		}
		if (isStackedGraph()||graphType==22) {
			return;
		}
		
		// The interval is kept even when min or max is missing, so createCoorValue uses it as its
		// step while still choosing the range itself.
		this.interval = Double.parseDouble(interval);
		
		if (minValue == null || minValue.trim().length() <=0  || maxValue == null|| maxValue.trim().length() <=0 ) {
			return;
		}

		this.minValue = Double.parseDouble(minValue);
		this.maxValue = Double.parseDouble(maxValue);

		// Shifts the range so it starts at zero. For min 10, max 95 and interval 20, baseValue is
		// 10 and the span is 85.
		baseValue = this.minValue;
		this.minValue -= baseValue;
		this.maxValue -= baseValue;
		// A span that is not a whole number of steps is rounded up: 85 % 20 = 5, so tickNum is 5
		// and maxValue 100, and the ticks are 10, 30, 50, 70, 90 and 110.
		if ((this.maxValue - this.minValue) % this.interval != 0.0) {
			tickNum = (int) ((this.maxValue - this.minValue) / this.interval) + 1;
			this.maxValue = this.minValue + tickNum * this.interval;
		} else {
			tickNum = (int) ((this.maxValue - this.minValue) / this.interval);
		}
		//添加最小值起的各刻度值
		double ts;
		for (int i = 0; i <= tickNum; i++) {
			ts = this.minValue + i * this.interval;
			// Ticks are appended to coorValue, which is not cleared first, so this must run on a
			// fresh instance or after coorValue is emptied.
			coorValue.add(i, new Double(ts + baseValue));
		}
		this.maxValue -= this.minValue;
		// Turns off automatic scaling so that createCoorValue keeps these ticks; parse errors
		// before this point throw NumberFormatException to the caller.
		valueRangeAuto = false;
	}

	/**
	 * 设置第2Y轴资源值范围
	 * 
	 * @param minValue
	 *            String
	 * @param maxValue
	 *            String
	 * @param interval
	 *            String
	 */
	public void setValueRange2(String minValue, String maxValue,String interval) {
		// Same rules as setValueRange1, applied to the second-axis fields and coorValue2.
		if (interval == null || interval.trim().length() == 0) {
		    return;
		}
		if (isStackedGraph()||graphType==22) {
			return;
		}

		interval2 = Double.parseDouble(interval);
		
		if (minValue == null || minValue.trim().length() <=0  || maxValue == null|| maxValue.trim().length() <=0 ) {
			return;
		}

		minValue2 = Double.parseDouble(minValue);
		maxValue2 = Double.parseDouble(maxValue);

		baseValue2 = minValue2;
		minValue2 -= baseValue2;
		maxValue2 -= baseValue2;
		if ((maxValue2 - minValue2) % interval2 != 0.0) {
			tickNum2 = (int) ((maxValue2 - minValue2) / interval2) + 1;
			maxValue2 = minValue2 + tickNum2 * interval2;
		} else {
			tickNum2 = (int) ((maxValue2 - minValue2) / interval2);
		}
		//添加最小值起的各刻度值
		double ts;
		for (int i = 0; i <= tickNum2; i++) {
			ts = minValue2 + i * interval2;
			coorValue2.add(i, new Double(ts + baseValue2));
		}
		maxValue2 -= minValue2;
		// Stops createCoorValue from rebuilding the second axis.
		valueRangeAuto2 = false;
	}

	/**
	 * 设置最小刻度数
	 * 
	 * @param minTicknum
	 *            int
	 */
	public void setMinTicknum(int minTicknum) {
		this.minTicknum = minTicknum;
	}

	/**
	 * 设置最大刻度数
	 * 
	 * @param maxTicknum
	 *            int
	 */
	public void setMaxTicknum(int maxTicknum) {
		// Zero keeps the tick count unbounded from above.
		this.maxTicknum = maxTicknum;
	}

	/**
	 * 设置时间范围
	 * 
	 * @param dataRange
	 *            String
	 */
	public void setTimeRange(String dataRange) {
		// Splits on '/', then splits each part on tabs into up to four fields: "start\tend\ta\tb"
		// gives start, end, sampling step a and category step b. Dates inside must therefore not
		// use '/'.
		if (dataRange == null) {
			return;
		}
		timeRange = new Vector[4];

		StringTokenizer st = new StringTokenizer(dataRange, "/");

		int n = st.countTokens();

		for (int i = 0; i < 4; i++) {
			timeRange[i] = new Vector(n);
		}

		for (int i = 0; i < n; i++) {
			String data1 = st.nextToken();
			String data2 = null;
			String data3 = null;
			String data4 = null;

			int start = data1.indexOf("\t");
			if (start > 0) {
				data2 = data1.substring(start + 1);
				data1 = data1.substring(0, start);
				start = data2.indexOf("\t");
				if (start > 0) {
					data3 = data2.substring(start + 1);
					data2 = data2.substring(0, start);
					start = data3.indexOf("\t");
					if (start > 0) {
						data4 = data3.substring(start + 1);
						data3 = data3.substring(0, start);
					}
				}
			}

			timeRange[0].add(i, data1);
			timeRange[1].add(i, data2);
			timeRange[2].add(i, data3);
			timeRange[3].add(i, data4);
		}
	}

	/**
	 * 设置图表类型
	 * 
	 * @param graphType
	 *            int
	 */
	public void setGraphType(int graphType) {
		this.graphType = graphType;
	}

	/**
	 * 设置图表大小
	 * 
	 * @param x
	 *            int
	 * @param y
	 *            int
	 */
	public void setGraphExtent(int x, int y) {
		// Non-positive sizes are ignored, so each side keeps its previous value (640×480 by
		// default).
		if (x > 0) {
			graphWidth = x;
		}
		if (y > 0) {
			graphHeight = y;
		}
	}

	/**
	 * 设置绘图区背景色
	 * 
	 * @param backColor
	 *            int
	 * @param transparent
	 *            String
	 */
	public void setPanelBackColor(int backColor, String transparent) {
		// A transparent flag of "1" stores null, which stands for no fill. Otherwise the int is
		// read as packed 0xRRGGBB with full opacity.
		if (transparent != null && transparent.equals("1")) {
			this.panelBackColor = null;
		} else {
			this.panelBackColor = new Color(backColor);
		}
	}

	/**
	 * 设置图表背景色
	 * 
	 * @param graphBackColor
	 *            int
	 * @param transparent
	 *            String
	 */
	public void setGraphBackColor(int graphBackColor, String transparent) {
		// Same null-for-transparent rule as the panel colour, for the whole chart background.
		if (transparent != null && transparent.equals("1")) {
			this.graphBackColor = null;
		} else {
			this.graphBackColor = new Color(graphBackColor);
		}
	}

	/**
	 * 设置坐标系颜色
	 * 
	 * @param coorColor
	 *            Color
	 */
	public void setCoorColor(Color coorColor) {
		if (coorColor != null) {
			this.coorColor = coorColor;
		}
	}

	/**
	 * 设置网格线颜色
	 * 
	 * @param gridColor
	 *            Color
	 */
	public void setGridColor(Color gridColor) {
		if (gridColor != null) {
			this.gridColor = gridColor;
		}
	}

	/**
	 * 设置数据源
	 * 
	 * @param graphData
	 *            GraphDataSource
	 * @param topRow
	 *            int
	 */
	public void setDataSource(GraphDataSource graphData, int topRow) {
		// The source maps each category key to a nested source of series key to Number. When
		// topRow > 0, only the topRow categories with the largest first value are kept, and the
		// rest are summed into an extra "其它" category.
		try {
			this.graphData = graphData;
			Object[] keys = graphData.keyArray();
			// A descending list of the kept categories and their first values, built by insertion
			// as entries arrive.
			Vector tmpCategory = new Vector(topRow + 1);
			Vector tmpCategoryValue = new Vector(topRow + 1);
			double totalValue = 0;
			double otherValue = 0;
			//import category,series,maxValue,minValue,positive
			Vector vValue = new Vector();
			Vector nValue = new Vector();
			for (int i = 0; i < keys.length; i++) {
				Object key = keys[i];
				vValue.add(i, new Double(0));
				nValue.add(i, new Double(0));
				GraphDataSource tmpGraphData;
				try {
					// An entry that is not a nested source is treated as empty.
					tmpGraphData = (GraphDataSource) graphData.getValue(i);
				} catch (Exception e) {
					tmpGraphData = new GraphDataSource();
				}
				Object tkeys[] = tmpGraphData.keyArray();
				boolean neednot = true;
				for (int j = 0; j < tkeys.length; j++) {
					Object tmpKey = tkeys[j];
					Object value;
					try {
						// A value that is not a Number counts as 0.
						value = (Number) tmpGraphData.getValue(j);
					} catch (Exception e) {
						value = new Double(0);
					}
					double lastValue = 0;
					if (tmpCategoryValue.size() >= 1) {
						try {
							lastValue = ((Number) tmpCategoryValue
									.get(tmpCategoryValue.size() - 1))
									.doubleValue();
						} catch (Exception e) {
							lastValue = 0;
						}
					}
					// 每个category的第一个数据
					boolean important = false;
					// The first series value of every entry goes into the grand total and is
					// always examined. Later series count only with no top filter, in the first
					// topRow entries, or for a category already kept.
					if (j == 0) {
						totalValue += ((Number) value).doubleValue();
						important = true;
					} else if (topRow <= 0 || i < topRow
							|| tmpCategory.contains(key)) {
						important = true;
					}
					if (important) {
						// Inserts the entry before the first kept value smaller than it. If that
						// makes the list exceed topRow, the smallest is dropped and also removed
						// from category.
						if (j == 0 && topRow > 0) {
							boolean top = false;
							for (int im = 0; im < tmpCategoryValue.size(); im++) {
								double _lv = 0;
								try {
									_lv = ((Number) tmpCategoryValue.get(im))
											.doubleValue();
								} catch (Exception e) {
									_lv = 0;
								}
								if (((Number) value).doubleValue() > _lv) {
									if (im == 0) {
										tmpCategoryValue.add(0, value);
										tmpCategory.add(0, key);
									} else {
										tmpCategoryValue.insertElementAt(value,
												im);
										tmpCategory.insertElementAt(key, im);
									}
									if (tmpCategory.size() > topRow) {
										Object removeKey = tmpCategory
												.get(tmpCategory.size() - 1);
										tmpCategory.remove(tmpCategory.size() - 1);
										tmpCategoryValue
												.remove(tmpCategoryValue.size() - 1);
										removeCategory(removeKey); //移出未用的数据系列
									}
									top = true;
									break;
								}
							}
							// An entry that beats no kept value is appended while there is room.
							// Otherwise its value joins the rest and this value is skipped.
							if (!top && tmpCategoryValue.size() < topRow
									&& topRow > 0) {
								tmpCategoryValue.add(value);
								tmpCategory.add(key);
							} else if (!top && topRow > 0) {
								otherValue += ((Number) value).doubleValue();
								continue;
							}
						}
						// The very first value seeds the range so that it works for data that is
						// all negative or all positive.
						if (i == 0 && j == 0) {
							maxValue = ((Number) value).doubleValue();
							minValue = ((Number) value).doubleValue();
						} else {
							if (((Number) value).doubleValue() > maxValue) {
								maxValue = ((Number) value).doubleValue();
							}
							if (((Number) value).doubleValue() < minValue) {
								minValue = ((Number) value).doubleValue();
							}
						}
						maxPositive = maxValue;
						minNegative = minValue;
						double tv = 0;
						if (((Number) value).doubleValue() >= 0) {
							tv = ((Double) vValue.get(i)).doubleValue();
							vValue.set(i, new Double(tv
									+ ((Number) value).doubleValue()));
						} else {
							tv = ((Double) nValue.get(i)).doubleValue();
							nValue.set(i, new Double(tv
									+ ((Number) value).doubleValue()));
						}
						addSeries(tmpKey);
					}
				}
				// Without a top filter, categories are added in source order with duplicates
				// dropped; with a filter they are added after the loop.
				if (neednot && tmpGraphData != null && topRow <= 0) {
					addCategory(key);
				}
			}
			hasSeries = series.size() > 1;
			//insert other category
			if (topRow > 0) {
				this.category.addAll(tmpCategory);
				//重新计算otherValue
				otherValue = 0;
				for (int im = 0; im < category.size(); im++) {
					Object mkey = this.category.get(im);
					GraphDataSource mGraphData = (GraphDataSource) graphData
							.get(mkey);
					Object mtkeys[] = mGraphData.keyArray();
					Object mtmpKey = mtkeys[0]; //取第一个
					Object mvalue;
					try {
						mvalue = (Number) mGraphData.getValue(0);
					} catch (Exception e) {
						mvalue = new Double(0);
					}
					otherValue += ((Number) mvalue).doubleValue();
				}
				GraphDataSource tmpvGraphData = new GraphDataSource();
				otherValue = totalValue - otherValue;
				if (otherValue > maxValue) {
					maxValue = otherValue;
					maxPositive = maxValue;
				}
				if (otherValue < minValue) {
					minValue = otherValue;
					minNegative = maxValue;
				}
				tmpvGraphData.add(this.series.get(0), new Double(otherValue));
				this.category.add("其它");
				// The extra category is also written into the caller's data source, so drawers
				// find it by key like any other category.
				graphData.add("其它", tmpvGraphData);
			}
			// The running copies are replaced by the largest positive sum and the smallest
			// negative sum over all entries.
			maxPositive = 0;
			minNegative = 0;
			for (int ic = 0; ic < vValue.size(); ic++) {
				double tt = 0;
				tt = ((Double) vValue.get(ic)).doubleValue();
				if (maxPositive < tt) {
					maxPositive = tt;
				}
				tt = ((Double) nValue.get(ic)).doubleValue();
				if (minNegative > tt) {
					minNegative = tt;
				}
			}
			this.positive = vValue;
			
			if(is2YGraph()){
				set2YEnv();
			}
			// Empty here; a subclass can override it to change baseValue after loading.
			adjustBaseValue(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void adjustBaseValue(boolean adjust){}

	/**
	 * 是否双Y折线图
	 * 
	 * @return boolean
	 */
	public boolean is2YGraph(){
		// Graph types 20 and 21 split series across two value axes through set2YEnv and
		// createCoorValue2.
		if (graphType == 20 || graphType == 21) {
			return true;
		}
		return false;
	}
	
	/**
	 * 是否堆积图表
	 * 
	 * @return boolean
	 */
	public boolean isStackedGraph() {
		// These types skip manual value ranges in setValueRange1 and setValueRange2.
		if (graphType == 5 || graphType == 6 || graphType == 10
				|| graphType == 11) {
			return true;
		}
		return false;
	}
	
	public boolean isBarGraph() {
		// Used by adjustCoorInset to swap which margin receives the category labels and which the
		// value labels.
		if (graphType == 2 || graphType == 3 || graphType == 4
				|| graphType == 5 || graphType == 6) {
			return true;
		}
		return false;
	}

	/**
	 * 设置双Y折线图的环境
	 */
	private void set2YEnv(){
		// The first half of the series, rounded up, stays on the first axis and the rest moves to
		// series2. Five series split into three and two.
		int len = series.size();
		Vector v = new Vector();
		int p = (len+1)/2;
		for(int i=0;i<series.size();i++){
			if(i >= p){
				//第二坐标系
				series2.add(series.get(i));
			}else{
				v.add(series.get(i));
			}
		}
		series = v;
		Number value ;
		GraphDataSource tmpGraphData;
		// Each axis's range is rebuilt from its own series over the loaded categories. A missing
		// value counts as 0, and the first series of the first category seeds both ranges.
		maxValue = 0;
		minValue = 0;
		for (int i = 0; i < category.size(); i++) {
			Object key = category.get(i);
			Object tmp = graphData.get(key);
			if (tmp != null) {
				tmpGraphData = (GraphDataSource) tmp;
				for (int j = 0; j < series.size(); j++) {
					Object tmpKey = series.get(j);
					value = (Number) tmpGraphData.get(tmpKey);
					double dv ;
					if (value == null) {
						dv = 0;
					} else {
						dv = value.doubleValue();
					}
					// 每个category的第一个数据
					if (i == 0 && j == 0) {
						maxValue = dv;
						minValue = dv;
					}
					if(dv>maxValue){
						maxValue = dv;
					}
					if(dv<minValue){
						minValue = dv;
					}
				}
				
				for (int j = 0; j < series2.size(); j++) {
					Object tmpKey = series2.get(j);
					value = (Number) tmpGraphData.get(tmpKey);
					double dv ;
					if (value == null) {
						dv = 0;
					} else {
						dv = value.doubleValue();
					}
					// 每个category的第一个数据
					if (i == 0 && j == 0) {
						maxValue2 = dv;
						minValue2 = dv;
					}
					if(dv>maxValue2){
						maxValue2 = dv;
					}
					if(dv<minValue2){
						minValue2 = dv;
					}
				}
			}
		}
	}
	
	/**
	 * Each entry holds three parallel vectors: category labels, start times and end times. The
	 * entry key becomes a series, and every start and end widens startTime and endTime.
	 */
	public void setStateDataSource(GraphDataSource graphData) {
		try {
			this.graphData = graphData;
			//import graphData to category,series
			series = new Vector();
			category = new Vector();
			Object[] keys = graphData.keyArray();
			for (int i = 0; i < keys.length; i++) {
				Object key = keys[i];
				Vector[] v;
				try {
					v = (Vector[]) graphData.getValue(i);
				} catch (Exception e) {
					v = new Vector[3];
					v[0] = new Vector();
					v[1] = new Vector();
					v[2] = new Vector();
				}
				for (int j = 0; j < v[0].size(); j++) {
					// 得到起止时间
					Object arg1 = v[1].get(j);
					Object arg2 = v[2].get(j);
					Object arg0 = v[0].get(j);
					
					String startStr = arg1.toString();
					Timestamp start = null;
					try{
						// A full timestamp is tried first, then a time of day placed on a fixed
						// base day, then a date at midnight. A string none of these accept throws
						// and ends the load.
						start = Timestamp.valueOf(startStr);
					}catch(Exception e){
						try{
							// The parsed Time is only a format check; a failure moves on to the
							// date form.
							Time time = Time.valueOf(startStr); //20:00
							startStr = "1900-01-01 "+startStr;
							start = Timestamp.valueOf(startStr);
						}catch(Exception e2){ //处理非正常时间格式
							Date date = Date.valueOf(startStr);
							startStr = startStr+" 00:00:00";
							start = Timestamp.valueOf(startStr);
						}
					}
					if (startTime.after(start)) {
						startTime = start;
					}				
					
					String endStr = arg2.toString();
					Timestamp end = null;
					try{
						end = Timestamp.valueOf(endStr);
					}catch(Exception e){
						try{
							Time time = Time.valueOf(endStr); //20:00
							endStr = "1900-01-01 "+endStr;
							end = Timestamp.valueOf(endStr);
						}catch(Exception e2){ //处理非正常时间格式
							Date date = Date.valueOf(endStr);
							endStr = endStr+" 00:00:00";
							end = Timestamp.valueOf(endStr);
						}
					}
					if (endTime.before(end)) {
						endTime = end;
					}
					
					addCategory(arg0);
				}
				addSeries(key);
			}
			hasSeries = series.size()>1;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setTrendDataSource(GraphDataSource graphData) {
		// Without a time range this behaves like setDataSource with no top filter.
		if (timeRange == null) {
			setDataSource(graphData, 0);
			return;
		}
		try {
			this.graphData = graphData;
			// Builds category keys with the step code in field 3 and sampling keys with field 2.
			// Date-only bounds get midnight, and the end time is appended when stepping did not
			// land on it.
			for (int i = 0; i < timeRange[0].size(); i++) {
				System.out.println("start=" + timeRange[0].get(i).toString()
						+ " end=" + timeRange[1].get(i).toString());

				// 得到起止时间
				Timestamp arg1 = null;
				try{
					arg1 = Timestamp.valueOf(timeRange[0].get(i).toString());
				}catch(Exception e){
					arg1 = Timestamp.valueOf(timeRange[0].get(i).toString()+ " 00:00:00");
				}
				Timestamp arg2 = null;
				try{
					arg2 = Timestamp.valueOf(timeRange[1].get(i).toString());
				}catch(Exception e){
					arg2 = Timestamp.valueOf(timeRange[1].get(i).toString()
							+ " 00:00:00");
				} //创建时间系列数据
				int compact1 = Integer.parseInt(timeRange[3].get(i).toString());
				int compact2 = Integer.parseInt(timeRange[2].get(i).toString());
				createCategory(arg1, arg2, compact1, category);
				createCategory(arg1, arg2, compact2, sampling);
				if (!sampling.contains(sdf.format(arg2))) {
					sampling.add(sdf.format(arg2));
				}
				if (!category.contains(sdf.format(arg2))) {
					category.add(sdf.format(arg2));
				}
			}

			Object[] keys = graphData.keyArray();
			Vector vValue = new Vector();
			Vector nValue = new Vector();
			hasSeries = false;
			// Unlike setDataSource, max and min are not seeded from the first value. The range
			// therefore always includes their earlier values, 0 on a fresh instance.
			for (int i = 0; i < keys.length; i++) {
				Object key = keys[i];
				vValue.add(i, new Double(0));
				nValue.add(i, new Double(0));
				GraphDataSource tmpGraphData;
				try {
					tmpGraphData = (GraphDataSource) graphData.getValue(i);
				} catch (Exception e) {
					tmpGraphData = new GraphDataSource();
				}
				Object tkeys[] = tmpGraphData.keyArray();
				boolean neednot = true;
				for (int j = 0; j < tkeys.length; j++) {
					Object tmpKey = tkeys[j];
					Object value;
					try {
						value = (Number) tmpGraphData.getValue(j);
					} catch (Exception e) {
						value = new Double(0);
					}
					if (((Number) value).doubleValue() > maxValue) {
						maxValue = ((Number) value).doubleValue();
					}
					if (((Number) value).doubleValue() < minValue) {
						minValue = ((Number) value).doubleValue();
					}
					maxPositive = maxValue;
					minNegative = minValue;
					if (((Number) value).doubleValue() > maxValue) {
						maxValue = ((Number) value).doubleValue();
					}
					if (((Number) value).doubleValue() < minValue) {
						minValue = ((Number) value).doubleValue();
					}
					double tv = 0;
					if (((Number) value).doubleValue() >= 0) {
						tv = ((Double) vValue.get(i)).doubleValue();
						vValue.set(i, new Double(tv
								+ ((Number) value).doubleValue()));
					} else {
						tv = ((Double) nValue.get(i)).doubleValue();
						nValue.set(i, new Double(tv
								+ ((Number) value).doubleValue()));
					}
					addSeries(tmpKey);
				}
			}
			hasSeries = series.size()>1;
			maxPositive = 0;
			minNegative = 0;
			for (int ic = 0; ic < vValue.size(); ic++) {
				double tt = 0;
				tt = ((Double) vValue.get(ic)).doubleValue();
				if (maxPositive < tt) {
					maxPositive = tt;
				}
				tt = ((Double) nValue.get(ic)).doubleValue();
				if (minNegative > tt) {
					minNegative = tt;
				}
			}
			this.positive = vValue;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 创建时间系列数据
	 * 
	 * @param arg1
	 *            Timestamp
	 * @param arg2
	 *            Timestamp
	 * @param compact
	 *            int
	 * @param vector
	 *            Vector
	 */
	private void createCategory(Timestamp arg1, Timestamp arg2, int compact,
			Vector vector) {
		// Appends one formatted timestamp per step, starting at arg1 and continuing while the
		// calendar fields are still at or before arg2. Daily stepping from the first to the third
		// of a month adds three keys, and an unknown code adds none.
		GregorianCalendar gc = new GregorianCalendar();
		switch (compact) {
		case STC_YEAR: //年
			gc.setTime(arg2);
			int y2 = gc.get(Calendar.YEAR);
			gc.setTime(arg1);
			int y1 = gc.get(Calendar.YEAR);
			// The update part re-reads the calendar after each step so that the comparison uses
			// the advanced time.
			for (; y1 <= y2; y1 = gc.get(Calendar.YEAR)) {
				vector.add(sdf.format(gc.getTime()));
				gc.add(Calendar.YEAR, 1);
			}
			break;
		case STC_MONTH: //月
			gc.setTime(arg2);
			y2 = gc.get(Calendar.YEAR);
			int m2 = gc.get(Calendar.MONTH);
			gc.setTime(arg1);
			y1 = gc.get(Calendar.YEAR);
			int m1 = gc.get(Calendar.MONTH);
			for (; y1 < y2 || (y1 == y2 && m1 <= m2); y1 = gc
					.get(Calendar.YEAR), m1 = gc.get(Calendar.MONTH)) {
				vector.add(sdf.format(gc.getTime()));
				gc.add(Calendar.MONTH, 1);
			}
			break;
		case STC_DATE: //天
			gc.setTime(arg2);
			y2 = gc.get(Calendar.YEAR);
			m2 = gc.get(Calendar.MONTH);
			int d2 = gc.get(Calendar.DATE);
			gc.setTime(arg1);
			y1 = gc.get(Calendar.YEAR);
			m1 = gc.get(Calendar.MONTH);
			int d1 = gc.get(Calendar.DATE);
			for (; y1 < y2 || (y1 == y2 && (m1 < m2 || (m1 == m2 && d1 <= d2))); y1 = gc
					.get(Calendar.YEAR), m1 = gc.get(Calendar.MONTH), d1 = gc
					.get(Calendar.DATE)) {
				vector.add(sdf.format(gc.getTime()));
				gc.add(Calendar.DATE, 1);
			}
			break;
		case STC_HOUR: //小时
			gc.setTime(arg2);
			y2 = gc.get(Calendar.YEAR);
			m2 = gc.get(Calendar.MONTH);
			d2 = gc.get(Calendar.DATE);
			int h2 = gc.get(Calendar.HOUR_OF_DAY);
			gc.setTime(arg1);
			y1 = gc.get(Calendar.YEAR);
			m1 = gc.get(Calendar.MONTH);
			d1 = gc.get(Calendar.DATE);
			int h1 = gc.get(Calendar.HOUR_OF_DAY);
			for (; y1 < y2 || (y1 == y2 && (m1 < m2 || (m1 == m2 && (d1 < d2
					|| (d1 == d2 && h1 <= h2))))); y1 = gc.get(Calendar.YEAR), m1 = gc
					.get(Calendar.MONTH), d1 = gc.get(Calendar.DATE), h1 = gc
					.get(Calendar.HOUR_OF_DAY)) {
				vector.add(sdf.format(gc.getTime()));
				gc.add(Calendar.HOUR_OF_DAY, 1);
			}
			break;
		case STC_MINUTE: //分钟
			gc.setTime(arg2);
			y2 = gc.get(Calendar.YEAR);
			m2 = gc.get(Calendar.MONTH);
			d2 = gc.get(Calendar.DATE);
			h2 = gc.get(Calendar.HOUR_OF_DAY);
			int mt2 = gc.get(Calendar.MINUTE);
			gc.setTime(arg1);
			y1 = gc.get(Calendar.YEAR);
			m1 = gc.get(Calendar.MONTH);
			d1 = gc.get(Calendar.DATE);
			h1 = gc.get(Calendar.HOUR_OF_DAY);
			int mt1 = gc.get(Calendar.MINUTE);
			for (; y1 < y2 || (y1 == y2 && (m1 < m2 || (m1 == m2 && (d1 < d2
					|| (d1 == d2 && h1 < h2) || (h1 == h2 && mt1 <= mt2))))); y1 = gc
					.get(Calendar.YEAR), m1 = gc.get(Calendar.MONTH), d1 = gc
					.get(Calendar.DATE), mt1 = gc.get(Calendar.MINUTE), h1 = gc
					.get(Calendar.HOUR_OF_DAY)) {
				vector.add(sdf.format(gc.getTime()));
				gc.add(Calendar.MINUTE, 1);
			}
			break;
		case STC_SECOND: //秒
			gc.setTime(arg2);
			y2 = gc.get(Calendar.YEAR);
			m2 = gc.get(Calendar.MONTH);
			d2 = gc.get(Calendar.DATE);
			h2 = gc.get(Calendar.HOUR_OF_DAY);
			mt2 = gc.get(Calendar.MINUTE);
			int s2 = gc.get(Calendar.SECOND);
			gc.setTime(arg1);
			y1 = gc.get(Calendar.YEAR);
			m1 = gc.get(Calendar.MONTH);
			d1 = gc.get(Calendar.DATE);
			h1 = gc.get(Calendar.HOUR_OF_DAY);
			mt1 = gc.get(Calendar.MINUTE);
			int s1 = gc.get(Calendar.SECOND);
			for (; y1 < y2
					|| (y1 == y2 && (m1 < m2 || (m1 == m2 && (d1 < d2
							|| (d1 == d2 && h1 < h2) || (h1 == h2 && (mt1 < mt2 || (mt1 == mt2 && s1 <= s2))))))); y1 = gc
					.get(Calendar.YEAR), m1 = gc.get(Calendar.MONTH), d1 = gc
					.get(Calendar.DATE), mt1 = gc.get(Calendar.MINUTE),
					h1 = gc.get(Calendar.HOUR_OF_DAY), s1 = gc.get(Calendar.SECOND)) {
				vector.add(sdf.format(gc.getTime()));
				gc.add(Calendar.SECOND, 1);
			}
			break;
		case STC_5DATE: //5天
			gc.setTime(arg2);
			y2 = gc.get(Calendar.YEAR);
			m2 = gc.get(Calendar.MONTH);
			d2 = gc.get(Calendar.DATE);
			gc.setTime(arg1);
			y1 = gc.get(Calendar.YEAR);
			m1 = gc.get(Calendar.MONTH);
			d1 = gc.get(Calendar.DATE);
			// Steps five days at a time, so day 1 through day 12 yields keys for days 1, 6 and 11.
			for (; y1 < y2 || (y1 == y2 && (m1 < m2 || (m1 == m2 && d1 <= d2))); y1 = gc
					.get(Calendar.YEAR), m1 = gc.get(Calendar.MONTH), d1 = gc
					.get(Calendar.DATE)) {
				vector.add(sdf.format(gc.getTime()));
				gc.add(Calendar.DATE, 5);
			}
			break;
		}
	}

	/**
	 * 设置时间刻度
	 * 
	 * @param timeScale
	 *            int
	 */
	public void setTimeScale(int timeScale) {
		this.timeScale = timeScale;
	}

	/**
	 * 设置时间条高度
	 * 
	 * @param stateH
	 *            int
	 */
	public void setStateBarH(int stateH) {
		this.stateH = stateH;
	}

	/**
	 * 移出未用的数据列
	 * 
	 * @param key
	 *            Object
	 */
	private void removeCategory(Object key) {
		// Removes only the first category equal to the key by equals.
		Object tmp;
		for (int k = 0; k < category.size(); k++) {
			tmp = category.get(k);
			if (key.equals(tmp)) {
				category.remove(k);
				break;
			}
		}
	}

	private void addCategory(Object key) {
		Object tmp;
		for (int k = 0; k < category.size(); k++) {
			tmp = category.get(k);
			// Duplicates are matched by toString, so the Integer 1 and the String "1" count as the
			// same category.
			if (key.toString().compareTo(tmp.toString()) == 0) {
				return;
			}
		}
		category.add(key);
	}

	private void addSeries(Object key) {
		Object tmp;
		for (int k = 0; k < series.size(); k++) {
			tmp = series.get(k);
			// The same toString matching keeps series unique in first-seen order.
			if (key.toString().compareTo(tmp.toString()) == 0) {
				return;
			}
		}
		series.add(key);
	}
	
	/**
	 * 有效字符串
	 * 
	 * @param stri
	 * @return
	 */
	private static boolean isValidString(String stri) {
		// Null or whitespace-only strings are invalid.
		if (stri == null) {
			return false;
		}
		if (stri.trim().length() != 0) {
			return true;
		}
		return false;
	}

	/**
	 * 将数字转换成中文大写
	 * 
	 * @param m
	 *            double
	 * @return String
	 */
	static String xToChinese(double m) {
		// Converts the rounded value into Chinese capital numerals. AA holds the digits 0–9 and BB
		// the place units from tens upward; zero runs collapse, and a trailing zero and a leading
		// "壹" are dropped.
		String AA = "零壹贰叁肆伍陆柒捌玖";
		String BB = "拾佰仟万拾佰仟亿拾佰仟万";
		StringBuffer str = new StringBuffer();
		String a = String.valueOf(Math.round(m));
		char ch;
		int bx;
		for (int i = a.length(); i >= 1; i--) {
			ch = AA.charAt(Integer.parseInt(a.substring(a.length() - i, a
					.length()
					- i + 1)));
			if (ch == AA.charAt(0)
					&& str.charAt(str.length() - 1) == AA.charAt(0)) {
				continue;
			}
			str.append(ch);
			if (ch == AA.charAt(0)) {
				continue;
			}
			// bx picks the place unit. For 10000 the leading one gets "万", which gives "壹万" and
			// then "万" once the leading one is removed.
			bx = i - 2;
			if (bx >= 0) {
				str.append(BB.charAt(bx));
			}
			// Places from 10^5 to 10^7 also get "万" appended: 100000 becomes "壹拾万", then "拾万".
			if (bx > 3 && bx < 7) {
				str.append('万');
			}
			if (bx > 7) {
				str.append('亿');
			}
		}
		if (str.length() > 0 && (str.charAt(str.length() - 1) == AA.charAt(0))) {
			str.deleteCharAt(str.length() - 1);
		}
		if (str.length() > 0 && (str.charAt(0) == AA.charAt(1))) {
			str.deleteCharAt(0);
		}
		return str.toString();
	}
	
	/**
	 * Codes matched against the first character in setLegendPosition.
	 */
	private static final char  PCT_DP_POS_TOP = '1'; //上
	private static final char PCT_DP_POS_BOTTOM = '2'; //下
	private static final char PCT_DP_POS_LEFT = '3'; //左
	private static final char PCT_DP_POS_RIGHT = '4'; //右
	private static final char PCT_DP_POS_ONPLOT='5'; //图上


	/**
	 * Step codes read from the timeRange fields and used by createCategory to choose the calendar
	 * unit.
	 */
	private static final int STC_YEAR = 1;
	private static final int STC_MONTH = 2;
	private static final int STC_DATE = 3;
	private static final int STC_HOUR = 4;
	private static final int STC_MINUTE = 5;
	private static final int STC_SECOND = 6;
	private static final int STC_5DATE = 7; //5天

}
