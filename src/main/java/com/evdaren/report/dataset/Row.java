/*
 * Represents one row of a DataSet as a Variable: reads and writes go to the data set by row index.
 * Expressions are evaluated against this row by first making it the data set's current row.
 */
package com.evdaren.report.dataset;

import com.evdaren.base.util.ObjectCache;
import com.evdaren.base.util.ReportError;
import com.evdaren.report.engine.Expression;
import com.evdaren.report.engine.Variable;

public class Row implements Variable {
  protected DataSet ds;
  protected Object value;
  protected int rowNo;

  public Row(DataSet _ds, int _rowNo) {
    ds = _ds;
    rowNo = _rowNo;
  }
  public DataSet getDataSet() {
    return ds;
  }

  public int getRowNo() {
    return rowNo;
  }

  private final Object[] getRowData() {
    return ds.getRowData(rowNo);
  }

  public void setData(int col, Object v) {
    ds.setData(rowNo, col, v);
  }

  public void setDataInt(int col, int v) {
    ds.setData(rowNo, col, ObjectCache.getInteger(v));
  }

  public void setDataDouble(int col, double v) {
    ds.setData(rowNo, col, new Double(v));
  }

  public void setData(String name, Object v) {
    setData(ds.getColumnNo(name), v);
  }

  public void setDataInt(String name, int v) {
    setData(ds.getColumnNo(name), ObjectCache.getInteger(v));
  }

  public void setDataDouble(String name, double v) {
    setData(ds.getColumnNo(name), new Double(v));
  }

  public Object getData(int col) {
    // Column 0 is virtual: for row 4, getData(0) returns 4, while getData(1) reads element 0 of
    // the row array.
    if (col == 0) return ObjectCache.getInteger(rowNo);
    return getRowData()[col - 1];
  }

  public Object getData(String name) {
    // Named columns are numbered from 1, so a name resolving to column 1 reads element 0.
    return getRowData()[ds.getColumnNo(name) - 1];
  }

  public void setValue(Object obj) {
    value = obj;
  }

  /**
   * Returns whatever setValue stored; the flag is ignored.
   */
  public Object getValue(boolean transformEmptyToZero) {
    return value;
  }

  public boolean test(Expression expr) {
    // The expression is calculated only after this row becomes current; any non-Boolean result,
    // including null, raises ReportError.
    ds.setCurrentRow(this);
    Object o = expr.calculate();
    if (o instanceof Boolean) {
      return ( (Boolean) o).booleanValue();
    }
    else {
      throw new ReportError("行过滤条件应返回布尔值");
    }
  }

  public Object evaluate(Expression expr) {
    ds.setCurrentRow(this);
    Object o = expr.calculate();
    return o;
  }
}
