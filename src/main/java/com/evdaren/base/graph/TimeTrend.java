/*
 * Draws a pseudo-3D line chart of series values over time samples onto the graphics context held
 * in a shared GraphParam. drawGraph resets the depth state, lets StatisticGraph helpers draw the
 * legend, title and labels and reserve space, then fits the plot rectangle, draws the Y ticks,
 * grid and 3D floor, and finally joins each series' points along the X samples. Layout results
 * such as graphRect, gRect1, gRect2 and valueBaseLine are written back into the GraphParam, so
 * later steps and helpers read what earlier steps set.
 */
package com.evdaren.base.graph;

import java.awt.BasicStroke;
import java.awt.Point;
import java.awt.Rectangle;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

/**
  * 绘制时间趋势图
  *
  * 用途：实现绘制时间趋势图类。
  */

public class TimeTrend implements DrawBase {
  /**
   * Shared drawing state; the constructor keeps the caller's object, so drawing changes it in
   * place.
   */
  GraphParam gp;
	/**
	 * 构造函数。
	 * @param graphParam 查询的参数设置
	 */
  public TimeTrend(GraphParam graphParam) {
    gp=graphParam;
  }
	/**
	 * 绘制时间趋势图方法。
	 * @param whereInfo 图形输出的参数信息
	 * @param lastTime 最近更新时间
	 * @param createTime 生成时间
	 */
  public void drawGraph(StringBuffer whereInfo, String lastTime, String createTime) {
    // coorWidth is the 3D depth offset later used as shiftY; it is reset before insets and tick
    // values are computed.
    gp.coorWidth=0;
    gp.baseValue=0.0;
    gp.initGraphInset();
    gp.createCoorValue();
    StatisticGraph.drawLegend(whereInfo,lastTime,createTime,gp);
    StatisticGraph.drawTitle(gp);
    StatisticGraph.drawLabel(gp);
    StatisticGraph.keepGraphSpace(gp);

    SimpleDateFormat sdf=null;
    // The first entry of timeRange[3] picks the X label format: codes 1, 2, 3 and 7 give the date
    // only, 4 adds the hour, 5 the minute, and any other code keeps seconds. Without a time range
    // sdf stays null and raw sample strings become labels.
    if(gp.timeRange!=null&&gp.timeRange[3].size()>0){
      int type= Integer.parseInt(gp.timeRange[3].get(0).toString());
      String fmt="yyyy-MM-dd HH:mm:ss";
      switch(type){
        case 1:fmt="yyyy-MM-dd";break;
        case 2:fmt="yyyy-MM-dd";break;
        case 3:fmt="yyyy-MM-dd";break;
        case 4:fmt="yyyy-MM-dd HH";break;
        case 5:fmt="yyyy-MM-dd HH:mm";break;
        case 7:fmt="yyyy-MM-dd";break;
      }
      sdf=new SimpleDateFormat(fmt);
    }
    gp.adjustCoorInset();
    gp.graphRect=new Rectangle(gp.leftInset,gp.topInset,gp.graphWidth-gp.leftInset-gp.rightInset,gp.graphHeight-gp.topInset-gp.bottomInset);
    // A plot area under 10 pixels returns with only the header parts drawn.
    if(gp.graphRect.width<10||gp.graphRect.height<10) return ;
    // An out-of-range depth is treated as 0, giving a flat chart.
    if(gp.coorWidth<0||gp.coorWidth>10000) gp.coorWidth=0;
    // There are size()+1 intervals, so samples sit one step in from both edges; with width 500 and
    // 4 samples, startX is 100 and samples fall at 100 to 400.
    double startX=gp.graphRect.width*1.0/(gp.sampling.size()+1);
    double shiftY=gp.coorWidth;
    // 调整作图的位置
    int realGraphWidth=(int)((gp.sampling.size()+1)*startX);
    // Whole-pixel truncation shrinks the width, and half of the lost remainder is added to x so
    // the plot stays centred; the height is handled the same way below.
    gp.graphRect.x+=(gp.graphRect.width-realGraphWidth)/2;
    gp.graphRect.width=realGraphWidth;

    double tickHeight=(gp.graphRect.height-shiftY)/(gp.tickNum);
    int realGraphHeight=(int)(tickHeight*gp.tickNum+shiftY);
    gp.graphRect.y+=(gp.graphRect.height-realGraphHeight)/2;
    gp.graphRect.height=realGraphHeight;

    // gRect1 is the front plane shifted down by shiftY and gRect2 the back plane shifted right;
    // their offset draws the depth.
    gp.gRect1=new Rectangle(gp.graphRect);
    gp.gRect2=new Rectangle(gp.graphRect);
    gp.gRect1.y+=shiftY; gp.gRect1.width-=shiftY; gp.gRect1.height-=shiftY;
    gp.gRect2.x+=shiftY; gp.gRect2.width-=shiftY; gp.gRect2.height-=shiftY;
    StatisticGraph.drawGraphRect(gp);

    for (int i = 0; i <= gp.tickNum; i++) {
      gp.g.setColor(gp.coorColor);
      gp.g.drawLine(gp.gRect1.x-gp.tickLen, (int)(gp.gRect1.y+gp.gRect1.height-i * tickHeight), gp.gRect1.x, (int)(gp.gRect1.y+gp.gRect1.height-i * tickHeight));
      // The grid line is skipped only for the top tick when gRect1's height is a multiple of 10.
      if(i!=gp.tickNum||gp.gRect1.height!=10*(gp.gRect1.height/10)){// 最顶格且高度为10的整数倍时不画网格线
        gp.g.setColor(gp.gridColor);
        gp.g.drawLine(gp.gRect1.x, (int)(gp.gRect1.y+gp.gRect1.height-i * tickHeight), gp.gRect2.x, (int)(gp.gRect2.y+gp.gRect2.height-i * tickHeight));
        // Back-wall lines above the bottom tick are dashed; the stroke is reset after each line.
        if (i!= 0){
          float dash1[]={2.0f};
          gp.g.setStroke(new BasicStroke(0.00001f,BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1, dash1, 0));
        }
        gp.g.drawLine(gp.gRect2.x,(int)(gp.gRect2.y+gp.gRect2.height-i * tickHeight),gp.gRect2.x+gp.gRect2.width-1,(int)(gp.gRect2.y+gp.gRect2.height-i * tickHeight));
        gp.g.setStroke(new BasicStroke(0.00001f));
      }
      // 绘制底部的三维坐标面
      if(i==0){
        int x[] = {gp.gRect1.x, (int)(gp.gRect1.x + shiftY), (int)(gp.gRect1.x + shiftY + gp.gRect2.width),(gp.gRect1.x + gp.gRect1.width)};
        int y[] = {(int)(gp.gRect1.y + gp.gRect1.height - i * tickHeight),(int)(gp.gRect1.y + gp.gRect1.height - i * tickHeight - shiftY),(int)(gp.gRect1.y + gp.gRect1.height - i * tickHeight - shiftY),(int)(gp.gRect1.y + gp.gRect1.height - i * tickHeight)};
        gp.g.setColor(gp.coor3DColor);
        gp.g.fillPolygon(x, y, 4);
        gp.g.setColor(gp.coorColor);
        gp.g.drawPolygon(x,y,4);
      }

      // coorValue needs at least tickNum+1 entries; a non-blank dataMarkFormat formats the label
      // with GraphParam.dfs symbols.
      Number nV=(Number)gp.coorValue.get(i);
      String val=nV.toString();
      Object obj=null;
      if(gp.dataMarkFormat!=null&&gp.dataMarkFormat.trim().length()>0){
        DecimalFormat dfx=new DecimalFormat(gp.dataMarkFormat,GraphParam.dfs);
        val=dfx.format(nV.doubleValue());
      }
      DrawBase.TR.setBounds(gp.GFV_YLABEL.getTextSize(val));
      // The label is right-aligned against the tick mark and shifted by half its height.
      int leftX=gp.gRect1.x-DrawBase.TR.width-gp.tickLen;
      int leftY=(int)(gp.gRect1.y+gp.gRect1.height-i * tickHeight+DrawBase.TR.height/2);
      gp.GFV_YLABEL.outText(leftX,leftY,val);

      // The tick equal to minValue becomes valueBaseLine, from which every point is measured; if
      // none matches, the earlier value in gp is kept.
      if(nV.doubleValue()==gp.minValue){ // 写入基线信息
        gp.valueBaseLine=(int)(gp.gRect1.y+gp.gRect1.height-i * tickHeight);
        int x1[] = {gp.gRect1.x, (int)(gp.gRect1.x + shiftY), (int)(gp.gRect1.x + shiftY + gp.gRect2.width),(gp.gRect1.x + gp.gRect1.width)};
        int y1[] = {(int)(gp.gRect1.y + gp.gRect1.height - i * tickHeight),(int)(gp.gRect1.y + gp.gRect1.height - i * tickHeight - shiftY),(int)(gp.gRect1.y + gp.gRect1.height - i * tickHeight - shiftY),(int)(gp.gRect1.y + gp.gRect1.height - i * tickHeight)};
        gp.g.setColor(gp.coor3DColor);
        gp.g.fillPolygon(x1, y1, 4);
        gp.g.setColor(gp.coorColor);
        gp.g.drawPolygon(x1,y1,4);
      }
    }
    StatisticGraph.drawWarnLine(gp);
    // 绘制坐标
    Point startPos[]=new Point[gp.series.size()];
    Point midPos[]=new Point[gp.series.size()];

    for (int j = 0; j < gp.sampling.size(); j++) {
      Object x=gp.sampling.get(j);
      int leftX=(int)((j+1)*startX);
      gp.g.setColor(gp.coorColor);
      // Only samples listed in category get a tick and label; with sdf set, the sample text must
      // parse with Timestamp.valueOf.
      if(gp.category.contains(x)){
        String label=x.toString();
        if(sdf!=null)
          label=sdf.format(Timestamp.valueOf(x.toString()));
        gp.g.drawLine(gp.gRect1.x+leftX, gp.gRect1.y+gp.gRect1.height, gp.gRect1.x+leftX,gp.gRect1.y+gp.gRect1.height+gp.tickLen);
        DrawBase.TR.setBounds(gp.GFV_XLABEL.getTextSize(label));
        // 居中对齐
        int xX=gp.gRect1.x+leftX-DrawBase.TR.width/2;
        int xY=gp.gRect1.y+gp.gRect1.height+gp.tickLen+DrawBase.TR.height;
        gp.GFV_XLABEL.outText(xX,xY,label);
      }
      GraphDataSource gd=(GraphDataSource)gp.graphData.get(x);
      gp.graphData.getKey(1);
      int yValue=0;
      // A sample without data is skipped after its label, so each series line joins straight
      // across it.
      if(gd==null) continue;

      for (int i = 0; i < gp.series.size(); i++) {
        Object s=gp.series.get(i);
        // A null series or a blank value plots on the baseline.
        if(s==null){
          yValue=0;
        }else{
          Object value=gd.get(s);
          if (value==null|| value.toString().trim().length()==0)
            yValue=0;
          else {
            Number nValue=(Number)value;
            double data=nValue.doubleValue();
            // With tickHeight 50, tickNum 4, minValue 0, maxValue 100, coorScale 1 and data 50,
            // yValue is 100 pixels above the baseline.
            yValue=(int)(tickHeight*(gp.tickNum)*(data-gp.minValue)/(gp.maxValue*gp.coorScale));
          }
        }

        double pX=(gp.gRect1.x+(j+1)*startX);
        Point p=new Point((int)pX,gp.valueBaseLine-yValue);
        Point p3d=new Point((int)(pX+shiftY),(int)(gp.valueBaseLine-yValue-shiftY));
        // startPos holds each series' previous point; the first point draws a zero-length segment
        // to itself.
        if(startPos[i]==null) startPos[i]=p;
        if(midPos[i]==null) midPos[i]=p3d;

        // Colours repeat by series index modulo the palette length.
        gp.g.setColor(gp.seriesColor[i%gp.seriesColor.length]);
        gp.g.setStroke(new BasicStroke(1.0f));
        gp.g.drawLine(startPos[i].x, startPos[i].y, p.x, p.y);
        startPos[i]=p; midPos[i]=p3d;
      }
    }
    // The baseline and its diagonal to the back plane are drawn last so they lie over the series
    // lines.
    gp.g.setColor(gp.coorColor);
    gp.g.drawLine(gp.gRect1.x,gp.valueBaseLine,gp.gRect1.x+gp.gRect1.width,gp.valueBaseLine);
    gp.g.drawLine(gp.gRect1.x+gp.gRect1.width,gp.valueBaseLine,(int)(gp.gRect1.x+gp.gRect1.width+shiftY),(int)(gp.valueBaseLine-shiftY));
  }
}
