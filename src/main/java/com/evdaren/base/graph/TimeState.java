/*
 * Draws a time-state chart in which each series is a horizontal row and each row holds bars for
 * state intervals between start and end times. The time axis values come from
 * DrawGantt.createCoorValue, and bar ends are placed with StatisticGraph.calcDateX using the same
 * xStep as the axis. Bars are coloured by the position of their state in the category list, looked
 * up through getStateColor.
 */
package com.evdaren.base.graph;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Rectangle;
import java.util.Vector;

public class TimeState implements DrawBase {

	GraphParam gp;

	public TimeState(GraphParam param) {
		gp = param;
	}

	public void drawGraph(StringBuffer graphHTML, String graphMap, String graphID) {

		// 初始化参数
		int x1, y1;
		// Coordinate width and base value are reset before the insets are computed from them.
		gp.coorWidth = 0;
		gp.baseValue = 0;
		gp.initGraphInset();

		DrawGantt.createCoorValue(gp);

		// 显示图
		StatisticGraph.drawLegend(graphHTML, graphMap, graphID, gp);
		StatisticGraph.drawTitle(gp);
		StatisticGraph.drawLabel(gp);
		StatisticGraph.keepGraphSpace(gp);

		// 重新确定图形绘制区域
		gp.adjustCoorInset();
		gp.graphRect = new Rectangle(gp.leftInset, gp.topInset, gp.graphWidth - gp.leftInset - gp.rightInset, gp.graphHeight
				- gp.topInset - gp.bottomInset);

		if (gp.graphRect.width < 10 || gp.graphRect.height < 10)
			return;

		// 计算步长
		double yStep = gp.graphRect.height / (gp.series.size() + 1);
		// Width of one time slot; a width of 500 with 10 axis values gives 50.
		double xStep = (double) gp.graphRect.width / gp.coorValue.size();

		gp.gRect1 = new Rectangle(gp.graphRect);
		gp.gRect2 = new Rectangle(gp.graphRect);

		StatisticGraph.drawGraphRect(gp);

		// 绘制原点和X轴
		for (int i = 0; i < gp.tickNum; i++) {
			gp.g.setColor(gp.coorColor);
			gp.g.drawLine((int) (gp.graphRect.x + i * xStep), gp.graphRect.y + gp.graphRect.height, (int) (gp.graphRect.x + i
					* xStep), gp.graphRect.y + gp.graphRect.height + gp.tickLen);
			// Only the gridline at the origin is solid. Later gridlines are dashed, and the stroke
			// is reset afterwards so the next tick mark is solid.
			if (i != 0) {
				float dashLong[] = { 2f };
				gp.g.setStroke(new BasicStroke(0.00001f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f, dashLong, 0.0f));
			}
			gp.g.drawLine((int) (gp.graphRect.x + i * xStep), gp.graphRect.y + gp.graphRect.height, (int) (gp.graphRect.x + i
					* xStep), gp.graphRect.y + 1);

			gp.g.setStroke(new BasicStroke(0.00001f));
			// 绘制横坐标文本
			String value = gp.coorValue.get(i).toString();

			DrawBase.TR.setBounds(gp.GFV_XLABEL.getTextSize(value));
			// Labels are centred under their tick and placed one text height below the tick's end.
			x1 = (int) (gp.graphRect.x + i * xStep - DrawBase.TR.width / 2);
			y1 = gp.graphRect.y + gp.graphRect.height + gp.tickLen + DrawBase.TR.height;
			gp.GFV_XLABEL.outText(x1, y1, value);
			gp.g.drawLine(gp.graphRect.x, gp.graphRect.y + gp.graphRect.height, gp.graphRect.x + gp.graphRect.width,
					gp.graphRect.y + gp.graphRect.height);
		}

		// 绘制Y轴
		for (int i = 1; i <= gp.series.size(); i++) {
			// 绘出Y轴标识文本
			String value = gp.series.get(i - 1).toString();
			DrawBase.TR.setBounds(gp.GFV_YLABEL.getTextSize(value));
			// Series names are right-aligned against the tick, and half the text height is added
			// to centre the baseline on the row.
			x1 = gp.graphRect.x - DrawBase.TR.width - gp.tickLen;
			y1 = (int) (gp.graphRect.y + gp.graphRect.height - i * yStep + (int) (DrawBase.TR.height / 2));
			gp.GFV_YLABEL.outText(x1, y1, value);
			gp.g.drawLine(gp.graphRect.x - gp.tickLen, (int) (gp.graphRect.y + gp.graphRect.height - i * yStep), gp.graphRect.x,
					(int) (gp.graphRect.y + gp.graphRect.height - i * yStep));

			// 得到纵坐标上的状态值（向量状态值,开始时间，结束时间）
			Vector stateValue[] = (Vector[]) gp.graphData.get(value);

			for (int j = 0; j < stateValue[0].size(); j++) {
				Object state = stateValue[0].get(j);
				Object startDate = stateValue[1].get(j);
				Object endDate = stateValue[2].get(j);

				int startX = StatisticGraph.calcDateX(gp, startDate.toString(), xStep);
				int endX = StatisticGraph.calcDateX(gp, endDate.toString(), xStep);
				int xPoints[] = { startX, startX, endX, endX };
				// The bar is a rectangle stateH tall, centred on the row line.
				int yPoints[] = { (int) (gp.graphRect.y + gp.graphRect.height - i * yStep + gp.stateH / 2),
						(int) (gp.graphRect.y + gp.graphRect.height - i * yStep - gp.stateH / 2),
						(int) (gp.graphRect.y + gp.graphRect.height - i * yStep - gp.stateH / 2),
						(int) (gp.graphRect.y + gp.graphRect.height - i * yStep + gp.stateH / 2) };

				gp.g.setColor(getStateColor(state));
				gp.g.fillPolygon(xPoints, yPoints, 4);
				gp.g.setColor(gp.lineColor);
				gp.g.drawPolygon(xPoints, yPoints, 4);
			}
		}

		// The y axis is drawn last so that it stays on top of bars that start at the left edge.
		gp.g.setColor(gp.coorColor);
		gp.g.drawLine(gp.graphRect.x, gp.graphRect.y, gp.graphRect.x, gp.graphRect.y + gp.graphRect.height);
	}

	private Color getStateColor(Object state) {
		int index = 0;
		// This is a linear search with equals. When no category matches, index ends at
		// category.size() and that value is passed to getColor.
		for (index = 0; index < gp.category.size(); index++) {
			Object obj = gp.category.get(index);
			if (obj.equals(state))
				break;
		}
		return gp.getColor(index);
	}

}
