package com.evdaren.report.control;

import com.evdaren.report.cellset.CellRegion;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

public class ColHeaderListener
        implements MouseMotionListener, MouseListener {
    private ReportControl control;
    private int startSelectedCol;
    private int resizeStartX;
    private int resizeStartCol;
    private int tableHeight;
    //记录改变前的列宽
    private int oldCellWidth;

    public ColHeaderListener(ReportControl control) {
        this.control = control;
    }

    public void mouseEntered(MouseEvent e) {

    }

    public void mousePressed(MouseEvent e) {
       int col = ControlUtils.lookupHeaderIndex(e.getX(),
                control.cellX, control.cellW);
        if (col < 0)
            return;
        //判断是否是在选择的列上面点击了鼠标
        boolean inside = false;
        if (control.m_selectedCols != null) {
            for (int i = 0; i < control.m_selectedCols.size(); i++) {
                Integer j = (Integer) control.m_selectedCols.get(i);
                if (j.intValue() == col) {
                    inside = true;
                    break;
                }
            }
        }
        int button = e.getButton();
        if (button == MouseEvent.BUTTON1 || !inside) {
            if (control.status == ControlConstants.STATUS_CELLRESIZE &&
                    e.getButton() == MouseEvent.BUTTON1) {
                //记录位置以待后用
                if (e.getButton() == MouseEvent.BUTTON1) {
                    resizeStartX = e.getX();
                    resizeStartCol = ControlUtils.lookupHeaderIndex(resizeStartX,
                            control.cellX, control.cellW);
                    oldCellWidth = control.cellW[col];
                }
            } else {
                //重新选择列
                control.m_selectedRows = null;
                control.m_cornerSelected = false;
                startSelectedCol = col;
                control.m_selectedCols = new Vector();
                control.m_selectedCols.add(new Integer(col));
                control.m_selectedRegion = new CellRegion(1, col,
                        control.m_parser.getRowCount() - 1, col);
                control.repaint();
            }
        }
        showPopup(e);

    }

    public void mouseReleased(MouseEvent e) {
        int x = e.getX();
        int col = ControlUtils.lookupHeaderIndex(x, control.cellX,
                control.cellW);
        if (control.status == ControlConstants.STATUS_CELLRESIZE) {
            if (e.getButton() == MouseEvent.BUTTON1) {
                //以按下鼠标时的列为准
                int startCol = ControlUtils.lookupHeaderIndex(resizeStartX,
                        control.cellX, control.cellW);
                if (col != startCol) {
                    col = startCol;
                }
                //记录所有要改变列宽的列
                Vector cols = new Vector();
                cols.add(new Integer(col));
                if (control.m_selectedCols != null) {
                    int first = ((Integer) control.m_selectedCols.get(0)).
                         intValue();
                    int last = ( (Integer) control.m_selectedCols.get(
                            control.m_selectedCols.size() - 1)).intValue();
                    if (col >= first && col <= last)
                        cols = control.m_selectedCols;
                }
                //如果对该列进行编辑，则修改过的其在列宽都变成编辑前的列宽
                control.m_cellSet.setPropertyValue(0, col,
                        2101, new Integer(oldCellWidth));
                control.fireColHeaderResized(cols, control.cellW[col]);
            }
        } else {
            control.fireRegionSelect();
        }
        control.status = 0;
        showPopup(e);

    }

    public void mouseClicked(MouseEvent e) {

    }

    public void mouseExited(MouseEvent e) {

    }

    public void mouseDragged(MouseEvent e) {
        int x = e.getX();
        int col = ControlUtils.lookupHeaderIndex(x, control.cellX,
                control.cellW);

        //选择CellSet的列
        if (control.status == ControlConstants.STATUS_NORMAL) {
            if (col < 0)
                return;
            int fromCol, toCol;
            if (startSelectedCol >= col) {
                fromCol = col ;
            } else {
                fromCol = startSelectedCol ;
            }
            if (startSelectedCol <= col) {
                toCol = col ;
            } else {
                toCol = startSelectedCol ;
            }
            control.m_selectedCols = new Vector();
            for (int i = fromCol; i <= toCol; i++) {
                control.m_selectedCols.add(new Integer(i));
            }
            control.m_selectedRegion = new CellRegion(1, fromCol,
                    control.m_parser.getRowCount() - 1, toCol);
            if (ControlUtils.scrollToVisible(control.getColumnHeader(),
                    control, 0, col)) {
                Point hp = control.getColumnHeader().getViewPosition();
                Point cp = control.getViewport().getViewPosition();
                cp.x = hp.x;
                control.getViewport().setViewPosition(cp);
            }
            control.repaint();
        }
        //改变列宽
        if (control.status == ControlConstants.STATUS_CELLRESIZE) {
            if (col != resizeStartCol) {
                col = resizeStartCol;
            }
            int width = control.cellW[col] + x - resizeStartX;
            resizeStartX = x;
            if (width > 0) {
                control.m_cellSet.setPropertyValue(0, col,
                        2101, new Integer(width));
                //直接重画吧
                control.getColumnHeader().getView().repaint();
                control.getViewport().getView().repaint();
            }
        }

    }

    public void mouseMoved(MouseEvent e) {
        int x = e.getX();
        int col = ControlUtils.lookupHeaderIndex(x, control.cellX,
                control.cellW);
        if (col < 0) {
            control.status = ControlConstants.STATUS_NORMAL;
            control.getColumnHeader().getView().setCursor(Cursor.
                    getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return;
        }
        if (x >= control.cellX[col] + control.cellW[col] - 2 && x <=
                control.cellX[col] + +control.cellW[col]) {
            //改变状态
            control.status = ControlConstants.STATUS_CELLRESIZE;
            //改变鼠标形状
            control.getColumnHeader().getView().setCursor(Cursor.
                    getPredefinedCursor( (Cursor.W_RESIZE_CURSOR)));
        } else {
            control.status = ControlConstants.STATUS_NORMAL;
            control.getColumnHeader().getView().setCursor(Cursor.
                    getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    void showPopup(MouseEvent e) {
        if (e.isPopupTrigger()) {
            control.fireRightClicked(e, 2);
        }
    }
}
