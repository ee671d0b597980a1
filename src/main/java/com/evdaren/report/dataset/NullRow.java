/*
 * Represents an absent row with row number -1: it ignores every write and returns null from every
 * read, and select1 returns it when no row matches.
 */
package com.evdaren.report.dataset;

//空行，不保存任何数据
public class NullRow extends Row {
	public NullRow(DataSet ds){
		super(ds, -1);
	}
	
	private final Object[] getRowData() {
		return null;
	}

	public void setData(int columnNo, Object obj) {
		
	}

	public void setData(String columnName, Object obj) {
		
	}

	public Object getData(int columnNo) {
		return null;
	}

	public Object getData(String columnName) {
		return null;
	}

	public void setValue(Object value) {
		
	}

	public Object getValue(boolean renew) {
		return null;
	}
}
