/*
 * Draws a radar chart into the shared GraphParam's graphics context, with one spoke per category
 * and one closed polyline per series. drawGraph prepares the scale (insets, base value, axis
 * values), then draws the legend and title, reserves their space, and squares the plot area around
 * a circle. It then draws the spokes with their category labels, the concentric tick rings with
 * value labels, and finally each series' point markers joined in category order. The plotting step
 * relies on startX and startY still holding the circle centre after the ring loop.
 */
package com.evdaren.base.graph;

import java.awt.BasicStroke;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.DecimalFormat;

/**
 * <p>Title:侧面图、雷达图</p>
 *
 * <p>Description:用于生成侧面图、雷达图格式</p>
 *
 */

public class DrawRadar implements DrawBase {

	GraphParam gp;

	public DrawRadar(GraphParam param) {
		gp = param;
	}

	public void drawGraph(StringBuffer graphHTML, String graphMap, String graphID) {

		gp.initGraphInset();
		gp.adjustBaseValue(true);
		gp.createCoorValue();

		StatisticGraph.drawLegend(graphHTML, graphMap, graphID, gp);
		StatisticGraph.drawTitle(gp);
		StatisticGraph.keepGraphSpace(gp);

		int graphWidth = gp.graphWidth - gp.leftInset - gp.rightInset;
		int graphHeight = gp.graphHeight - gp.topInset - gp.bottomInset;
		// The radar must be circular, so the longer side is cut to the shorter and the spare space
		// is split evenly; for example, a 400x300 area moves leftInset right by 50 and becomes
		// 300x300.
		if (graphWidth < graphHeight) {
			gp.topInset += (graphHeight - graphWidth) / 2;
			graphHeight = graphWidth;
		} else {
			gp.leftInset += (graphWidth - graphHeight) / 2;
			graphWidth = graphHeight;
		}

		gp.graphRect = new Rectangle(gp.leftInset, gp.topInset, graphWidth, graphHeight);

		// 确定中心
		int r = graphWidth / 2;
		if (gp.graphRect.width < 10 || gp.graphRect.height < 10)
			return;

		gp.gRect2 = new Rectangle(gp.graphRect);
		if (gp.graphBackColor != null) {
			gp.g.setColor(gp.graphBackColor);
			gp.g.fillOval(gp.gRect2.x + 1, gp.gRect2.y + 1, gp.gRect2.width - 1, gp.gRect2.height - 1);
		}

		// 数据轴
		int catNum = gp.category.size();
		// Spokes start at 90 degrees (straight up) and step counter-clockwise; with 4 categories
		// they point up, left, down and right.
		double preAngle = 360.0 / catNum;

		int startX = gp.leftInset + r;
		int startY = gp.topInset + r;

		int endX = 0;
		int endY = 0;
		gp.g.setStroke(new BasicStroke(0.00001f));
		for (int i = 0; i < gp.category.size(); i++) {
			String cate = gp.category.get(i).toString();
			double angle = 90 + preAngle * i;
			double cosa = Math.cos(Math.toRadians(angle));
			double sina = Math.sin(Math.toRadians(angle));
			endX = startX + (int) (r * cosa);
			// Screen y grows downward, so the sine term is subtracted to keep counter-clockwise
			// order.
			endY = startY - (int) (r * sina);
			gp.g.setColor(gp.coorColor);
			gp.g.drawLine(startX, startY, endX, endY);

			// 输出文本
			int stringWidth = gp.GFV_XLABEL.getTextSize(cate).width;
			int stringHeight = gp.GFV_XLABEL.getTextSize(cate).height;
			// Labels on the left half are shifted left by their width so they end at the spoke
			// tip, and labels on the lower half are shifted down by their height so they sit below
			// it.
			if (angle >= 90.0 && angle < 270.0) {
				endX -= stringWidth;
			}
			if (angle > 180.0 && angle < 360.0) {
				endY += stringHeight;
			}

			gp.GFV_XLABEL.outText(endX, endY, cate);
		}

		// 数值轴
		int y = r / gp.tickNum;
		float dashLong[] = { 2f };

		for (int i = 0; i <= gp.tickNum; i++) {
			startX = gp.leftInset + r;
			startY = gp.topInset + r;

			endX = startX - y * i;
			endY = startY - y * i;

			if (i < gp.tickNum) {
				gp.g.setStroke(new BasicStroke(0.00001f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f, dashLong,
						0.0f));
				gp.g.setColor(gp.gridColor);

			} else {
				gp.g.setStroke(new BasicStroke(0.00001f));
				gp.g.setColor(gp.coorColor);
			}
			// Ring i has radius y*i, so its bounding box starts y*i up and left of the centre.
			// Inner rings are dashed in the grid colour, and the outer ring is solid in the axis
			// colour.
			gp.g.drawOval(endX, endY, y * i * 2, y * i * 2);

			// 绘制文本
			Number num = (Number) gp.coorValue.get(i);
			String value = num.toString();
			String dataMarkFormat = null;

			if (gp.dataMarkFormat != null && gp.dataMarkFormat.trim().length() > 0) {
				dataMarkFormat = gp.dataMarkFormat;
				DecimalFormat df = new DecimalFormat(dataMarkFormat, GraphParam.dfs);
				value = df.format(num.doubleValue());
			}

			DrawBase.TR.setBounds(gp.GFV_YLABEL.getTextSize(value));
			endX = startX;
			endY = startY - y * i;
			gp.GFV_YLABEL.outText(endX, endY, value);

		}

		// 绘图
		Point prePoint[] = new Point[gp.series.size()];
		Point firstPoint[] = new Point[gp.series.size()];

		for (int catIndex = 0; catIndex < gp.category.size(); catIndex++) {
			GraphDataSource gds = (GraphDataSource) gp.graphData.get(gp.category.get(catIndex));

			for (int seriesIndex = 0; seriesIndex < gp.series.size(); seriesIndex++) {
				int graphX = 0;
				Object name = gp.series.get(seriesIndex);
				String value = "";
				if (name == null) {
					graphX = 0;
				} else {
					Object obj = gds.get(name);
					if (!GraphParam.isValid(obj)) {
						graphX = 0;
					} else {
						Number num = (Number) obj;
						double tmp = num.doubleValue() - gp.baseValue;
						// Radial distance in pixels; with y=20, tickNum=5, value 50, baseValue 0,
						// minValue 0, maxValue 10 and coorScale 10, this gives 100*50/100 = 50. A
						// null series name or an invalid value puts the point at the centre.
						graphX = (int) (y * gp.tickNum * (tmp - gp.minValue) / (gp.maxValue * gp.coorScale));
					}
				}

				double angle = 90 + preAngle * catIndex;
				double cosa = Math.cos(Math.toRadians(angle));
				double sina = Math.sin(Math.toRadians(angle));
				// startX and startY are still the centre, left over from the last pass of the ring
				// loop.
				endX = startX + (int) (graphX * cosa);
				endY = startY - (int) (graphX * sina);

				Point point = new Point(endX, endY);

				gp.g.setColor(gp.seriesColor[seriesIndex % gp.seriesColor.length]);
				gp.g.setStroke(new BasicStroke(1.0f));
				gp.g.fillRect(point.x - 2, point.y - 2, 4, 4);
				gp.g.setColor(gp.coorColor);
				gp.g.drawRect(point.x - 2, point.y - 2, 4, 4);

				// The first category only records its point. Middle categories join to the
				// previous point, and the last also joins back to the first to close the shape.
				// With a single category no lines are drawn.
				if (catIndex == 0) {
					firstPoint[seriesIndex] = point;
				} else if (catIndex == gp.category.size() - 1) {
					gp.g.setColor(gp.seriesColor[seriesIndex % gp.seriesColor.length]);
					gp.g.setStroke(new BasicStroke(1.0f));
					gp.g.drawLine(prePoint[seriesIndex].x, prePoint[seriesIndex].y, point.x, point.y);
					gp.g.drawLine(firstPoint[seriesIndex].x, firstPoint[seriesIndex].y, point.x, point.y);
				} else {
					gp.g.setColor(gp.seriesColor[seriesIndex % gp.seriesColor.length]);
					gp.g.setStroke(new BasicStroke(1.0f));
					gp.g.drawLine(prePoint[seriesIndex].x, prePoint[seriesIndex].y, point.x, point.y);
				}
				prePoint[seriesIndex] = point;
			}
		}
	}

}
