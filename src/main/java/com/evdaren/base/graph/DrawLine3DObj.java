package com.evdaren.base.graph;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Composite;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.DecimalFormat;

/**
 * 三维折线图：各系列画成带厚度的折线带，同DrawLine的算法，保留坐标系厚度
 */
public class DrawLine3DObj implements DrawBase {
  GraphParam gp = null;
  
  public DrawLine3DObj(GraphParam grp) {
    gp = grp;
  }
  public void drawGraph(StringBuffer sb, String title, String title2) {
    gp.initGraphInset();
    gp.createCoorValue();
    StatisticGraph.drawLegend(sb,title,title2, gp);
    StatisticGraph.drawTitle(gp);
    StatisticGraph.drawLabel(gp);
    StatisticGraph.keepGraphSpace(gp);
    gp.adjustCoorInset();
   
    gp.graphRect = new Rectangle(gp.leftInset,gp.topInset,gp.graphWidth-gp.leftInset-gp.rightInset,gp.graphHeight-gp.topInset-gp.bottomInset);

    if (gp.graphRect.width<10 || gp.graphRect.height<10) return;
    
    if (gp.coorWidth < 0 || gp.coorWidth > 10000) gp.coorWidth = 0;
    
    double tickWidth = gp.graphRect.width/((gp.category.size()+1)*gp.categorySpan/100.0 + gp.coorWidth/200.0 + gp.category.size()*gp.series.size());
    double dx = tickWidth * (gp.coorWidth/200.0);
    double categoryWidth = tickWidth * (gp.categorySpan/100.0);
    int categoryX = (int)(categoryWidth * (gp.category.size()+1)+dx+(gp.category.size()*gp.series.size()*tickWidth));
    gp.graphRect.x += (gp.graphRect.width - categoryX)/2;
    gp.graphRect.width = categoryX;
    double tickHeight = (gp.graphRect.height - dx)/gp.tickNum;
    int dh = (int)(tickHeight * gp.tickNum + dx);
    gp.graphRect.y += (gp.graphRect.height - dh)/2;
    gp.graphRect.height = dh;
    

    gp.gRect1 = new Rectangle(gp.graphRect);
    gp.gRect2 = new Rectangle(gp.graphRect);

    gp.gRect1.y = (int)(gp.gRect1.y + dx);
    gp.gRect1.width = (int)(gp.gRect1.width - dx);
    gp.gRect1.height = (int)(gp.gRect1.height - dx);
    gp.gRect2.x =  (int)(gp.gRect2.x + dx);
    gp.gRect2.width = (int)(gp.gRect2.width - dx);
    gp.gRect2.height = (int)(gp.gRect2.height - dx);

    StatisticGraph.drawGraphRect(gp);

    for (int i=0;i<=gp.tickNum;i++) {
      gp.g.setColor(gp.coorColor);
      gp.g.drawLine(gp.gRect1.x-gp.tickLen,(int)(gp.gRect1.y+gp.gRect1.height-i*tickHeight),gp.gRect1.x,(int)(gp.gRect1.y+gp.gRect1.height-i*tickHeight));
      
      if (!(i == gp.tickNum && gp.gRect1.height == 10*(gp.gRect1.height/10))) {
        gp.g.setColor(gp.gridColor);
        gp.g.drawLine(gp.gRect1.x,(int)(gp.gRect1.y+gp.gRect1.height-i*tickHeight),gp.gRect2.x,(int)(gp.gRect2.y+gp.gRect2.height-i*tickHeight));
        if (i != 0) {
          float[] dash = {2};
          gp.g.setStroke(new BasicStroke(0.00001f,BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1, dash, 0));
        }
        gp.g.drawLine(gp.gRect2.x,(int)(gp.gRect2.y+gp.gRect2.height-i*tickHeight),gp.gRect2.x+gp.gRect2.width-1,(int)(gp.gRect2.y+gp.gRect2.height-i*tickHeight));
        gp.g.setStroke(new BasicStroke(0.00001f));
      }

      if (i == 0) {
        int[] xw = {gp.gRect1.x,(int)(gp.gRect1.x+dx),(int)(gp.gRect1.x+dx+gp.gRect2.width),gp.gRect1.x+gp.gRect1.width};
        int[] yh = {(int)(gp.gRect1.y+gp.gRect1.height-i*tickHeight), (int)(gp.gRect1.y+gp.gRect1.height-i*tickHeight-dx),
                    (int)(gp.gRect1.y+gp.gRect1.height-i*tickHeight-dx),
                    (int)(gp.gRect1.y+gp.gRect1.height-i*tickHeight)};
        gp.g.setColor(gp.coor3DColor);
        gp.g.fillPolygon(xw,yh,xw.length);
        gp.g.setColor(gp.coorColor);
        gp.g.drawPolygon(xw,yh,xw.length);
      }

      Number tv = (Number)gp.coorValue.get((int)i);
      String va = tv.toString();
      DecimalFormat df = null;
      if (gp.dataMarkFormat != null && gp.dataMarkFormat.trim().length()>0) {
        df = new DecimalFormat(gp.dataMarkFormat,GraphParam.dfs);
        va = df.format(tv.doubleValue());
      }
      TR.setBounds(gp.GFV_YLABEL.getTextSize(va));
      int stX = gp.gRect1.x-TR.width-gp.tickLen;
      int stY = (int)(gp.gRect1.y+gp.gRect1.height-i*tickHeight+TR.height/2);
      gp.GFV_YLABEL.outText(stX, stY, va);

      if (tv.doubleValue() == gp.baseValue+gp.minValue) {
        gp.valueBaseLine = (int)(gp.gRect1.y+gp.gRect1.height-i*tickHeight);

        int[] xw = {gp.gRect1.x,(int)(gp.gRect1.x+dx),(int)(gp.gRect1.x+dx+gp.gRect2.width),gp.gRect1.x+gp.gRect1.width};
        int[] yh = {(int)(gp.gRect1.y+gp.gRect1.height-i*tickHeight), (int)(gp.gRect1.y+gp.gRect1.height-i*tickHeight-dx),
                    (int)(gp.gRect1.y+gp.gRect1.height-i*tickHeight-dx),
                    (int)(gp.gRect1.y+gp.gRect1.height-i*tickHeight)};
        gp.g.setColor(gp.coor3DColor);
        gp.g.fillPolygon(xw,yh,xw.length);
        gp.g.setColor(gp.coorColor);
        gp.g.drawPolygon(xw,yh,xw.length);
      }
    }

    
    StatisticGraph.drawWarnLine(gp);
    Composite oldComposite = gp.g.getComposite();
    if (gp.graphTransparent)
      gp.g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f));

    // last point of each series, front and 3D-shifted
    Point[] prevPoints = new Point[gp.series.size()];
    Point[] prevPoints3D = new Point[gp.series.size()];

    for (int i=0;i<gp.category.size();i++) {
      int cw = (int)((i+1)*categoryWidth + i*tickWidth*gp.series.size() + tickWidth*gp.series.size()/2.0d);
      gp.g.setColor(gp.coorColor);
      gp.g.drawLine(gp.gRect1.x+cw,gp.gRect1.y+gp.gRect1.height,gp.gRect1.x+cw,gp.gRect1.y+gp.gRect1.height+gp.tickLen);

      String va = gp.category.get(i).toString().trim();
      TR.setBounds(gp.GFV_XLABEL.getTextSize(va));
      int sx = gp.gRect1.x+cw-TR.width/2;
      int sy = gp.gRect1.y+gp.gRect1.height+gp.tickLen+TR.height;
      gp.GFV_XLABEL.outText(sx, sy, va);
      
      GraphDataSource vecs = (GraphDataSource)gp.graphData.get(gp.category.get(i));
      for (int j=0;j<gp.series.size();j++) {
        Object vs = "";
        int val1 = 0;
        Object s = gp.series.get(j);
        if (s == null) {
          val1 = 0;
        } else {
          vs = vecs.get(s);
          if (GraphParam.isValid(vs)) {
            double v = ((Number)vs).doubleValue();
            v -= gp.baseValue;
            val1 = (int)(tickHeight * gp.tickNum*(v-gp.minValue)/(gp.maxValue*gp.coorScale));
          } else {
            vs = new Double(0);
            val1 = 0;
          }
        }
        double x1 = gp.gRect1.x + (i+1)*categoryWidth + (2*i+1)*gp.series.size()*tickWidth/2.0;
        Point point1 = new Point((int)x1, gp.valueBaseLine-val1);
        Point point2 = new Point((int)(x1+dx), (int)(gp.valueBaseLine-val1-dx));

        if (gp.dispValueOntop && GraphParam.isValid(vs)) {
          vs = gp.getFormattedValue(vs);
          TR.setBounds(gp.GFV_VALUE.getTextSize(vs.toString()));
          gp.GFV_VALUE.outText(point1.x, point1.y-3, vs.toString());
        }
        if (gp.coorWidth == 0) {
          gp.g.setColor(gp.seriesColor[j% gp.seriesColor.length]);
          gp.g.fillRect(point1.x-3,point1.y-3,6,6);
          gp.g.fillRect(point2.x-3,point2.y-3,6,6);
          gp.g.setColor(gp.coorColor);
          gp.g.drawRect(point1.x-3,point1.y-3,6,6);
          gp.g.drawRect(point2.x-3,point2.y-3,6,6);
        }
        if (i>0) {
          int ax[] = {prevPoints[j].x,prevPoints3D[j].x,point2.x,point1.x};
          int ay[] = {prevPoints[j].y,prevPoints3D[j].y,point2.y,point1.y};
          gp.g.setColor(gp.seriesColor[j % gp.seriesColor.length]);
          gp.g.fillPolygon(ax,ay,ax.length);
          if (gp.coorWidth != 0) {
            gp.g.setColor(gp.coorColor);
          } else {
            gp.g.setColor(gp.seriesColor[j% gp.seriesColor.length]);
          }
          gp.g.drawPolygon(ax,ay,ax.length);
        }
        prevPoints[j] = point1;
        prevPoints3D[j] = point2;
      }
    }
    gp.g.setComposite(oldComposite);
    gp.g.setColor(gp.coorColor);
    gp.g.drawLine(gp.gRect1.x,gp.valueBaseLine,gp.gRect1.x+gp.gRect1.width,gp.valueBaseLine);
    
    gp.g.drawLine(gp.gRect1.x+gp.gRect1.width,gp.valueBaseLine,(int)(gp.gRect1.x+gp.gRect1.width+dx),(int)(gp.valueBaseLine-dx));
  }
}
