/*
 * Small mutable holder that pairs a grid row and column with a text value and an optional type
 * code; the type stays null until setCellType is called.
 */
package com.evdaren.report.ide;

import com.evdaren.report.cellset.CellPosition;

/**
 * <p>Description: Value class holding a cell's position, value and type</p>
 */

class Cell {

  int m_iRow = 0;
  int m_iCol = 0;
  Integer m_Type = null;
  String m_strValue;

  public Cell(int row, int col) {
    m_iRow = row;
    m_iCol = col;
  }

  public Cell(CellPosition pos, String value) {
    setPosition(pos);
    m_strValue = value;
  }

  public void setCellType(Integer type) {
    m_Type = type;
  }

  public Integer getType() {
    return m_Type;
  }

  public void setPosition(CellPosition pos) {
    m_iRow = pos.getRow();
    m_iCol = pos.getColumn();
  }

  /**
   * Builds a new CellPosition from the stored row and column on each call, rather than keeping the
   * object given to setPosition.
   */
  public CellPosition getPosition() {
    return new CellPosition(m_iRow, m_iCol);
  }

  public void setValue(String value) {
    m_strValue = value;
  }

  public String getValue() {
    return m_strValue;
  }

}
