/*
 * Holds a row, a column and a property id as three public int fields that only the constructor
 * sets.
 */
package com.evdaren.report.cellset;

public class RelativeFreeze 
{
  public int m_nRow;
  public int m_nColumn;
  public int m_nPropertyId;

  public RelativeFreeze(int nRow,int nColumn,int nPropertyId)
  {
    m_nRow = 0;
    m_nColumn = 0;
    m_nPropertyId = 0;

    m_nRow = nRow;
    m_nColumn = nColumn;
    m_nPropertyId = nPropertyId; 
  }
}
