/*
 * Paints the 40 by 20 corner box at the top left of the grid, darker while ReportControl's
 * m_cornerSelected flag is set, which CornerListener sets on a mouse press.
 */
package com.evdaren.report.control;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Title:        报表控件
 */

public class CornerPanel extends JPanel
{
  private ReportControl control;

  public CornerPanel(ReportControl control)
  {
    this.control=control;
    // One pixel larger than the painted box, so the border lines at x 40 and y 20 fall inside the
    // panel.
    this.setPreferredSize(new Dimension(41,21));
  }

  public void paint(Graphics g)
  {
    int width=40;
    int height=20;
    g.clearRect(0,0,width+1,height+1);

    Color bkColor=new Color(239, 235, 222);
    if(control.m_cornerSelected)
      bkColor=new Color(153, 153, 102);
    g.setColor(bkColor);
    g.fillRect(0,0,width,height);

    // Light top and left lines with dark bottom and right lines give a raised look, matching the
    // headers.
    g.setColor(new Color(236, 236, 236));
    g.drawLine(0,0,width,0);
    g.drawLine(0,0,0,height);
    g.setColor(new Color(126, 125, 104));
    g.drawLine(width,height,0,height);
    g.drawLine(width,height,width,0);
    g.dispose();
  }


}
