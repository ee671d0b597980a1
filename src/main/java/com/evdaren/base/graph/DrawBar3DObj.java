/*
 * Draws a horizontal 3D bar chart onto the Graphics held in the shared GraphParam, using
 * GraphParam for all sizes, colours, data and output state. drawGraph first has GraphParam and
 * StatisticGraph place the legend, title, labels and insets. It then sizes the bars so that gaps,
 * depth and bars exactly fill the plot height. Next it draws a 3D axis box with ticks, grid lines
 * and value labels. Last it draws each category's bars with a front face, a top face and a darker
 * side face. Each step writes its geometry back into GraphParam (graphRect, gRect1, gRect2,
 * valueBaseLine), and later steps read it, so the order of steps matters.
 */
package com.evdaren.base.graph;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Rectangle;
import java.text.DecimalFormat;

public class DrawBar3DObj
  implements DrawBase
{
  /**
   * Shared parameter object: every layout result and every drawing call goes through it, so
   * drawGraph changes its state as a side effect.
   */
  GraphParam graphParam;

  public DrawBar3DObj(GraphParam paramIn)
  {
    this.graphParam = paramIn;
  }

  /**
   * Must run its steps in this order: insets and axis values are set before the legend, title and
   * labels reserve space, and adjustCoorInset runs before graphRect is built from the final
   * insets.
   */
  public void drawGraph(StringBuffer buff, String legendTitle, String legendNote)
  {
    this.graphParam.initGraphInset();

    this.graphParam.createCoorValue();

    StatisticGraph.drawLegend(buff, legendTitle, legendNote, this.graphParam);

    StatisticGraph.drawTitle(this.graphParam);

    StatisticGraph.drawLabel(this.graphParam);

    StatisticGraph.keepGraphSpace(this.graphParam);

    this.graphParam.adjustCoorInset();

    // The plot area is what remains of the image after all four insets are subtracted.
    this.graphParam.graphRect = new Rectangle(this.graphParam.leftInset, this.graphParam.topInset, this.graphParam.graphWidth - this.graphParam.leftInset - this.graphParam.rightInset, this.graphParam.graphHeight - this.graphParam.topInset - this.graphParam.bottomInset);

    // Below 10 pixels in either direction nothing is drawn past this point, and the method returns
    // quietly.
    if ((this.graphParam.graphRect.width < 10) || (this.graphParam.graphRect.height < 10))
    {
      return;
    }
    // A depth outside 0..10000 is treated as 0, which gives a flat chart with no 3D offset.
    if ((this.graphParam.coorWidth < 0) || (this.graphParam.coorWidth > 10000)) this.graphParam.coorWidth = 0;

    // Splits the height into bar units: (categories+1) gaps of categorySpan% of a bar, a depth of
    // coorWidth/200 of a bar, and one bar per category/series pair. Example: height 400, 3
    // categories, 2 series, categorySpan 50, coorWidth 20 gives 4*0.5+0.1+6 = 8.1 units, so
    // barHeight ≈ 49.38.
    double barHeight = this.graphParam.graphRect.height / ((this.graphParam.category.size() + 1) * this.graphParam.categorySpan / 100.0 + this.graphParam.coorWidth * 1.0D / 200.0D + this.graphParam.category.size() * this.graphParam.series.size());

    double coorHeight = barHeight * (this.graphParam.coorWidth * 1.0D / 200.0D);

    double categorySpanHeight = barHeight * (this.graphParam.categorySpan / 100.0D);

    // Rebuilds the total from the parts and truncates it to whole pixels; in the example above
    // this is about 400.
    int graphHeight = (int)((this.graphParam.category.size() + 1) * categorySpanHeight + coorHeight + this.graphParam.category.size() * this.graphParam.series.size() * barHeight);

    // Centres the truncated height inside the original area, so rounding loss is split between top
    // and bottom.
    this.graphParam.graphRect.y += (this.graphParam.graphRect.height - graphHeight) / 2;
    this.graphParam.graphRect.height = graphHeight;

    // Width per tick after the depth strip is reserved. Example: width 600, coorHeight 5, tickNum
    // 5 gives spanX = 119.
    double spanX = (this.graphParam.graphRect.width - coorHeight) / this.graphParam.tickNum;

    int graphWidth = (int)(spanX * this.graphParam.tickNum + coorHeight);

    this.graphParam.graphRect.x += (this.graphParam.graphRect.width - graphWidth) / 2;
    this.graphParam.graphRect.width = graphWidth;

    // gRect1 is the front plane, moved down by the depth; gRect2 is the back wall, moved right by
    // the depth. Their offset sets the up-right 3D direction used for every face below.
    this.graphParam.gRect1 = new Rectangle(this.graphParam.graphRect);
    this.graphParam.gRect2 = new Rectangle(this.graphParam.graphRect);

    this.graphParam.gRect1.y = ((int)(this.graphParam.gRect1.y + coorHeight));
    this.graphParam.gRect1.width = ((int)(this.graphParam.gRect1.width - coorHeight));
    this.graphParam.gRect1.height = ((int)(this.graphParam.gRect1.height - coorHeight));

    this.graphParam.gRect2.x = ((int)(this.graphParam.gRect2.x + coorHeight));
    this.graphParam.gRect2.width = ((int)(this.graphParam.gRect2.width - coorHeight));
    this.graphParam.gRect2.height = ((int)(this.graphParam.gRect2.height - coorHeight));

    this.graphParam.g.setColor(this.graphParam.coorColor);
    // Left and bottom axes of the front plane.
    this.graphParam.g.drawLine(this.graphParam.gRect1.x, this.graphParam.gRect1.y, this.graphParam.gRect1.x, this.graphParam.gRect1.y + this.graphParam.gRect1.height);
    this.graphParam.g.drawLine(this.graphParam.gRect1.x, this.graphParam.gRect1.y + this.graphParam.gRect1.height, this.graphParam.gRect1.x + this.graphParam.gRect1.width, this.graphParam.gRect1.y + this.graphParam.gRect1.height);

    this.graphParam.g.drawRect(this.graphParam.gRect2.x, this.graphParam.gRect2.y, this.graphParam.gRect2.width, this.graphParam.gRect2.height);

    this.graphParam.g.setColor(this.graphParam.coorColor);

    // These edges join the front corners to the back corners to show depth.
    this.graphParam.g.drawLine(this.graphParam.gRect1.x, this.graphParam.gRect1.y, this.graphParam.gRect2.x, this.graphParam.gRect2.y);
    this.graphParam.g.drawLine(this.graphParam.gRect1.x, this.graphParam.gRect1.y + this.graphParam.gRect1.height, this.graphParam.gRect2.x, this.graphParam.gRect2.y + this.graphParam.gRect2.height);

    this.graphParam.g.drawLine(this.graphParam.gRect1.x + this.graphParam.gRect1.width, this.graphParam.gRect1.y + this.graphParam.gRect1.height, this.graphParam.gRect2.x + this.graphParam.gRect2.width, this.graphParam.gRect2.y + this.graphParam.gRect2.height);

    StatisticGraph.drawGraphRect(this.graphParam);

    // Runs tickNum+1 times, so coorValue must hold at least tickNum+1 entries.
    for (int i = 0; i <= this.graphParam.tickNum; i++)
    {
      this.graphParam.g.setColor(this.graphParam.coorColor);
      this.graphParam.g.drawLine((int)(this.graphParam.gRect1.x + i * spanX), this.graphParam.gRect1.y + this.graphParam.gRect1.height, (int)(this.graphParam.gRect1.x + i * spanX), this.graphParam.gRect1.y + this.graphParam.gRect1.height + this.graphParam.tickLen);

      // Every tick except the last always gets grid lines; the last tick gets them only when
      // gRect1.width is not a multiple of 10.
      if ((i != this.graphParam.tickNum) || (this.graphParam.gRect1.width != 10 * (this.graphParam.gRect1.width / 10)))
      {
        this.graphParam.g.setColor(this.graphParam.gridColor);
        // Floor line from the front bottom edge to the back wall.
        this.graphParam.g.drawLine((int)(this.graphParam.gRect1.x + i * spanX), this.graphParam.gRect1.y + this.graphParam.gRect1.height, (int)(this.graphParam.gRect2.x + i * spanX), this.graphParam.gRect2.y + this.graphParam.gRect2.height);

        // The first back-wall line stays solid and the others are dashed. The stroke is reset
        // after each line so later drawing is solid again.
        if (i != 0)
        {
          float[] dash = { 2.0F };
          this.graphParam.g.setStroke(new BasicStroke(1.0E-05F, 1, 1, 1.0F, dash, 0.0F));
        }

        this.graphParam.g.drawLine((int)(this.graphParam.gRect2.x + i * spanX), this.graphParam.gRect2.y + this.graphParam.gRect2.height, (int)(this.graphParam.gRect2.x + i * spanX), this.graphParam.gRect2.y + 1);

        this.graphParam.g.setStroke(new BasicStroke(1.0E-05F));
      }

      // At the first tick, fills the left wall between the front and back planes.
      if (i == 0)
      {
        int[] x = { this.graphParam.gRect1.x, this.graphParam.gRect2.x, this.graphParam.gRect2.x, this.graphParam.gRect1.x };

        int[] y = { this.graphParam.gRect1.y + this.graphParam.gRect1.height, this.graphParam.gRect2.y + this.graphParam.gRect2.height, this.graphParam.gRect2.y, this.graphParam.gRect1.y };

        this.graphParam.g.setColor(this.graphParam.coor3DColor);
        this.graphParam.g.fillPolygon(x, y, 4);
        this.graphParam.g.setColor(this.graphParam.coorColor);
        this.graphParam.g.drawPolygon(x, y, 4);
      }

      Number coorValueNumber = (Number)this.graphParam.coorValue.get(i);

      // Uses the number's own text unless dataMarkFormat is non-blank, in which case it is
      // formatted with GraphParam.dfs symbols.
      String label = coorValueNumber.toString();
      DecimalFormat df = null;
      if ((this.graphParam.dataMarkFormat != null) && (this.graphParam.dataMarkFormat.trim().length() > 0))
      {
        df = new DecimalFormat(this.graphParam.dataMarkFormat, GraphParam.dfs);

        label = df.format(coorValueNumber.doubleValue());
      }
      TR.setBounds(this.graphParam.GFV_XLABEL.getTextSize(label));

      // Centres the label under its tick; by is a text baseline one label-height below the tick
      // mark.
      int bx = (int)(this.graphParam.gRect1.x + i * spanX - TR.width / 2);

      int by = this.graphParam.gRect1.y + this.graphParam.gRect1.height + this.graphParam.tickLen + TR.height;

      this.graphParam.GFV_XLABEL.outText(bx, by, label);

      // The tick whose value is exactly baseValue+minValue (compared as doubles) becomes the
      // origin of all bars and gets a shaded wall. If no tick matches, valueBaseLine keeps the
      // value GraphParam already held.
      if (coorValueNumber.doubleValue() == this.graphParam.baseValue + this.graphParam.minValue)
      {
        this.graphParam.valueBaseLine = ((int)(this.graphParam.gRect1.x + i * spanX));

        int[] x = { (int)(this.graphParam.gRect1.x + i * spanX), (int)(this.graphParam.gRect2.x + i * spanX), (int)(this.graphParam.gRect2.x + i * spanX), (int)(this.graphParam.gRect1.x + i * spanX) };

        int[] y = { this.graphParam.gRect1.y + this.graphParam.gRect1.height, this.graphParam.gRect2.y + this.graphParam.gRect2.height, this.graphParam.gRect2.y, this.graphParam.gRect1.y };

        this.graphParam.g.setColor(this.graphParam.coor3DColor);
        this.graphParam.g.fillPolygon(x, y, 4);
        this.graphParam.g.setColor(this.graphParam.coorColor);
        this.graphParam.g.drawPolygon(x, y, 4);
      }
    }

    for (int i = 0; i < this.graphParam.category.size(); i++)
    {
      // Distance up from the front plane's bottom to the middle of this category's bar group.
      // Example above, i=0: 24.69 + 0 + 49.38 gives 74.
      int catBoxCentY = (int)((i + 1) * categorySpanHeight + i * barHeight * this.graphParam.series.size() + barHeight * this.graphParam.series.size() / 2.0D);

      this.graphParam.g.setColor(this.graphParam.coorColor);
      this.graphParam.g.drawLine(this.graphParam.gRect1.x, this.graphParam.gRect1.y + this.graphParam.gRect1.height - catBoxCentY, this.graphParam.gRect1.x - this.graphParam.tickLen, this.graphParam.gRect1.y + this.graphParam.gRect1.height - catBoxCentY);

      String label = this.graphParam.category.get(i).toString();

      TR.setBounds(this.graphParam.GFV_YLABEL.getTextSize(label));

      int bx = this.graphParam.gRect1.x - TR.width - this.graphParam.tickLen;

      int by = this.graphParam.gRect1.y + catBoxCentY + TR.height / 2;
      this.graphParam.GFV_YLABEL.outText(bx, by, label);

      if (this.graphParam.graphTransparent) this.graphParam.g.setComposite(AlphaComposite.getInstance(3, 0.6F));

      GraphDataSource dataSource = (GraphDataSource)this.graphParam.graphData.get(this.graphParam.category.get(i));

      int value = 0;
      for (int j = 0; j < this.graphParam.series.size(); j++)
      {
        Object objValue = this.graphParam.series.get(j);

        // A null series key, or a missing or blank value, gives a zero-length bar but still draws
        // its faces.
        if (objValue == null)
        {
          value = 0;
        }
        else
        {
          objValue = dataSource.get(objValue);

          if ((objValue == null) || (objValue.toString().trim().length() == 0))
          {
            value = 0;
          }
          else
          {
            Number valueNumber = (Number)objValue;
            double valueDouble = valueNumber.doubleValue() - this.graphParam.baseValue;

            // Maps a value to pixels along the axis width (spanX*tickNum). Example: width 595,
            // value 30, baseValue 0, minValue 0, maxValue 100, coorScale 1 gives 178.
            value = (int)(spanX * this.graphParam.tickNum * (valueDouble - this.graphParam.minValue) / (this.graphParam.maxValue * this.graphParam.coorScale));
          }

        }

        // Bottom edge of bar j in category i, measured down from the top of the front plane. The
        // bar occupies centY-barHeight to centY.
        int centY = (int)(this.graphParam.gRect1.y + (i + 1) * categorySpanHeight + (i * this.graphParam.series.size() + j + 1) * barHeight);

        // With one series, colour follows the category; otherwise it follows the series. The
        // modulo cycles the palette when there are more items than colours.
        if (this.graphParam.series.size() == 1)
        {
          this.graphParam.g.setColor(this.graphParam.seriesColor[(i % this.graphParam.seriesColor.length)]);
        }
        else
        {
          this.graphParam.g.setColor(this.graphParam.seriesColor[(j % this.graphParam.seriesColor.length)]);
        }

        // Positive bars extend right from the baseline. Negative bars start value pixels to the
        // left and are drawn with the absolute width.
        if (value >= 0)
        {
          this.graphParam.g.fillRect(this.graphParam.valueBaseLine, (int)(centY - barHeight), value, (int)barHeight);

          // Outlines are drawn only for bars taller than 3 pixels, so thin bars do not turn into
          // solid lines.
          if (barHeight > 3.0D)
          {
            this.graphParam.g.setColor(this.graphParam.coorColor);
            this.graphParam.g.drawRect(this.graphParam.valueBaseLine, (int)(centY - barHeight), value, (int)barHeight);
          }
        }
        else
        {
          this.graphParam.g.fillRect(this.graphParam.valueBaseLine + value, (int)(centY - barHeight), Math.abs(value), (int)barHeight);

          if (barHeight > 3.0D)
          {
            this.graphParam.g.setColor(this.graphParam.coorColor);
            this.graphParam.g.drawRect(this.graphParam.valueBaseLine + value, (int)(centY - barHeight), Math.abs(value), (int)barHeight);
          }

        }

        if (this.graphParam.series.size() == 1)
        {
          this.graphParam.g.setColor(this.graphParam.seriesColor[(i % this.graphParam.seriesColor.length)]);
        }
        else
        {
          this.graphParam.g.setColor(this.graphParam.seriesColor[(j % this.graphParam.seriesColor.length)]);
        }

        if (value >= 0)
        {
          // Top face: a parallelogram shifted up and right by the depth, spanning the bar's
          // length.
          int[] x = { this.graphParam.valueBaseLine, (int)(this.graphParam.valueBaseLine + coorHeight), (int)(this.graphParam.valueBaseLine + value + coorHeight), this.graphParam.valueBaseLine + value };

          int[] y = { (int)(centY - barHeight), (int)(centY - barHeight - coorHeight), (int)(centY - barHeight - coorHeight), (int)(centY - barHeight) };

          this.graphParam.g.fillPolygon(x, y, 4);
          if (barHeight > 3.0D)
          {
            this.graphParam.g.setColor(this.graphParam.coorColor);
            this.graphParam.g.drawPolygon(x, y, 4);
          }
        }
        else
        {
          int[] x = { this.graphParam.valueBaseLine + value, (int)(this.graphParam.valueBaseLine + value + coorHeight), (int)(this.graphParam.valueBaseLine + coorHeight), this.graphParam.valueBaseLine };

          int[] y = { (int)(centY - barHeight), (int)(centY - barHeight - coorHeight), (int)(centY - barHeight - coorHeight), (int)(centY - barHeight) };

          this.graphParam.g.fillPolygon(x, y, 4);
          if (barHeight > 3.0D)
          {
            this.graphParam.g.setColor(this.graphParam.coorColor);
            this.graphParam.g.drawPolygon(x, y, 4);
          }

        }

        Color c1 = null;
        if (this.graphParam.series.size() == 1)
        {
          c1 = this.graphParam.seriesColor[(i % this.graphParam.seriesColor.length)];
        }
        else
        {
          c1 = this.graphParam.seriesColor[(j % this.graphParam.seriesColor.length)];
        }

        // The side face sits at the bar's right end; negative bars are clamped so their side face
        // sits at the baseline.
        if (value < 0) value = 0;
        int[] x = { this.graphParam.valueBaseLine + value, (int)(this.graphParam.valueBaseLine + value + coorHeight), (int)(this.graphParam.valueBaseLine + value + coorHeight), this.graphParam.valueBaseLine + value };

        int[] y = { (int)(centY - barHeight), (int)(centY - barHeight - coorHeight), (int)(centY - coorHeight), centY };

        // Darkens the side face by 64 on each channel, and channels of 64 or less are left as they
        // are. Example: (200,100,50) becomes (136,36,50).
        c1 = new Color(c1.getRed() <= 64 ? c1.getRed() : c1.getRed() - 64, c1.getGreen() <= 64 ? c1.getGreen() : c1.getGreen() - 64, c1.getBlue() <= 64 ? c1.getBlue() : c1.getBlue() - 64);

        this.graphParam.g.setColor(c1);

        this.graphParam.g.fillPolygon(x, y, 4);
        if (barHeight > 3.0D)
        {
          this.graphParam.g.setColor(this.graphParam.coorColor);
          this.graphParam.g.drawPolygon(x, y, 4);
        }

      }

      if (this.graphParam.graphTransparent) this.graphParam.g.setComposite(AlphaComposite.getInstance(3, 1.0F));
    }
  }
}
