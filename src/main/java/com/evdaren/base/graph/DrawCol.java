/*
 * Draws a three-dimensional-style column chart into the shared GraphParam. drawGraph lays out
 * insets, legend, title and labels through StatisticGraph, then sizes the columns and shrinks and
 * centres the plot rectangle to fit them. It draws Y ticks, grid lines and the floor strip, then
 * one X label per category and one column per series. The tick loop sets gp.valueBaseLine, which
 * the column loop and the final base line read, so the tick loop must run first. DrawBase.TR is
 * reused as scratch bounds for every text measurement.
 */
package com.evdaren.base.graph;

import java.awt.BasicStroke;
import java.awt.Rectangle;
import java.text.DecimalFormat;

/**
 * <p>Description: 直方图</p>
 */

public class DrawCol implements DrawBase {
    /**
     * Holds the inputs, layout fields and Graphics object; drawGraph both reads and writes its
     * fields.
     */
    GraphParam gp;

	/**
	 * 构造函数
	*/
	public DrawCol(GraphParam gp) {
		this.gp  = gp;
	}

    /** 绘图入口 */
	public void drawGraph(StringBuffer gTitle, String xTitle, String yTitle) {

        // Thickness starts at 0; unless the layout calls below change it, kdx is 0 and the
        // thickness shapes are flat.
        gp.coorWidth  = 0;  //设置坐标宽度为0
        gp.initGraphInset();  //设置图形边距
        gp.createCoorValue();  //根据最大值和最小值，均分Y轴的坐标刻度
        //画图例
        StatisticGraph.drawLegend(gTitle, xTitle, yTitle, gp);
        //画标题
        StatisticGraph.drawTitle(gp);
        //画通用的标签
        StatisticGraph.drawLabel(gp);
        //留出画图空间，跨度
        StatisticGraph.keepGraphSpace(gp);
        //如果有坐标轴Label，则调整坐标边距
        gp.adjustCoorInset();
        //画坐标矩形
        gp.graphRect = new Rectangle(gp.leftInset,gp.topInset,
                     gp.graphWidth -gp.leftInset - gp.rightInset,
                     gp.graphHeight -gp.topInset - gp.bottomInset );

        // A plot under 10 pixels on either side is skipped entirely, including axes and columns.
        if (gp.graphRect.width < 10 || gp.graphRect.height < 10) return;
        if (gp.coorWidth < 0 || gp.coorWidth > 10000)  gp.coorWidth = 0;  //坐标厚度
        // Width is split into units of one column width: each of the category count plus one gaps
        // is categorySpan percent of a column, plus the thickness, plus one column per category
        // and series. Example: width 600, 3 categories, 2 series, categorySpan 100, thickness 0
        // give 4 + 0 + 6 = 10 units, so dx is 60.
        double dx = gp.graphRect.width/(( gp.category.size()+1)*gp.categorySpan/100.0
                    +gp.coorWidth/2.0/100.0
                    +gp.category.size()*gp.series.size())   ; //每个列条的宽度
        // In the example 60 is capped to 30, so the plot becomes narrower than the space
        // available.
        dx = (dx>30) ? 30:dx; //列条宽不能超过30

        double kdx = dx*(gp.coorWidth/2.0/100.0); //坐标厚度的宽度
        double gap = dx*(gp.categorySpan/100.0);   //类的间隔的宽度

        //以上确定了所有的列条框的尺寸，接着确定整个graph的尺寸
        int width = (int)((gp.category.size()+1)*gap + kdx + gp.category.size()*gp.series.size()*dx);
        // Centres the narrowed plot: with 600 available and width 4*30 + 0 + 6*30 = 300, x moves
        // right by 150.
        gp.graphRect.x = gp.graphRect.x + ((gp.graphRect.width - width)/2);
        gp.graphRect.width = width;

        // Recomputing height as a whole number of tick intervals drops the rounding remainder so
        // the top tick lands on the rectangle edge.
        double kdy = (gp.graphRect.height-kdx) / gp.tickNum;  //每间隔的像素
        //使得画出的矩形，吻合间隔大小
        int height = (int)(kdy * gp.tickNum + kdx);

        //调整图形的位置
        gp.graphRect.y = gp.graphRect.y + ((gp.graphRect.height - height)/2);
        gp.graphRect.height = height;

        //画坐标系， 设置坐标原点和最大的坐标范围
        gp.gRect1 = new Rectangle(gp.graphRect);    //左下面的
        // gRect1 is the front plane and gRect2 the back plane, shifted up and right by kdx.
        gp.gRect2 = new Rectangle(gp.graphRect);
        (gp.gRect1.y)+=kdx;
        (gp.gRect1.width) -=kdx;
        (gp.gRect1.height) -=kdx;

        (gp.gRect2.x) +=kdx;
        (gp.gRect2.width) -=kdx;
        (gp.gRect2.height) -=kdx;

        //画坐标系
        StatisticGraph.drawGraphRect(gp);
        // Runs tickNum + 1 times, so coorValue must hold at least tickNum + 1 values.
        for (int i=0;i<=gp.tickNum;i++) {
            //画刻度
            gp.g.setColor(gp.coorColor);
            gp.g.drawLine(gp.gRect1.x-gp.tickLen,(int)(gp.gRect1.y+gp.gRect1.height-i*kdy ),
                     gp.gRect1.x,(int)(gp.gRect1.y+gp.gRect1.height-i*kdy ));
            //画刻度线
            if (!(i==gp.tickNum)||!(gp.gRect1.height==10*(gp.gRect1.height/10))){  //最后一个，是否有颜色区别，
              gp.g.setColor(gp.gridColor);
              gp.g.drawLine(gp.gRect1.x,(int)(gp.gRect1.y+gp.gRect1.height-i*kdy ),
                       gp.gRect2.x,(int)(gp.gRect2.y+gp.gRect2.height-i*kdy ));

              // The dash applies only to the back-plane line below; the stroke is reset afterwards
              // so later drawing is solid.
              if (i!=0){
                  //非零刻度的横线用虚线
                  float[] dash= {2};
                  gp.g.setStroke(new BasicStroke(0.00001f,BasicStroke.CAP_ROUND,
                              BasicStroke.JOIN_ROUND,1,dash,0));
              }

              gp.g.drawLine(gp.gRect2.x,(int)(gp.gRect2.y+gp.gRect2.height-i*kdy ),
                       gp.gRect2.x+gp.gRect2.width-1,(int)(gp.gRect2.y+gp.gRect2.height-i*kdy ));
              gp.g.setStroke(new BasicStroke(0.00001f));
            }
            // At the bottom tick, fills the floor as a parallelogram: front-left, back-left,
            // back-right and front-right corners.
            if (i==0){  //画坐标厚度
              int[] x0 = new int[4];
              int[] y0 = new int[4];
              x0[0] = (int)(gp.gRect1.x); x0[1] = (int)(gp.gRect1.x+ kdx);
              x0[2] = (int)(gp.gRect1.x+ kdx + gp.gRect2.width); x0[3] = (int)(gp.gRect1.x+( gp.gRect1.width));
              y0[0] = (int)(gp.gRect1.y+gp.gRect1.height-i*kdy ); y0[1] = (int)(gp.gRect1.y+gp.gRect1.height-i*kdy - kdx);
              y0[2] = (int)(gp.gRect1.y+gp.gRect1.height-i*kdy - kdx); y0[3]= (int)(gp.gRect1.y+gp.gRect1.height-i*kdy);

              gp.g.setColor(gp.coor3DColor);
              gp.g.fillPolygon(x0, y0, 4);
              gp.g.setColor(gp.coorColor);
              gp.g.drawPolygon(x0, y0, 4);

            }


            // The tick value is shown with toString unless a non-blank dataMarkFormat is given.
            Number aNum =(Number) gp.coorValue.get(i);
            String aStr = aNum.toString();
            Object aObj = null;
            if (gp.dataMarkFormat != null && gp.dataMarkFormat.trim().length() > 0) {
                DecimalFormat df = new DecimalFormat(gp.dataMarkFormat,GraphParam.dfs); //实例化一个format对象
                aStr = df.format(aNum.doubleValue()); //对坐标值格式化
            }

            DrawBase.TR.setBounds(gp.GFV_YLABEL.getTextSize(aStr));

            // Right-aligns the label against the tick; adding half the text height centres the
            // text baseline on the tick.
            int x = gp.gRect1.x-DrawBase.TR.width -gp.tickLen;
            int y = (int)(gp.gRect1.y+gp.gRect1.height-i*kdy + DrawBase.TR.height/2);

            gp.GFV_YLABEL.outText(x,y, aStr);

            // Exact double comparison: valueBaseLine is set only when a tick equals baseValue +
            // minValue; otherwise it keeps whatever value it already had.
            if ( aNum.doubleValue()==gp.baseValue + gp.minValue) {
                gp.valueBaseLine = (int)(gp.gRect1.y+gp.gRect1.height-i*kdy );
                //画基准值所在的厚度面
                int[] x0 = new int[4];
                int[] y0 = new int[4];
                x0[0] = (int)(gp.gRect1.x); x0[1] = (int)(gp.gRect1.x+ kdx);
                x0[2] = (int)(gp.gRect1.x+ kdx + gp.gRect2.width); x0[3] = (int)(gp.gRect1.x+( gp.gRect1.width));
                y0[0] = (int)(gp.gRect1.y+gp.gRect1.height-i*kdy ); y0[1] = (int)(gp.gRect1.y+gp.gRect1.height-i*kdy - kdx);
                y0[2] = (int)(gp.gRect1.y+gp.gRect1.height-i*kdy - kdx); y0[3]= (int)(gp.gRect1.y+gp.gRect1.height-i*kdy);

                gp.g.setColor(gp.coor3DColor);
                gp.g.fillPolygon(x0, y0, 4);
                gp.g.setColor(gp.coorColor);
                gp.g.drawPolygon(x0, y0, 4);
            }
        }

        StatisticGraph.drawWarnLine(gp);

        //绘制X方向的Label
        for (int i=0; i < gp.category.size(); i++) {

            //计算柱的中间位置的X坐标
            int k = (int)((i+1)*gap + i*dx*gp.series.size()
                    + (gp.series.size()*dx)/2);

            //画线
            gp.g.setColor(gp.coorColor);
            gp.g.drawLine(gp.gRect1.x+k,gp.gRect1.y+gp.gRect1.height,
                     gp.gRect1.x+k,gp.gRect1.y+gp.gRect1.height+gp.tickLen);

            //显示Category Label
            String aStr =  gp.category.get(i).toString().trim();

            DrawBase.TR.setBounds(gp.GFV_XLABEL.getTextSize(aStr));

            int x = gp.gRect1.x +k - DrawBase.TR.width/2;
            int y = gp.gRect1.y+gp.gRect1.height + gp.tickLen + DrawBase.TR.height;
            gp.GFV_XLABEL.outText(x,y,aStr);

            //--------------------------------------------
            //显示数据，画数据导柱
            //--------------------------------------------

            GraphDataSource hash =  (GraphDataSource)gp.graphData.get(gp.category.get(i));


            // A category with no data map still gets its tick and label but no columns.
            if (hash == null) {
                continue;
            }

            for(int j=0; j < gp.series.size(); j++) {
                //取值
                int h = 0 ; //高度
                // A null series entry or an invalid value gives a zero-height column.
                Object aObj = gp.series.get(j);
                if (aObj == null) {
                    aObj = null;
                    h = 0;
                }else {
                    aObj = hash.get(aObj);
                    if (!GraphParam.isValid(aObj)) {
                        aObj = new Double(0);
                        h = 0;
                    }else {
                        // Height is the value's share of the full axis span, kdy * tickNum pixels.
                        // Example: 200 pixel axis, baseValue 0, minValue 0, maxValue * coorScale
                        // 100, value 50 gives h 100. Values below the baseline give a negative h.
                        double aValue = ((Number)aObj).doubleValue() - gp.baseValue;
                        h = (int)(kdy * gp.tickNum
                        *(aValue-gp.minValue)/(gp.maxValue*gp.coorScale));
                    }
                }

                //确定柱的X位置
                int xLen = (int)(gp.gRect1.x+(i+1)*gap +(i*gp.series.size()+j)*dx);

                if (aObj == null) {
                    aObj = "";
                }

                // Positive columns rise from the base line; negative ones hang below it with
                // height |h|.
                if (h>=0) {
                    // Without series, the colour cycles by category; otherwise by series.
                    if (!gp.hasSeries) {
                        //Series没有填入值，则取分类的颜色
                        gp.g.setColor(gp.seriesColor[i%gp.seriesColor.length]);
                    }else{
                        gp.g.setColor(gp.seriesColor[j%gp.seriesColor.length]);
                    }

                    gp.g.fillRect(xLen,(int)(gp.valueBaseLine-h),(int)(dx), h);
                    gp.g.setColor(gp.coorColor);
                    gp.g.drawRect(xLen,(int)(gp.valueBaseLine-h),(int)(dx),h);

                 }else  {

                     if (!gp.hasSeries) {
                        //Series没有填入值，则取分类的颜色
                        gp.g.setColor(gp.seriesColor[i%gp.seriesColor.length]);
                     }else{
                        gp.g.setColor(gp.seriesColor[j%gp.seriesColor.length]);
                     }

                     gp.g.fillRect(xLen,(int)gp.valueBaseLine,(int)(dx), Math.abs(h));
                     gp.g.setColor(gp.coorColor);
                     gp.g.drawRect(xLen,(int)gp.valueBaseLine,(int)(dx),Math.abs(h));
                 }
                //显示数据在数据导的顶上
                if (gp.dispValueOntop && GraphParam.isValid(aObj) ) {
                    aObj = gp.getFormattedValue(aObj); //格式化数据

                    //获取文字的面板宽
                    DrawBase.TR.setBounds(gp.GFV_VALUE.getTextSize(aObj.toString()));

                    x = xLen + (int)(dx/2);//Dx/2是, 确定的X方向的中心线

                    // For a column below the base line, the label moves down by one text height so
                    // it sits under the column end.
                    if (h<0) {
                         h -= DrawBase.TR.height;
                    }

                    y = gp.valueBaseLine-h;
                    gp.GFV_VALUE.outText(x, y, aObj.toString());
                }
            }
        }

        // Drawn last so the base line lies over the column edges; the short diagonal joins it to
        // the back plane.
        gp.g.setColor(gp.coorColor);//画基线及其厚度斜线
        gp.g.drawLine(gp.gRect1.x, gp.valueBaseLine , gp.gRect1.x + gp.gRect1.width, gp.valueBaseLine );

        gp.g.drawLine(gp.gRect1.x+gp.gRect1.width, gp.valueBaseLine,
                (int)(gp.gRect1.x+gp.gRect1.width + kdx),  (int)(gp.valueBaseLine - kdx));

    }
}
