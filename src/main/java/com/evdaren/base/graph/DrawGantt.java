/*
 * Draws a Gantt-style chart into gp.g, with one horizontal row per series and a labelled time axis
 * along the bottom. createCoorValue first fills gp.coorValue with one label per time step and sets
 * gp.tickNum. drawGraph then lays out the insets through the StatisticGraph helpers and draws the
 * vertical time ticks and grid lines. Last it draws each series' bars, placing them by time
 * through StatisticGraph.calcDateX and colouring them by category. All state is shared through the
 * GraphParam passed to the constructor.
 */
package com.evdaren.base.graph;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Rectangle;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

public class DrawGantt implements DrawBase {
  GraphParam gp = null;
  public DrawGantt(GraphParam grp) {
    gp = grp;
  }

  public void drawGraph(StringBuffer sb, String title, String title2) {
    // With no 3D depth, both plot rectangles below are plain copies of graphRect.
    gp.coorWidth = 0; gp.baseValue = 0; 

    gp.initGraphInset();

    createCoorValue(gp);

    StatisticGraph.drawLegend(sb,title,title2, gp);
    StatisticGraph.drawTitle(gp);
    StatisticGraph.drawLabel(gp);
    StatisticGraph.keepGraphSpace(gp);
    gp.adjustCoorInset();

    gp.graphRect = new Rectangle(gp.leftInset,gp.topInset,gp.graphWidth-gp.leftInset-gp.rightInset,gp.graphHeight-gp.topInset-gp.bottomInset);
    if (gp.graphRect.width<10 || gp.graphRect.height<10) return;

    // The division is done in ints before widening, so a height of 100 with 3 series gives 100/4 =
    // 25. Rows then sit 25, 50 and 75 px above the bottom, and one empty slot is left at the top.
    double tickHeight = gp.graphRect.height/(gp.series.size()+1);
    // Each time label gets an equal share of the width: 600 px with 12 labels gives 50 px per
    // step.
    double tickWidth = (double)gp.graphRect.width/gp.coorValue.size();
    gp.gRect1 = new Rectangle(gp.graphRect);
    gp.gRect2 = new Rectangle(gp.graphRect);

    StatisticGraph.drawGraphRect(gp);

    for (int i=0;i<gp.tickNum;i++) {
      gp.g.setColor(gp.coorColor);
      gp.g.drawLine((int)(gp.graphRect.x+i*tickWidth),gp.graphRect.y+gp.graphRect.height,(int)(gp.graphRect.x+i*tickWidth),gp.graphRect.y+gp.graphRect.height+gp.tickLen);
      // The line at i = 0 stays solid and forms the left axis. Later grid lines are dashed, and
      // the stroke is reset after each one so the next tick mark is solid.
      if (i != 0) {
        float[] dash = {2};
        gp.g.setStroke(new BasicStroke(0.00001f,BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1, dash, 0));
      }
      gp.g.drawLine((int)(gp.graphRect.x+i*tickWidth),gp.graphRect.y+gp.graphRect.height,(int)(gp.graphRect.x+i*tickWidth),gp.graphRect.y+1);
      gp.g.setStroke(new BasicStroke(0.00001f));

      String va = gp.coorValue.get((int)i).toString();
      TR.setBounds(gp.GFV_XLABEL.getTextSize(va));
      int stX = (int)(gp.graphRect.x+i*tickWidth-TR.width/2);
      int stY = gp.graphRect.y+gp.graphRect.height+gp.tickLen+TR.height;
      gp.GFV_XLABEL.outText(stX, stY, va);
      gp.g.drawLine(gp.graphRect.x,gp.graphRect.y+gp.graphRect.height,gp.graphRect.x+gp.graphRect.width,gp.graphRect.y+gp.graphRect.height);
    }


    // Rows count up from the bottom, so series 0 takes the lowest row.
    for (int i=1;i<=gp.series.size();i++) {
      String va = gp.series.get((int)(i-1)).toString();
      TR.setBounds(gp.GFV_YLABEL.getTextSize(va));
      int stX = gp.graphRect.x-TR.width-gp.tickLen;
      int stY = (int)(gp.graphRect.y+gp.graphRect.height-i*tickHeight+TR.height/2);
      gp.GFV_YLABEL.outText(stX, stY, va);
      gp.g.drawLine(gp.graphRect.x-gp.tickLen,(int)(gp.graphRect.y+gp.graphRect.height-i*tickHeight),gp.graphRect.x,(int)(gp.graphRect.y+gp.graphRect.height-i*tickHeight));

      // graphData maps a series name to parallel vectors of category, start time and end time.
      // Each index j is one bar.
      Vector[] vas = (Vector[])gp.graphData.get(va);
      for (int j=0;j<vas[0].size();j++) {
        Object cg = vas[0].get(j);
        Object ft = vas[1].get(j);
        Object tt = vas[2].get(j);
        int x1 = StatisticGraph.calcDateX(gp,ft.toString(),tickWidth);
        int x2 = StatisticGraph.calcDateX(gp,tt.toString(),tickWidth);
        int[] xs = {x1,x1,x2,x2};
        int c = (int)(gp.graphRect.y+gp.graphRect.height-i*tickHeight);
        // With stateH 10 and c 200, the planned bar fills y 195 to 199 and the other bars fill 201
        // to 205, leaving a 2 px gap on the row line.
        int y1 = c-gp.stateH/2;
        int y2 = c+gp.stateH/2;
        int[] ys1 = {c-1,y1,y1,c-1};
        int[] ys2 = {y2,c+1,c+1,y2};
        String cgr = cg.toString().toLowerCase();
        gp.g.setColor(getStateColor(cg));
        // planned bars are drawn above the row line, the others below it
        if (cgr.indexOf("计划")>=0 || cgr.indexOf("schedule")>=0) {
          gp.g.fillPolygon(xs, ys1, xs.length);
          gp.g.setColor(gp.lineColor);
          gp.g.drawPolygon(xs, ys1, xs.length);
        } else {
          gp.g.fillPolygon(xs, ys2, xs.length);
          gp.g.setColor(gp.lineColor);
          gp.g.drawPolygon(xs, ys2, xs.length);
        }
      }

    }

    // The left axis is drawn last so that no bar overlaps it.
    gp.g.setColor(gp.coorColor);
    gp.g.drawLine(gp.graphRect.x,gp.graphRect.y,gp.graphRect.x,gp.graphRect.y+gp.graphRect.height);
  }

