package com.evdaren.report.control;

import com.evdaren.report.cellset.CellRegion;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

public class RowHeaderListener implements MouseMotionListener, MouseListener {

  private ReportControl control;
  private int startSelectedRow;
  private int resizeStartY;
  private int resizeStartRow;
  private int tableWidth;
  private int oldCellHeight;

  public RowHeaderListener(ReportControl control) {
    this.control = control;
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e) {
    int row = ControlUtils.lookupHeaderIndex(e.getY(), control.cellY,
        control.cellH);
    if (row < 0) {
      return;
    }
    boolean selected = false;
    if (control.m_selectedRows != null) {
      for (int i = 0; i < control.m_selectedRows.size(); i++) {
        Integer selectedRow = (Integer) control.m_selectedRows.get(i);
        if (selectedRow.intValue() == row) {
          selected = true;
          break;
        }
      }
    }
    //右键点在已选中的行上时保持原选择
    if (e.getButton() == MouseEvent.BUTTON1 || !selected) {
      if (control.status == 4
          && e.getButton() == MouseEvent.BUTTON1) {
        if (e.getButton() == MouseEvent.BUTTON1) { //如果是拖动行高
          resizeStartY = e.getY();
          resizeStartRow = ControlUtils.lookupHeaderIndex(resizeStartY,
              control.cellY, control.cellH);
          oldCellHeight = control.cellH[row];
        }
      }
      else { //如果是选择行
        control.m_selectedCols = null;
        control.m_cornerSelected = false;
        startSelectedRow = row;
        control.m_selectedRows = new Vector();
        control.m_selectedRows.add(new Integer(row));
        control.m_selectedRegion = new CellRegion(row, 1, row,
                                                  control.m_parser.
                                                  getColCount() - 1);
        control.repaint(); //重绘
      }
    }
    showPopup(e); //如果是右键，则显示弹出菜单
  }

  public void mouseReleased(MouseEvent e) {
    int y = e.getY();
    int row = ControlUtils.lookupHeaderIndex(y, control.cellY,
                                             control.cellH);
    if (control.status == 4) {
      if (e.getButton() == MouseEvent.BUTTON1) { //如果是拖动行高
        int startRow = ControlUtils.lookupHeaderIndex(resizeStartY,
            control.cellY,
            control.cellH);
        if (row != startRow) {
          row = startRow;
        }
        Vector rows = new Vector();
        rows.add(new Integer(row));
        if (control.m_selectedRows != null) {
          int firstRow = ( (Integer) control.m_selectedRows.get(0)).intValue();
          int lastRow = ( (Integer) control.m_selectedRows.get(control.
              m_selectedRows.
              size() - 1)).intValue();
          if (row >= firstRow && row <= lastRow) {
            rows = control.m_selectedRows;
          }
        }
        control.m_cellSet.setPropertyValue(row, 0,
                                   3101,
                                   new Integer(oldCellHeight));
        control.fireRowHeaderResized(rows, control.cellH[row]);
      }

    }
    else { //不是拖动行高，则一定是选择行
      control.fireRegionSelect(); //加入选择行到队列中
    }
    control.status = 0;
    showPopup(e); //如果是右键，则显示弹出菜单
  }

  public void mouseClicked(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  public void mouseDragged(MouseEvent e) {
    int y = e.getY();
    int row = ControlUtils.lookupHeaderIndex(y, control.cellY, control.cellH);
    if (control.status == 0) { //如果是拖动选择行
      if (row < 0) {
        return;
      }
      int fromRow = startSelectedRow >= row ? row : startSelectedRow;
      int toRow = startSelectedRow <= row ? row : startSelectedRow;
      control.m_selectedRows = new Vector();
      for (int i = fromRow; i <= toRow; i++) {
        control.m_selectedRows.add(new Integer(i));
      }
      control.m_selectedRegion = new CellRegion(fromRow, 1, toRow,
                                                control.m_parser.getColCount() -1);
      if (ControlUtils.scrollToVisible(control.getRowHeader(), control, row, 0)) {
        Point headerPos = control.getRowHeader().getViewPosition();
        Point viewPos = control.getViewport().getViewPosition();
        viewPos.y = headerPos.y;
        control.getViewport().setViewPosition(viewPos);
      }
      control.repaint(); //重绘
    }
    if (control.status == 4) { //如果是拖动行高
      if (row != resizeStartRow) { //那么拖动行高的位置必须在初始单元格中
        row = resizeStartRow;
      }

      int newHeight = control.cellH[row] + y - resizeStartY;
      resizeStartY = y;

      if (newHeight > 0) {
          control.m_cellSet.setPropertyValue(row, 0, 3101,
                                   new Integer(newHeight));
        control.getRowHeader().getView().repaint();
        control.getViewport().getView().repaint();
      }
    }

  }

  public void mouseMoved(MouseEvent e) {
    int y = e.getY();
    int row = ControlUtils.lookupHeaderIndex(y, control.cellY,
                                             control.cellH);
    if (row < 0) {
      control.status = 0;
      control.getRowHeader().getView().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      return;
    }

    if ( (y >= control.cellY[row] + control.cellH[row] - 2 &&
         y <= control.cellY[row] + control.cellH[row])
        ) { //提供改变行高的鼠标样式
      control.status = 4;
      control.getRowHeader().getView().setCursor(Cursor.getPredefinedCursor(Cursor.
          S_RESIZE_CURSOR));

    }
    else {
      control.status = 0;
      control.getRowHeader().getView().setCursor(Cursor.getPredefinedCursor(Cursor.
          DEFAULT_CURSOR));
    }

  }

  void showPopup(MouseEvent e) {
    if (e.isPopupTrigger()) {
      control.fireRightClicked(e, 3);
    }
  }

}
