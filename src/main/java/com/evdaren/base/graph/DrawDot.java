/*
 * Draws a dot chart with one square marker per series per category, raised above a base line by
 * its value, on the same framed axes, ticks, grid and labels as the column charts. drawGraph sets
 * the 3D depth coorWidth to zero first; while it stays zero, coor3D is zero, the back plane lies
 * on the front and the depth polygons flatten into lines. The call order matches the column
 * charts: layout, legend, title and label steps come first. Then the tick loop draws the value
 * axis and records gp.valueBaseLine, StatisticGraph.drawWarnLine runs, and each category's points
 * are placed relative to that base line.
 */
package com.evdaren.base.graph;

import java.awt.BasicStroke;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.DecimalFormat;

/**
 * <p>
 * Title: DrawDot
 * </p>
 * <p>
 * Description: 绘制点图
 * </p>
 */
public class DrawDot implements DrawBase {

    /**
     * Shared chart state, read for settings and data and written with layout results such as
     * graphRect, gRect1, gRect2 and valueBaseLine.
     */
    GraphParam gp = null;

    public DrawDot(GraphParam gp) {
        this.gp = gp;

    }

    public void drawGraph(StringBuffer szHtmlWorking,
                          String szWorkingURL,
                          String szImgFileType) {
        // 点图不使用3D深度
        gp.coorWidth = 0;
        // 初始化坐标比例及其坐标点信息
        gp.initGraphInset();
        gp.createCoorValue();
        StatisticGraph.drawLegend(szHtmlWorking, szWorkingURL, szImgFileType, gp);
        StatisticGraph.drawTitle(gp);
        StatisticGraph.drawLabel(gp);
        StatisticGraph.keepGraphSpace(gp);
        gp.adjustCoorInset();
        // 得到绘图矩形区
        gp.graphRect = new Rectangle(gp.leftInset, gp.topInset,
                                     gp.graphWidth - gp.leftInset - gp.rightInset,
                                     gp.graphHeight - gp.topInset - gp.bottomInset);
        // 绘图矩形区域无法绘图
        if (gp.graphRect.width < 10 || gp.graphRect.height < 10) {
            return;
        }
        // 处理无法取得合适值的情况
        if (gp.coorWidth < 0 || gp.coorWidth > 10000) {
            gp.coorWidth = 0;
        }
        // 绘制绘图区和置框坐标
        double columnWidth = (double) gp.graphRect.width /
                             ( (double) (gp.category.size() + 1) * gp.categorySpan /
                              100.0 +
                              (double) gp.coorWidth / 200.0 + (double) gp.category.size() *
                              gp.series.size());
        // Each category slot is series.size() columns wide. With width 600, 3 categories, 2
        // series, categorySpan 100 and coorWidth 0, the divisor is 4 + 0 + 6 = 10, so columnWidth
        // and catval are 60, coor3D is 0 and rectWidth is 240 + 0 + 360 = 600.
        double coor3D = columnWidth * ((double) gp.coorWidth / 200.0);
        double catval = columnWidth * ((double) gp.categorySpan / 100.0);

        int rectWidth = (int) ( (double) (gp.category.size() + 1) * catval +
                               coor3D + (double) (gp.category.size() * gp.series.size()) *
                               columnWidth);
        // Half of the width lost to int truncation shifts the rectangle right, keeping it centred.
        gp.graphRect.x += (gp.graphRect.width - rectWidth) / 2;
        gp.graphRect.width = rectWidth;
        // tickSpan divides the height, minus any depth, into tickNum equal steps, and rectHeight
        // is used to recentre the rectangle vertically.
        double tickSpan = (double) (gp.graphRect.height - coor3D) /
                          (double) (gp.tickNum);
        int rectHeight = (int) (tickSpan * gp.tickNum + coor3D);
        gp.graphRect.y += (gp.graphRect.height - rectHeight) / 2;
        gp.graphRect.height = rectHeight;
        // 绘制框图坐标线
        gp.gRect1 = new Rectangle(gp.graphRect);
        // When coor3D is 0, gRect1 and gRect2 both equal graphRect, so front and back planes
        // overlap.
        gp.gRect2 = new Rectangle(gp.graphRect);
        gp.gRect1.y += coor3D;
        gp.gRect1.width -= coor3D;
        gp.gRect1.height -= coor3D;
        gp.gRect2.x += coor3D;
        gp.gRect2.width -= coor3D;
        gp.gRect2.height -= coor3D;
        StatisticGraph.drawGraphRect(gp);
        // 绘制主坐标刻度和数字以及网格线和3D基准线
        for (int i = 0; i <= gp.tickNum; i++) {
            // 绘制主纵坐标刻度线
            gp.g.setColor(gp.coorColor);
            // The loop runs tickNum + 1 times and reads coorValue at each index, drawing a tick,
            // grid lines and a label per step.
            gp.g.drawLine(gp.gRect1.x - gp.tickLen,
                          (int) (gp.gRect1.y + gp.gRect1.height - i * tickSpan),
                          gp.gRect1.x,
                          (int) (gp.gRect1.y + gp.gRect1.height - i * tickSpan));
            // 绘制网格线
            if (i == gp.tickNum && gp.gRect1.height == 10 * (gp.gRect1.height / 10)) {
                // The top grid line is skipped only when the front height divides evenly by 10,
                // for example 300 but not 305.
                ;
            } else {
                gp.g.setColor(gp.gridColor);
                gp.g.drawLine(gp.gRect1.x,
                              (int) (gp.gRect1.y + gp.gRect1.height - i * tickSpan),
                              (int) (gp.gRect2.x),
                              (int) (gp.gRect2.y + gp.gRect2.height - i * tickSpan));
                // Grid lines above the floor are dotted, and the stroke is reset to solid right
                // after.
                if (i != 0) {
                    // 设定绘制线的风格
                    float dash1[] = {2.0f};
                    gp.g.setStroke(new BasicStroke(1e-05f,
                                                   BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND,
                                                   1.0f, dash1,
                                                   0.0f));
                }
                gp.g.drawLine(gp.gRect2.x,
                              (int) (gp.gRect2.y + gp.gRect2.height - i * tickSpan),
                              gp.gRect2.x + gp.gRect2.width - 1,
                              (int) (gp.gRect2.y + gp.gRect2.height - i * tickSpan));
                gp.g.setStroke(new BasicStroke(1e-05f));
            }
            // 绘制值刻度轴0
            if (i == 0) {
                // The floor polygon reduces to a line along the bottom edge when coor3D is 0.
                int xPloyInfo[] = new int[4];
                int yPloyInfo[] = new int[4];
                xPloyInfo[0] = gp.gRect1.x;
                xPloyInfo[1] = (int) (gp.gRect1.x + coor3D);
                xPloyInfo[2] = (int) (gp.gRect1.x + coor3D + gp.gRect2.width);
                xPloyInfo[3] = gp.gRect1.x + gp.gRect1.width;
                yPloyInfo[0] = (int) (gp.gRect1.y + gp.gRect1.height - i * tickSpan);
                yPloyInfo[1] = (int) (gp.gRect1.y + gp.gRect1.height - i * tickSpan -
                                      coor3D);
                yPloyInfo[2] = (int) (gp.gRect1.y + gp.gRect1.height - i * tickSpan -
                                      coor3D);
                yPloyInfo[3] = (int) (gp.gRect1.y + gp.gRect1.height - i * tickSpan);
                gp.g.setColor(gp.coor3DColor);
                gp.g.fillPolygon(xPloyInfo, yPloyInfo, 4);
                gp.g.setColor(gp.coorColor);
                gp.g.drawPolygon(xPloyInfo, yPloyInfo, 4);
            }
            // 绘制主刻度值
            Number val = (Number) gp.coorValue.get(i);
            String valueToDraw = val.toString();
            DecimalFormat df = null;
            // A non-blank dataMarkFormat replaces toString for the tick label.
            if (gp.dataMarkFormat != null && gp.dataMarkFormat.trim().length() > 0) {
                df = new DecimalFormat(gp.dataMarkFormat, GraphParam.dfs);
                valueToDraw = df.format(val.doubleValue());
            }
            TR.setBounds(gp.GFV_YLABEL.getTextSize(valueToDraw));
            // Labels end tickLen left of the axis and are centred on the tick row.
            int tx = gp.gRect1.x - TR.width - gp.tickLen;
            int ty = (int) (gp.gRect1.y + gp.gRect1.height - i * tickSpan +
                            TR.height / 2);
            gp.GFV_YLABEL.outText(tx, ty, valueToDraw);
            // 绘制3D值基准线对称线
            if (val.doubleValue() == gp.baseValue) {
                // Here the base row is the tick whose value equals baseValue exactly, without
                // adding minValue; if none matches, valueBaseLine keeps its previous value in gp.
                gp.valueBaseLine = (int) (gp.gRect1.y + gp.gRect1.height - i * tickSpan);
                int xPloyInfo[] = new int[4];
                int yPloyInfo[] = new int[4];
                xPloyInfo[0] = gp.gRect1.x;
                xPloyInfo[1] = (int) (gp.gRect1.x + coor3D);
                xPloyInfo[2] = (int) (gp.gRect1.x + coor3D + gp.gRect2.width);
                xPloyInfo[3] = gp.gRect1.x + gp.gRect1.width;
                yPloyInfo[0] = (int) (gp.gRect1.y + gp.gRect1.height - i * tickSpan);
                yPloyInfo[1] = (int) (gp.gRect1.y + gp.gRect1.height - i * tickSpan -
                                      coor3D);
                yPloyInfo[2] = (int) (gp.gRect1.y + gp.gRect1.height - i * tickSpan -
                                      coor3D);
                yPloyInfo[3] = (int) (gp.gRect1.y + gp.gRect1.height - i * tickSpan);
                gp.g.setColor(gp.coor3DColor);
                gp.g.fillPolygon(xPloyInfo, yPloyInfo, 4);
                gp.g.setColor(gp.coorColor);
                gp.g.drawPolygon(xPloyInfo, yPloyInfo, 4);
            }
        }
        // 绘制次坐标刻度和点
        StatisticGraph.drawWarnLine(gp);
        Point linePoint[] = new Point[gp.series.size()];
        Point linePoint2[] = new Point[gp.series.size()];
        for (int i = 0; i < gp.category.size(); i++) {
            // colBegin is the centre of category i's slot: with the example numbers, category 1
            // gives 120 + 120 + 60 = 300.
            int colBegin = (int) ( (double) (i + 1) * catval +
                                  (double) i * (double) columnWidth *
                                  gp.series.size() +
                                  (double) columnWidth * gp.series.size() / 2.0);
            // 绘制主副纵坐标刻度线
            gp.g.setColor(gp.coorColor);
            gp.g.drawLine(gp.gRect1.x + colBegin,
                          gp.gRect1.y + gp.gRect1.height,
                          gp.gRect1.x + colBegin,
                          gp.gRect1.y + gp.gRect1.height +
                          gp.tickLen);
            // 获得分类名称并输出
            String catVal = gp.category.get(i).toString().trim();
            TR.setBounds(gp.GFV_XLABEL.getTextSize(catVal));
            int xloc = gp.gRect1.x + colBegin - TR.width / 2;
            int yloc = gp.gRect1.y + gp.gRect1.height +
                       gp.tickLen + TR.height;
            gp.GFV_XLABEL.outText(xloc, yloc, catVal);

            // The category object keys graphData, and the result is then looked up by series name.
            GraphDataSource seriesData = (GraphDataSource) gp.graphData.get(gp.category.
                    get(i));

            for (int j = 0; j < gp.series.size(); j++) {
                int len = 0;
                Object serName = gp.series.get(j);
                // val starts as an empty string, which stays when the series name is null; a null
                // or blank value becomes Double 0, putting the point on the base line.
                Object val = "";
                if (serName == null) {
                    len = 0;
                } else {
                    val = seriesData.get(serName);
                    if (val != null && val.toString().trim().length() != 0) {
                        Number num = (Number) val;
                        double valueNum = num.doubleValue() - gp.baseValue;
                        // len is the pixel height above the base line, scaled to the whole axis:
                        // with tickSpan * tickNum = 200, minValue 0, maxValue 100, coorScale 1 and
                        // baseValue 0, a value of 40 gives 80.
                        len = (int) (tickSpan * gp.tickNum * (valueNum - gp.minValue) /
                                     (gp.maxValue * gp.coorScale));
                    } else {
                        val = new Double(0);
                        len = 0;
                    }
                }
                // (i + 1) * catval + (2i + 1) * series * columnWidth / 2 equals colBegin before
                // the int cast, so every series of a category shares one x; category 1 gives 120 +
                // 180 = 300.
                double pointx = (double) gp.gRect1.x + (double) (i + 1) * catval +
                                (double) (2 * i + 1) * (double) gp.series.size() *
                                (double) columnWidth / 2.0;
                Point p = new Point( (int) pointx, gp.valueBaseLine - len);
                // pp is p moved back and up by the depth; with coor3D 0 it lands on p.
                Point pp = new Point( (int) (pointx + coor3D),
                                     (int) (gp.valueBaseLine - len - coor3D));
                // The value text starts at the point's x and sits 3 pixels above it.
                if (gp.dispValueOntop &&
                    GraphParam.isValid(val)) {
                    val = gp.getFormattedValue(val);
                    TR.setBounds(gp.GFV_VALUE.getTextSize(val.toString()));
                    int px = p.x;
                    int py = p.y;
                    gp.GFV_VALUE.outText(px, py - 3, val.toString());
                }
                // Markers are 6 by 6 squares centred on p and pp, filled in the series colour and
                // then outlined, and drawn only while coorWidth is 0, the value set at the top of
                // this method.
                if (gp.coorWidth == 0) {
                    gp.g.setColor(gp.seriesColor[j % gp.seriesColor.length]);
                    gp.g.fillRect(p.x - 3, p.y - 3, 6, 6);
                    gp.g.fillRect(pp.x - 3, pp.y - 3, 6, 6);
                    gp.g.setColor(gp.coorColor);
                    gp.g.drawRect(p.x - 3, p.y - 3, 6, 6);
                    gp.g.drawRect(pp.x - 3, pp.y - 3, 6, 6);
                }
                linePoint[j] = p;
                linePoint2[j] = pp;
            }

        }

        // 绘制基准线处理
        gp.g.setColor(gp.coorColor);
        // The base line and its diagonal to the back plane are drawn last, over the points.
        gp.g.drawLine(gp.gRect1.x, gp.valueBaseLine, gp.gRect1.x + gp.gRect1.width,
                      gp.valueBaseLine);
        gp.g.drawLine(gp.gRect1.x + gp.gRect1.width, gp.valueBaseLine,
                      (int) (gp.gRect1.x + gp.gRect1.width + coor3D),
                      (int) (gp.valueBaseLine - coor3D));

    }

}
