/*
 * Draws a three-dimensional column chart onto the graphics context held in the shared GraphParam.
 * drawGraph first lets GraphParam and StatisticGraph lay out insets, axis values, legend, title
 * and labels. It then derives a front plot face and a back face offset by a depth, and splits that
 * depth among series and the width among categories. Walls, floor, grid, y-axis labels and the
 * base plane come next, followed by each category's columns built from front, top and side faces.
 * GraphParam carries both the inputs and the geometry written back here: graphRect, gRect1, gRect2
 * and valueBaseLine, which every column is measured from.
 */
package com.evdaren.base.graph;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Rectangle;
import java.text.DecimalFormat;

/**
 * Column-chart renderer behind DrawBase; it keeps no state of its own beyond the GraphParam it is
 * built with.
 */
public class DrawCol3D
    implements DrawBase
{
    /**
     * Shared chart settings, data and drawing surface; drawGraph reads and also overwrites layout
     * fields on it.
     */
    GraphParam gp;

    public DrawCol3D(GraphParam graphParam)
    {
        gp = graphParam;
    }

    public void drawGraph(StringBuffer buffer, String firstParam, String secondParam)
    {
        gp.initGraphInset();
        gp.createCoorValue();
        StatisticGraph.drawLegend(buffer, firstParam, secondParam, gp);
        StatisticGraph.drawTitle(gp);
        StatisticGraph.drawLabel(gp);
        StatisticGraph.keepGraphSpace(gp);
        gp.adjustCoorInset();
        // Plot area is what remains of the canvas after the insets computed by the preceding
        // calls, so those calls must run first.
        gp.graphRect = new Rectangle(gp.leftInset, gp.topInset, gp.graphWidth - gp.leftInset - gp.rightInset, gp.graphHeight - gp.topInset - gp.bottomInset);
        // A plot area under 10 pixels in either direction draws nothing further; legend, title and
        // labels are already painted by then.
        if(gp.graphRect.width < 10 || gp.graphRect.height < 10)
        {
            return;
        } else
        {
            gp.gRect1 = new Rectangle(gp.graphRect);
            gp.gRect2 = new Rectangle(gp.graphRect);
            // gRect1 is the front face, shrunk to leave room for the 3D depth
            double depth = Math.min(gp.graphRect.width, gp.graphRect.height) / 2;
            // Example: a 400x300 graphRect gives depth 150, so gRect1 becomes 250 wide and 150
            // high, moved down 150, leaving the top-right band for receding faces.
            gp.gRect1.y += depth;
            gp.gRect1.width -= depth;
            gp.gRect1.height -= depth;
            double tickHeight = gp.gRect1.height / gp.tickNum;
            // Centres any pixels that tickHeight times tickNum leaves uncovered, then trims the
            // height so each tick step is exactly tickHeight.
            gp.gRect1.y += (double)(gp.gRect1.height - tickHeight * (double)gp.tickNum) / 2D;
            gp.gRect1.height = (int)(tickHeight * (double)gp.tickNum);
            // Solves for slab depth so that n series plus n+1 gaps, each gap seriesSpan percent of
            // a slab, fill depth. Example: depth 100, two series, span 50 gives 100 / 3.5 = 28.57
            // per slab and gaps of 14.29.
            double seriesDepth = depth / ((double)(((double)(gp.series.size() + 1) * (double)gp.seriesSpan) / 100D) + (double)gp.series.size());
            double seriesGap = seriesDepth * ((double)gp.seriesSpan / 100D);
            int offset = (int)((double)(gp.series.size() + 1) * seriesGap + (double)gp.series.size() * seriesDepth);
            // Any rounding remainder between the slots and depth is split evenly by moving the
            // front face down; depth is then reset to the exact slot total.
            offset = (int)((depth - (double)offset) / 2D);
            gp.gRect1.y += offset;
            depth = (double)(gp.series.size() + 1) * seriesGap + (double)gp.series.size() * seriesDepth;
            // Column width shares gRect1.width among every category-series column, the category
            // spans and half the axis width.
            double colWidth = (double)gp.gRect1.width / ((double)(((double)(gp.category.size() + 1) * (double)gp.categorySpan) / 100D) + (double)((double)gp.coorWidth / 200D) + (double)(gp.category.size() * gp.series.size()));
            double categoryGap = (double)gp.gRect1.width / ((double)gp.category.size() * 1.5D);
            // Column width is kept at exactly twice the slab depth; whichever is larger is cut
            // down, and the freed space goes into the category gap or the series gap.
            if(colWidth > 2D * seriesDepth)
            {
                categoryGap += (colWidth - 2D * seriesDepth) / 2D;
                colWidth = 2D * seriesDepth;
            } else
            {
                seriesGap += (seriesDepth - colWidth / 2D) / 2D;
                seriesDepth = colWidth / 2D;
            }
            // Back face is the front face moved right by depth and up by depth, which gives the
            // 45-degree receding edges.
            gp.gRect2.x = (int)((double)gp.gRect1.x + depth);
            gp.gRect2.width = gp.gRect1.width;
            gp.gRect2.y = (int)((double)gp.gRect1.y - depth);
            gp.gRect2.height = gp.gRect1.height;
            gp.g.setColor(gp.coorColor);
            // Only the left and bottom edges of the front face are drawn; the back face is
            // outlined fully, and three diagonals join the front corners to it.
            gp.g.drawLine(gp.gRect1.x, gp.gRect1.y, gp.gRect1.x, gp.gRect1.y + gp.gRect1.height);
            gp.g.drawLine(gp.gRect1.x, gp.gRect1.y + gp.gRect1.height, gp.gRect1.x + gp.gRect1.width, gp.gRect1.y + gp.gRect1.height);
            gp.g.drawRect(gp.gRect2.x, gp.gRect2.y, gp.gRect2.width, gp.gRect2.height);
            gp.g.setColor(gp.coorColor);
            gp.g.drawLine(gp.gRect1.x, gp.gRect1.y, gp.gRect2.x, gp.gRect2.y);
            gp.g.drawLine(gp.gRect1.x, gp.gRect1.y + gp.gRect1.height, gp.gRect2.x, gp.gRect2.y + gp.gRect2.height);
            gp.g.drawLine(gp.gRect1.x + gp.gRect1.width, gp.gRect1.y + gp.gRect1.height, gp.gRect2.x + gp.gRect2.width, gp.gRect2.y + gp.gRect2.height);
            StatisticGraph.drawGraphRect(gp);
            // Loop runs tickNum+1 times, so coorValue must hold an entry for each tick including
            // the top one.
            for(int tick = 0; tick <= gp.tickNum; tick++)
            {
                gp.g.setColor(gp.coorColor);
                gp.g.drawLine(gp.gRect1.x - gp.tickLen, (int)((double)(gp.gRect1.y + gp.gRect1.height) - (double)tick * tickHeight), gp.gRect1.x, (int)((double)(gp.gRect1.y + gp.gRect1.height) - (double)tick * tickHeight));
                // Grid lines are skipped only for the top tick when the front height is an exact
                // multiple of 10.
                if(tick != gp.tickNum || gp.gRect1.height != 10 * (gp.gRect1.height / 10))
                {
                    gp.g.setColor(gp.gridColor);
                    gp.g.drawLine(gp.gRect1.x, (int)((double)(gp.gRect1.y + gp.gRect1.height) - (double)tick * tickHeight), gp.gRect2.x, (int)((double)(gp.gRect2.y + gp.gRect2.height) - (double)tick * tickHeight));
                    if(tick != 0)
                    {
                        float dash[] = {
                            2.0F
                        };
                        gp.g.setStroke(new BasicStroke(1.0E-005F, 1, 1, 1.0F, dash, 0.0F));
                    }
                    gp.g.drawLine(gp.gRect2.x, (int)((double)(gp.gRect2.y + gp.gRect2.height) - (double)tick * tickHeight), (gp.gRect2.x + gp.gRect2.width) - 1, (int)((double)(gp.gRect2.y + gp.gRect2.height) - (double)tick * tickHeight));
                    gp.g.setStroke(new BasicStroke(1.0E-005F));
                }
                if(tick == 0)
                {
                    // Floor parallelogram: front-left, back-left, back-right, front-right at the
                    // bottom tick, raised and shifted by depth at the back.
                    int floorXs[] = {
                        gp.gRect1.x, (int)((double)gp.gRect1.x + depth), (int)(((double)gp.gRect1.x + depth) + (double)gp.gRect2.width), gp.gRect1.x + gp.gRect1.width
                    };
                    int floorYs[] = {
                        (int)((double)(gp.gRect1.y + gp.gRect1.height) - (double)tick * tickHeight), (int)(((double)(gp.gRect1.y + gp.gRect1.height) - (double)tick * tickHeight) - depth), (int)(((double)(gp.gRect1.y + gp.gRect1.height) - (double)tick * tickHeight) - depth), (int)((double)(gp.gRect1.y + gp.gRect1.height) - (double)tick * tickHeight)
                    };
                    gp.g.setColor(gp.coor3DColor);
                    gp.g.fillPolygon(floorXs, floorYs, 4);
                    gp.g.setColor(gp.coorColor);
                    gp.g.drawPolygon(floorXs, floorYs, 4);
                }
                Number tickValue = (Number)gp.coorValue.get(tick);
                String tickLabel = tickValue.toString();
                Object unusedValue = null;
                // A blank or null dataMarkFormat leaves the label as the value's own toString
                // text.
                if(gp.dataMarkFormat != null && gp.dataMarkFormat.trim().length() > 0)
                {
                    DecimalFormat decimalFormat = new DecimalFormat(gp.dataMarkFormat, GraphParam.dfs);
                    tickLabel = decimalFormat.format(tickValue.doubleValue());
                }
                DrawBase.TR.setBounds(gp.GFV_YLABEL.getTextSize(tickLabel));
                // Label is right-aligned just left of the tick mark and shifted down by half its
                // height.
                int labelX = (gp.gRect1.x - DrawBase.TR.width) - gp.tickLen;
                int labelY = (int)(((double)(gp.gRect1.y + gp.gRect1.height) - (double)tick * tickHeight) + (double)(DrawBase.TR.height / 2));
                gp.GFV_YLABEL.outText(labelX, labelY, tickLabel);
                // Exact double comparison: the base plane and valueBaseLine are set only when a
                // tick value equals baseValue + minValue exactly.
                if(tickValue.doubleValue() == gp.baseValue + gp.minValue)
                {
                    gp.valueBaseLine = (int)((double)(gp.gRect1.y + gp.gRect1.height) - (double)tick * tickHeight);
                    int baseXs[] = {
                        gp.gRect1.x, (int)((double)gp.gRect1.x + depth), (int)(((double)gp.gRect1.x + depth) + (double)gp.gRect2.width), gp.gRect1.x + gp.gRect1.width
                    };
                    int baseYs[] = {
                        (int)((double)(gp.gRect1.y + gp.gRect1.height) - (double)tick * tickHeight), (int)(((double)(gp.gRect1.y + gp.gRect1.height) - (double)tick * tickHeight) - depth), (int)(((double)(gp.gRect1.y + gp.gRect1.height) - (double)tick * tickHeight) - depth), (int)((double)(gp.gRect1.y + gp.gRect1.height) - (double)tick * tickHeight)
                    };
                    gp.g.setColor(gp.coor3DColor);
                    gp.g.fillPolygon(baseXs, baseYs, 4);
                    gp.g.setColor(gp.coorColor);
                    gp.g.drawPolygon(baseXs, baseYs, 4);
                }
            }

            StatisticGraph.drawWarnLine(gp);
            // Columns are painted with SRC_OVER at 60 percent opacity so walls and columns behind
            // stay visible.
            if(gp.graphTransparent)
                gp.g.setComposite(AlphaComposite.getInstance(3, 0.6F));
            for(int cat = 0; cat < gp.category.size(); cat++)
            {
                // Horizontal centre of the category's first column, measured from gRect1.x, where
                // the category tick and label go.
                int tickX = (int)((double)(cat + 1) * categoryGap + (double)cat * colWidth + colWidth / 2D);
                gp.g.setColor(gp.gridColor);
                float dash[] = {
                    2.0F
                };
                gp.g.setStroke(new BasicStroke(1.0E-005F, 1, 1, 1.0F, dash, 0.0F));
                // Dashed floor line from the base line back to the back wall, marking the
                // category's position in depth.
                gp.g.drawLine(gp.gRect1.x + tickX, gp.valueBaseLine, (int)((double)(gp.gRect1.x + tickX) + depth), (int)((double)gp.valueBaseLine - depth));
                gp.g.setStroke(new BasicStroke(1.0E-005F));
                gp.g.setColor(gp.coorColor);
                gp.g.drawLine(gp.gRect1.x + tickX, gp.gRect1.y + gp.gRect1.height, gp.gRect1.x + tickX, gp.gRect1.y + gp.gRect1.height + gp.tickLen);
                String catLabel = gp.category.get(cat).toString().trim();
                DrawBase.TR.setBounds(gp.GFV_XLABEL.getTextSize(catLabel));
                int catLabelX = (gp.gRect1.x + tickX) - DrawBase.TR.width / 2;
                int catLabelY = gp.gRect1.y + gp.gRect1.height + gp.tickLen + DrawBase.TR.height;
                gp.GFV_XLABEL.outText(catLabelX, catLabelY, catLabel);
                // Category label and tick are drawn even when the category has no data; only its
                // columns are skipped.
                GraphDataSource dataSource = (GraphDataSource)gp.graphData.get(gp.category.get(cat));
                if(dataSource == null)
                    continue;
                // Series are drawn from last to first because higher indices sit further back, so
                // nearer columns paint over farther ones.
                for(int ser = gp.series.size() - 1; ser >= 0; ser--)
                {
                    int colCenter = (int)((double)(cat + 1) * seriesGap + (double)cat * seriesDepth + colWidth / 2D);
                    int barHeight = 0;
                    Object cellValue = null;
                    // A null series key or an invalid cell gives a zero-height column, which still
                    // draws flat faces.
                    if(gp.series.get(ser) == null)
                    {
                        barHeight = 0;
                    } else
                    {
                        cellValue = dataSource.get(gp.series.get(ser));
                        if(!GraphParam.isValid(cellValue))
                        {
                            cellValue = new Double(0.0D);
                            barHeight = 0;
                        } else
                        {
                            double delta = ((Number)cellValue).doubleValue() - gp.baseValue;
                            // Height scales the value above baseValue + minValue into the full
                            // tick span. Example: tickHeight 20, tickNum 5, maxValue 100,
                            // coorScale 1, minValue 0, baseValue 0, value 40 gives 100 * 40 / 100
                            // = 40 pixels.
                            barHeight = (int)(tickHeight * (double)gp.tickNum * (delta - gp.minValue) / (gp.maxValue * gp.coorScale));
                        }
                    }
                    // Left edge of the category's column, the same spacing used for the tick at
                    // the top of the category loop.
                    int colX = (int)((double)gp.gRect1.x + (double)(cat + 1) * categoryGap + (double)cat * colWidth);
                    // Each series is pushed right and up by the same amount, placing it in its own
                    // depth slot.
                    int seriesOffset = (int)((double)(ser + 1) * seriesGap + (double)ser * seriesDepth);
                    // Positive heights grow up from the base line; negative heights hang below it
                    // with their absolute size.
                    if(barHeight >= 0)
                    {
                        // With one series each category gets its own colour; otherwise each series
                        // does, cycling through seriesColor.
                        if(gp.series.size() == 1)
                            gp.g.setColor(gp.seriesColor[cat % gp.seriesColor.length]);
                        else
                            gp.g.setColor(gp.seriesColor[ser % gp.seriesColor.length]);
                        gp.g.fillRect(colX + seriesOffset, gp.valueBaseLine - barHeight - seriesOffset, (int)colWidth, barHeight);
                        gp.g.setColor(gp.coorColor);
                        gp.g.drawRect(colX + seriesOffset, gp.valueBaseLine - barHeight - seriesOffset, (int)colWidth, barHeight);
                    } else
                    {
                        if(gp.series.size() == 1)
                            gp.g.setColor(gp.seriesColor[cat % gp.seriesColor.length]);
                        else
                            gp.g.setColor(gp.seriesColor[ser % gp.seriesColor.length]);
                        gp.g.fillRect(colX + seriesOffset, gp.valueBaseLine - seriesOffset, (int)colWidth, Math.abs(barHeight));
                        gp.g.setColor(gp.coorColor);
                        gp.g.drawRect(colX + seriesOffset, gp.valueBaseLine - seriesOffset, (int)colWidth, Math.abs(barHeight));
                    }
                    // Only a null series leaves cellValue null; it becomes an empty string for the
                    // value-label check below.
                    if(cellValue == null)
                        cellValue = "";
                    int topXs[];
                    int topYs[];
                    // Top face sits at the bar's top for positive bars and at the base line for
                    // negative bars, slanted back by seriesDepth.
                    if(barHeight >= 0)
                    {
                        topXs = new int[] {
                            colX + seriesOffset, (int)((double)colX + (double)seriesOffset + seriesDepth), (int)(((double)colX + (double)seriesOffset + seriesDepth) + colWidth), (int)((double)colX + (double)seriesOffset + colWidth)
                        };
                        topYs = new int[] {
                            gp.valueBaseLine - barHeight - seriesOffset, (int)(((double)gp.valueBaseLine - (double)barHeight - seriesDepth) - (double)seriesOffset), (int)(((double)gp.valueBaseLine - (double)barHeight - seriesDepth) - (double)seriesOffset), gp.valueBaseLine - barHeight - seriesOffset
                        };
                        if(gp.series.size() == 1)
                            gp.g.setColor(gp.seriesColor[cat % gp.seriesColor.length]);
                        else
                            gp.g.setColor(gp.seriesColor[ser % gp.seriesColor.length]);
                        gp.g.fillPolygon(topXs, topYs, 4);
                        gp.g.setColor(gp.coorColor);
                        gp.g.drawPolygon(topXs, topYs, 4);
                    } else
                    {
                        topXs = new int[] {
                            colX + seriesOffset, (int)((double)colX + (double)seriesOffset + seriesDepth), (int)(((double)colX + (double)seriesOffset + seriesDepth) + colWidth), (int)((double)colX + (double)seriesOffset + colWidth)
                        };
                        topYs = new int[] {
                            gp.valueBaseLine - seriesOffset, (int)(((double)gp.valueBaseLine - seriesDepth) - (double)seriesOffset), (int)(((double)gp.valueBaseLine - seriesDepth) - (double)seriesOffset), gp.valueBaseLine - seriesOffset
                        };
                        if(gp.series.size() == 1)
                            gp.g.setColor(gp.seriesColor[cat % gp.seriesColor.length]);
                        else
                            gp.g.setColor(gp.seriesColor[ser % gp.seriesColor.length]);
                        gp.g.fillPolygon(topXs, topYs, 4);
                        gp.g.setColor(gp.coorColor);
                        gp.g.drawPolygon(topXs, topYs, 4);
                    }
                    // Right side face runs from the base line to the bar end at the front edge,
                    // extruded by seriesDepth; a negative barHeight makes it extend downward
                    // without a separate case.
                    int sideXs[] = {
                        (int)((double)colX + (double)seriesOffset + colWidth), (int)((double)colX + (double)seriesOffset + colWidth), (int)(((double)colX + (double)seriesOffset + colWidth) + seriesDepth), (int)(((double)colX + (double)seriesOffset + colWidth) + seriesDepth)
                    };
                    int sideYs[] = {
                        gp.valueBaseLine - seriesOffset, gp.valueBaseLine - barHeight - seriesOffset, (int)(((double)gp.valueBaseLine - (double)barHeight - seriesDepth) - (double)seriesOffset), (int)(((double)gp.valueBaseLine - seriesDepth) - (double)seriesOffset)
                    };
                    Color color = null;
                    if(gp.series.size() == 1)
                        color = gp.seriesColor[cat % gp.seriesColor.length];
                    else
                        color = gp.seriesColor[ser % gp.seriesColor.length];
                    // side face is drawn in a darker shade of the column colour
                    Color shade = new Color(color.getRed() <= 64 ? color.getRed() : color.getRed() - 64, color.getGreen() <= 64 ? color.getGreen() : color.getGreen() - 64, color.getBlue() <= 64 ? color.getBlue() : color.getBlue() - 64);
                    // Each RGB channel above 64 drops by 64, lower channels stay as they are.
                    // Example: (200, 100, 50) becomes (136, 36, 50).
                    gp.g.setColor(shade);
                    gp.g.fillPolygon(sideXs, sideYs, 4);
                    gp.g.setColor(gp.coorColor);
                    gp.g.drawPolygon(sideXs, sideYs, 4);
                    // Value text starts at the top face's back-left x and the front edge's y.
                    if(gp.dispValueOntop && GraphParam.isValid(cellValue))
                    {
                        cellValue = gp.getFormattedValue(cellValue);
                        DrawBase.TR.setBounds(gp.GFV_VALUE.getTextSize(cellValue.toString()));
                        int valueX = topXs[1];
                        int valueY = topYs[0];
                        // Labels on negative bars are lifted one text height.
                        if(barHeight < 0)
                            valueY -= DrawBase.TR.height;
                        gp.GFV_VALUE.outText(valueX, valueY, cellValue.toString());
                    }
                }

            }

            // Restores full opacity so later drawing by other code is not translucent.
            if(gp.graphTransparent)
                gp.g.setComposite(AlphaComposite.getInstance(3, 1.0F));
            gp.g.setColor(gp.coorColor);
            // Base line and its receding right edge are redrawn last so the columns do not cover
            // them.
            gp.g.drawLine(gp.gRect1.x, gp.valueBaseLine, gp.gRect1.x + gp.gRect1.width, gp.valueBaseLine);
            gp.g.drawLine(gp.gRect1.x + gp.gRect1.width, gp.valueBaseLine, (int)((double)(gp.gRect1.x + gp.gRect1.width) + depth), (int)((double)gp.valueBaseLine - depth));
            return;
        }
    }
}
