/*
 * Draws a stacked 3D column chart, using the shared GraphParam gp for settings and data and
 * writing layout results back into it. drawGraph runs in a fixed order. It copies the positive and
 * negative extremes into the value range and calls the GraphParam and StatisticGraph layout,
 * legend, title and label steps. It then sizes the plot rectangle, draws the front and back axis
 * planes with ticks, grid and labels, and stacks each category's series segments. The tick loop
 * must run before the bar loop, because it records gp.valueBaseLine, the row that every segment is
 * measured from.
 */
package com.evdaren.base.graph;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Rectangle;
import java.text.DecimalFormat;

/**
 * <p>
 * Title: DrawColStacked3DObj
 * </p>
 * <p>
 * Description: 绘制堆积柱状3D图象
 * </p>
 */
public class DrawColStacked3DObj implements DrawBase {

    /**
     * Shared chart state: drawGraph reads settings and data from it and writes graphRect, gRect1,
     * gRect2 and valueBaseLine back into it.
     */
    GraphParam gp;

    public DrawColStacked3DObj(GraphParam gp) {
        this.gp = gp;
    }

    public void drawGraph(StringBuffer szHtmlWorking,
                          String szWorkingURL,
                          String szImgFileType) {
        // 保存最大最小值
        gp.maxValue = gp.maxPositive;
        // These bounds are set ahead of initGraphInset and createCoorValue, and maxValue and
        // minValue also scale every segment length in the bar loop.
        gp.minValue = gp.minNegative;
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
        // 绘图矩形区过小则无法绘图
        if (gp.graphRect.width < 10 || gp.graphRect.height < 10) {
            // Legend, title and labels are already drawn at this point, so a too-small plot keeps
            // them with no axes or bars.
            return;
        }
        // 当不能取得合适值时采用默认值
        if (gp.coorWidth < 0 || gp.coorWidth > 10000) {
            // A depth outside 0..10000 is reset to 0, which makes coor3D zero so every 3D face
            // below collapses to a line.
            gp.coorWidth = 0;
        }
        // 绘制绘图区和置框坐标
        double columnWidth = (double) gp.graphRect.width /
                             (double) ( (gp.category.size() + 1) *
                                       gp.categorySpan / 100.0 +
                                       (double) gp.coorWidth / 200.0 +
                                       (double) gp.category.size());
        // columnWidth splits the width into n columns, n+1 gaps of categorySpan percent of a
        // column, and a depth strip of coorWidth/200 of a column. For width 600, 4 categories,
        // categorySpan 50 and coorWidth 40, the divisor is 2.5 + 0.2 + 4 = 6.7, so columnWidth is
        // about 89.55, coor3D about 17.91 and catval about 44.78.
        double coor3D = columnWidth * ((double) gp.coorWidth / 200.0);
        double catval = columnWidth * ((double) gp.categorySpan / 100.0);

        // rectWidth rebuilds the width from those parts; in the example it is about 600, and the
        // int cast can put it a pixel below graphRect.width.
        int rectWidth = (int) ( (double) (gp.category.size() + 1) * catval +
                               coor3D + (double) (gp.category.size()) *
                               columnWidth);
        gp.graphRect.x += (gp.graphRect.width - rectWidth) / 2;
        gp.graphRect.width = rectWidth;
        // The height minus the depth is split into tickNum equal intervals, so tick i sits i *
        // tickSpan above the front floor; rectHeight then recentres the height the same way as the
        // width.
        double tickSpan = (double) (gp.graphRect.height - coor3D) /
                          (double) (gp.tickNum);
        int rectHeight = (int) (tickSpan * gp.tickNum + coor3D);
        gp.graphRect.y += (gp.graphRect.height - rectHeight) / 2;
        gp.graphRect.height = rectHeight;

        // gRect1 is the front plane, moved down and shrunk by the depth, and gRect2 is the back
        // plane, moved right and shrunk by it; a front point maps to the back by adding coor3D to
        // x and subtracting it from y.
        gp.gRect1 = new Rectangle(gp.graphRect);
        gp.gRect2 = new Rectangle(gp.graphRect);
        gp.gRect1.y += coor3D;
        gp.gRect1.width -= coor3D;
        gp.gRect1.height -= coor3D;
        gp.gRect2.x += coor3D;
        gp.gRect2.width -= coor3D;
        gp.gRect2.height -= coor3D;
        // 绘制坐标线
        gp.g.setColor(gp.coorColor);
        // 主轴
        gp.g.drawLine(gp.gRect1.x, gp.gRect1.y,
                      gp.gRect1.x, gp.gRect1.y + gp.gRect1.height);
        gp.g.drawLine(gp.gRect1.x, gp.gRect1.y + gp.gRect1.height,
                      gp.gRect1.x + gp.gRect1.width,
                      gp.gRect1.y + gp.gRect1.height);
        // 副轴
        gp.g.drawRect(gp.gRect2.x, gp.gRect2.y, gp.gRect2.width, gp.gRect2.height);
        // 上下侧线
        gp.g.setColor(gp.coorColor);
        // These diagonals join the top-left, bottom-left and bottom-right corners of the front
        // plane to the matching corners of the back plane.
        gp.g.drawLine(gp.gRect1.x, gp.gRect1.y, gp.gRect2.x, gp.gRect2.y);
        gp.g.drawLine(gp.gRect1.x, gp.gRect1.y + gp.gRect1.height,
                      gp.gRect2.x, gp.gRect2.y + gp.gRect2.height);
        gp.g.drawLine(gp.gRect1.x + gp.gRect1.width,
                      gp.gRect1.y + gp.gRect1.height,
                      gp.gRect2.x + gp.gRect2.width,
                      gp.gRect2.y + gp.gRect2.height);
        // 绘制坐标比例刻度线
        StatisticGraph.drawGraphRect(gp);
        // The loop visits tickNum + 1 positions from the floor (i = 0) to the top and reads
        // coorValue at each, so coorValue needs at least that many entries.
        for (int i = 0; i <= gp.tickNum; i++) {
            // 主刻度
            gp.g.setColor(gp.coorColor);
            gp.g.drawLine(gp.gRect1.x - gp.tickLen,
                          (int) (gp.gRect1.y + gp.gRect1.height - i * tickSpan),
                          gp.gRect1.x,
                          (int) (gp.gRect1.y + gp.gRect1.height - i * tickSpan));
            // 网格线
            if (i == gp.tickNum && gp.gRect1.height == 10 * (gp.gRect1.height / 10)) {
                // On the top tick the grid is left out only when the front height is a multiple of
                // 10 by integer division: 230 skips it, 233 draws it.
                ;
            } else {
                gp.g.setColor(gp.gridColor);
                gp.g.drawLine(gp.gRect1.x,
                              (int) (gp.gRect1.y + gp.gRect1.height - i * tickSpan),
                              (int) (gp.gRect2.x),
                              (int) (gp.gRect2.y + gp.gRect2.height - i * tickSpan));
                // Back-wall lines above the floor use a dotted stroke with 2-unit dashes, while
                // the floor line stays solid; the stroke is reset to solid after each back-wall
                // line.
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
            // 基准刻度标志
            if (i == 0) {
                // At i = 0 the floor is filled as a parallelogram from the front bottom edge to
                // the back bottom edge, then outlined.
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
            // 绘制主刻度对应的文字
            Number val = (Number) gp.coorValue.get(i);
            String valueToDraw = val.toString();
            DecimalFormat df = null;
            // A non-blank dataMarkFormat replaces Number.toString for the label; the pattern is
            // parsed again for every tick.
            if (gp.dataMarkFormat != null && gp.dataMarkFormat.trim().length() > 0) {
                df = new DecimalFormat(gp.dataMarkFormat, GraphParam.dfs);
                valueToDraw = df.format(val.doubleValue());
            }
            TR.setBounds(gp.GFV_YLABEL.getTextSize(valueToDraw));
            // The label ends tickLen left of the front axis, and adding half its measured height
            // to the baseline centres it on the tick row.
            int tx = gp.gRect1.x - TR.width - gp.tickLen;
            int ty = (int) (gp.gRect1.y + gp.gRect1.height - i * tickSpan +
                            TR.height / 2);
            gp.GFV_YLABEL.outText(tx, ty, valueToDraw);
            // 基准刻度线对称处理
            if (val.doubleValue() == gp.baseValue + gp.minValue) {
                // When a tick value equals baseValue + minValue exactly, its row becomes
                // gp.valueBaseLine and a second floor is drawn there; if no tick matches,
                // valueBaseLine keeps whatever value gp already held.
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
        // 绘制类别信息和堆积柱状图
        int barWidth = (int) (columnWidth);
        for (int i = 0; i < gp.category.size(); i++) {
            // colBegin is the column centre relative to gRect1.x: with the numbers above, category
            // 0 gives 44.78 + 0 + 44.78 = 89.55, cast to 89, which places the tick mark and
            // centres the label.
            int colBegin = (int) ( (double) (i + 1) * catval +
                                  (double) (i) * columnWidth +
                                  (double) columnWidth / 2.0);

            // 绘制主副纵坐标刻度线
            gp.g.setColor(gp.coorColor);
            gp.g.drawLine(gp.gRect1.x + colBegin,
                          gp.gRect1.y + gp.gRect1.height,
                          gp.gRect1.x + colBegin,
                          gp.gRect1.y + gp.gRect1.height +
                          gp.tickLen);
            // 获得类别名并输出
            String catVal = gp.category.get(i).toString().trim();
            TR.setBounds(gp.GFV_XLABEL.getTextSize(catVal));
            int xloc = gp.gRect1.x + colBegin - TR.width / 2;
            int yloc = gp.gRect1.y + gp.gRect1.height +
                       gp.tickLen + TR.height;
            gp.GFV_XLABEL.outText(xloc, yloc, catVal);

            GraphDataSource seriesData = (GraphDataSource) gp.graphData.get(gp.category.
                    get(i));

            if (gp.graphTransparent) {
                // While transparency is on, segments are painted at 60 percent opacity, and full
                // opacity is restored after this category's series.
                gp.g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f));
            }

            // 记录偏移位置，Y值最大的为看的见的
            int posOffset = gp.valueBaseLine;
            // posOffset climbs as positive segments pile above the base line, and negOffset drops
            // as negative ones pile below it; both stacks start at valueBaseLine.
            int negOffset = gp.valueBaseLine;

            for (int j = 0; j < gp.series.size(); j++) {
                int len = 0;
                Object serName = gp.series.get(j);
                // A null series name, or a null or blank value, gives len 0, which skips all
                // drawing for that series and leaves both offsets unchanged.
                if (serName == null) {
                    len = 0;
                } else {
                    Object val = seriesData.get(serName);
                    if (val != null && val.toString().trim().length() != 0) {
                        Number num = (Number) val;
                        double valueNum = num.doubleValue() - gp.baseValue;
                        // len is the pixel height of the value above baseValue, scaled to the
                        // whole axis: with tickSpan * tickNum = 200, minValue 0, maxValue 100,
                        // coorScale 1 and baseValue 0, a value of 25 gives 50.
                        len = (int) (tickSpan * gp.tickNum * (valueNum - gp.minValue) /
                                     (gp.maxValue * gp.coorScale));
                    } else {
                        len = 0;
                    }
                }
                if (len != 0) {
                    // colX is the column's left edge; rectangles use barWidth, which is
                    // columnWidth cut to an int, while the 3D faces use the unrounded columnWidth.
                    int colX = (int) (gp.gRect1.x + (i + 1) * catval +
                                      (i) * columnWidth);
                    // 绘制柱状图所有的数据系列
                    if (len > 0) {
                        gp.g.setColor(gp.seriesColor[j % gp.seriesColor.length]);
                        gp.g.fillRect(colX, posOffset - len, barWidth, len);
                        gp.g.setColor(gp.coorColor);
                        gp.g.drawRect(colX, posOffset - len, barWidth, len);

                    } else { // 处理负数值情况
                        gp.g.setColor(gp.seriesColor[j % gp.seriesColor.length]);
                        gp.g.fillRect(colX, negOffset,
                                      barWidth, Math.abs(len));
                        gp.g.setColor(gp.coorColor);
                        gp.g.drawRect(colX, negOffset,
                                      barWidth, Math.abs(len));
                    }

                    // 绘制正值3D顶部多边形
                    if (len > 0) {
                        // Every positive segment gets a top face, but the next positive segment
                        // starts on that same row, so its body covers the face and only the
                        // highest one stays visible.
                        int xPloyInfo[] = new int[4];
                        int yPloyInfo[] = new int[4];
                        xPloyInfo[0] = colX;
                        xPloyInfo[1] = (int) (colX + coor3D);
                        xPloyInfo[2] = (int) (colX + coor3D + columnWidth);
                        xPloyInfo[3] = (int) (colX + columnWidth);
                        yPloyInfo[0] = posOffset - len;
                        yPloyInfo[1] = (int) (posOffset - len - coor3D);
                        yPloyInfo[2] = (int) (posOffset - len - coor3D);
                        yPloyInfo[3] = posOffset - len;
                        gp.g.setColor(gp.seriesColor[j % gp.seriesColor.length]);
                        gp.g.fillPolygon(xPloyInfo, yPloyInfo, 4);
                        gp.g.setColor(gp.coorColor);
                        gp.g.drawPolygon(xPloyInfo, yPloyInfo, 4);
                    } else { // 处理负数值情况
                        // A negative stack's top face is drawn only for its first segment, at the
                        // base line, and only when this category's Double entry in gp.positive is
                        // zero, so no positive bar stands on it.
                        if (negOffset == gp.valueBaseLine) {
                            double valPosition = ( (Double) gp.positive.get(i)).
                                                 doubleValue();
                            if (valPosition == 0) {
                                int xPloyInfo[] = new int[4];
                                int yPloyInfo[] = new int[4];
                                xPloyInfo[0] = colX;
                                xPloyInfo[1] = (int) (colX + coor3D);
                                xPloyInfo[2] = (int) (colX + coor3D + columnWidth);
                                xPloyInfo[3] = (int) (colX + columnWidth);
                                yPloyInfo[0] = negOffset;
                                yPloyInfo[1] = (int) (negOffset - coor3D);
                                yPloyInfo[2] = (int) (negOffset - coor3D);
                                yPloyInfo[3] = negOffset;
                                gp.g.setColor(gp.seriesColor[j % gp.seriesColor.
                                              length]);
                                gp.g.fillPolygon(xPloyInfo, yPloyInfo, 4);
                                gp.g.setColor(gp.coorColor);
                                gp.g.drawPolygon(xPloyInfo, yPloyInfo, 4);
                            }
                        }
                    }
                    // 绘制3D侧面多边形
                    int xPloyInfo[] = new int[4];
                    int yPloyInfo[] = new int[4];
                    // The side face is anchored at the row the segment grows from: posOffset when
                    // positive, negOffset when negative.
                    int tmpOffset = 0;
                    if (len > 0) {
                        tmpOffset = posOffset;
                    } else {
                        tmpOffset = negOffset;
                    }
                    // The right side face spans tmpOffset to tmpOffset - len on the column's right
                    // edge, pushed back by coor3D; for a negative len its far edge lies below
                    // tmpOffset.
                    xPloyInfo[0] = (int) (colX + columnWidth);
                    xPloyInfo[1] = (int) (colX + columnWidth);
                    xPloyInfo[2] = (int) (colX + columnWidth + coor3D);
                    xPloyInfo[3] = (int) (colX + columnWidth + coor3D);
                    yPloyInfo[0] = tmpOffset;
                    yPloyInfo[1] = tmpOffset - len;
                    yPloyInfo[2] = (int) (tmpOffset - len - coor3D);
                    yPloyInfo[3] = (int) (tmpOffset - coor3D);
                    Color tempS1 = gp.seriesColor[j % gp.seriesColor.length];
                    // The side is shaded darker: each channel above 64 drops by 64 and lower ones
                    // stay, so (200, 100, 50) becomes (136, 36, 50).
                    int r = tempS1.getRed() <= 64 ? tempS1.getRed() :
                            tempS1.getRed() - 64;
                    int g = tempS1.getGreen() <= 64 ? tempS1.getGreen() :
                            tempS1.getGreen() - 64;
                    int b = tempS1.getBlue() <= 64 ? tempS1.getBlue() :
                            tempS1.getBlue() - 64;
                    tempS1 = new Color(r, g, b);
                    gp.g.setColor(tempS1);
                    gp.g.fillPolygon(xPloyInfo, yPloyInfo, 4);
                    gp.g.setColor(gp.coorColor);
                    gp.g.drawPolygon(xPloyInfo, yPloyInfo, 4);

                    // 叠加偏移量
                    if (len > 0) {
                        // Subtracting a negative len moves negOffset down, so the next negative
                        // segment starts below this one.
                        posOffset -= len;
                    } else {
                        negOffset -= len;
                    }
                }

            }

            if (gp.graphTransparent) {
                gp.g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
            }

        }

        // 基准刻度线对称处理
        gp.g.setColor(gp.coorColor);
        // The base line and its diagonal to the back plane are drawn after all bars, so they stay
        // visible on top of them.
        gp.g.drawLine(gp.gRect1.x, gp.valueBaseLine, gp.gRect1.x + gp.gRect1.width,
                      gp.valueBaseLine);
        gp.g.drawLine(gp.gRect1.x + gp.gRect1.width, gp.valueBaseLine,
                      (int) (gp.gRect1.x + gp.gRect1.width + coor3D),
                      (int) (gp.valueBaseLine - coor3D));

    }

}
