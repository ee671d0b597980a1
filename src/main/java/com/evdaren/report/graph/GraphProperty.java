/*
 * Wraps a report graph's comma-separated property string in a SegmentSet and gives typed access to
 * it. Plain values go through setPropertyValue and getPropertyValue, which pass non-blank text
 * through Escape.addEscAndQuote on the way in and Escape.removeEscAndQuote on the way out.
 * toString writes the set back with the same ',' separator the constructor reads. Structured
 * settings are nested text layouts kept inside single properties and reparsed on every call:
 * categories split on '|', series on '&' and '=', fonts on '&' and ',', alarm lines on '&' and
 * ',', and time-trend X axis ranges on '/' and tab. The alarm line and X axis setters write the
 * same layouts their getters parse.
 */
package com.evdaren.report.graph;

import com.evdaren.base.graph.GraphFont;
import com.evdaren.base.util.ArgumentTokenizer;
import com.evdaren.base.util.Escape;
import com.evdaren.base.util.SegmentSet;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * 此类用来辅助获取和设置报表中图形显示的属性
 */
public class GraphProperty {
    //公共显示属性
    public static final String GRAPH_TYPE = "type";                         //图形类型
    public static final String AXIS_COLOR = "axisColor";                    //坐标轴颜色
    public static final String BACK_COLOR = "backColor";                    //背景色
    /**
     * These keys name entries in props; the parsing methods below read the values stored under
     * CATEGORY_EXP, SERIES_VALUES_EXP, GRAPH_FONTS, ALARM_LINES and TIMETREND_XVALUES.
     */
    public static final String CATEGORY_EXP = "categoryExp";                //种类表达式，用|号分隔，如：单位1|单位2|单位3|单位4
    public static final String SERIES_VALUES_EXP = "seriesValuesExp";       //每个种类上的系列表达式，系列与系列之间用&号分隔，如：传送带1=p1&传送带2=p2
    public static final String X_TITLE = "xTitle";                          //X轴标题
    public static final String Y_TITLE = "yTitle";                          //Y轴标题
    public static final String GRAPH_TITLE = "graphTitle";                  //图形标题
    public static final String GRID_LINE_TYPE = "gridLineType";             //网格线类型
    public static final String GRID_LINE_COLOR = "gridLineColor";           //网格线颜色
    public static final String BAR_DISTANCE = "barDistance";                //各个条形之间的距离
    public static final String GRAPH_FORMAT = "graphFormat";                //图型输出格式
    public static final String GRAPH_TRANSPARENT = "graphTransparent";      //是否透明消除图片背境色
    public static final String BACK_TRANSPARENT = "backTransparent";        //图片背景色是否透明
    public static final String USE_TOP_N = "useTopN";                       //是否只显示前N项
    public static final String STATUS_STARTTIME = "statusStartTime";        //状态图开始时间
    public static final String STATUS_ENDTIME = "statusEndTime";            //状态图结束时间
    public static final String STATUS_CATEGERY = "statusCategery";          //状态图状态分类
    public static final String STATUS_STATE = "statusState";                //状态图状态方向
    public static final String STATUS_BARHEIGHT = "statusBarHeight";        //状态图状态条形高度
    public static final String STATUS_TIMETYPE = "statusTimeType";          //状态图时间类型
    /**
     * Its value holds font entries keyed "0" to "6", the FONT_* keys below, joined by '&' and
     * parsed by getFont.
     */
    public static final String GRAPH_FONTS = "fonts";                       //字体设置
    /**
     * Stored as name=value,lineType,color entries joined by '&', the layout setAlarmLines writes.
     */
    public static final String ALARM_LINES = "alarmLines";                  //报警线
    public static final String GRAPH_DISPLAY_VALUE = "displayValue";        //是否显示值
    public static final String GRAPH_DISPLAY_VALUE_FORMAT = "displayValueFormat";        //值显示格式
    public static final String GRAPH_LINK = "link";                          //符合条件时的超链接
    public static final String GRAPH_LINK_TARGET = "linkTarget";             //打开超链接的窗口
    public static final String GRAPH_LEGEND_LOCATION = "legendLocation";     //图例显示位置
    public static final String GRAPH_COLOR_CONFIG = "colorConfig";           //分项设置Y轴的颜色
    public static final String GRAPH_YSTARTVALUE = "yStartValue";            //Y轴分项设置起始值
    public static final String GRAPH_YENDVALUE = "yEndValue";                //Y轴分项设置结束值
    public static final String GRAPH_YINTERVAL = "yInterval";                //Y轴分项设置最大标记之间的间隔值
    public static final String GRAPH_YUNIT = "yUnit";                        //Y轴分项设置单位
    public static final String GRAPH_YMINMARKS = "yMinMarks";                //Y轴分项设置最小标记数量
    public static final String GRAPH_MARGIN = "margin";                      //图形边框

