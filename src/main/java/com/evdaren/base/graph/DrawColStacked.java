/*
 * Draws a vertical stacked bar chart with a pseudo-3D depth effect onto the Graphics held in a
 * shared GraphParam, which supplies the data and also receives computed layout values such as the
 * plot rectangles and the baseline. drawGraph runs in a fixed order: it sets the axis range,
 * insets and tick values, then draws the legend, title and axis labels, then shrinks the plot
 * area, and only then sizes the bars. Next it draws the front and back walls, the grid, the floor
 * and the Y tick labels. Finally it stacks each category's series on a shared baseline and draws
 * that baseline last, on top of the bars.
 */
package com.evdaren.base.graph;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Rectangle;
import java.text.DecimalFormat;

/**
 * 纵向堆积条形图绘制
 */
public class DrawColStacked implements DrawBase{
	/**
	 * Shared chart state; this class reads data from it and also writes layout results back into
	 * it (graphRect, gRect1, gRect2, valueBaseLine).
	 */
	GraphParam gp;

	public DrawColStacked(GraphParam gp){
		this.gp = gp;
	}
	
	/**
	 * imgMap, mapName and script are used only by the legend call; the rest of the drawing uses gp
	 * alone.
	 */
	public void drawGraph(StringBuffer imgMap,String mapName,String script) {
		//1.计算绘图坐标系统用的最大值和最小值
		gp.maxValue = gp.maxPositive;
		gp.minValue = gp.minNegative;
		gp.coorWidth = 0;
		
		//2.计算初始化边框
		gp.initGraphInset();
		
		//3.计算坐标值
		gp.createCoorValue();

		//3.绘制图例
		StatisticGraph.drawLegend(imgMap,mapName,script,gp);
		//4.绘制标题
		StatisticGraph.drawTitle(gp);
		//5.绘制坐标轴代表意义的文字
		StatisticGraph.drawLabel(gp);
		//6.预留出空间，显示比值
		StatisticGraph.keepGraphSpace(gp);
		//7.预算坐标值的最大宽度
		gp.adjustCoorInset();
		gp.graphRect = new Rectangle(gp.leftInset, gp.topInset, 
				                    gp.graphWidth - gp.leftInset - gp.rightInset, 
				                    gp.graphHeight - gp.topInset - gp.bottomInset);
		//绘图可用区域太小，放弃
		if(gp.graphRect.width<10 || gp.graphRect.height<10) return;
		
		// A depth setting outside 0..10000 is treated as 0, which gives a flat chart with no 3D
		// faces.
		if (gp.coorWidth < 0 || gp.coorWidth > 10000) gp.coorWidth = 0;
		
		// Width units are one bar per category, a gap of categorySpan percent of a bar before each
		// bar and after the last, plus coorWidth/200 of a bar for the depth. Example: 4
		// categories, span 50, coorWidth 40, width 500 gives 500/(2.5+0.2+4) ≈ 74.6 px per bar.
		double barWidth = gp.graphRect.width / ((gp.category.size() + 1) * gp.categorySpan / 100.0 + 
				          gp.coorWidth / 200.0 + gp.category.size());
		double gpDepth = barWidth * (gp.coorWidth / 200.0);
		double preBarWidth = barWidth * (gp.categorySpan / 100.0);
		// Continuing the example: 5*37.3 + 14.9 + 4*74.6 ≈ 499.8, truncated to 499. The rectangle
		// is then narrowed to this width and centred, so rounding leftovers are split on both
		// sides.
		int realWidth = (int) ((gp.category.size() + 1) * preBarWidth + gpDepth + gp.category.size() * barWidth);
		gp.graphRect.x += (gp.graphRect.width - realWidth) / 2;
		gp.graphRect.width = realWidth;
		
		// The depth is taken off the height before it is split into ticks. Example: height 300,
		// depth 15, tickNum 5 gives 57 px per tick.
		double unitHeight = (gp.graphRect.height - gpDepth) / gp.tickNum; // 每一个刻度值代表的数据长度;
		int realHeight = (int) (unitHeight * gp.tickNum + gpDepth);
		gp.graphRect.y += (gp.graphRect.height - realHeight) / 2;
		gp.graphRect.height = realHeight;

		//绘制绘图矩形框
		gp.gRect1 = new Rectangle(gp.graphRect);
		// gRect1 is the front plane, moved down by the depth; gRect2 is the back wall, moved right
		// by the depth. Both lose the depth from width and height, so together they span
		// graphRect.
		gp.gRect2 = new Rectangle(gp.graphRect);
		gp.gRect1.y += gpDepth;
		gp.gRect1.width -= gpDepth;
		gp.gRect1.height -= gpDepth;
		gp.gRect2.x += gpDepth;
		gp.gRect2.width -= gpDepth;
		gp.gRect2.height -= gpDepth;
		StatisticGraph.drawGraphRect(gp);
		
		//绘制数据标记
		for (int i = 0; i <= gp.tickNum; i++) {
			//点轴Y坐标线
			gp.g.setColor(gp.coorColor);
			gp.g.drawLine(gp.gRect1.x - gp.tickLen, 
					(int)(gp.gRect1.y + gp.gRect1.height - i * unitHeight), 
					gp.gRect1.x,
					(int)(gp.gRect1.y + gp.gRect1.height - i * unitHeight));
			//X轴Y坐标线
			if (i == gp.tickNum && gp.gRect1.height == 10 * (gp.gRect1.height / 10)) {
				//不绘制最高坐标轴线
			} else {
				gp.g.setColor(gp.gridColor);
				// The diagonal from the front edge to the back wall is drawn solid. Every
				// back-wall line except the bottom one is dashed, and the stroke is reset after
				// each line so later drawing is solid again.
				gp.g.drawLine(gp.gRect1.x, 
						(int)(gp.gRect1.y + gp.gRect1.height - i * unitHeight),
						gp.gRect2.x,
						(int)(gp.gRect2.y + gp.gRect2.height - i * unitHeight));
				if (i != 0) {
					float[] dashPattern = { 2.0f };   //虚线样式{实线长度,空白长度}，参数数量自定，值自定
					gp.g.setStroke(new BasicStroke(1.0E-5F, BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND, 1.0f, dashPattern, 0.0f));
				}
				gp.g.drawLine(gp.gRect2.x, 
						(int)(gp.gRect2.y + gp.gRect2.height - i * unitHeight),
						gp.gRect2.x + gp.gRect2.width - 1,
						(int)(gp.gRect2.y + gp.gRect2.height - i * unitHeight));
				//恢复实线
				gp.g.setStroke(new BasicStroke(1.0E-5f));
			}
			//X轴底面
			if (i == 0) {
				// At i == 0 the floor is filled as a parallelogram running from the front bottom
				// edge back by gpDepth.
				int[] xPoints = new int[4];
				int[] yPoints = new int[4];
				xPoints[0] = gp.gRect1.x;
				yPoints[0] = (int)(gp.gRect1.y + gp.gRect1.height - i * unitHeight);
				xPoints[1] = (int)(gp.gRect1.x + gpDepth);
				yPoints[1] = (int)(gp.gRect1.y + gp.gRect1.height - i * unitHeight - gpDepth);
				xPoints[2] = (int)(gp.gRect1.x + gpDepth + gp.gRect2.width);
				yPoints[2] = (int)(gp.gRect1.y + gp.gRect1.height - i * unitHeight - gpDepth);
				xPoints[3] = gp.gRect1.x + gp.gRect1.width;
				yPoints[3] = (int)(gp.gRect1.y + gp.gRect1.height - i * unitHeight);
				gp.g.setColor(gp.coor3DColor);
				gp.g.fillPolygon(xPoints, yPoints, 4);
				gp.g.setColor(gp.coorColor);
				gp.g.drawPolygon(xPoints, yPoints, 4);
			}

			//Y轴刻度
			Number dValue = (Number) gp.coorValue.get(i);
			String value = dValue.toString();
			DecimalFormat df = null;
			// A number pattern is applied only when dataMarkFormat is non-blank; otherwise the
			// value's own toString text is shown.
			if (gp.dataMarkFormat != null && gp.dataMarkFormat.trim().length() > 0) {
				df = new DecimalFormat(gp.dataMarkFormat, GraphParam.dfs);
				value = df.format(dValue.doubleValue());
			}
			TR.setBounds(gp.GFV_YLABEL.getTextSize(value));
			int x = gp.gRect1.x - TR.width - gp.tickLen;
			int y = (int)(gp.gRect1.y + gp.gRect1.height - i * unitHeight + TR.height / 2);
			gp.GFV_YLABEL.outText(x, y, value);
			
			//标记基准坐标线
			if(dValue.doubleValue() == (gp.baseValue+gp.minValue)){
				gp.valueBaseLine = (int)(gp.gRect1.y + gp.gRect1.height - i * unitHeight);
				int[] xPoints = new int[4];
				int[] yPoints = new int[4];
				xPoints[0] = gp.gRect1.x;
				yPoints[0] = (int)(gp.gRect1.y + gp.gRect1.height - i * unitHeight);
				xPoints[1] = (int)(gp.gRect1.x + gpDepth);
				yPoints[1] = (int)(gp.gRect1.y + gp.gRect1.height - i * unitHeight - gpDepth);
				xPoints[2] = (int)(gp.gRect1.x + gpDepth + gp.gRect2.width);
				yPoints[2] = (int)(gp.gRect1.y + gp.gRect1.height - i * unitHeight - gpDepth);
				xPoints[3] = gp.gRect1.x + gp.gRect1.width;
				yPoints[3] = (int)(gp.gRect1.y + gp.gRect1.height - i * unitHeight);
				//绘图
				gp.g.setColor(gp.coor3DColor);
				gp.g.fillPolygon(xPoints, yPoints, 4);
				gp.g.setColor(gp.coorColor);
				gp.g.drawPolygon(xPoints, yPoints, 4);
			}
		}
		//绘制各分类
		for (int i = 0; i < gp.category.size(); i++) {
			//X坐标分类刻度线
			int px = (int) ((i + 1) * preBarWidth + i * barWidth + barWidth / 2.0);
			// The tick sits at the centre of bar i. With the sizes above, i = 0 gives 37.3 + 37.3
			// = 74.6 px from the plane's left edge.
			gp.g.setColor(gp.coorColor);
			gp.g.drawLine(gp.gRect1.x + px, 
					gp.gRect1.y + gp.gRect1.height, 
					gp.gRect1.x + px,
					gp.gRect1.y + gp.gRect1.height + gp.tickLen);
			//X坐标分类刻度文字
			//category[i]不能跨多行
			String value = ((Object) gp.category.get(i)).toString().trim();
			TR.setBounds(gp.GFV_XLABEL.getTextSize(value));
			// The label is centred on the tick and placed one text height below it.
			int x = gp.gRect1.x + px - TR.width / 2;
			int y = gp.gRect1.y + gp.gRect1.height + gp.tickLen + TR.height;
			gp.GFV_XLABEL.outText(x, y, value);
			
			//绘制分类纵向条形图
			//当前分类的数据源行数据
			GraphDataSource currentRowData = (GraphDataSource)gp.graphData.get(gp.category.get(i));
			// Positive and negative bars keep separate running edges, so positives stack upward
			// and negatives stack downward from the same baseline.
			int preHeightPositive = gp.valueBaseLine; //当前分类(category.get(i))所在行-正值开始基线
			int preHeightNegative = gp.valueBaseLine; //当前分类(category.get(i))所在行-负值开始基线
			for (int j = 0; j < gp.series.size(); j++) {
				int h = 0;
				Object o = gp.series.get(j);
				//1.准确找出应该显示的数据值
				if(o == null) {
					h = 0;
				} else {
					Object objValue = currentRowData.get(o);
					if (objValue == null || objValue.toString().trim().length() == 0) {
						objValue = new Double(0.0);
						h =0;
					} else {
						Number nd = (Number) objValue;
						double d = nd.doubleValue();
						d -= gp.minValue;
						// The height is (value - minValue) scaled against maxValue*coorScale over
						// the full tick span. Example: unitHeight 57, 5 ticks, value 30, minValue
						// 0, maxValue 100, scale 1 gives 285*30/100 = 85 px. A result that
						// truncates to 0 draws nothing.
						h = (int) (unitHeight * gp.tickNum * d / (gp.maxValue * gp.coorScale));
					}
				}
				//只绘制高度不为0的数据条
				if (h != 0) {
					//3.1.按照顺时针顺序绘制4边形；
					
					int leftX = (int)(gp.gRect1.x + (i + 1) * preBarWidth + i * barWidth);
					//绘制条3D矩形边，1时正值，2时负值
					int displayModel = 0;
					// A positive h is drawn upward from the positive edge; a negative h is drawn
					// downward from the negative edge with its absolute height.
					if (h > 0) {
						gp.g.setColor(gp.seriesColor[j % gp.seriesColor.length]);
						gp.g.fillRect(leftX, 
								preHeightPositive - h, 
								(int)barWidth, 
								h);
						gp.g.setColor(gp.coorColor);
						gp.g.drawRect(leftX, 
								preHeightPositive - h, 
								(int)barWidth, 
								h);
						displayModel = 1;
					} else {
						gp.g.setColor(gp.seriesColor[j % gp.seriesColor.length]);
						gp.g.fillRect(leftX,
								preHeightNegative, 
								(int)barWidth, 
								Math.abs(h));
						gp.g.setColor(gp.coorColor);
						gp.g.drawRect(leftX, 
								preHeightNegative, 
								(int)barWidth, 
								Math.abs(h));
						displayModel = 2;
					}
					//绘制条3D矩形天
					if (displayModel == 1) {
						// The top face is drawn for every positive bar, and it is covered by the
						// next positive bar stacked on it.
						int[] xPoints = new int[4];
						int[] yPoints = new int[4];
						xPoints[0] = leftX;
						yPoints[0] = preHeightPositive - h;
						xPoints[1] = (int)(leftX + gpDepth);
						yPoints[1] = (int)(preHeightPositive - h - gpDepth);
						xPoints[2] = (int)(leftX + gpDepth + barWidth);
						yPoints[2] = (int)(preHeightPositive - h - gpDepth);
						xPoints[3] = (int)(leftX + barWidth);
						yPoints[3] = preHeightPositive - h;
						gp.g.setColor(gp.seriesColor[j % gp.seriesColor.length]);
						gp.g.fillPolygon(xPoints, yPoints, 4);
						gp.g.setColor(gp.coorColor);
						gp.g.drawPolygon(xPoints, yPoints, 4);
					} 
					//绘制负值基准线以上的条3D矩形天
					else if(preHeightNegative == gp.valueBaseLine){
	                    //取当前分类的正值
                        double positiveValue = ((Double)gp.positive.get(i)).doubleValue();
                        // A negative bar's top face is drawn only for the first negative bar at
                        // the baseline, and only when the category's positive total is 0, meaning
                        // no positive bar sits above it.
                        if(positiveValue == 0.0){
                            int[] xPoints = new int[4];
                            int[] yPoints = new int[4];
                            xPoints[0] = leftX;
                            yPoints[0] = preHeightNegative;
                            xPoints[1] = (int)(leftX + gpDepth);
                            yPoints[1] = (int)(preHeightNegative - gpDepth);
                            xPoints[2] = (int)(leftX + gpDepth + barWidth);
                            yPoints[2] = (int)(preHeightNegative - gpDepth);
                            xPoints[3] = (int)(leftX + barWidth);
                            yPoints[3] = preHeightNegative;
                            gp.g.setColor(gp.seriesColor[j % gp.seriesColor.length]);
                            gp.g.fillPolygon(xPoints, yPoints, 4);
                            gp.g.setColor(gp.coorColor);
                            gp.g.drawPolygon(xPoints, yPoints, 4);
                        }
	                }
					
					//绘制条3D侧面
					int startY = 0;
					if (displayModel == 1) {
						startY = preHeightPositive;
					} else {
						startY = preHeightNegative;
					}
					// The right side face starts at the bar's starting edge. For a negative h,
					// startY - h lies below startY, so the face extends downward.
					int[] xPoints = new int[4];
					int[] yPoints = new int[4];
					xPoints[0] = (int)(leftX + barWidth);
					yPoints[0] = startY;
					xPoints[1] = (int)(leftX + barWidth);
					yPoints[1] = startY - h;
					xPoints[2] = (int)(leftX + barWidth + gpDepth);
					yPoints[2] = (int)(startY - h - gpDepth);
					xPoints[3] = (int)(leftX + barWidth + gpDepth);
					yPoints[3] = (int)(startY - gpDepth);
					//顏色暗一些
					Color sideColor = gp.seriesColor[j % gp.seriesColor.length];
					// Each colour channel above 64 is lowered by 64, and channels at or below 64
					// stay as they are. Example: (200, 50, 100) becomes (136, 50, 36).
					sideColor = new Color((sideColor.getRed()<=64)?sideColor.getRed():sideColor.getRed()-64,
							(sideColor.getGreen()<=64)?sideColor.getGreen():sideColor.getGreen()-64,
							(sideColor.getBlue()<=64)?sideColor.getBlue():sideColor.getBlue()-64);
					gp.g.setColor(sideColor);
					gp.g.fillPolygon(xPoints, yPoints, 4);
					gp.g.setColor(gp.coorColor);
					gp.g.drawPolygon(xPoints, yPoints, 4);

					//标记起始高度
					if (h > 0) {
						// This moves the edge the next bar starts from. Subtracting a negative h
						// moves the negative edge down.
						preHeightPositive -= h;
					} else {
						preHeightNegative -= h;
					}
				}
			}//series

		}
		//基准值刻度线
		gp.g.setColor(gp.coorColor);
        // The baseline and its depth diagonal are drawn after all bars, so they appear over the
        // bar faces.
        gp.g.drawLine(gp.gRect1.x, 
				gp.valueBaseLine, 
				gp.gRect1.x+gp.gRect1.width,
				gp.valueBaseLine);
        gp.g.drawLine(gp.gRect1.x+gp.gRect1.width, 
                gp.valueBaseLine, 
                (int)(gp.gRect1.x+gp.gRect1.width+gpDepth),
                (int)(gp.valueBaseLine-gpDepth));
		}
}
