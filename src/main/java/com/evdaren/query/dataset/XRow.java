/*
 * Holds one row of a data set as a list whose slot 0 stores the row's index, followed by one slot
 * per column of the owning data set. Calculated columns evaluate an expression text against that
 * data set with this row made current. Clones get their own list but share the data set.
 */
package com.evdaren.query.dataset;

import com.evdaren.query.exp.Env;
import com.evdaren.query.exp.Expression;

import java.util.ArrayList;

public class XRow implements Cloneable {
  protected XDataSet ds;
  protected ArrayList dataList;
  private int index;

  /**
   * The list is pre-filled with nulls because set() needs the slot to exist; with 3 columns it
   * gets 4 slots.
   */
  public XRow(XDataSet _ds, int idx) {
    ds = _ds;
    index = idx;
    int size = _ds.getColumnCount() + 1;
    dataList = new ArrayList(size);
    for (int i = 0; i < size; i++) {
      dataList.add(i, null);
    }
    dataList.set(0, new Integer(idx));
  }

  public XDataSet getXDataSet() {
    return ds;
  }

  public void setXDataSet(XDataSet _ds) {
    ds = _ds;
  }

  public int index() {
    return index;
  }

  public void setData(int idx, Object dt) {
    dataList.set(idx, dt);
  }

  public void setData(String col, Object dt) {
    ds.getColumnNames().size();
    setData(ds.getColumnIndex(col), dt);
  }

  public Object getData(int idx) {
    return dataList.get(idx);
  }

  public Object getData(String col) {
    return getData(ds.getColumnIndex(col));
  }

  public void addCalcCol(String colexpr) {
    dataList.add(calculate(colexpr));
  }

  public void insertCalcCol(int pos, String colexpr) {
    dataList.add(pos, calculate(colexpr));
  }

  /**
   * The environment and the data set's current row are set first, so the expression is evaluated
   * against this row's values.
   */
  public Object calculate(String colexpr) {
    Env e = ds.getEnv();
    e.setCurrentXDS(ds);
    ds.setCurrentRow(this);
    Expression exp = new Expression(e, colexpr);
    return exp.calculate();
  }

  public void insertCol(int pos) {
    dataList.add(pos, null);
  }

  public void insertCol(int pos, Object dt) {
    dataList.add(pos, dt);
  }

  public void addCol() {
    dataList.add(null);
  }

  public void addCol(Object dt) {
    dataList.add(dt);
  }

  public void deleteCol(int pos) {
    dataList.remove(pos);
  }

  /**
   * Keeps the index field and slot 0 in step.
   */
  public void setIndex(int i) {
    index = i;
    dataList.set(0, new Integer(i));
  }

  public Object clone() {
    try {
      XRow result = (XRow)super.clone();
      // The list is copied so column changes to the clone do not affect this row, but the values
      // in it are shared.
      result.dataList = (ArrayList)dataList.clone();
      return result;
    } catch (CloneNotSupportedException ex) {
      throw new RuntimeException(ex.getMessage());
    }
  }
}