  /**
   * Steps a calendar from startTime for as long as it is before endTime, adding one label per
   * step. gp.tickNum is set to the number of labels. An unknown timeScale leaves the list empty
   * and tickNum at 0.
   */
  public static void createCoorValue(GraphParam gp) {
    gp.coorValue = new Vector<>();
    GregorianCalendar cal = new GregorianCalendar();

    GregorianCalendar calTo = new GregorianCalendar();
    cal.setTime(new Date(gp.startTime.getTime()));
    calTo.setTime(new Date(gp.endTime.getTime()));
    int k = 0;
    switch(gp.timeScale) {
    case 1 : // year
      // The end is moved out by one year so that the end year gets a label. Starting in March of
      // year Y and ending in January of Y+2 gives Y, Y+1 and Y+2; without the shift the loop would
      // stop after Y+1.
      calTo.add(Calendar.YEAR,1);
      for (;cal.before(calTo);k++) {
        int y = cal.get(Calendar.YEAR);
        gp.coorValue.add(k,y+"年");
        cal.add(Calendar.YEAR,1);
      }
      break;
    case 2 : // month
      for (;cal.before(calTo);k++) {
        int y = cal.get(Calendar.YEAR);
        int m = cal.get(Calendar.MONTH);
        gp.coorValue.add(k,y+"年"+(m+1)+"月");
        cal.add(Calendar.MONTH,1);
      }
      break;
    case 3 : // day
      for (;cal.before(calTo);k++) {
        int y = cal.get(Calendar.YEAR);
        int m = cal.get(Calendar.MONTH);
        int d = cal.get(Calendar.DAY_OF_MONTH);
        gp.coorValue.add(k,y+"年"+(m+1)+"月"+(d)+"日");
        cal.add(Calendar.DAY_OF_MONTH,1);
      }
      break;
    case 4 : // hour
      for (;cal.before(calTo);k++) {
        cal.get(Calendar.YEAR);
        cal.get(Calendar.MONTH);
        int d = cal.get(Calendar.DAY_OF_MONTH);
        int h = cal.get(Calendar.HOUR_OF_DAY);

        // Only midnight labels carry the day number, which marks each day boundary on an hourly
        // axis.
        if (h == 0)
          gp.coorValue.add(k,d+"日"+h+"时");
        else
          gp.coorValue.add(k,h+"时");
        cal.add(Calendar.HOUR_OF_DAY,1);
      }
      gp.tickNum = k;
      return;
    case 5 : // minute
      for (;cal.before(calTo);k++) {
        int h = cal.get(Calendar.HOUR_OF_DAY);
        int mi = cal.get(Calendar.MINUTE);

        gp.coorValue.add(k,h+"时"+mi+"分");
        cal.add(Calendar.MINUTE,1);
      }
      break;
    case 6 : // second
      for (;cal.before(calTo);k++) {
        int h = cal.get(Calendar.HOUR_OF_DAY);
        int mi = cal.get(Calendar.MINUTE);
        int sc = cal.get(Calendar.SECOND);

        gp.coorValue.add(k,h+"时"+mi+"分"+sc+"秒");
        cal.add(Calendar.SECOND,1);
      }
      break;
    }
    gp.tickNum = k;
  }

  /**
   * Takes the position of cg in gp.category as the colour index. With no match, the index equals
   * category.size().
   */
  private Color getStateColor(Object cg) {
    Object cc = null;
    int k = 0;
    for (k=0;k<gp.category.size();k++) {
      cc = gp.category.get(k);
      if (cc.equals(cg)) break;
    }
    return gp.getColor(k);
  }
}
