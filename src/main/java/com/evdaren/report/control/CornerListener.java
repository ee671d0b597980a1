/*
 * Mouse handler for the corner box where the row and column headers meet: a press selects every
 * body row and column of the ReportControl, sets m_cornerSelected, repaints and fires the
 * region-select event. Both press and release then check for a popup trigger and pass it on as a
 * right-click.
 */
package com.evdaren.report.control;

import com.evdaren.report.cellset.CellRegion;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

/**
 * Title:        报表控件
 */

public class CornerListener implements MouseListener
{
  private ReportControl control;
  public CornerListener(ReportControl control)
  {
    this.control=control;
  }

  public void mouseEntered(MouseEvent e)
  {
  }

  public void mousePressed(MouseEvent e)
  {
    control.m_cornerSelected=true;

    int rowCount=control.m_parser.getRowCount();
    int colCount=control.m_parser.getColCount();

    control.m_selectedCols=new Vector();
    control.m_selectedRows=new Vector();

    // Starts at 1 because index 0 is the header, so all of rows 1..rowCount-1 and columns
    // 1..colCount-1 are selected.
    for(int i=1; i<colCount; i++)
    {
      control.m_selectedCols.add(new Integer(i));
    }

    for(int i=1; i<rowCount; i++)
    {
      control.m_selectedRows.add(new Integer(i));
    }

    control.m_selectedRegion=new CellRegion(1,1,rowCount-1,colCount-1);

    control.repaint();
    //触发监听事件
    control.fireRegionSelect();

    showPopup(e);
  }

  /**
   * Checked on release as well as press, because platforms differ in which of these events is the
   * popup trigger.
   */
  public void mouseReleased(MouseEvent e)
  {
    showPopup(e);
  }

  public void mouseClicked(MouseEvent e)
  {
  }

  public void mouseExited(MouseEvent e)
  {
  }

  void showPopup(MouseEvent e)
  {
    if(e.isPopupTrigger())
    {
      control.fireRightClicked(e,1);
    }
  }


}
