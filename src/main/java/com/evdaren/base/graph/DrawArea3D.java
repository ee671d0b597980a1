/*
 * Draws a pseudo-3D area chart into gp.g: each series becomes a filled band across the categories,
 * with a front face and a top surface slanted back by a depth offset. drawGraph first lets
 * GraphParam and StatisticGraph lay out insets, axis values, legend, title and labels. It then
 * sizes the plot so that category gaps, depth and per-series slots fill the width, and draws two
 * offset axis planes, ticks, grid and value labels. The tick whose value equals baseValue +
 * minValue sets gp.valueBaseLine, which the area faces use as their floor, so the tick loop has to
 * run before the category loop.
 */
package com.evdaren.base.graph;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.DecimalFormat;

public class DrawArea3D implements DrawBase
{
    /**
     * Shared chart settings and drawing context; layout results such as graphRect, gRect1, gRect2
     * and valueBaseLine are written back into it.
     */
    GraphParam gp;

    public DrawArea3D(GraphParam graphparam)
    {
        gp = graphparam;
    }

    /**
     * The three arguments are passed on, unchanged, only to StatisticGraph.drawLegend.
     */
    public void drawGraph(StringBuffer stringbuffer, String s, String s1)
    {
        gp.initGraphInset();
        gp.createCoorValue();
        StatisticGraph.drawLegend(stringbuffer, s, s1, gp);
        StatisticGraph.drawTitle(gp);
        StatisticGraph.drawLabel(gp);
        StatisticGraph.keepGraphSpace(gp);
        gp.adjustCoorInset();
        // The plot area is whatever is left of the full graph size after the insets.
        gp.graphRect = new Rectangle(gp.leftInset, gp.topInset, (gp.graphWidth - gp.leftInset) - gp.rightInset, (gp.graphHeight - gp.topInset) - gp.bottomInset);
        // Below 10 pixels in either direction nothing is drawn beyond the legend, title and
        // labels.
        if(gp.graphRect.width < 10 || gp.graphRect.height < 10)
            return;
        // An out-of-range depth is treated as 0, which gives a flat chart with square point
        // markers.
        if(gp.coorWidth < 0 || gp.coorWidth > 10000)
            gp.coorWidth = 0;
        // The width of one series slot inside a category. The width is split into (categories+1)
        // gaps of categorySpan percent, a depth of coorWidth/200 and categories*series slots.
        // Example: width 500, 4 categories, 2 series, span 50, coorWidth 40 gives 500/(2.5+0.2+8)
        // ≈ 46.7.
        double d = (double)gp.graphRect.width / (((double)((gp.category.size() + 1) * gp.categorySpan) / 100D + (double)gp.coorWidth / 200D) + (double)(gp.category.size() * gp.series.size()));
        // The depth offset in pixels, about 9.3 in that example, applied both rightward and upward
        // for the back plane.
        double d1 = d * ((double)gp.coorWidth / 200D);
        double d2 = d * ((double)gp.categorySpan / 100D);
        // The exact width is rebuilt from the parts and truncated to int, and the leftover pixel
        // or so is split on both sides to centre the plot.
        int i = (int)((double)(gp.category.size() + 1) * d2 + d1 + (double)((double)gp.category.size() * (double)gp.series.size() * d));
        gp.graphRect.x += (gp.graphRect.width - i) / 2;
        gp.graphRect.width = i;
        // The tick spacing takes the vertical depth out of the height, and the height is then
        // rounded and centred the same way as the width.
        double d3 = ((double)gp.graphRect.height - d1) / (double)gp.tickNum;
        i = (int)(d3 * (double)gp.tickNum + d1);
        gp.graphRect.y += (gp.graphRect.height - i) / 2;
        gp.graphRect.height = i;
        // gRect1 is the front plane, moved down by the depth. gRect2 is the back plane, moved
        // right. Both lose the depth from their width and height.
        gp.gRect1 = new Rectangle(gp.graphRect);
        gp.gRect2 = new Rectangle(gp.graphRect);
        gp.gRect1.y = (int)((double)gp.gRect1.y + d1);
        gp.gRect1.width = (int)((double)gp.gRect1.width - d1);
        gp.gRect1.height = (int)((double)gp.gRect1.height - d1);
        gp.gRect2.x = (int)((double)gp.gRect2.x + d1);
        gp.gRect2.width = (int)((double)gp.gRect2.width - d1);
        gp.gRect2.height = (int)((double)gp.gRect2.height - d1);
        gp.g.setColor(gp.coorColor);
        // The front plane gets only its left and bottom axes. The back plane gets a full
        // rectangle.
        gp.g.drawLine(gp.gRect1.x, gp.gRect1.y, gp.gRect1.x, gp.gRect1.y + gp.gRect1.height);
        gp.g.drawLine(gp.gRect1.x, gp.gRect1.y + gp.gRect1.height, gp.gRect1.x + gp.gRect1.width, gp.gRect1.y + gp.gRect1.height);
        gp.g.drawRect(gp.gRect2.x, gp.gRect2.y, gp.gRect2.width, gp.gRect2.height);
        gp.g.setColor(gp.coorColor);
        // These diagonals join the front corners to the back corners to show depth.
        gp.g.drawLine(gp.gRect1.x, gp.gRect1.y, gp.gRect2.x, gp.gRect2.y);
        gp.g.drawLine(gp.gRect1.x, gp.gRect1.y + gp.gRect1.height, gp.gRect2.x, gp.gRect2.y + gp.gRect2.height);
        gp.g.drawLine(gp.gRect1.x + gp.gRect1.width, gp.gRect1.y + gp.gRect1.height, gp.gRect2.x + gp.gRect2.width, gp.gRect2.y + gp.gRect2.height);
        StatisticGraph.drawGraphRect(gp);
        // The loop is inclusive, so tickNum+1 ticks are drawn and coorValue must hold at least
        // that many entries.
        for(int k = 0; k <= gp.tickNum; k++)
        {
            gp.g.setColor(gp.coorColor);
            gp.g.drawLine(gp.gRect1.x - gp.tickLen, (int)((double)(gp.gRect1.y + gp.gRect1.height) - (double)k * d3), gp.gRect1.x, (int)((double)(gp.gRect1.y + gp.gRect1.height) - (double)k * d3));
            // The grid line is skipped only at the top tick, and only when the front height is an
            // exact multiple of 10.
            if(k != gp.tickNum || gp.gRect1.height != 10 * (gp.gRect1.height / 10))
            {
                gp.g.setColor(gp.gridColor);
                // Each grid line runs diagonally from the front axis to the back plane, then
                // across the back plane.
                gp.g.drawLine(gp.gRect1.x, (int)((double)(gp.gRect1.y + gp.gRect1.height) - (double)k * d3), gp.gRect2.x, (int)((double)(gp.gRect2.y + gp.gRect2.height) - (double)k * d3));
                if(k != 0)
                {
                    float af[] = {
                        2.0F
                    };
                    // Every grid line above the bottom one is dashed (2 on, 2 off, round cap and
                    // join). The stroke is reset to solid right after.
                    gp.g.setStroke(new BasicStroke(0.00001F, 1, 1, 1.0F, af, 0.0F));
                }
                gp.g.drawLine(gp.gRect2.x, (int)((double)(gp.gRect2.y + gp.gRect2.height) - (double)k * d3), (gp.gRect2.x + gp.gRect2.width) - 1, (int)((double)(gp.gRect2.y + gp.gRect2.height) - (double)k * d3));
                gp.g.setStroke(new BasicStroke(0.00001F));
            }
            // The bottom tick gets a filled floor parallelogram between the front and back bottom
            // edges.
            if(k == 0)
            {
                int ai[] = {
                    gp.gRect1.x, (int)((double)gp.gRect1.x + d1), (int)((double)gp.gRect1.x + d1 + (double)gp.gRect2.width), gp.gRect1.x + gp.gRect1.width
                };
                int ai1[] = {
                    (int)((double)(gp.gRect1.y + gp.gRect1.height) - (double)k * d3), (int)(((double)(gp.gRect1.y + gp.gRect1.height) - (double)k * d3) - d1), (int)(((double)(gp.gRect1.y + gp.gRect1.height) - (double)k * d3) - d1), (int)((double)(gp.gRect1.y + gp.gRect1.height) - (double)k * d3)
                };
                gp.g.setColor(gp.coor3DColor);
                gp.g.fillPolygon(ai, ai1, 4);
                gp.g.setColor(gp.coorColor);
                gp.g.drawPolygon(ai, ai1, 4);
            }
            DecimalFormat decimalformat = null;
            Number number = (Number)gp.coorValue.get(k);
            String s2 = number.toString();
            // A blank or null dataMarkFormat leaves the label as Number.toString().
            if(gp.dataMarkFormat != null && gp.dataMarkFormat.trim().length() > 0)
            {
                decimalformat = new DecimalFormat(gp.dataMarkFormat, GraphParam.dfs);
                s2 = decimalformat.format(number.doubleValue());
            }
            TR.setBounds(gp.GFV_YLABEL.getTextSize(s2));
            // The label is right-aligned just left of the tick mark, with its baseline half a text
            // height below the tick.
            int l = (gp.gRect1.x - TR.width) - gp.tickLen;
            int i1 = (int)(((double)(gp.gRect1.y + gp.gRect1.height) - (double)k * d3) + (double)(TR.height / 2));
            gp.GFV_YLABEL.outText(l, i1, s2);
            // Only the tick matching baseValue + minValue becomes the value baseline, and it gets
            // its own floor parallelogram. If no tick matches, valueBaseLine keeps whatever gp
            // already held.
            if(number.doubleValue() != gp.baseValue + gp.minValue)
                continue;
            gp.valueBaseLine = (int)((double)(gp.gRect1.y + gp.gRect1.height) - (double)k * d3);
            int ai2[] = {
                gp.gRect1.x, (int)((double)gp.gRect1.x + d1), (int)((double)gp.gRect1.x + d1 + (double)gp.gRect2.width), gp.gRect1.x + gp.gRect1.width
            };
            int ai3[] = {
                (int)((double)(gp.gRect1.y + gp.gRect1.height) - (double)k * d3), (int)(((double)(gp.gRect1.y + gp.gRect1.height) - (double)k * d3) - d1), (int)(((double)(gp.gRect1.y + gp.gRect1.height) - (double)k * d3) - d1), (int)((double)(gp.gRect1.y + gp.gRect1.height) - (double)k * d3)
            };
            gp.g.setColor(gp.coor3DColor);
            gp.g.fillPolygon(ai2, ai3, 4);
            gp.g.setColor(gp.coorColor);
            gp.g.drawPolygon(ai2, ai3, 4);
        }

        StatisticGraph.drawWarnLine(gp);
        // These hold the previous category's front and back point for each series, so that each
        // segment can be joined to the next.
        Point apoint[] = new Point[gp.series.size()];
        Point apoint1[] = new Point[gp.series.size()];
        for(int j1 = 0; j1 < gp.category.size(); j1++)
        {
            // The offset of the category centre from the front plane's left edge: j1+1 gaps, j1
            // full category blocks, plus half of this category's block.
            int j = (int)(((double)(j1 + 1) * d2 + (double)j1 * d * (double)gp.series.size()) + (double)((double)gp.series.size() * d) / 2D);
            gp.g.setColor(gp.coorColor);
            gp.g.drawLine(gp.gRect1.x + j, gp.gRect1.y + gp.gRect1.height, gp.gRect1.x + j, gp.gRect1.y + gp.gRect1.height + gp.tickLen);
            String s3 = gp.category.get(j1).toString().trim();
            TR.setBounds(gp.GFV_XLABEL.getTextSize(s3));
            int j2 = (gp.gRect1.x + j) - TR.width / 2;
            int j3 = (gp.gRect1.y + gp.gRect1.height) + gp.tickLen + TR.height;
            gp.GFV_XLABEL.outText(j2, j3, s3);
            // The data for a category is looked up by the category object itself, then indexed by
            // series object.
            GraphDataSource graphdatasource = (GraphDataSource)gp.graphData.get(gp.category.get(j1));
            for(int k1 = 0; k1 < gp.series.size(); k1++)
            {
                int l2 = 0;
                Object obj = gp.series.get(k1);
                if(obj == null)
                {
                    l2 = 0;
                } else
                {
                    Object obj1 = graphdatasource.get(obj);
                    // A null series, a missing value or a blank value gives height 0. Otherwise
                    // the value above baseValue + minValue is scaled to the full tick height.
                    // Example: tickNum 5, spacing 40, value 30, base 0, min 0, maxValue 100,
                    // coorScale 1 gives 200*30/100 = 60 pixels.
                    if(obj1 == null || obj1.toString().trim().length() == 0)
                        l2 = 0;
                    else
                        l2 = (int)(((double)gp.tickNum * d3 * ((double)((Number)obj1).doubleValue() - gp.baseValue - gp.minValue)) / (gp.maxValue * gp.coorScale));
                }
                // This x equals the category centre computed above, so all series of a category
                // share one x and the later-drawn series paint over the earlier ones.
                double d4 = (double)gp.gRect1.x + (double)(j1 + 1) * d2 + (double)((double)((j1 << 1) + 1) * (double)gp.series.size() * d / 2D);
                Point point = new Point((int)d4, gp.valueBaseLine - l2);
                // The back point is the front point moved by the depth, right and up.
                Point point1 = new Point((int)(d4 + d1), (int)((double)(gp.valueBaseLine - l2) - d1));
                // With no depth, square markers show the data points, since the top surface is
                // collapsed.
                if(gp.coorWidth == 0)
                {
                    // A single-series chart colours by category; otherwise it colours by series.
                    if(gp.series.size() == 1)
                        gp.g.setColor(gp.seriesColor[j1 % gp.seriesColor.length]);
                    else
                        gp.g.setColor(gp.seriesColor[k1 % gp.seriesColor.length]);
                    gp.g.fillRect(point.x - 2, point.y - 2, 4, 4);
                    gp.g.fillRect(point1.x - 2, point1.y - 2, 4, 4);
                    // Outlines are drawn only when a slot is wider than 3 pixels, so thin charts
                    // are not blurred by borders.
                    if(d > 3D)
                    {
                        gp.g.setColor(gp.coorColor);
                        gp.g.drawRect(point.x - 2, point.y - 2, 4, 4);
                        gp.g.drawRect(point1.x - 2, point1.y - 2, 4, 4);
                    }
                }
                // From the second category on, each segment draws the slanted top surface between
                // the previous and current points, then the front face down to the value baseline.
                if(j1 > 0)
                {
                    int ai4[] = {
                        apoint[k1].x, apoint1[k1].x, point1.x, point.x
                    };
                    int ai5[] = {
                        apoint[k1].y, apoint1[k1].y, point1.y, point.y
                    };
                    gp.g.setColor(Color.gray);
                    gp.g.fillPolygon(ai4, ai5, 4);
                    gp.g.setColor(gp.seriesColor[k1 % gp.seriesColor.length]);
                    gp.g.fillPolygon(ai4, ai5, 4);
                    if(gp.coorWidth != 0)
                        gp.g.setColor(gp.coorColor);
                    else
                        gp.g.setColor(gp.seriesColor[k1 % gp.seriesColor.length]);
                    if(d > 3D)
                        gp.g.drawPolygon(ai4, ai5, 4);
                    int ai6[] = {
                        apoint[k1].x, apoint[k1].x, point.x, point.x
                    };
                    int ai7[] = {
                        apoint[k1].y, gp.valueBaseLine, gp.valueBaseLine, point.y
                    };
                    gp.g.setColor(gp.seriesColor[k1 % gp.seriesColor.length]);
                    gp.g.fillPolygon(ai6, ai7, 4);
                    if(gp.coorWidth != 0)
                        gp.g.setColor(gp.coorColor);
                    else
                        gp.g.setColor(gp.seriesColor[k1 % gp.seriesColor.length]);
                    if(d > 3D)
                        gp.g.drawPolygon(ai6, ai7, 4);
                }
                // The current points are stored only after the segment is drawn, because the
                // segment needs the previous ones.
                apoint[k1] = point;
                apoint1[k1] = point1;
                // The right-hand side face, from front to back, closes the band only at the last
                // category and only when that value is not below the baseline.
                if(l2 < 0 || j1 != gp.category.size() - 1)
                    continue;
                int ai8[] = {
                    apoint[k1].x, apoint[k1].x, apoint1[k1].x, apoint1[k1].x
                };
                int ai9[] = {
                    apoint[k1].y, gp.valueBaseLine, (int)((double)gp.valueBaseLine - d1), apoint1[k1].y
                };
                gp.g.setColor(Color.gray);
                gp.g.fillPolygon(ai8, ai9, 4);
                gp.g.setColor(gp.seriesColor[k1 % gp.seriesColor.length]);
                gp.g.fillPolygon(ai8, ai9, 4);
                if(gp.coorWidth != 0)
                    gp.g.setColor(gp.coorColor);
                else
                    gp.g.setColor(gp.seriesColor[k1 % gp.seriesColor.length]);
                if(d > 3D)
                    gp.g.drawPolygon(ai8, ai9, 4);
            }

        }

        // The baseline and its diagonal to the back are drawn last, so they stay visible over the
        // filled areas.
        gp.g.setColor(gp.coorColor);
        gp.g.drawLine(gp.gRect1.x, gp.valueBaseLine, gp.gRect1.x + gp.gRect1.width, gp.valueBaseLine);
        gp.g.drawLine(gp.gRect1.x + gp.gRect1.width, gp.valueBaseLine, (int)((double)(gp.gRect1.x + gp.gRect1.width) + d1), (int)((double)gp.valueBaseLine - d1));
    }
}
