package com.evdaren.report.control;

import com.evdaren.report.cellset.Field;

import javax.swing.JPanel;

public class ScanControl extends ReportControl {

  private Field tableTitle;
  private Field topHeader;
  private Field leftHeader;
  private Field tableFooter;
  private Field pageHeader;
  private Field pageFooter;
  private boolean editable = true; //是否可编辑状态


  JPanel createCorner() {
    m_cellSet.setPropertyValue(0, 0, 1106, new Integer(1));

    tableTitle = m_parser.getTitleField();
    topHeader = m_parser.getTopHeader();
    leftHeader = m_parser.getLeftHeader();
    tableFooter = m_parser.getFooterField();
    pageHeader = m_parser.getPageHeader();
    pageFooter = m_parser.getPageFooter();


    if (leftHeader == null) {
      return null;
    }
    if (tableTitle == null &&
        topHeader == null){
      return null;
    }


    int fromRow = 1;
    int fromCol = 1;
    int toRow = m_parser.getRowCount()-1;
    int toCol = m_parser.getColCount()-1;

    if (tableTitle != null) {
    	fromRow = tableTitle.getStartRow();
    	toRow = tableTitle.getEndRow();
    }

    if (topHeader != null) {
      if (tableTitle == null){
	      fromRow = topHeader.getStartRow();
      }
      toRow = topHeader.getEndRow();
    }

    fromCol = leftHeader.getStartColumn();
    toCol = leftHeader.getEndColumn();

    for (int i = fromRow; i <= toRow; i++) {
      for (int j = fromCol; j <= toCol; j++) {
        if (m_parser.isMergedFirstCell(i, j)) {
          int startRow = m_parser.getMergedStartRow(i, j);
          int endRow = m_parser.getMergedEndRow(i, j);
          int startCol = m_parser.getMergedStartCol(i, j);
          int endCol = m_parser.getMergedEndCol(i, j);
          if (startCol <= toCol && endCol > toCol) {
            //复制新的属性集
            for (int ii = startRow; ii <= endRow; ii++) {
              for (int jj = startCol; jj <= endCol; jj++) {
                if (ii != startRow || jj != startCol) {
                  m_cellSet.setPropertyMap(ii, jj,
                                         m_cellSet.clonePropertyMap(ii, jj));
                }
              }
            }
            Object obj = m_parser.getPropertyValue(startRow, startCol,
                4102);
            String value = "";
            if (obj != null) {
              value = obj.toString();
            }

            String mergeAreaLeft = String.valueOf(startRow) + "," + startCol +
                "-" + endRow + "," + toCol;

            String mergeAreaRight = String.valueOf(startRow) + "," + (toCol + 1) +
            "-" + endRow + "," + endCol;

            for (int ii = startRow; ii <= endRow; ii++) {
              for (int jj = startCol; jj <= toCol; jj++) { //old part
                m_cellSet.setPropertyValue(ii, jj, 4102,
                                     ""); //文本设为空
                m_cellSet.setPropertyValue(ii, jj,
                    4103, mergeAreaLeft); //合并新区域
              }
              for (int jj = toCol + 1; jj <= endCol; jj++) { //new part
                m_cellSet.setPropertyValue(ii, jj, 4102,
                                     value); //文本设为原文本
                m_cellSet.setPropertyValue(ii, jj,
                    4103, mergeAreaRight); //合并新区域
              }
            }
          }
        }
      }
    }

    ContentPanel cornerPanel = new ContentPanel(m_cellSet, fromRow, toRow,
        fromCol, toCol,
        false, false, this,
        editable, null, null, null, 1);
    return cornerPanel;
  }

  JPanel createColHeaderView() {
    if(tableTitle == null && topHeader == null){
      return null;
    }

    int fromRow = 1;
    int fromCol = 1;
    int toRow = m_parser.getRowCount()-1;
    int toCol = m_parser.getColCount()-1;

    if (tableTitle != null) {
    	fromRow = tableTitle.getStartRow();
    	toRow = tableTitle.getEndRow();
    }

    if (topHeader != null) {
      if(tableTitle == null){
	      fromRow = topHeader.getStartRow();
      }
      toRow = topHeader.getEndRow();
    }

    if (leftHeader != null) {
      fromCol = leftHeader.getEndColumn() + 1;
    }

    ContentPanel grandPanel = new ContentPanel(m_cellSet,
                                               fromRow, toRow, fromCol, toCol,
                                               false, true, this,
                                               editable, null, null, null, 2);
    return grandPanel;
  }

  JPanel createRowHeaderView() {
    if(leftHeader == null){
      return null;
    }
    int fromRow = 1;
    int fromCol = 1;
    int toRow = m_parser.getRowCount()-1;
    int toCol = m_parser.getColCount()-1;

    if (topHeader != null) {
      fromRow = topHeader.getEndRow() + 1;
    }
    else if (tableTitle != null) {
      fromRow = tableTitle.getEndRow() + 1;
    }
    else if (pageHeader != null) {
      fromRow = pageHeader.getEndRow() + 1;
    }

    if (pageFooter != null) {
      toRow = pageFooter.getStartRow() - 1;
    }

    fromCol = leftHeader.getStartColumn();
    toCol = leftHeader.getEndColumn();

    ContentPanel grandPanel = new ContentPanel(m_cellSet,
                                               fromRow, toRow, fromCol, toCol,
                                               false, true, this,
                                               editable, null, null, null, 3);
    return grandPanel;
  }

  ContentPanel createContentView(){
    int fromRow = 1;
    int fromCol = 1;
    int toRow = m_parser.getRowCount()-1;
    int toCol = m_parser.getColCount()-1;

    if (topHeader != null) {
      fromRow = topHeader.getEndRow() + 1;
    }
    else if (tableTitle != null) {
      fromRow = tableTitle.getEndRow() + 1;
    }
    else if (pageHeader != null) {
      fromRow = pageHeader.getEndRow() + 1;
    }

    if (pageFooter != null) {
      toRow = pageFooter.getStartRow() - 1;
    }

    if (leftHeader != null) {
      fromCol = leftHeader.getEndColumn() + 1;
    }



    ContentPanel grandPanel = new ContentPanel(m_cellSet,
                                               fromRow, toRow, fromCol, toCol,
                                               false, true, this,
                                               editable, null, null, null, 1);
    return grandPanel;
  }

  public void setEditable(boolean editable){
    this.editable = editable;
  }


}
