/*
 * Draws a horizontal stacked bar chart with a 3D look: categories run down the vertical axis and
 * values along the horizontal one. drawGraph first runs the GraphParam and StatisticGraph layout
 * steps in a fixed order (insets, tick values, legend, title, labels, reserved space) so the
 * insets are settled. It then sizes the plot rectangle from those insets and splits it into a
 * front plane and a back plane, offset by the 3D depth. It draws ticks, grid, walls and value
 * labels, then stacks each category's series values from a shared baseline, positives growing
 * right and negatives left. All layout results are written back into GraphParam fields that later
 * steps read.
 */
package com.evdaren.base.graph;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Rectangle;
import java.text.DecimalFormat;

/**
 * Stateless apart from the GraphParam given at construction; every size, color and drawing call
 * goes through that shared object, so drawGraph both reads and overwrites its fields.
 */
public class DrawBarStacked implements DrawBase{
  GraphParam graphParam = null;
  public DrawBarStacked(GraphParam graphParam) {
    this.graphParam = graphParam;
  }

  /**
   * 用指定的GraphParam绘制三维堆积柱状统计图形
   * 分类坐标垂直放置，刻度、标记等水平放置。
   * 系列值的最大值即为柱状的长度。
   *
   */
  public void drawGraph(StringBuffer imageDesc, String title, String subTitle) {
    // The value axis runs from the largest positive to the most negative value, and coorWidth
    // starts at 0 before the layout steps below run.
    graphParam.maxValue = graphParam.maxPositive;
    graphParam.minValue = graphParam.minNegative;
    graphParam.coorWidth = 0;
    /** 计算图例和其它标记所需空间 --begin-- */
    //首先计算图例所占区的位置,大小
    graphParam.initGraphInset(); //初始化插入值
    // Tick values are built here and must hold at least tickNum + 1 Numbers, because the tick loop
    // below reads coorValue.get(i) for i from 0 to tickNum inclusive.
    graphParam.createCoorValue();
    StatisticGraph.drawLegend(imageDesc, title, subTitle, graphParam);

    //计算标题所占区域的大小
    StatisticGraph.drawTitle(graphParam);

    //计算数值轴标记、分类轴标记等所占区域的大小
    StatisticGraph.drawLabel(graphParam);

    //上述几个区域应该保留的范围
    StatisticGraph.keepGraphSpace(graphParam);
    //根据(可能)显示不下的情况调整要求的空间大小
    graphParam.adjustCoorInset();
    /** 计算图例和其它标记所需空间 --end-- */

    //计算图形显示范围和位置 --begin--
    graphParam.graphRect = new Rectangle(graphParam.leftInset,
                                         graphParam.topInset,
                                         graphParam.graphWidth -
                                         graphParam.leftInset -
                                         graphParam.rightInset,
                                         graphParam.graphHeight -
                                         graphParam.topInset -
                                         graphParam.bottomInset);

    // If the insets leave less than 10 pixels either way, the method returns after the legend,
    // title and label steps and draws no plot at all.
    if (graphParam.graphRect.width < 10 || graphParam.graphRect.height < 10) {
      return;
    }
    // Any coorWidth outside 0..10000 left by the layout steps is treated as no 3D depth.
    if (graphParam.coorWidth < 0 || graphParam.coorWidth > 10000) {
      graphParam.coorWidth = 0;
    }
    //柱状的高度
    double barWidth = graphParam.graphRect.height /
        ( (graphParam.category.size() + 1) * graphParam.categorySpan / 100.0 +
         graphParam.coorWidth / 200.0 +
         graphParam.category.size()
         ); //为三维坐标加占的空间大小
    //垂直方向的修正值
    double heightFixed = barWidth * (graphParam.coorWidth / 200.0);
    // Depth and gap are both fractions of barWidth. Example: height 300, 4 categories,
    // categorySpan 50, coorWidth 100 gives a denominator of 5*0.5 + 0.5 + 4 = 7, so barWidth ≈
    // 42.86, heightFixed ≈ 21.43 and categoryGap ≈ 21.43.
    double categoryGap = barWidth * (graphParam.categorySpan / 100.0);
    int newDimHeight = (int) ( (graphParam.category.size() + 1) * categoryGap +
                              heightFixed + graphParam.category.size() *
                              barWidth);
    // Truncating to int can make the fitted height a pixel short of the rectangle, so the plot is
    // re-centred by half the leftover. In the example, 5*21.43 + 21.43 + 4*42.86 ≈ 300.
    graphParam.graphRect.y += (graphParam.graphRect.height - newDimHeight) / 2;
    graphParam.graphRect.height = newDimHeight;
    //水平方向的刻度之间的距离
    double valueGap = (graphParam.graphRect.width - heightFixed) /
        graphParam.tickNum;
    // The width is fitted the same way. Width 400, depth 21.43 and 5 ticks give valueGap ≈ 75.71,
    // and 5*75.71 + 21.43 ≈ 400.
    newDimHeight = (int) (valueGap * graphParam.tickNum + heightFixed);
    graphParam.graphRect.x += (graphParam.graphRect.width - newDimHeight) / 2;
    graphParam.graphRect.width = newDimHeight;

    //当没用三维坐标时
    graphParam.gRect1 = new Rectangle(graphParam.graphRect);
    // gRect1 becomes the front plane, moved down by the depth, and gRect2 the back plane, moved
    // right. Both shrink by the depth, so corresponding points differ by (+depth, -depth).
    graphParam.gRect2 = new Rectangle(graphParam.graphRect);
    //减去三维坐标占的范围
    Rectangle tmpRect = graphParam.gRect1;
    tmpRect.y += heightFixed; //修正的高度
    tmpRect.width -= heightFixed;
    tmpRect.height -= heightFixed;
    tmpRect = graphParam.gRect2;
    tmpRect.x += heightFixed;
    tmpRect.width -= heightFixed;
    tmpRect.height -= heightFixed;

    //绘制图形范围和网线
    StatisticGraph.drawGraphRect(graphParam);

    // heightBase is the bottom edge of the front plane, where tick marks and value labels hang.
    int heightBase = graphParam.gRect1.y + graphParam.gRect1.height;
    for (int i = 0; i <= graphParam.tickNum; i++) {
      //刻度线
      graphParam.g.setColor(graphParam.coorColor);
      graphParam.g.drawLine( (int) (graphParam.gRect1.x + i * valueGap),
                            heightBase,
                            (int) (graphParam.gRect1.x + i * valueGap),
                            heightBase + graphParam.tickLen);
      // The grid line for the last tick is drawn only when the front width is not a multiple of
      // 10. For example, width 380 skips it and width 383 draws it.
      if (i != graphParam.tickNum || graphParam.gRect1.width != 10 *
          (graphParam.gRect1.width / 10)) {
        //后墙垂直边网线,前靠墙垂直边的刻度线
        graphParam.g.setColor(graphParam.gridColor);
        graphParam.g.drawLine( (int) (graphParam.gRect1.x + i * valueGap),
                              heightBase,
                              (int) (graphParam.gRect2.x + i * valueGap),
                              graphParam.gRect2.y + graphParam.gRect2.height);
        if (i != 0) {
          float dash[] = {
              2};
          graphParam.g.setStroke(new BasicStroke(0.00001f, BasicStroke.CAP_ROUND,
              BasicStroke.JOIN_ROUND,
              1.0f, dash, 0.0f));
        }
        //网线的端点(在两个墙面平面上)
        graphParam.g.drawLine( (int) (graphParam.gRect2.x + i * valueGap),
                              graphParam.gRect2.y + graphParam.gRect2.height,
                              (int) (graphParam.gRect2.x + i * valueGap),
                              graphParam.gRect2.y + 1);
        graphParam.g.setStroke(new BasicStroke(0.00001f));
      }
      //三维坐标
      if (i == 0) {
        int lineX[] = {
            graphParam.gRect1.x,
            graphParam.gRect2.x,
            graphParam.gRect2.x,
            graphParam.gRect1.x
        };
        int lineY[] = {
            graphParam.gRect1.y + graphParam.gRect1.height,
            graphParam.gRect2.y + graphParam.gRect2.height,
            graphParam.gRect2.y,
            graphParam.gRect1.y};
        graphParam.g.setColor(graphParam.coor3DColor); //坐标的颜色
        graphParam.g.fillPolygon(lineX, lineY, 4);
        graphParam.g.setColor(graphParam.coorColor); //坐标的颜色
        graphParam.g.drawPolygon(lineX, lineY, 4);
      }
      //底面横向刻度标记
      Number val = (Number) graphParam.coorValue.get(i);
      String str = val.toString();
      Object vf = null;
      // A non-blank dataMarkFormat formats the tick value; otherwise the Number's own toString
      // text is shown.
      if (graphParam.dataMarkFormat != null &&
          graphParam.dataMarkFormat.trim().length() > 0) {
        DecimalFormat df = new DecimalFormat(graphParam.dataMarkFormat,
                                             GraphParam.dfs);
        str = df.format(val.doubleValue());
      }
      TR.setBounds(graphParam.GFV_XLABEL.getTextSize(str));
      // Labels are centred under their tick, one text height below the tick mark's end.
      int x = (int) (graphParam.gRect1.x + i * valueGap - TR.width / 2);
      int y = heightBase + graphParam.tickLen + TR.height;
      graphParam.GFV_XLABEL.outText( (int) x, (int) y, str);
      //绘制基线
      if (val.doubleValue() == graphParam.baseValue + graphParam.minValue) {
        graphParam.valueBaseLine = (int) (graphParam.gRect1.x + i * valueGap);
        int lineX[] = {
            (int) (graphParam.gRect1.x + i * valueGap),
            (int) (graphParam.gRect2.x + i * valueGap),
            (int) (graphParam.gRect2.x + i * valueGap),
            (int) (graphParam.gRect1.x + i * valueGap)
        };
        int lineY[] = {
            graphParam.gRect1.y + graphParam.gRect1.height,
            graphParam.gRect2.y + graphParam.gRect2.height,
            graphParam.gRect2.y,
            graphParam.gRect1.y};
        graphParam.g.setColor(graphParam.coor3DColor); //坐标的颜色
        graphParam.g.fillPolygon(lineX, lineY, 4);
        graphParam.g.setColor(graphParam.coorColor); //坐标的颜色
        graphParam.g.drawPolygon(lineX, lineY, 4);

      }

    }
    //底面分类刻度线
    for (int i = 0; i < graphParam.category.size(); i++) {
      // midY is the category centre measured from the bottom of the front plane. Example: i = 0,
      // gap 21.43, bar 42.86 gives 21.43 + 21.43 ≈ 42.86.
      int midY = (int) ( (i + 1) * categoryGap + i * barWidth + barWidth / 2);
      //挨墙线
      graphParam.g.setColor(graphParam.coorColor);
      graphParam.g.drawLine(graphParam.gRect1.x,
                            graphParam.gRect1.y + graphParam.gRect1.height -
                            midY,
                            graphParam.gRect1.x - graphParam.tickLen,
                            graphParam.gRect1.y + graphParam.gRect1.height -
                            midY);
      //分类标记
      String str = graphParam.category.get(i).toString();
      TR.setBounds(graphParam.GFV_YLABEL.getTextSize(str));
      int x = graphParam.gRect1.x - TR.width - graphParam.tickLen;
      int y = graphParam.gRect1.y + midY + TR.height / 2;
      graphParam.GFV_YLABEL.outText(x, y, str);

      //绘制此分类的数据
      GraphDataSource gds = (GraphDataSource) graphParam.graphData.get(graphParam.
          category.get(i));
      //每层开始和结束的位置
      int nextXValueR = graphParam.valueBaseLine;
      // There are two independent cursors: positive segments stack rightwards from nextXValueR and
      // negative ones leftwards from nextXValueL, both starting at the baseline.
      int nextXValueL = graphParam.valueBaseLine;
      int barLen = 0;
      for (int j = 0; j < graphParam.series.size(); j++) {
        Object s = graphParam.series.get(j);
        if (s == null) {
          barLen = 0;
        }
        else {
          Object obj = gds.get(s);
          // Null series, null values and blank values all give length 0 and are skipped by the
          // continue below.
          if (obj == null || obj.toString().trim().length() == 0) {
            barLen = 0;
          }
          else {
            Number num = (Number) obj;
            //value值对应的基线位置为0
            double adjustValue = num.doubleValue() - graphParam.baseValue;
            // Length in pixels is the full axis width scaled by (value - baseValue - minValue) /
            // (maxValue * coorScale). Example: axis 378.57 px, value 30, baseValue 0, minValue 0,
            // maxValue 100, coorScale 1 gives 113.57, truncated to 113. The int cast drops any
            // segment under one pixel.
            barLen = (int) (valueGap * graphParam.tickNum * (adjustValue -
                graphParam.minValue) /
                            (graphParam.maxValue * graphParam.coorScale));
          }
        }

        if (barLen == 0) {
          continue; //刻度为0，不绘制柱状
        }
        //此分类柱状的下边缘位置
        double nextYValue = graphParam.gRect1.y + (i + 1) * categoryGap + (i + 1) * barWidth;
        // With a single series, colors cycle by category; otherwise by series. Both use modulo, so
        // there are fewer colors than items.
        if (graphParam.series.size() -
            1 == 0) {
          graphParam.g.setColor(graphParam.seriesColor[i % graphParam.
                                seriesColor.length]);
        }
        else {
          graphParam.g.setColor(graphParam.seriesColor[j % graphParam.
                                seriesColor.length]);
        }
        //矩形的面
        if (barLen > 0) {
          graphParam.g.fillRect(nextXValueR, (int) (nextYValue - barWidth), barLen, (int)barWidth);
          // Outlines are drawn only when bars are over 3 pixels tall, so thin bars stay solid.
          if (barWidth > 3) {
            graphParam.g.setColor(graphParam.coorColor);
            graphParam.g.drawRect(nextXValueR, (int) (nextYValue - barWidth), barLen, (int)barWidth);
          }
        }
        else { //小于0的情况
          // For a negative length, the rectangle's left edge is the cursor moved left by |barLen|.
          graphParam.g.fillRect(nextXValueL + barLen, (int) (nextYValue - barWidth),
                                Math.abs(barLen), (int)barWidth);
          if (barWidth > 3) {
            graphParam.g.setColor(graphParam.coorColor);
            graphParam.g.drawRect(nextXValueL + barLen, (int) (nextYValue - barWidth),
                                  Math.abs(barLen), (int)barWidth);
          }
        }
        // The fill color is set again because the outline above may have switched to coorColor.
        if (graphParam.series.size() -
            1 == 0) {
          graphParam.g.setColor(graphParam.seriesColor[i % graphParam.
                                seriesColor.length]);
        }
        else {
          graphParam.g.setColor(graphParam.seriesColor[j % graphParam.
                                seriesColor.length]);
        }
        //顶面三维效果
        if (barLen > 0) {
          // The top face is a parallelogram raised and shifted right by the depth, matching the
          // offset between the two planes.
          int lineX[] = {
              nextXValueR,
              (int) (nextXValueR + heightFixed),
              (int) (nextXValueR + barLen + heightFixed),
              nextXValueR + barLen
          };
          int lineY[] = {
              (int) (nextYValue - barWidth),
              (int) (nextYValue - barWidth - heightFixed),
              (int) (nextYValue - barWidth - heightFixed),
              (int) (nextYValue - barWidth)
          };
          graphParam.g.fillPolygon(lineX, lineY, 4);
          if (barWidth > 3) {
            graphParam.g.setColor(graphParam.coorColor);
            graphParam.g.drawPolygon(lineX, lineY, 4);
          }
        }
        else {
          int lineX[] = {
              nextXValueL + barLen,
              (int) (nextXValueL + barLen + heightFixed),
              (int) (nextXValueL + heightFixed),
              nextXValueL
          };
          int lineY[] = {
              (int) (nextYValue - barWidth),
              (int) (nextYValue - barWidth - heightFixed),
              (int) (nextYValue - barWidth - heightFixed),
              (int) (nextYValue - barWidth)
          };
          graphParam.g.fillPolygon(lineX, lineY, 4);
          if (barWidth > 3) {
            graphParam.g.setColor(graphParam.coorColor);
            graphParam.g.drawPolygon(lineX, lineY, 4);
          }
        }
        Color seriesColor = null;
        if (graphParam.series.size() -
            1 == 0) {
          seriesColor = graphParam.seriesColor[i % graphParam.
              seriesColor.length];
        }
        else {
          seriesColor = graphParam.seriesColor[j % graphParam.
              seriesColor.length];
        }
        //系列三维效果
        if (barLen > 0) {
          int lineX[] = {
              nextXValueR + barLen,
              (int) (nextXValueR + barLen + heightFixed),
              (int) (nextXValueR + barLen + heightFixed),
              nextXValueR + barLen
          };
          int lineY[] = {
              (int) (nextYValue - barWidth),
              (int) (nextYValue - barWidth - heightFixed),
              (int) (nextYValue - heightFixed),
              (int) nextYValue
          };
          // The side face darkens each channel by 64 unless it is already 64 or below, where it is
          // kept. Example: (200, 50, 100) becomes (136, 50, 36).
          seriesColor = new Color(seriesColor.getRed() <= 64 ?
                                  seriesColor.getRed() :
                                  seriesColor.getRed() - 64, seriesColor.getGreen() <= 64 ?
                                  seriesColor.getGreen() : seriesColor.getGreen() - 64,
                                  seriesColor.getBlue() <= 64 ? seriesColor.getBlue() : seriesColor.getBlue() - 64);
          graphParam.g.setColor(seriesColor);
          graphParam.g.fillPolygon(lineX, lineY, 4);
          if (barWidth > 3) {
            graphParam.g.setColor(graphParam.coorColor);
            graphParam.g.drawPolygon(lineX, lineY, 4);
          }
        }
        else if (nextXValueL == graphParam.valueBaseLine) {
          Double valueBaseBar = (Double) graphParam.positive.get(i);
          if (valueBaseBar == 0) {
            int lineX[] = {
                nextXValueL,
                (int) (nextXValueL + heightFixed),
                (int) (nextXValueL + heightFixed),
                nextXValueL
            };
            int lineY[] = {
                (int) (nextYValue - barWidth),
                (int) (nextYValue - barWidth - heightFixed),
                (int) (nextYValue - heightFixed),
                (int) nextYValue
            };
            seriesColor = new Color(seriesColor.getRed() <= 64 ?
                                    seriesColor.getRed() :
                                    seriesColor.getRed() - 64, seriesColor.getGreen() <= 64 ?
                                    seriesColor.getGreen() : seriesColor.getGreen() - 64,
                                    seriesColor.getBlue() <= 64 ? seriesColor.getBlue() : seriesColor.getBlue() - 64);
            graphParam.g.setColor(seriesColor);
            graphParam.g.fillPolygon(lineX, lineY, 4);
            if (barWidth > 3) {
              graphParam.g.setColor(graphParam.coorColor);
              graphParam.g.drawPolygon(lineX, lineY, 4);
            }
          }
        }

        // The cursor advances past the segment just drawn, so the next series stacks onto its end.
        if (barLen > 0) {
          nextXValueR += barLen;
        }
        else {
          nextXValueL += barLen;
        }

      }
    }
    // The baseline is drawn last, over all bars, across the full height of the front plane.
    graphParam.g.setColor(graphParam.coorColor);
    graphParam.g.drawLine(graphParam.valueBaseLine,
                          graphParam.gRect1.y,
                          graphParam.valueBaseLine,
                          graphParam.gRect1.y + graphParam.gRect1.height);

  }

}