    //时间趋势图属性值
    public static final String TIMETREND_XVALUES = "xValues";     //时间趋势图X轴分项设置


    //公用字体属性
    public static final String FONT_TITLE = "0";                      //标题字体
    /**
     * Each FONT_* key equals one index of getFont's loop over "0" to "6"; a key outside that range
     * gets no font.
     */
    public static final String FONT_XTITLE = "1";                      //X轴标题字体
    public static final String FONT_YTITLE = "2";                      //Y轴标题字体
    public static final String FONT_XLABEL = "3";                      //X轴标签字体
    public static final String FONT_YLABEL = "4";                      //Y轴标签字体
    public static final String FONT_LEGEND = "5";                      //图例字体
    public static final String FONT_DISPLAY_VALUE = "6";                      //显示的值字体

    /**
     * Backing store for every property, assigned only in the constructor; getProperties hands out
     * this same object, so edits made through it change what the getters return.
     */
    private SegmentSet props = null;

    public GraphProperty(String sProps) {
        // Null or blank input yields an empty set; otherwise the whole string is first run through
        // Escape.removeEscAndQuote and then split on ','.
        if (sProps == null || sProps.trim().length() <= 0)
            props = new SegmentSet("", true, ',');
        else
            props = new SegmentSet(Escape.removeEscAndQuote(sProps), true, ',');
    }

    /**
     * 取得属性集
     */
    public SegmentSet getProperties() {
        return props;
    }

    /**
     * 设置属性值
     */
    public void setPropertyValue(String name, String val) {
        // Null and blank values are stored as given without escaping; non-blank ones are escaped
        // so that getPropertyValue can apply the matching removeEscAndQuote.
        if (val != null && val.trim().length() > 0)
            val = Escape.addEscAndQuote(val, true);
        props.put(name, val);
    }

    /**
     * 取得属性值
     */
    public String getPropertyValue(String name) {
        String val = props.get(name);
        // Blank text comes back unchanged; only non-blank text is unescaped, mirroring
        // setPropertyValue.
        if (val != null && val.trim().length() > 0) {
            val = Escape.removeEscAndQuote(val);
        }
        return val;
    }

    public String toString() {
        // Joins entries with ',', the same separator the constructor splits on.
        return props.toString(",");
    }

    public String[] getCategories() {
        // Example: a stored "A|B|C" gives {"A", "B", "C"}; a missing or blank expression gives an
        // empty array rather than null.
        String val = getPropertyValue(CATEGORY_EXP);
        if (val == null || val.trim().length() == 0) {
            return new String[0];
        }

        //分解字符串
        ArgumentTokenizer tok = new ArgumentTokenizer(val, '|');
        //创建一个字符串数组
        String[] cats = new String[tok.countTokens()];
        //用分解出来的字符串填充数组
        int index = 0;
        while (tok.hasNext()) {
            cats[index] = tok.nextToken();
            index++;
        }

        return cats;
    }

    public String[][] getSeries() {
        // Example: "s1=p1&s2=p2" gives {{"s1","p1"},{"s2","p2"}}, with the text before '=' at [0]
        // and the text after it at [1]; a blank expression gives zero rows.
        String val = getPropertyValue(SERIES_VALUES_EXP);
        if (val == null || val.trim().length() == 0) {
            return new String[0][2];
        }

        //分解字符串
        ArgumentTokenizer tok = new ArgumentTokenizer(val, '&');
        //创建一个字符串数组
        String[][] series = new String[tok.countTokens()][2];

        int i = 0;
        while (tok.hasNext()) {
            String series_val = tok.next();
            ArgumentTokenizer seriesTok = new ArgumentTokenizer(series_val, '=');
            series[i][0] = seriesTok.nextToken();
            series[i][1] = seriesTok.nextToken();
            i++;
        }

        return series;
    }

