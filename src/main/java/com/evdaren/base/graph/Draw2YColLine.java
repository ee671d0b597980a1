/*
 * Renders a 3D-styled grouped column chart onto gp.g, then passes the shared GraphParam to
 * Draw2Y2Line.drawY2Line. drawGraph first lets GraphParam and StatisticGraph set up the insets,
 * axis values, legend, title and labels. It then sizes and centres the plot rectangle, draws the
 * horizontal ticks, grid and value labels, and stores the baseline row in gp.valueBaseLine. Last,
 * it draws the category labels and one bar per series per category, measured from that baseline.
 * Every layout result is written back into gp, so later steps depend on the order of the earlier
 * ones.
 */
package com.evdaren.base.graph;

import java.awt.Rectangle;
import java.text.DecimalFormat;

/**
 * <p>
 * Title: StatisticGraph
 * </p>
 * <p>
 * Description: 绘制最终的双Y轴的统计图形，柱形与折线组合
 * </p>
 */
public class Draw2YColLine implements DrawBase {

  /**
   * Shared parameter object; drawGraph both reads its settings and writes layout results
   * (graphRect, gRect1, gRect2, valueBaseLine, coorWidth) into it, so any helper called afterwards
   * with gp sees the updated geometry.
   */
  GraphParam gp = null;

  /**
   * 构造函数
   *
   * @param gp1
   */
  public Draw2YColLine(GraphParam gp1) {
    // Keeps the reference, not a copy, so changes made while drawing are visible to every other
    // holder of this GraphParam.
    gp = gp1;
  }

