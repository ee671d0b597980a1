/*
 * Renders a horizontal stacked bar chart with a 3D look onto the Graphics held in a GraphParam,
 * with categories down the vertical axis and values along the horizontal one. drawGraph first lets
 * StatisticGraph place the legend, title and labels and reserve space. It then sizes the plot box
 * so the category bands and the depth offset fill it, and draws the floor, back wall and value
 * ticks. Finally it stacks each category's series segments outward from a base line, positives to
 * the right and negatives to the left. Layout results are written back into the shared GraphParam,
 * and the bar loop reads valueBaseLine as the tick loop left it.
 */
package com.evdaren.base.graph;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Rectangle;
import java.text.DecimalFormat;

public class DrawBarStacked3DObj implements DrawBase {
    /**
     * Shared parameter object: it supplies data, colours, fonts and the Graphics, and it receives
     * the computed rectangles and base line.
     */
    GraphParam gp;

    public DrawBarStacked3DObj(GraphParam gp) {
        this.gp = gp;
    }

    public void drawGraph(StringBuffer javascript, String divName, String eventHandler) {
        // The axis range is taken from gp.maxPositive and gp.minNegative and assigned before the
        // inset and coordinate-value setup that follows.
        this.gp.maxValue = this.gp.maxPositive;
        this.gp.minValue = this.gp.minNegative;
        this.gp.initGraphInset();
        this.gp.createCoorValue();

        // 1. Draw legend (如果需要显示)
        StatisticGraph.drawLegend(javascript, divName, eventHandler, gp);
        // 2. Draw title (如果需要显示)
        StatisticGraph.drawTitle(gp);
        // 3. Draw Label (如果需要显示)
        StatisticGraph.drawLabel(gp);
        // 4. Reserve the graph space
        StatisticGraph.keepGraphSpace(gp);
        // 5. Adjust coordinates insets
        gp.adjustCoorInset();
        // 6. draw 3Dbox
        gp.graphRect = new Rectangle(gp.leftInset, gp.topInset,
                                      gp.graphWidth - gp.leftInset - gp.rightInset,
                                      gp.graphHeight - gp.topInset - gp.bottomInset);
        // Legend, title and labels are already drawn at this point; only the plot is skipped when
        // the box is narrower or shorter than 10 px.
        if (gp.graphRect.width < 10 || gp.graphRect.height < 10) {
            return; // the space is too small to draw the graph
        }

        // A depth outside 0..10000 is treated as 0, which makes coorOffset 0 and flattens the
        // chart to 2D.
        if (gp.coorWidth < 0 || gp.coorWidth > 10000) {
            gp.coorWidth = 0;
        }

        // Solves for the bar thickness so that n bars, n+1 gaps of categorySpan percent of a bar
        // and a depth of coorWidth/2 percent of a bar fill the height; e.g. height 300, 4
        // categories, categorySpan 50 and coorWidth 20 give 300/(2.5+0.1+4) ≈ 45.45, so coorOffset
        // ≈ 4.55 and categorySpace ≈ 22.73.
        double categoryWidth = gp.graphRect.height /
                        ((gp.category.size() + 1) * gp.categorySpan / 100.0 + gp.coorWidth / 200.0 +
                         gp.category.size());
        double coorOffset = categoryWidth * (gp.coorWidth / 200.0);
        double categorySpace = categoryWidth * (gp.categorySpan / 100.0);
        // Adds the parts back up; the int truncation can leave totalHeight a pixel short, and the
        // leftover is split above and below to keep the box centred.
        int totalHeight = (int) ( (gp.category.size() + 1) * categorySpace + coorOffset +
                                 categoryWidth * gp.category.size());
        gp.graphRect.y += (gp.graphRect.height - totalHeight) / 2;
        gp.graphRect.height = totalHeight;

        // Pixel spacing of value ticks after the depth is reserved; the width is then cut to whole
        // ticks plus depth and recentred in the same way.
        double dx = (gp.graphRect.width - coorOffset) / gp.tickNum;
        int tempw = (int) (dx * gp.tickNum + coorOffset);
        gp.graphRect.x += (gp.graphRect.width - tempw) / 2;
        gp.graphRect.width = tempw;

        // gRect1 is the front face, lowered by the depth, and gRect2 the back face, shifted right
        // by it; together they give the up-and-right offset used by every later shape.
        gp.gRect1 = new Rectangle(gp.graphRect);
        gp.gRect2 = new Rectangle(gp.graphRect);
        gp.gRect1.y += coorOffset;
        gp.gRect1.width -= coorOffset;
        gp.gRect1.height -= coorOffset;
        gp.gRect2.x += coorOffset;
        gp.gRect2.width -= coorOffset;
        gp.gRect2.height -= coorOffset;

        // draw vertical and horizon axis
        gp.g.setColor(gp.coorColor);
        // Category axis on the left edge of the front face, then the value axis along its bottom.
        gp.g.drawLine(gp.gRect1.x, gp.gRect1.y, gp.gRect1.x,
                      gp.gRect1.y + gp.gRect1.height);
        gp.g.drawLine(gp.gRect1.x, gp.gRect1.y + gp.gRect1.height,
                      gp.gRect1.x + gp.gRect1.width,
                      gp.gRect1.y + gp.gRect1.height);

        // draw 3D ceil x-y plane
        gp.g.drawRect(gp.gRect2.x, gp.gRect2.y, gp.gRect2.width,
                      gp.gRect2.height);
        // draw branches of x-y plane x-z plane
        gp.g.setColor(gp.coorColor);
        // Connecting edges from the front corners to the back corners: top-left, bottom-left and
        // bottom-right.
        gp.g.drawLine(gp.gRect1.x, gp.gRect1.y, gp.gRect2.x,
                      gp.gRect2.y);
        gp.g.drawLine(gp.gRect1.x, gp.gRect1.y + gp.gRect1.height,
                      gp.gRect2.x, gp.gRect2.y + gp.gRect2.height);
        gp.g.drawLine(gp.gRect1.x + gp.gRect1.width,
                      gp.gRect1.y + gp.gRect1.height,
                      gp.gRect2.x + gp.gRect2.width,
                      gp.gRect2.y + gp.gRect2.height);
        StatisticGraph.drawGraphRect(gp);

        // draw value axis ticks and labels
        for (int i = 0; i <= gp.tickNum; i++) {
            // draw tick for value labels
            gp.g.setColor(gp.coorColor);
            // Tick i sits at gRect1.x + i*dx and extends tickLen below the value axis.
            gp.g.drawLine( (int) (gp.gRect1.x + i * dx),
                          gp.gRect1.y + gp.gRect1.height,
                          (int) (gp.gRect1.x + i * dx),
                          gp.gRect1.y + gp.gRect1.height + gp.tickLen);
            // Floor and back-wall grid lines are skipped only for the last tick, and only when the
            // front width is a multiple of 10.
            if (i != gp.tickNum ||
                gp.gRect1.width !=
                (10 * (gp.gRect1.width / 10))) {
                // draw grid line on the bottom plane
                gp.g.setColor(gp.gridColor);
                gp.g.drawLine( (int) (gp.gRect1.x + i * dx),
                              gp.gRect1.y + gp.gRect1.height,
                              (int) (gp.gRect2.x + i * dx),
                              gp.gRect2.y + gp.gRect2.height);
                // draw grid line on the back plane (dashed except for value0)
                if (i != 0) {
                    // A one-element dash array alternates 2 units on and 2 off; the stroke is
                    // reset after the back-wall line so that later drawing is solid again.
                    float[] ds = new float[] {
                            2};
                    // A near-zero width gives the thinnest line the device can draw.
                    gp.g.setStroke(new BasicStroke(0.00001f,
                            BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1f, ds,
                            0));
                }
                gp.g.drawLine( (int) (gp.gRect2.x + i * dx),
                              gp.gRect2.y + gp.gRect2.height,
                              (int) (gp.gRect2.x + i * dx),
                              gp.gRect2.y + 1);
                gp.g.setStroke(new BasicStroke(0.00001f));
            }
            // The first tick also gets a filled left side wall that spans from the front edge to
            // the back edge.
            if (i == 0) {
                int[] xPoints = {
                        gp.gRect1.x, gp.gRect2.x, gp.gRect2.x,
                        gp.gRect1.x};
                int[] yPoints = {
                        gp.gRect1.y + gp.gRect1.height,
                        gp.gRect2.y + gp.gRect2.height, gp.gRect2.y,
                        gp.gRect1.y};
                gp.g.setColor(gp.coor3DColor);
                gp.g.fillPolygon(xPoints, yPoints, xPoints.length);
                gp.g.setColor(gp.coorColor);
                gp.g.drawPolygon(xPoints, yPoints, xPoints.length);
            }
            // coorValue must hold tickNum+1 Number entries, one per tick.
            Number value = (Number) gp.coorValue.get(i);
            String s = value.toString();
            DecimalFormat df = null;
            // A non-blank dataMarkFormat replaces the plain toString text, formatted with the
            // fixed symbols in GraphParam.dfs.
            if (gp.dataMarkFormat != null &&
                gp.dataMarkFormat.trim().length() > 0) {
                df = new DecimalFormat(gp.dataMarkFormat, GraphParam.dfs);
                s = df.format(value.doubleValue());
            }
            // TR is the shared static scratch rectangle from DrawBase; it is used here to centre
            // the label under its tick.
            TR.setBounds(gp.GFV_XLABEL.getTextSize(s));
            int x = (int) (gp.gRect1.x + i * dx - TR.width / 2);
            int y = gp.gRect1.y + gp.gRect1.height + gp.tickLen + TR.height;
            gp.GFV_XLABEL.outText(x, y, s);
            // draw 3dbox base
            if (value.doubleValue() ==
                gp.baseValue + gp.minValue) {
                // The tick whose value equals baseValue + minValue becomes the line that bars grow
                // from, and a filled wall is drawn there; the comparison is exact on doubles, so
                // if no tick matches, valueBaseLine keeps whatever value gp already held.
                gp.valueBaseLine = (int) (gp.gRect1.x + i * dx);
                int[] xPoints = {
                        (int) (gp.gRect1.x + i * dx),
                        (int) (gp.gRect2.x + i * dx),
                        (int) (gp.gRect2.x + i * dx),
                        (int) (gp.gRect1.x + i * dx)};
                int[] yPoints = {
                        gp.gRect1.y + gp.gRect1.height,
                        gp.gRect2.y + gp.gRect2.height, gp.gRect2.y,
                        gp.gRect1.y};
                gp.g.setColor(gp.coor3DColor);
                gp.g.fillPolygon(xPoints, yPoints, xPoints.length);
                gp.g.setColor(gp.coorColor);
                gp.g.drawPolygon(xPoints, yPoints, xPoints.length);
            }
        }
        // draw category axis and bars
        for (int i = 0; i < gp.category.size(); i++) {
            // draw tick for every category
            int y1 = (int) ( (i + 1) * categorySpace + i * categoryWidth +
                            categoryWidth / 2);
            // y1 is the offset of the category centre: i+1 gaps and i whole bars come before it,
            // plus half a bar; with the numbers above, category 1 gives 2*22.73 + 45.45 + 22.73 ≈
            // 113.6, truncated to 113.
            gp.g.setColor(gp.coorColor);
            gp.g.drawLine(gp.gRect1.x, 
                          gp.gRect1.y + gp.gRect1.height -
                          y1, gp.gRect1.x - gp.tickLen,
                          gp.gRect1.y + gp.gRect1.height -
                          y1);
            String s = gp.category.get(i).toString();
            TR.setBounds(gp.GFV_YLABEL.getTextSize(s));
            int x = gp.gRect1.x - TR.width - gp.tickLen;
            // The label is right-aligned against the tick, measured down from the top of the front
            // face and shifted down by half its text height.
            y1 = gp.gRect1.y + y1 + TR.height / 2;
            gp.GFV_YLABEL.outText(x, y1, s);
            // Each category key maps to a record of series values, and rec.get is called for every
            // non-null series.
            GraphDataSource rec = (GraphDataSource) gp.graphData.
                                  get(gp.category.get(i));
            // if graphTransparent==true, enable the transparency of series rectangle
            if (gp.graphTransparent) {
                // Alpha 0.6 applies to every bar face of this category and is set back to opaque
                // after the series loop.
                gp.g.setComposite(AlphaComposite.getInstance(AlphaComposite.
                        SRC_OVER, 0.6F));
            }
            // Positive segments are laid end to end rightward from startX, and negative ones
            // leftward from negiStart; both restart at the base line for every category.
            int startX = gp.valueBaseLine;
            int negiStart = gp.valueBaseLine;
            for (int j = 0; j < gp.series.size(); j++) {
                int len = 0;
                Object seriesI = gp.series.get(j);
                // A null series or a missing or blank value gives len 0, which draws nothing and
                // leaves both cursors where they are.
                if (seriesI == null) {
                    len = 0;
                } else {
                    Object value = rec.get(seriesI);
                    if (value == null ||
                        value.toString().trim().length() == 0) {
                        len = 0;
                    } else {
                        // A non-blank value must be a Number, or the cast throws
                        // ClassCastException.
                        Number number = (Number) value;
                        double doublevalue = number.doubleValue() -
                                             gp.baseValue;
                        // Scales against the full axis length dx*tickNum; e.g. a 400 px axis with
                        // baseValue 0, minValue 0, maxValue 100, coorScale 1 and a value of 25
                        // gives len 100, and the int cast drops any segment shorter than one
                        // pixel.
                        len = (int) (dx * gp.tickNum *
                                     (doublevalue - gp.minValue) /
                                     (gp.maxValue * gp.coorScale));
                    }
                }
                // startY is the bottom edge of band i, measured down from the top of the front
                // face, so the bar spans startY - categoryWidth to startY.
                if (len != 0) {
                    // begin y value
                    double startY = gp.gRect1.y +
                                    (i + 1) * categorySpace +
                                    (i + 1) * categoryWidth;
                    // draw rectangle
                    if (gp.series.size() == 1) {
                        // With a single series, each category takes its own palette colour by i;
                        // otherwise each series keeps one colour by j across categories, and the
                        // modulo wraps the palette.
                        gp.g.setColor(gp.seriesColor[i %
                                      gp.seriesColor.length]);
                    } else {
                        gp.g.setColor(gp.seriesColor[j %
                                      gp.seriesColor.length]);
                    }
                    // Outlines are drawn only when bars are thicker than 3 px; the same threshold
                    // applies to every face below.
                    if (len >= 0) {
                        gp.g.fillRect(startX, (int) (startY - categoryWidth),
                                      len, (int) (categoryWidth));
                        if (categoryWidth > 3) {
                            gp.g.setColor(gp.coorColor);
                            gp.g.drawRect(startX, (int) (startY - categoryWidth),
                                          len, (int) (categoryWidth));
                        }
                    } else {
                        // A negative len puts the rectangle len pixels left of negiStart with
                        // width |len|, so it ends at the current negative cursor.
                        gp.g.fillRect(negiStart + len,
                                      (int) (startY - categoryWidth),
                                      Math.abs(len), (int) (categoryWidth));
                        if (categoryWidth > 3) {
                            gp.g.setColor(gp.coorColor);
                            gp.g.drawRect(negiStart + len,
                                          (int) (startY - categoryWidth),
                                          Math.abs(len), (int) (categoryWidth));
                        }
                    }
                    // draw 3dimention plane
                    if (len > 0) {
                        // Top face: a parallelogram on the bar's top edge, raised by coorOffset
                        // and shifted right by the same amount.
                        int[] xPoints =
                                {
                                startX, (int) (startX + coorOffset),
                                (int) (startX + len + coorOffset),
                                startX + len};
                        int[] yPoints = {
                                (int) (startY - categoryWidth),
                                (int) (startY - categoryWidth -
                                       coorOffset),
                                (int) (startY - categoryWidth -
                                       coorOffset),
                                (int) (startY - categoryWidth)};
                        if (gp.series.size() == 1) {
                            gp.g.setColor(gp.seriesColor[i %
                                          gp.seriesColor.length]);
                        } else {
                            gp.g.setColor(gp.seriesColor[j %
                                          gp.seriesColor.length]);
                        }
                        gp.g.fillPolygon(xPoints, yPoints, xPoints.length);
                        if (categoryWidth > 3) {
                            gp.g.setColor(gp.coorColor);
                            gp.g.drawPolygon(xPoints, yPoints, xPoints.length);
                        }
                    } else {
                        // The same top face for a negative segment, spanning negiStart + len to
                        // negiStart.
                        int[] xPoints =
                                {
                                negiStart + len,
                                (int) (negiStart + len + coorOffset),
                                (int) (negiStart + coorOffset), negiStart};
                        int[] yPoints = {
                                (int) (startY - categoryWidth),
                                (int) (startY - categoryWidth -
                                       coorOffset),
                                (int) (startY - categoryWidth -
                                       coorOffset),
                                (int) (startY - categoryWidth)};
                        if (gp.series.size() == 1) {
                            gp.g.setColor(gp.seriesColor[i %
                                          gp.seriesColor.length]);
                        } else {
                            gp.g.setColor(gp.seriesColor[j %
                                          gp.seriesColor.length]);
                        }
                        gp.g.fillPolygon(xPoints, yPoints, xPoints.length);
                        if (categoryWidth > 3) {
                            gp.g.setColor(gp.coorColor);
                            gp.g.drawPolygon(xPoints, yPoints, xPoints.length);
                        }
                    }

                    // The colour is chosen as for the front face and is darkened below for the
                    // side faces.
                    Color color = null;
                    if (gp.series.size() == 1) {
                        color = gp.seriesColor[i % gp.seriesColor.length];
                    } else {
                        color = gp.seriesColor[j % gp.seriesColor.length];
                    }

                    // draw 3dimention shadow part
                    if (len > 0) {
                        // Right end face of a positive segment, running from the front bottom
                        // corner to the back top corner.
                        int[] xPoints = {
                                startX + len,
                                (int) (startX + len + coorOffset),
                                (int) (startX + len + coorOffset),
                                startX + len};
                        int[] yPoints = {
                                (int) (startY - categoryWidth),
                                (int) (startY - categoryWidth -
                                       coorOffset),
                                (int) (startY - (coorOffset)),
                                (int) (startY)};
                        // make original color darker
                        color = new Color(color.getRed() <= 64 ? color.getRed() :
                                          color.getRed() - 64,
                                          color.getGreen() <= 64 ?
                                          color.getGreen() :
                                          color.getGreen() - 64,
                                          color.getBlue() <= 64 ? color.getBlue() :
                                          color.getBlue() - 64);
                        // Each channel above 64 drops by 64 and lower channels stay as they are,
                        // e.g. (200, 50, 100) becomes (136, 50, 36).
                        gp.g.setColor(color);
                        gp.g.fillPolygon(xPoints, yPoints, xPoints.length);
                        if (categoryWidth > 3) {
                            gp.g.setColor(gp.coorColor);
                            gp.g.drawPolygon(xPoints, yPoints, xPoints.length);
                        }
                    } else {
                        // negative value
                        if (negiStart == gp.valueBaseLine) { // this is the 1st negative number series
                            // gp.positive holds one Double per category, indexed by i; an entry of
                            // any other type makes this cast throw.
                            double positiveV = ( (Double) gp.positive.get(i)).
                                               doubleValue();
                            // if there is no positive vlaue, we should print the 3dimention shadow
                            // of the negative value.
                            if (positiveV == 0) {
                                // This face sits on the base line, at the right end of the
                                // negative segment.
                                int[] xPoints =
                                        {
                                        negiStart,
                                        (int) (negiStart + coorOffset),
                                        (int) (negiStart + coorOffset),
                                        negiStart};
                                int[] yPoints = {
                                        (int) (startY - categoryWidth),
                                        (int) (startY - categoryWidth -
                                               coorOffset),
                                        (int) (startY - (coorOffset)),
                                        (int) (startY)};
                                // make original color darker
                                color = new Color(color.getRed() <= 64 ?
                                                  color.getRed() :
                                                  color.getRed() - 64,
                                                  color.getGreen() <= 64 ?
                                                  color.getGreen() :
                                                  color.getGreen() - 64,
                                                  color.getBlue() <= 64 ?
                                                  color.getBlue() :
                                                  color.getBlue() - 64);
                                gp.g.setColor(color);
                                gp.g.fillPolygon(xPoints, yPoints,
                                                 xPoints.length);
                                if (categoryWidth > 3) {
                                    gp.g.setColor(gp.coorColor);
                                    gp.g.drawPolygon(xPoints, yPoints,
                                                     xPoints.length);
                                }
                            }
                        }
                    }

                    // increase x to print next series
                    if (len > 0) {
                        // The cursors move only after the segment is drawn, so the next series
                        // starts where this one ended; negative len moves negiStart left.
                        startX += len;
                    } else {
                        negiStart += len;
                    }

                }
            } // end for series
            // if graphTransparent==true, restore full opacity
            if (gp.graphTransparent) {
                gp.g.setComposite(AlphaComposite.getInstance(
                        AlphaComposite.SRC_OVER, 1.0F));
            }
        } // end for category
        // The base line is drawn last, over the bar faces that cross it.
        gp.g.setColor(gp.coorColor);
        gp.g.drawLine(gp.valueBaseLine, gp.gRect1.y, 
                      gp.valueBaseLine,
                      gp.gRect1.y +gp.gRect1.height);
    }

}