    public String[][] getSeries(String category) {
        if (category == null) {
            return new String[0][2];
        }
        // Categories are compared case-insensitively and the first match wins; a null category, an
        // unknown category or a blank series expression returns zero rows.
        String[] categories = getCategories();
        int index = -1;
        for (int i = 0; i < categories.length; i++) {
            if (!category.equalsIgnoreCase(categories[i]))
                continue;
            index = i;
            break;
        }

        if (index == -1) {
            return new String[0][2];
        }
        String val = getPropertyValue(SERIES_VALUES_EXP);
        if (val == null || val.trim().length() == 0) {
            return new String[0][2];
        }

        // Here the series expression is read as one '&'-group per category, with groups joined by
        // '|'. The loop skips index groups and keeps the next one. Example: categories "A|B",
        // series "s1=p1|s1=q1&s2=q2" and category "b" give index 1, so the group is "s1=q1&s2=q2"
        // and the result is {{"s1","q1"},{"s2","q2"}}.
        ArgumentTokenizer tok = new ArgumentTokenizer(val, '|');
        try {
            for (int i = 0; i < index; i++) {
                tok.nextToken();
            }
            tok = new ArgumentTokenizer(tok.nextToken(), '&');
        } catch (Throwable e) {
            // Any throwable raised while skipping to or reading the group becomes an empty result
            // instead of propagating.
            return new String[0][2];
        }

        String[][] series = new String[tok.countTokens()][2];

        int i = 0;
        while (tok.hasNext()) {
            String series_val = tok.next();
            ArgumentTokenizer seriesTok = new ArgumentTokenizer(series_val, '=');
            series[i][0] = seriesTok.nextToken();
            series[i][1] = seriesTok.nextToken();
            i++;
        }

        return series;
    }


    /**
     * 取得字体对象
     */
    public GraphFont getFont(String fontName) {
        // The fonts property is reparsed on every call, and all seven fonts "0" to "6" are built
        // even though only the named one is returned; a name outside that range gets null from the
        // Hashtable.
        Hashtable hashFonts = new Hashtable();
        String val = getPropertyValue(GRAPH_FONTS);
        if (val == null) val = "";
        SegmentSet fontsSet = new SegmentSet(val, '&');
        for (int i = 0; i < 7; i++) {
            GraphFont font = new GraphFont();
            // The font is stored before it is filled, so an empty entry leaves a
            // default-constructed GraphFont in the table.
            hashFonts.put(String.valueOf(i), font);
            String fontVals = fontsSet.get(String.valueOf(i));
            //如果是null，则读入默认值
            if (fontVals == null || fontVals.trim().length() == 0) {
                continue;
            } else {
                // An entry has seven comma-separated fields: family, auto-resize, size, bold,
                // color, vertical text and angle, and each flag is true only for "1". Example:
                // "Dialog,0,12,1,0,0,90" gives family Dialog, no auto-resize, size 12, bold, color
                // 0, not vertical, angle 90. A non-numeric size, color or angle throws
                // NumberFormatException.
                ArgumentTokenizer tokenizer = new ArgumentTokenizer(fontVals, ',');
                font.setFamily(tokenizer.nextToken());
                font.setAutoResize(tokenizer.nextToken().equals("1"));
                font.setSize(Integer.parseInt(tokenizer.nextToken()));
                font.setBold(tokenizer.nextToken().equals("1"));
                font.setColor(Integer.valueOf(tokenizer.nextToken()));
                font.setVerticalText(tokenizer.nextToken().equals("1"));
                font.setAngle(Integer.parseInt(tokenizer.nextToken()));
            }
        }
        return (GraphFont) hashFonts.get(fontName);
    }

