/*
 * Draws a 3D column chart onto the Graphics held in the shared GraphParam. drawGraph first lets
 * StatisticGraph place the legend, title and labels and reserve their space. It then derives a bar
 * width, a depth offset and a category gap from the remaining area and centres the plot. Next it
 * draws a front and back plane with joining diagonals, ticks, grid lines and y labels, then each
 * category's bars as front, top and side faces. Bars hang from gp.valueBaseLine, which the tick
 * loop sets, so the tick loop must run before the bar loop.
 */
package com.evdaren.base.graph;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Rectangle;
import java.text.DecimalFormat;

public class DrawCol3DObj
	implements DrawBase
{
	/**
	 * Shared state: input data, layout results and the Graphics target all live here, and
	 * drawGraph writes its computed rectangles and baseline back into it.
	 */
	GraphParam gp;

	public DrawCol3DObj(GraphParam graphParam)
	{
		this.gp = graphParam;
	}

	/**
	 * buffer, text1 and text2 are used only by the legend call.
	 */
	public void drawGraph(StringBuffer buffer, String text1, String text2)
	{
		// Order matters: insets and coordinate values must exist before legend, title and labels
		// consume space, and adjustCoorInset runs after all of them.
		this.gp.initGraphInset();
		this.gp.createCoorValue();
		StatisticGraph.drawLegend(buffer, text1, text2, this.gp);
		StatisticGraph.drawTitle(this.gp);
		StatisticGraph.drawLabel(this.gp);
		StatisticGraph.keepGraphSpace(this.gp);
		this.gp.adjustCoorInset();
		this.gp.graphRect = new Rectangle(this.gp.leftInset, this.gp.topInset, this.gp.graphWidth - this.gp.leftInset - this.gp.rightInset, this.gp.graphHeight - this.gp.topInset - this.gp.bottomInset);
		// Below 10 pixels in either direction nothing further is drawn, not even axes.
		if ((this.gp.graphRect.width < 10) || (this.gp.graphRect.height < 10))
			return;
		// A coorWidth outside 0..10000 is treated as 0, which means no depth effect.
		if ((this.gp.coorWidth < 0) || (this.gp.coorWidth > 10000))
			this.gp.coorWidth = 0;

		// bar width, capped at 30 pixels
		double d = this.gp.graphRect.width / ((this.gp.category.size() + 1) * this.gp.categorySpan / 100.0D + this.gp.coorWidth / 200.0D + this.gp.category.size() * this.gp.series.size());
		// The denominator counts bar-widths: n+1 gaps of categorySpan percent, a depth of
		// coorWidth/200, and n*s bars. For example, width 600, 4 categories, 2 series, span 50 and
		// coorWidth 40 give 2.5+0.2+8 = 10.7, so d ≈ 56.1 and is capped to 30.
		d = d <= 30.0D ? d : 30.0D;
		// depth of the 3D effect and gap between categories
		double w = d * (this.gp.coorWidth / 200.0D);
		double w2 = d * (this.gp.categorySpan / 100.0D);
		// This recomputes the width actually used with the capped d. Continuing the example, w=6
		// and w2=15, so i = 5*15+6+8*30 = 321, and the next line shifts x by (600-321)/2 = 139 to
		// centre the plot.
		int i = (int)((this.gp.category.size() + 1) * w2 + w + this.gp.category.size() * this.gp.series.size() * d);
		this.gp.graphRect.x += (this.gp.graphRect.width - i) / 2;
		this.gp.graphRect.width = i;

		// d2 is the pixel height per tick after the depth w is kept free. k truncates the height
		// to whole ticks plus depth, and the plot is re-centred vertically.
		double d2 = (this.gp.graphRect.height - w) / this.gp.tickNum;
		int k = (int)(d2 * this.gp.tickNum + w);
		this.gp.graphRect.y += (this.gp.graphRect.height - k) / 2;
		this.gp.graphRect.height = k;

		// gRect1 is the front plane, gRect2 the back plane shifted by the depth
		this.gp.gRect1 = new Rectangle(this.gp.graphRect);
		this.gp.gRect2 = new Rectangle(this.gp.graphRect);
		// The front plane drops by w and loses w of width and height. The back plane moves right
		// by w and shrinks the same way, so the two planes are offset diagonally by the depth.
		GraphParam shiftParam = this.gp;
		shiftParam.gRect1.y = ((int)(shiftParam.gRect1.y + w));
		GraphParam widthParam = this.gp;
		widthParam.gRect1.width = ((int)(widthParam.gRect1.width - w));
		GraphParam rectParam = this.gp;
		rectParam.gRect1.height = ((int)(rectParam.gRect1.height - w));

		rectParam = this.gp;
		rectParam.gRect2.x = ((int)(rectParam.gRect2.x + w));
		rectParam = this.gp;
		rectParam.gRect2.width = ((int)(rectParam.gRect2.width - w));
		rectParam = this.gp;
		rectParam.gRect2.height = ((int)(rectParam.gRect2.height - w));

		// Only the left and bottom edges of the front plane are drawn. The back plane is a full
		// rectangle, and three diagonals join the top-left, bottom-left and bottom-right corners.
		this.gp.g.setColor(this.gp.coorColor);
		this.gp.g.drawLine(this.gp.gRect1.x, this.gp.gRect1.y, this.gp.gRect1.x, this.gp.gRect1.y + this.gp.gRect1.height);
		this.gp.g.drawLine(this.gp.gRect1.x, this.gp.gRect1.y + this.gp.gRect1.height, this.gp.gRect1.x + this.gp.gRect1.width, this.gp.gRect1.y + this.gp.gRect1.height);
		this.gp.g.drawRect(this.gp.gRect2.x, this.gp.gRect2.y, this.gp.gRect2.width, this.gp.gRect2.height);
		this.gp.g.setColor(this.gp.coorColor);
		this.gp.g.drawLine(this.gp.gRect1.x, this.gp.gRect1.y, this.gp.gRect2.x, this.gp.gRect2.y);
		this.gp.g.drawLine(this.gp.gRect1.x, this.gp.gRect1.y + this.gp.gRect1.height, this.gp.gRect2.x, this.gp.gRect2.y + this.gp.gRect2.height);
		this.gp.g.drawLine(this.gp.gRect1.x + this.gp.gRect1.width, this.gp.gRect1.y + this.gp.gRect1.height, this.gp.gRect2.x + this.gp.gRect2.width, this.gp.gRect2.y + this.gp.gRect2.height);

		StatisticGraph.drawGraphRect(this.gp);
		// The loop runs tickNum+1 times and reads coorValue at each index, so coorValue needs at
		// least that many entries.
		for (int l = 0; l <= this.gp.tickNum; l++)
		{
			this.gp.g.setColor(this.gp.coorColor);
			this.gp.g.drawLine(this.gp.gRect1.x - this.gp.tickLen, (int)(this.gp.gRect1.y + this.gp.gRect1.height - l * d2), this.gp.gRect1.x, (int)(this.gp.gRect1.y + this.gp.gRect1.height - l * d2));
			// The grid is skipped only at the top tick, and only when the front plane height is a
			// multiple of 10.
			if ((l != this.gp.tickNum) || (this.gp.gRect1.height != 10 * (this.gp.gRect1.height / 10)))
			{
				this.gp.g.setColor(this.gp.gridColor);
				this.gp.g.drawLine(this.gp.gRect1.x, (int)(this.gp.gRect1.y + this.gp.gRect1.height - l * d2), this.gp.gRect2.x, (int)(this.gp.gRect2.y + this.gp.gRect2.height - l * d2));
				// Tick 0 keeps the current stroke. Higher ticks draw the back-plane line with a
				// 2-pixel dash, and the stroke is reset to thin solid afterwards.
				if (l != 0)
				{
					float[] dash = { 2.0F };
					this.gp.g.setStroke(new BasicStroke(1.0E-005F, 1, 1, 1.0F, dash, 0.0F));
				}
				this.gp.g.drawLine(this.gp.gRect2.x, (int)(this.gp.gRect2.y + this.gp.gRect2.height - l * d2), this.gp.gRect2.x + this.gp.gRect2.width - 1, (int)(this.gp.gRect2.y + this.gp.gRect2.height - l * d2));
				this.gp.g.setStroke(new BasicStroke(1.0E-005F));
			}
			// At tick 0 the floor parallelogram is filled between the front bottom edge and the
			// back bottom edge.
			if (l == 0)
			{
				int[] floorX = { this.gp.gRect1.x, (int)(this.gp.gRect1.x + w), (int)(this.gp.gRect1.x + w + this.gp.gRect2.width), this.gp.gRect1.x + this.gp.gRect1.width };

				int[] floorY = { (int)(this.gp.gRect1.y + this.gp.gRect1.height - l * d2), (int)(this.gp.gRect1.y + this.gp.gRect1.height - l * d2 - w), (int)(this.gp.gRect1.y + this.gp.gRect1.height - l * d2 - w), (int)(this.gp.gRect1.y + this.gp.gRect1.height - l * d2) };

				this.gp.g.setColor(this.gp.coor3DColor);
				this.gp.g.fillPolygon(floorX, floorY, 4);
				this.gp.g.setColor(this.gp.coorColor);
				this.gp.g.drawPolygon(floorX, floorY, 4);
			}
			// The label is the number's toString unless dataMarkFormat is non-blank, in which case
			// DecimalFormat with GraphParam.dfs is applied.
			Number tickValue = (Number)this.gp.coorValue.get(l);
			String label = tickValue.toString();
			DecimalFormat format = null;
			if ((this.gp.dataMarkFormat != null) && (this.gp.dataMarkFormat.trim().length() > 0)) {
				format = new DecimalFormat(this.gp.dataMarkFormat, GraphParam.dfs);
				label = format.format(tickValue.doubleValue());
			}
			// DrawBase.TR is a shared rectangle reused for every text measurement. The label is
			// right-aligned against the tick and offset by half its height.
			DrawBase.TR.setBounds(this.gp.GFV_YLABEL.getTextSize(label));
			int labelX = this.gp.gRect1.x - DrawBase.TR.width - this.gp.tickLen;
			int labelY = (int)(this.gp.gRect1.y + this.gp.gRect1.height - l * d2 + DrawBase.TR.height / 2);
			this.gp.GFV_YLABEL.outText(labelX, labelY, label);
			// This is an exact double comparison. The matching tick's row becomes valueBaseLine
			// and gets a shaded plane; if no tick matches, valueBaseLine keeps whatever value it
			// already had.
			if (tickValue.doubleValue() == this.gp.baseValue + this.gp.minValue)
			{
				this.gp.valueBaseLine = ((int)(this.gp.gRect1.y + this.gp.gRect1.height - l * d2));

				int[] baseX = { this.gp.gRect1.x, (int)(this.gp.gRect1.x + w), (int)(this.gp.gRect1.x + w + this.gp.gRect2.width), this.gp.gRect1.x + this.gp.gRect1.width };

				int[] baseY = { (int)(this.gp.gRect1.y + this.gp.gRect1.height - l * d2), (int)(this.gp.gRect1.y + this.gp.gRect1.height - l * d2 - w), (int)(this.gp.gRect1.y + this.gp.gRect1.height - l * d2 - w), (int)(this.gp.gRect1.y + this.gp.gRect1.height - l * d2) };

				this.gp.g.setColor(this.gp.coor3DColor);
				this.gp.g.fillPolygon(baseX, baseY, 4);
				this.gp.g.setColor(this.gp.coorColor);
				this.gp.g.drawPolygon(baseX, baseY, 4);
			}
		}
		StatisticGraph.drawWarnLine(this.gp);
		// Composite rule 3 is SRC_OVER, so bars are painted at 60% opacity.
		if (this.gp.graphTransparent)
			this.gp.g.setComposite(AlphaComposite.getInstance(3, 0.6F));
		for (int cat = 0; cat < this.gp.category.size(); cat++)
		{
			// centerX is measured from gRect1.x and counts the gaps up to this category, the bars
			// before it and half of its own group. For cat 1 with w2=15, d=30 and 2 series:
			// 30+60+30 = 120.
			int centerX = (int)((cat + 1) * w2 + cat * d * this.gp.series.size() + d * this.gp.series.size() / 2.0D);
			this.gp.g.setColor(this.gp.coorColor);
			this.gp.g.drawLine(this.gp.gRect1.x + centerX, this.gp.gRect1.y + this.gp.gRect1.height, this.gp.gRect1.x + centerX, this.gp.gRect1.y + this.gp.gRect1.height + this.gp.tickLen);
			String categoryLabel = this.gp.category.get(cat).toString().trim();
			DrawBase.TR.setBounds(this.gp.GFV_XLABEL.getTextSize(categoryLabel));
			int labelX = this.gp.gRect1.x + centerX - DrawBase.TR.width / 2;
			int labelY = this.gp.gRect1.y + this.gp.gRect1.height + this.gp.tickLen + DrawBase.TR.height;
			this.gp.GFV_XLABEL.outText(labelX, labelY, categoryLabel);
			// Categories without a data source still get their tick and label but no bars.
			GraphDataSource dataSource = (GraphDataSource)this.gp.graphData.get(this.gp.category.get(cat));
			if (dataSource == null)
				continue;
			for (int j = 0; j < this.gp.series.size(); j++)
			{
				int barHeight = 0;
				Object seriesKey = this.gp.series.get(j);
				Object value;
				// A null series key or an invalid value yields a zero-height bar.
				if (seriesKey == null)
				{
					barHeight = 0;
					value = "";
				}
				else
				{
					value = dataSource.get(seriesKey);
					if (!GraphParam.isValid(value))
					{
						value = new Double(0.0D);
						barHeight = 0;
					}
					else
					{
						Number number = (Number)value;
						double delta = number.doubleValue() - this.gp.baseValue;
						// The offset from base and minimum is scaled to the full tick height. For
						// example, a tick height of 200, base and min 0, maxValue*coorScale 100
						// and a value of 25 give 50 pixels; values below the minimum come out
						// negative.
						barHeight = (int)(d2 * this.gp.tickNum * (delta - this.gp.minValue) / (this.gp.maxValue * this.gp.coorScale));
					}
				}
				int barX = (int)(this.gp.gRect1.x + (cat + 1) * w2 + (cat * this.gp.series.size() + j) * d);
				// Positive heights grow upward from valueBaseLine, and negative ones grow downward
				// using their absolute size. A single series is coloured by category, several
				// series are coloured by series index, and both wrap with modulo.
				if (barHeight >= 0)
				{
					if (this.gp.series.size() == 1)
						this.gp.g.setColor(this.gp.seriesColor[(cat % this.gp.seriesColor.length)]);
					else
						this.gp.g.setColor(this.gp.seriesColor[(j % this.gp.seriesColor.length)]);
					this.gp.g.fillRect(barX, this.gp.valueBaseLine - barHeight, (int)d, barHeight);
					this.gp.g.setColor(this.gp.coorColor);
					this.gp.g.drawRect(barX, this.gp.valueBaseLine - barHeight, (int)d, barHeight);
				}
				else
				{
					if (this.gp.series.size() == 1)
						this.gp.g.setColor(this.gp.seriesColor[(cat % this.gp.seriesColor.length)]);
					else
						this.gp.g.setColor(this.gp.seriesColor[(j % this.gp.seriesColor.length)]);
					this.gp.g.fillRect(barX, this.gp.valueBaseLine, (int)d, Math.abs(barHeight));
					this.gp.g.setColor(this.gp.coorColor);
					this.gp.g.drawRect(barX, this.gp.valueBaseLine, (int)d, Math.abs(barHeight));
				}
				int[] topX;
				int[] topY;
				// The top face of a negative bar sits at the baseline rather than at the bar's
				// end.
				if (barHeight >= 0)
				{
					topX = new int[] { barX + 1, (int)(barX + 1 + w), (int)(barX + w + d), (int)(barX + d) };

					topY = new int[] { this.gp.valueBaseLine - barHeight, (int)(this.gp.valueBaseLine - barHeight - w), (int)(this.gp.valueBaseLine - barHeight - w), this.gp.valueBaseLine - barHeight };

					if (this.gp.series.size() == 1)
						this.gp.g.setColor(this.gp.seriesColor[(cat % this.gp.seriesColor.length)]);
					else
						this.gp.g.setColor(this.gp.seriesColor[(j % this.gp.seriesColor.length)]);
					this.gp.g.fillPolygon(topX, topY, 4);
					this.gp.g.setColor(this.gp.coorColor);
					this.gp.g.drawPolygon(topX, topY, 4);
				}
				else
				{
					topX = new int[] { barX + 1, (int)(barX + 1 + w), (int)(barX + w + d), (int)(barX + d) };

					topY = new int[] { this.gp.valueBaseLine, (int)(this.gp.valueBaseLine - w), (int)(this.gp.valueBaseLine - w), this.gp.valueBaseLine };

					if (this.gp.series.size() == 1)
						this.gp.g.setColor(this.gp.seriesColor[(cat % this.gp.seriesColor.length)]);
					else
						this.gp.g.setColor(this.gp.seriesColor[(j % this.gp.seriesColor.length)]);
					this.gp.g.fillPolygon(topX, topY, 4);
					this.gp.g.setColor(this.gp.coorColor);
					this.gp.g.drawPolygon(topX, topY, 4);
				}
				// The side face spans the bar's right edge from the baseline to the bar end and is
				// raised by the depth w, less one pixel.
				int[] sideX = { (int)(barX + d), (int)(barX + d), (int)(barX + d + w), (int)(barX + d + w) };

				int[] sideY = { this.gp.valueBaseLine, this.gp.valueBaseLine - barHeight, (int)(this.gp.valueBaseLine - barHeight - w + 1.0D), (int)(this.gp.valueBaseLine - w + 1.0D) };

				Color sideColor = null;
				if (this.gp.series.size() == 1)
					sideColor = this.gp.seriesColor[(cat % this.gp.seriesColor.length)];
				else
					sideColor = this.gp.seriesColor[(j % this.gp.seriesColor.length)];

				// darker shade for the side face
				sideColor = new Color(sideColor.getRed() <= 64 ? sideColor.getRed() : sideColor.getRed() - 64, sideColor.getGreen() <= 64 ? sideColor.getGreen() : sideColor.getGreen() - 64, sideColor.getBlue() <= 64 ? sideColor.getBlue() : sideColor.getBlue() - 64);

				// Each channel above 64 is reduced by 64 and the others are kept, so (200,50,100)
				// becomes (136,50,36).
				this.gp.g.setColor(sideColor);
				this.gp.g.fillPolygon(sideX, sideY, 4);
				this.gp.g.setColor(this.gp.coorColor);
				this.gp.g.drawPolygon(sideX, sideY, 4);
				// A value label is drawn only when dispValueOntop is set and the value passes
				// isValid.
				if ((!this.gp.dispValueOntop) || (!GraphParam.isValid(value)))
					continue;
				value = this.gp.getFormattedValue(value);
				DrawBase.TR.setBounds(this.gp.GFV_VALUE.getTextSize(value.toString()));
				// The label starts at the back-left corner of the top face, and labels for
				// negative bars are lifted by the text height.
				int valueX = topX[1];
				int valueY = topY[0];
				if (barHeight < 0)
					valueY -= DrawBase.TR.height;
				this.gp.GFV_VALUE.outText(valueX, valueY, value.toString());
			}

		}

		// Full opacity is restored before the baseline is drawn.
		if (this.gp.graphTransparent)
			this.gp.g.setComposite(AlphaComposite.getInstance(3, 1.0F));
		this.gp.g.setColor(this.gp.coorColor);
		// The baseline and its depth diagonal are drawn last so they lie over the bars.
		this.gp.g.drawLine(this.gp.gRect1.x, this.gp.valueBaseLine, this.gp.gRect1.x + this.gp.gRect1.width, this.gp.valueBaseLine);
		this.gp.g.drawLine(this.gp.gRect1.x + this.gp.gRect1.width, this.gp.valueBaseLine, (int)(this.gp.gRect1.x + this.gp.gRect1.width + w), (int)(this.gp.valueBaseLine - w));
	}
}
