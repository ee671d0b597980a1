/*
 * Renders a statistic graph to encoded image bytes from the string properties of a GraphProperty.
 * drawImage fills one GraphParam: the graph type decides which data source setter receives ds, and
 * then size, titles, fonts, colours, value range, tick count and alarm lines are applied.
 * StatisticGraph then draws the image with map, link and link target and writes it in the
 * configured graphFormat.
 */
package com.evdaren.report.engine;

import com.evdaren.base.graph.GraphDataSource;
import com.evdaren.base.graph.GraphFont;
import com.evdaren.base.graph.GraphParam;
import com.evdaren.base.graph.StatisticGraph;
import com.evdaren.report.graph.GraphProperty;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

/**
 * 根据统计图属性生成图形
 */

public class TransGraphProperty {

	/**
	 * 画图
	 */
	public static byte[] drawImage(GraphProperty gp, GraphDataSource ds,
			int gw, int gh, StringBuffer map) throws Exception {
		String param = "";
		String value = "";
		GraphParam graphParam = new GraphParam();

		// The type must be an integer string, otherwise parseInt throws before anything is drawn.
		graphParam.setGraphType(Integer.parseInt(gp.getPropertyValue("type")));
		int type = Integer.parseInt(gp.getPropertyValue("type"));

		switch (type) {
		// Types 18 and 23 take a state data source with bar height and time scale, 19 takes a
		// trend source with the x value range, and every other type takes the plain source, with a
		// blank useTopN treated as 0.
		case 18:
		case 23:
			graphParam.setStateDataSource(ds);

			value = gp.getPropertyValue("statusBarHeight");
			int statusH = Integer.parseInt(value);
			graphParam.setStateBarH(statusH);

			value = gp.getPropertyValue("statusTimeType");
			int statusDTFormat = Integer.parseInt(value);
			graphParam.setTimeScale(statusDTFormat);
			break;

		case 19:

			String valueStr = gp.getPropertyValue("xValues");

			graphParam.setTimeRange(valueStr);
			graphParam.setTrendDataSource(ds);
			break;

		default:
			String useTopN = gp.getPropertyValue("useTopN");
			if (useTopN == null||useTopN.trim().length()==0)
				useTopN="0";
			graphParam.setDataSource(ds,Integer.parseInt(useTopN));
			break;
		}

		graphParam.setGraphExtent(gw, gh);

		// 设置y轴单位
		String valueStr = gp.getPropertyValue("yUnit");
		graphParam.setScaleMark(valueStr);

		// 设置图形标题（主标题）
		valueStr = "";
		valueStr = gp.getPropertyValue("graphTitle");
		param = "0";
		// Font slots are addressed by the strings "0" to "6", and the same number is passed to
		// getGraphFontView; the legend, value and axis label slots get empty text.
		GraphFont gf = gp.getFont(param);
		graphParam.GFV_TITLE = graphParam.getGraphFontView(gf, valueStr,
				0);

		// 图例
		valueStr = "";
		param = "5";
		gf = gp.getFont(param);
		graphParam.GFV_LEGEND = graphParam.getGraphFontView(gf, valueStr,
				5);

		// 数值字体
		valueStr = "";
		param = "6";
		gf = gp.getFont(param);
		graphParam.GFV_VALUE = graphParam.getGraphFontView(gf, valueStr,
				6);

		// x轴标题
		valueStr = gp.getPropertyValue("xTitle");
		param = "1";
		gf = gp.getFont(param);
		graphParam.GFV_XTITLE = graphParam.getGraphFontView(gf, valueStr,
				1);

		// y轴标题
		valueStr = gp.getPropertyValue("yTitle");
		param = "2";
		gf = gp.getFont(param);
		graphParam.GFV_YTITLE = graphParam.getGraphFontView(gf, valueStr,
				2);

		// X轴刻度标记
		valueStr = "";
		param = "3";
		gf = gp.getFont(param);
		graphParam.GFV_XLABEL = graphParam.getGraphFontView(gf, valueStr,
				3);

		// Y轴刻度标记
		valueStr = "";
		param = "4";
		gf = gp.getFont(param);
		graphParam.GFV_YLABEL = graphParam.getGraphFontView(gf, valueStr,
				4);

		valueStr = gp.getPropertyValue("margin");
		if (valueStr != null && valueStr.trim().length() > 0)
			graphParam.graphMargin = Integer.parseInt(valueStr);

		// 坐标轴颜色
		valueStr = gp.getPropertyValue("axisColor");
		if (valueStr != null && valueStr.trim().length() > 0) {
			// Colour strings are decimal integers packed as RGB, for example "16711680" is
			// 0xFF0000, red; the one-argument Color constructor ignores the top byte.
			graphParam.setCoorColor(new Color(Integer.parseInt(valueStr)));
		}

		// 网格线颜色
		valueStr = gp.getPropertyValue("gridLineColor");
		if (valueStr != null && valueStr.trim().length() > 0) {
			graphParam.setGridColor(new Color(Integer.parseInt(valueStr)));
		}

		// 设置显示数值
		valueStr = gp.getPropertyValue("displayValue");
		// Any displayValue other than "1" sets the on-top flag; only "1" clears it.
		graphParam.setDispValueOntop(!valueStr.equals("1"));

		// 透明属性
		valueStr = gp.getPropertyValue("graphTransparent");
		graphParam.setGraphTransparent(valueStr.equals("1"));
		// 图形色彩配置
		valueStr = gp.getPropertyValue("colorConfig");
		graphParam.setColorScheme(valueStr);

		// 图形背景色
		valueStr = gp.getPropertyValue("backColor");

		// backColor must parse as an integer, while backTransparent is passed on as text.
		graphParam.setGraphBackColor(Integer.parseInt(valueStr), gp
				.getPropertyValue("backTransparent"));

		// 数值格式
		valueStr = gp.getPropertyValue("displayValueFormat");
		graphParam.setDataMarkFormat(valueStr);

		// 图例位置
		valueStr = gp.getPropertyValue("legendLocation");
		graphParam.setLegendPosition(valueStr);

		// 数值轴范围（用于自定义区间）
		String minStr = gp.getPropertyValue("yStartValue");
		String maxStr = gp.getPropertyValue("yEndValue");
		String interStr = gp.getPropertyValue("yInterval");

		graphParam.setValueRange(minStr, maxStr, interStr);

		// 数值轴最小刻度个数
		String minTickNumStr = gp.getPropertyValue("yMinMarks");
		// A yMinMarks value that is not an integer is ignored, and no minimum tick count is set.
		try {
			if (minTickNumStr != null && minTickNumStr.trim().length() > 0)
				graphParam.setMinTicknum(Integer.parseInt(minTickNumStr));
		} catch (Exception e) {
		}

		// 设置告警线
		String alarmLineWarnStr = gp.getPropertyValue("alarmLines");
		if (alarmLineWarnStr != null && alarmLineWarnStr.trim().length() > 0)
			graphParam.setWarnLine(alarmLineWarnStr);

		StatisticGraph grapher = new StatisticGraph(graphParam);

		BufferedImage image = grapher.drawImage(gp
				.getPropertyValue("graphFormat"), map, gp
				.getPropertyValue("link"), gp
				.getPropertyValue("linkTarget"));

		ByteArrayOutputStream out = new ByteArrayOutputStream();

		// The same graphFormat drives both drawing and encoding, and the bytes written to out are
		// the method's result.
		StatisticGraph.drawGraph(out, gp.getPropertyValue("graphFormat"), image);

		return out.toByteArray();
	}
}