    /**
     * 取得报警线
     */
    public ArrayList getAlarmLines() {
        // Always returns a list, which is empty when no alarm lines are stored.
        ArrayList alarmLines = new ArrayList();
        String val = this.getPropertyValue(ALARM_LINES);
        if (val == null || val.trim().length() <= 0) {
            return alarmLines;
        } else {
            // Each key of the '&'-split set becomes a line's name, and its text holds
            // "value,lineType,color". Example: "high=90,2,255" gives name high, alarm value "90",
            // line type "2" and color 255.
            SegmentSet set = new SegmentSet(val, '&');
            Iterator iter = set.keySet().iterator();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                String text = set.get(key);
                StringTokenizer token = new StringTokenizer(text, ",");
                AlarmLine alarmLine = new AlarmLine();
                alarmLine.setName(key);
                alarmLine.setAlarmValue(token.nextToken());
                alarmLine.setLineType(token.nextToken());
                // The color must be an integer or Integer.valueOf throws NumberFormatException;
                // StringTokenizer skips empty fields, so "90,,255" runs out of tokens.
                alarmLine.setColor(Integer.valueOf(token.nextToken()));

                alarmLines.add(alarmLine);
            }
        }
        return alarmLines;
    }

    /**
     * 设置报警线
     */
    public void setAlarmLines(ArrayList ALines) {
        String ALines_str = "";
        // Builds the layout getAlarmLines reads, name=value,lineType,color per line; an empty list
        // stores an empty string. Each element must be an AlarmLine with a non-null color.
        for (int i = 0; i < ALines.size(); i++) {
            String line_str = "";
            AlarmLine obj = (AlarmLine) ALines.get(i);
            line_str += obj.getName() + "=";
            line_str += obj.getAlarmValue();
            line_str += "," + obj.getLineType();
            line_str += "," + obj.getColor().intValue();
            // The '&' goes only between entries, so no leading or trailing separator is written.
            if (ALines_str.length() > 0) ALines_str += "&";
            ALines_str += line_str;
        }
        this.setPropertyValue(ALARM_LINES, ALines_str);
    }

    /**
     * 取得X轴设置的值，用在时间趋势图中
     */
    public ArrayList getXAxisValues() {
        ArrayList xValues = new ArrayList();
        String val = this.getPropertyValue(TIMETREND_XVALUES);
        if (val == null || val.trim().length() <= 0) {
            return xValues;
        } else {
            // Ranges are split on '/', and each range is split into four tab-separated fields:
            // start, end, sample interval and mark interval. Example:
            // "0\t100\t5\t10/100\t200\t5\t20" gives two XAxisValue objects, the first running from
            // "0" to "100".
            ArgumentTokenizer tokenizer = new ArgumentTokenizer(val, '/');
            //加各个值
            while (tokenizer.hasMoreTokens()) {
                String element = tokenizer.nextToken();
                //按tab分开
                ArgumentTokenizer argTokenizer = new ArgumentTokenizer(element, '\t');
                XAxisValue xValue = new XAxisValue();
                xValue.setStartValue(argTokenizer.nextToken());
                xValue.setEndValue(argTokenizer.nextToken());
                xValue.setSampleInterval(argTokenizer.nextToken());
                xValue.setMarkInterval(argTokenizer.nextToken());
                //添加到数组
                xValues.add(xValue);
            }
        }
        return xValues;
    }

    /**
     * 设置X轴设置的值，用在时间趋势图中
     */
    public void setXAxisValues(ArrayList values) {
        // Writes the layout getXAxisValues reads; an empty list stores an empty string, and every
        // element must be an XAxisValue.
        String val = "";
        for (int i = 0; i < values.size(); i++) {
            //各个元素值之间通过\t分开
            String temp = "";
            XAxisValue xValue = (XAxisValue) values.get(i);
            temp += xValue.getStartValue();
            temp += "\t" + xValue.getEndValue();
            temp += "\t" + xValue.getSampleInterval();
            temp += "\t" + xValue.getMarkInterval();

            //各个设置，各设置间用/分开
            if (val.length() > 0) val += "/";
            val += temp;
        }
        this.setPropertyValue(TIMETREND_XVALUES, val);
    }
}
