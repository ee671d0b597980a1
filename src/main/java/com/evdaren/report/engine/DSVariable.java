/*
 * Expression node that reads one column from the current row of a data set and returns null when
 * there is no current row. The column is given by index or by name. setDS turns a name into an
 * index only while the index is still -1, so a later setDS keeps the index resolved first.
 */
package com.evdaren.report.engine;

import com.evdaren.report.dataset.DataSet;
import com.evdaren.report.dataset.Row;

public class DSVariable extends Node {

	public DSVariable(DataSet dataset, int i) {
		colNo = -1;
		colName = null;
		ds = dataset;
		colNo = i;
	}

	public DSVariable(DataSet dataset, String s) {
		colNo = -1;
		colName = null;
		ds = dataset;
		colName = s;
	}

	public void setDS(DataSet dataset) {
		ds = dataset;
		if (colNo == -1)
			colNo = dataset.getColumnNo(colName);
	}

	public DataSet getDS() {
		return ds;
	}

	public int getColNo() {
		return colNo;
	}

	public Object calculate() {
		Row row = ds.getCurrentRow();
		if (row != null)
			return row.getData(colNo);
		else
			return null;
	}

	protected boolean isExtended() {
		return false;
	}

	public String getExp() {
		return Variant2.getExp(calculate());
	}

	protected boolean canOptimized() {
		return false;
	}

	protected DataSet ds;
	protected int colNo;
	protected String colName;
}