  /**
   * 绘制柱形与折线组合的图形
   *
   * @param canvas
   * @param labels
   * @param yTitle
   */
  public void drawGraph(final StringBuffer canvas, final String labels,
                        final String yTitle) {
    // With coorWidth at 0, coorW below is 0 unless one of the next calls changes it, and the 3D
    // offsets collapse to flat shapes.
    gp.coorWidth = 0; // 3D图形，横左轴的宽度为0
    gp.initGraphInset(); // 初始化三个绘图区域矩形
    gp.createCoorValue(); // 根据图形宽度与 y轴的最大，最小值

    StatisticGraph.drawLegend(canvas, labels, yTitle, gp);
    StatisticGraph.drawTitle(gp);
    StatisticGraph.drawLabel(gp);
    StatisticGraph.keepGraphSpace(gp); // 为边际空间留出空间
    gp.adjustCoorInset();

    // 图形的绘图区域
    gp.graphRect = new Rectangle(gp.leftInset, gp.topInset, gp.graphWidth
        - gp.leftInset - gp.rightInset, gp.graphHeight - gp.topInset
        - gp.bottomInset);
    // Plots under 10 pixels in either direction are abandoned here, so valueBaseLine is not
    // updated and the second-axis call never runs.
    if (gp.graphRect.width < 10 || gp.graphRect.height < 10) {
      return;
    }

    // 为3D绘图和数据绘图区域准备
    if (gp.coorWidth < 0 || gp.coorWidth > 10000) {
      gp.coorWidth = 0;
    }

    // 单个矩形的宽度
    double blockW = gp.graphRect.width
        / ((gp.category.size() + 1) * gp.categorySpan / 100.0 + gp.coorWidth
        / 200.0 + gp.category.size() * gp.series.size());
    // blockW divides the width by the number of bar widths needed: one per category per series,
    // (categories + 1) gaps of categorySpan percent each, and coorWidth/200 for the 3D depth.
    // Example: width 600, 3 categories, 2 series, categorySpan 100, coorWidth 0 gives 600 / (4 + 0
    // + 6) = 60, which this cap lowers to 30.
    blockW = blockW <= 30 ? blockW : 30.0; // 单个柱形的宽度最大为30
    double coorW = blockW * (gp.coorWidth / 200.0); // 3D横轴宽度，纵轴宽度的一半
    double categorySpanW = blockW * (gp.categorySpan / 100.0); // 类别之间的空白矩形宽度
    // blockW1 is the width actually used; in the example it is 4*30 + 0 + 6*30 = 300, so x moves
    // right by (600 - 300) / 2 = 150 to centre the chart.
    int blockW1 = (int) ( (gp.category.size() + 1) * categorySpanW + coorW + gp.category
        .size() * gp.series.size() * blockW);
    gp.graphRect.x += (gp.graphRect.width - blockW1) / 2; // 绘图区域的位置加以调整
    gp.graphRect.width = blockW1;

    // The height minus coorW is split into tickNum equal bands; blockH1 rebuilds the total so that
    // truncation leftovers are shared evenly above and below.
    double blockH = (double) (gp.graphRect.height - coorW) / gp.tickNum; // 单个区间的高度
    int blockH1 = (int) (blockH * gp.tickNum + coorW);
    gp.graphRect.y += (gp.graphRect.height - blockH1) / 2; // 绘图区域的位置加以调整
    gp.graphRect.height = blockH1;

    // 划分数据绘图区域与坐标轴区域
    gp.gRect1 = new Rectangle(gp.graphRect); // 左轴坐标的矩形
    // gRect1 is the front plane, moved down by coorW; gRect2 is the back plane, moved right by
    // coorW; both lose coorW in width and height, so they are offset diagonally by the 3D depth.
    gp.gRect2 = new Rectangle(gp.graphRect); // 柱形与线条的矩形
    gp.gRect1.y += coorW;
    gp.gRect1.width -= coorW;
    gp.gRect1.height -= coorW;
    gp.gRect2.x += coorW;
    gp.gRect2.width -= coorW;
    gp.gRect2.height -= coorW;

    // 绘制图形的边框与背景
    StatisticGraph.drawGraphRect(gp);

    // Tick i sits i * blockH above the bottom of gRect1, from 0 at the bottom to tickNum at the
    // top, so gp.coorValue must hold at least tickNum + 1 entries.
    for (int i = 0; i <= gp.tickNum; i++) { // 绘制横向的刻度线与网格
      // 左轴刻度
      gp.g.setColor(gp.coorColor);
      gp.g.drawLine(gp.gRect1.x - gp.tickLen,
                    (int) (gp.gRect1.y + gp.gRect1.height - i * blockH),
                    gp.gRect1.x,
                    (int) (gp.gRect1.y + gp.gRect1.height - i * blockH));

      // 横向网格
      if (i != gp.tickNum || gp.gRect1.height != (gp.gRect1.height / 10) * 10) {
        // The grid is skipped only for the top tick when gRect1.height is a multiple of 10 (height
        // 200 skips it, 205 draws it); each grid line is a diagonal from the front plane to the
        // back plane, then a horizontal line across gRect2.
        gp.g.setColor(gp.gridColor);
        gp.g.drawLine(gp.gRect1.x,
                      (int) (gp.gRect1.y + gp.gRect1.height - i * blockH),
                      gp.gRect2.x,
                      (int) (gp.gRect2.y + gp.gRect2.height - i * blockH));
        // 非零线时，采用虚线的网格
        if (i != 0) {
          // Every line above the bottom one is dashed; the stroke is reset to thin solid after the
          // horizontal line so later drawing is not dashed.
          float[] dash = new float[] {
              2.0F}; // 虚线的间隔大小
          gp.g.setStroke(new java.awt.
                         BasicStroke(0.00001f,
                                     java.awt.
                                     BasicStroke
                                     .CAP_ROUND,
                                     java.awt.
                                     BasicStroke
                                     .JOIN_ROUND,
                                     1.0F, dash,
                                     0.0F));

        }
        gp.g.drawLine(gp.gRect2.x,
                      (int) (gp.gRect2.y + gp.gRect2.height - i * blockH),
                      gp.gRect2.x + gp.gRect2.width - 1,
                      (int) (gp.gRect2.y + gp.gRect2.height - i * blockH));
        gp.g.setStroke(new java.awt.BasicStroke(0.00001f));
      }

      // 绘制坐标底面的3D面，是一个梯形
      if (i == 0) {
        // At i = 0 the floor between the front and back bottom edges is filled; its height is
        // coorW, so it is flat when coorW is 0.
        int[] dX = new int[] {
            gp.gRect1.x,
            (int) (gp.gRect1.x + coorW),
            (int) (gp.gRect1.x + coorW + gp.gRect2.width),
            gp.gRect1.x + gp.gRect1.width};
        int[] dY = new int[] {
            (int) (gp.gRect1.y + gp.gRect1.height - i * blockH),
            (int) (gp.gRect1.y + gp.gRect1.height - i * blockH -
                   coorW),
            (int) (gp.gRect1.y + gp.gRect1.height - i * blockH -
                   coorW),
            (int) (gp.gRect1.y + gp.gRect1.height - i * blockH)};
        gp.g.setColor(gp.coor3DColor);
        gp.g.fillPolygon(dX, dY, 4);
        gp.g.setColor(gp.coorColor);
        gp.g.drawPolygon(dX, dY, 4);
      }

      // 绘制刻度的字符串
      Number kd = (Number) gp.coorValue.get(i);
      String txt = kd.toString();
      // A non-blank dataMarkFormat replaces the default toString text, using the shared
      // GraphParam.dfs symbols.
      if (gp.dataMarkFormat != null && gp.dataMarkFormat.trim().length() > 0) {
        DecimalFormat df1 = new DecimalFormat(gp.dataMarkFormat,
                                              GraphParam.dfs);
        txt = df1.format(kd.doubleValue());
      }

      // Labels end tickLen pixels left of gRect1, and their y is half the text height below the
      // tick row.
      TR.setBounds(gp.GFV_YLABEL.getTextSize(txt));
      int x1 = gp.gRect1.x - TR.width - gp.tickLen;
      int y1 = (int) (gp.gRect1.y + gp.gRect1.height - i * blockH +
                      TR.height / 2);
      gp.GFV_YLABEL.outText(x1, y1, txt);

      // 绘制基线
      if (kd.doubleValue() == gp.baseValue + gp.minValue) {
        // The baseline is the tick whose value exactly equals baseValue + minValue; valueBaseLine
        // is assigned only here, so if no tick matches, the bars use whatever value gp already
        // held.
        gp.valueBaseLine = (int) (gp.gRect1.y + gp.gRect1.height - i * blockH);
        int[] dX = new int[] {
            gp.gRect1.x,
            (int) (gp.gRect1.x + coorW),
            (int) (gp.gRect1.x + coorW + gp.gRect2.width),
            gp.gRect1.x + gp.gRect1.width};
        int[] dY = new int[] {
            (int) (gp.gRect1.y + gp.gRect1.height - i * blockH),
            (int) (gp.gRect1.y + gp.gRect1.height - i * blockH -
                   coorW),
            (int) (gp.gRect1.y + gp.gRect1.height - i * blockH -
                   coorW),
            (int) (gp.gRect1.y + gp.gRect1.height - i * blockH)};
        gp.g.setColor(gp.coor3DColor);
        gp.g.fillPolygon(dX, dY, 4);
        gp.g.setColor(gp.coorColor);
        gp.g.drawPolygon(dX, dY, 4);
      }
    }

    StatisticGraph.drawWarnLine(gp);

    // 左轴刻度表示x轴的各个类别标记
    for (int c = 0; c < gp.category.size(); c++) {
      // blank is the offset of the middle of category c's bar group: c + 1 gaps, c full groups,
      // then half a group. With spanW 30, blockW 30 and 2 series, c = 1 gives 60 + 60 + 30 = 150.
      int blank = (int) (categorySpanW * (c + 1) + c * blockW * gp.series.size()
                         + blockW * gp.series.size() / 2.0);
      // 绘制刻度线
      gp.g.setColor(gp.coorColor);
      gp.g.drawLine(gp.gRect1.x + blank,
                    gp.gRect1.y + gp.gRect1.height,
                    gp.gRect1.x + blank,
                    gp.gRect1.y + gp.gRect1.height + gp.tickLen);

      String txt = gp.category.get(c).toString().trim();
      TR.setBounds(gp.GFV_XLABEL.getTextSize(txt));
      int x1 = gp.gRect1.x + blank - TR.width / 2;
      int y1 = gp.gRect1.y + gp.gRect1.height + gp.tickLen + TR.height;
      gp.GFV_XLABEL.outText(x1, y1, txt);

      // 绘制柱形
      GraphDataSource ds = (GraphDataSource) gp.graphData.get(gp.category.get(c));
      // A category with no data source still gets its tick and label, but no bars.
      if (ds == null) {
        continue;
      }

      for (int s = 0; s < gp.series.size(); s++) {
        int blockHH = 0; // 柱状体的显示高度
        Object myKey = gp.series.get(s);
        Object disp = null;
        // Null series keys and values rejected by GraphParam.isValid become zero-height bars.
        if (myKey == null) {
          blockHH = 0;
        }
        else {
          disp = ds.get(myKey);
          if (!GraphParam.isValid(disp)) {
            blockHH = 0;
          }
          else {
            Number kd1 = (Number) disp;
            double dHeight = kd1.doubleValue() - gp.baseValue;
            // Pixels scale the value's distance above baseValue + minValue by the full axis height
            // over maxValue * coorScale. Example: blockH 20, tickNum 10, value 50, base and min 0,
            // max 100, coorScale 1 gives 200 * 50 / 100 = 100; values below the base give negative
            // heights.
            blockHH = (int) ( (blockH * gp.tickNum * (dHeight - gp.minValue)) /
                             (gp.maxValue * gp.coorScale));
          }
        }

        // Left edge of bar s in category c is (c + 1) gaps plus the c*series + s bars before it;
        // with the numbers above, c = 1, s = 1 gives 60 + 3*30 = 150.
        int xx = (int) (gp.gRect1.x + (c + 1) * categorySpanW +
                        (c * gp.series.size() + s) * blockW);
        if (disp == null) {
          disp = "";
        }
        // Non-negative heights rise from valueBaseLine; negative ones hang below it with their
        // absolute height, so fillRect always gets a non-negative height.
        if (blockHH >= 0) {
          // hasSeries picks the palette index: the category index when false, the series index
          // when true; the modulo lets the palette be shorter than that count.
          if (!gp.hasSeries) { // 按类别区分颜色
            gp.g.setColor(gp.seriesColor[ (c) % gp.seriesColor.length]);
          }
          else { // 按序列区分颜色
            gp.g.setColor(gp.seriesColor[ (s) % gp.seriesColor.length]);
          }
          gp.g.fillRect(xx, (int) gp.valueBaseLine - blockHH, (int) blockW,
                        blockHH);
          gp.g.setColor(gp.coorColor);
          gp.g.drawRect(xx, (int) gp.valueBaseLine - blockHH, (int) blockW,
                        blockHH);
        }
        else {
          if (!gp.hasSeries) { // 按类别区分颜色
            gp.g.setColor(gp.seriesColor[ (c) % gp.seriesColor.length]);
          }
          else { // 按序列区分颜色
            gp.g.setColor(gp.seriesColor[ (s) % gp.seriesColor.length]);
          }
          gp.g.fillRect(xx, (int) gp.valueBaseLine, (int) blockW,
                        Math.abs(blockHH));
          gp.g.setColor(gp.coorColor);
          gp.g.drawRect(xx, (int) gp.valueBaseLine, (int) blockW,
                        Math.abs(blockHH));
        }

        // 显示值在图形的顶部
        if (gp.dispValueOntop && GraphParam.isValid(disp)) {
          double vDisp = ( (Number) disp).doubleValue();
          // scaleMark "1" leaves the value as it is, "2" divides it by coorScale, and any other
          // text is parsed as the divisor, so non-numeric text throws NumberFormatException.
          if (gp.scaleMark.equals("2")) {
            vDisp /= gp.coorScale;
          }
          else if (!gp.scaleMark.equals("1")) {
            vDisp /= Double.parseDouble(gp.scaleMark);
          }
          if (!gp.scaleMark.equals("1")) {
            disp = new Double(vDisp);
          }

          // The format is applied to the already-scaled vDisp, and the formatted text replaces the
          // scaled Double.
          if (gp.dataMarkFormat != null &&
              gp.dataMarkFormat.trim().length() > 0) {
            DecimalFormat df1 = new DecimalFormat(gp.dataMarkFormat,
                                                  GraphParam.dfs);
            disp = df1.format(vDisp);
          }

          TR.setBounds(gp.GFV_VALUE.getTextSize(disp.toString()));
          // The text starts at the bar's horizontal middle; for negative bars it is raised by its
          // own height from the bar's lower end.
          int x2 = xx + (int) blockW / 2;
          int y2 = (int) gp.valueBaseLine - blockHH -
              ( (blockHH >= 0) ? 0 : TR.height);
          gp.GFV_VALUE.outText(x2, y2, disp.toString());
        }
      }
    }

    // 绘制左轴的基线
    gp.g.setColor(gp.coorColor);
    // The baseline and its diagonal to the back plane are drawn after the bars, so they lie over
    // the bar outlines.
    gp.g.drawLine(gp.gRect1.x, gp.valueBaseLine,
                  gp.gRect1.x + gp.gRect1.width, gp.valueBaseLine);
    gp.g.drawLine(gp.gRect1.x + gp.gRect1.width, gp.valueBaseLine,
                  (int) (gp.gRect1.x + gp.gRect1.width + coorW),
                  (int) (gp.valueBaseLine - coorW));
    // Runs last, with the series count, once this method has set every layout field in gp.
    Draw2Y2Line.drawY2Line(gp,gp.series.size());
  }
}
