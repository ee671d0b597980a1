package com.evdaren.report.control;

import com.evdaren.report.cellset.CellPosition;
import com.evdaren.report.cellset.CellPropertyDefine;
import com.evdaren.report.cellset.CellRegion;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.text.JTextComponent;

public class CellSelectListener
        implements MouseMotionListener, MouseListener, KeyListener {
    private ReportControl control;
    private ContentPanel cp;

    public CellSelectListener(ReportControl control, ContentPanel cp) {
        this.control = control;
        this.cp = cp;
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
        CellPosition activeCell = ControlUtils.lookupCellPosition(e.getX(),
                e.getY(), cp);
        if (activeCell == null)
            return;
        //首先判断是否是在选择区域按下的鼠标
        boolean inside = false;
        if (control.m_selectedRegion != null) {
            int top = control.m_selectedRegion.getTop();
            int bottom = control.m_selectedRegion.getBottom();
            int left = control.m_selectedRegion.getLeft();
            int right = control.m_selectedRegion.getRight();
            if (activeCell.getRow() >= top && activeCell.getRow() <= bottom
                    && activeCell.getColumn() >= left &&
                    activeCell.getColumn() <= right) {
                inside = true;
            }
        }
        int button = e.getButton();
        if (!(button != MouseEvent.BUTTON1 && inside)) {
            if (e.isShiftDown() && control.m_selectedRegion != null) {
                //扩充选择区域
                int top = control.m_selectedRegion.getTop();
                int bottom = control.m_selectedRegion.getBottom();
                int left = control.m_selectedRegion.getLeft();
                int right = control.m_selectedRegion.getRight();
                if (activeCell.getRow() <= top)
                    top = activeCell.getRow();
                else
                    bottom = activeCell.getRow();
                if (activeCell.getCol() <= left)
                    left = activeCell.getCol();
                else
                    right = activeCell.getCol();
                control.m_selectedRegion = new CellRegion(top, left, bottom,
                        right);
                control.m_selectedRegion =
                         ControlUtils.adjustCellRegion(control,
                                                       control.m_selectedRegion);
                control.fireRegionSelect();
                //判断是否需要自动滚动
                ControlUtils.scrollToVisible(control.getViewport(), control,
                                             activeCell.getRow(),
                                             activeCell.getCol());
                control.repaint();
            } else {
                //单击单元格到失去焦点，激活可编辑状态
                cp.rememberedRow = activeCell
                                   .getRow();
                cp.rememberedCol = activeCell
                                   .getColumn();
                cp.setActiveCell(activeCell);
                cp.requestFocus();
            }
        }
        showPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
        if (control.status == ControlConstants.STATUS_SELECTING) {
            if (control.m_selectedRegion != null)
                control.fireRegionSelect();
        }
        control.status = 0;
        showPopup(e);
    }

    /**
     * 双击打开新的编辑窗口
     * @param e MouseEvent
     */
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            CellPosition activeCell = ControlUtils.lookupCellPosition(e.getX(),
                    e.getY(), cp);
            if (activeCell == null)
                return;
            Object cellType = control.m_cellSet.getPropertyValue(activeCell.
                    getRow(),
                    activeCell.getColumn(), 4101);
            int ct = (Integer) cellType;
            if (ct == CellPropertyDefine.CDT_GRAPH.intValue()) {
                control.fireGraphEdit(activeCell.getRow(), activeCell.getColumn());
            } else if (ct == CellPropertyDefine.CDT_SUBREPORT.intValue()) {
                control.fireSubReportEdit(activeCell.getRow(),
                                          activeCell.getColumn());
            }
        }
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseDragged(MouseEvent e) {
        control.status = ControlConstants.STATUS_SELECTING;
        CellPosition activeCell = ControlUtils.lookupCellPosition(e.getX(),
                e.getY(), cp);
        if (activeCell == null)
            return;
        CellRegion region = new CellRegion(cp.m_activeCell.getRow(),
                                           cp.m_activeCell.getColumn(),
                                           activeCell.getRow(),
                                           activeCell.getColumn());
        region = ControlUtils.adjustCellRegion(control, region);
        //判断是否需要自动滚动
        ControlUtils.scrollToVisible(control.getViewport(), control,
                                     activeCell.getRow(), activeCell.getColumn());
        //产生新的选择区域
        if (!region.equals(control.m_selectedRegion)) {
            control.m_selectedRegion = region;
            control.repaint();
        }
    }

    public void mouseMoved(MouseEvent e) {
    }

    public void keyReleased(KeyEvent e) {

    }

    public void keyPressed(KeyEvent e) {
        int keyCode = e.getKeyCode();
        switch (keyCode) {
        case KeyEvent.VK_RIGHT:
        case KeyEvent.VK_ENTER:
            cp.toRightCell();
            e.consume();
            break;
        case KeyEvent.VK_LEFT:
            cp.toLeftCell();
            e.consume();
            break;
        case KeyEvent.VK_UP:
            cp.toUpCell();
            e.consume();
            break;
        case KeyEvent.VK_DOWN:
            cp.toDownCell();
            e.consume();
            break;
        default:
            break;
        }
    }

    public void keyTyped(KeyEvent e) {
        char ch = e.getKeyChar();
        if (Character.isDefined(ch)) {
            if (e.isControlDown())
                return;
            if (e.isAltDown())
                return;
            switch (ch) {
            case KeyEvent.VK_ESCAPE:
                break;
            case KeyEvent.VK_ENTER:
                break;
            case KeyEvent.VK_BACK_SPACE:
                break;
            default: {
                if (cp.editor == null)
                    return;
                if (cp.editor instanceof JTextComponent) {
                    cp.editor.requestFocus();
                    String s = String.valueOf(e.getKeyChar());
                    ( (JTextComponent)cp.editor).setText(s);
                }
                break;
            }
            }
        }
    }

    void showPopup(MouseEvent e) {
        if (e.isPopupTrigger()) {
            control.fireRightClicked(e,ControlConstants.STATUS_CELLRESIZE);
        }
    }
}
