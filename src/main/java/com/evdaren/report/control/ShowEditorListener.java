package com.evdaren.report.control;

import com.evdaren.report.cellset.CellPosition;
import com.evdaren.report.view.applet.PrintReport;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class ShowEditorListener implements MouseListener {

  private ContentPanel contentPanel;

  public ShowEditorListener(ContentPanel contentPanel) {
    this.contentPanel = contentPanel;
  }

  //鼠标按下时，定位并激活所点的单元格
  public void mousePressed(MouseEvent e) {
    int x = e.getX();
    int y = e.getY();

    //如果是在报表页中
    if (contentPanel.getParent() instanceof ReportPage){
      //如果报表页在打印框中，恢复100%比例
      Rectangle rect = contentPanel.getBounds();
      Container topParent = contentPanel.getTopLevelAncestor();
      if (topParent instanceof PrintFrame){
        PrintFrame pf = (PrintFrame)topParent;
        x = (int)( (e.getX() - rect.x*(pf.currScale-1)) / pf.currScale);
        y = (int)( (e.getY() - rect.y*(pf.currScale-1)) / pf.currScale);
        pf.currScale = 1;
        pf.changeDisplayScale();
      }
      else if (topParent instanceof PrintReport) {
        PrintReport pf = (PrintReport) topParent;
        x = (int) ( (e.getX() - rect.x * (pf.currScale - 1)) / pf.currScale);
        y = (int) ( (e.getY() - rect.y * (pf.currScale - 1)) / pf.currScale);
        pf.currScale = 1;
        pf.changeDisplayScale();
      }
    }


    CellPosition activeCell = ControlUtils.lookupCellPosition(x, y, contentPanel);
    if (activeCell == null){
      return;
    }
    contentPanel.submitEditor();
    contentPanel.m_activeCell = activeCell;

    contentPanel.repaint(); //重绘，以显示编辑框

  }

  public void mouseReleased(MouseEvent e) {
  }

  public void mouseClicked(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
  }
}
