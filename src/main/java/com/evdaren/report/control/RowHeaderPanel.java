package com.evdaren.report.control;

import com.evdaren.report.cellset.CellPropertyDefine;
import com.evdaren.report.cellset.CellSetParser;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.print.PageFormat;

import javax.swing.JPanel;

/**
 * 表格示意图标尺
 */
public class RowHeaderPanel extends JPanel {

  private ReportControl control;

  public RowHeaderPanel(ReportControl control) {
    this.control = control;
    control.cellY = new int[control.m_cellSet.getRow()];
    control.cellH = new int[control.m_cellSet.getRow()];
    setPreferredSize(new Dimension(41, control.m_parser.getCellSetEditHeight()));
  }

  public void paintComponent(Graphics g) {
    int DX = 40;
    final int DY = 0;
    g.clearRect(0, 0, DX + 1, 999999);
    int rowCount = control.m_cellSet.getRow();
    if (rowCount != control.cellY.length){
      control.cellY = new int[rowCount];
      control.cellH = new int[rowCount];
    }
    Rectangle viewRect = control.getViewport().getViewRect();
    for (int row = 1; row < rowCount; row++) {
      if (row == 1) {
        control.cellY[row] = 1;
      }
      else {
        control.cellY[row] = control.cellY[row - 1] + control.cellH[row - 1];
      }
      control.cellH[row] = control.m_parser.getRowHeight(row);
      if (control.cellY[row] + control.cellH[row] <= viewRect.y) {
        continue;
      } else if (control.cellY[row] >= viewRect.y + viewRect.height) {
        continue;
      }

      Color backColor = new Color(239, 235, 222);
      String headerText = String.valueOf(row);
      Object obj = control.m_parser.getPropertyValue(row, 0, 3103);
      if (obj != null) {
        int type = ( (Integer) obj).intValue();
        if (type == CellPropertyDefine.CRT_PAGE_HEADER.intValue()) {
          headerText += "(眉)";
          backColor = new Color(210,180,140);
        }
        else if (type == CellPropertyDefine.CRT_TITLE.intValue()) {
          headerText += "(标)";
          backColor = new Color(144,238,144);
        }
        else if (type == CellPropertyDefine.CRT_TABLE_HEADER.intValue()) {
          headerText += "(头)";
          backColor = new Color(221,160,221);
        }
        else if (type == CellPropertyDefine.CRT_TABLE_FOOTER.intValue()) {
          headerText += "(尾)";
          backColor = new Color(255,127,80);
        }
        else if (type == CellPropertyDefine.CRT_PAGE_FOOTER.intValue()) {
          headerText += "(脚)";
          backColor = new Color(255,228,181);
        }
      }
      int status = 0; //默认标尺没有被选中
      //如果所选择的区域包含此行，则标尺加亮显示
      if (control.m_selectedRegion != null) {
        int top = control.m_selectedRegion.getTop();
        int bottom = control.m_selectedRegion.getBottom();
        if (row >= top && row <= bottom) {
          status = 1;
        }
      }
      if (control.m_selectedRows != null) {
        for (int i = 0; i < control.m_selectedRows.size(); i++) {
          if (row == ( (Integer) control.m_selectedRows.get(i)).intValue()) {
           // 该行被完全选中
            status = 2;
            break;
          }
        }
      }

      int headerY = control.cellY[row];
      int headerH = control.cellH[row];
      if (row > 1){
        headerY++;
        headerH--;
      }
      ControlUtils.drawHeader(g, DY, headerY, DX, headerH,
                              headerText, backColor, status);
    }
    setPreferredSize(new Dimension(41, control.m_parser.getCellSetEditHeight()));
    g.dispose();
  }

  public Dimension getPreferredSize() {
    int height = 0;
    CellSetParser parser = control.m_parser;
    for (int i = 1; i < parser.getRowCount(); i++) {
      height += parser.getRowHeight(i);
    }
    PageFormat pf = parser.getPageFormat();
    int paperHeight = (int) ( (pf.getImageableHeight()));
    if (height < paperHeight){
      height = paperHeight;
    }
    return new Dimension(41, height + 2);
  }

}
