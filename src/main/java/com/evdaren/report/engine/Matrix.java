package com.evdaren.report.engine;

import java.util.ArrayList;

/**
 * 扩展单元格集所用的二维表格，每行是一个对象列表
 */
class Matrix {
	private ArrayList rows;
	private int colSize;

	public Matrix(int rowSize, int colSize) {
		rows = new ArrayList(rowSize);
		this.colSize = colSize;
		for (int i = 0; i < rowSize; i++) {
			rows.add(newRow(colSize));
		}
	}

	private static ArrayList newRow(int size) {
		ArrayList row = new ArrayList(size + 10);
		for (int j = 0; j < size; j++) {
			row.add(null);
		}
		return row;
	}

	public int getRowSize() {
		return rows.size();
	}

	public int getColSize() {
		return colSize;
	}

	public void setRowSize(int rowSize) {
		while (rows.size() > rowSize) {
			rows.remove(rows.size() - 1);
		}
		while (rows.size() < rowSize) {
			rows.add(newRow(colSize));
		}
	}

	public void setColSize(int size) {
		for (int i = 0; i < rows.size(); i++) {
			ArrayList row = (ArrayList) rows.get(i);
			while (row.size() > size) {
				row.remove(row.size() - 1);
			}
			while (row.size() < size) {
				row.add(null);
			}
		}
		colSize = size;
	}

	public Object get(int r, int c) {
		return ((ArrayList) rows.get(r)).get(c);
	}

	public void set(int r, int c, Object value) {
		((ArrayList) rows.get(r)).set(c, value);
	}

	/**
	 * 在第at行前插入n个空行
	 */
	public void addRows(int at, int n) {
		for (int i = 0; i < n; i++) {
			rows.add(at, newRow(colSize));
		}
	}

	/**
	 * 每行加宽n列：在fromRow到toRow行(flag为真时也包括第0行)的第at列前插入空列，
	 * 其余行在末尾补空列
	 */
	public void addCols(int at, int n, int fromRow, int toRow, boolean flag) {
		for (int i = 0; i < rows.size(); i++) {
			ArrayList row = (ArrayList) rows.get(i);
			boolean insert = (flag && i == 0) || (i >= fromRow && i <= toRow);
			for (int j = 0; j < n; j++) {
				if (insert) {
					row.add(at, null);
				} else {
					row.add(null);
				}
			}
		}
		colSize += n;
	}

	public void deleteRow(int r) {
		rows.remove(r);
	}

	public void deleteCol(int c) {
		for (int i = 0; i < rows.size(); i++) {
			((ArrayList) rows.get(i)).remove(c);
		}
		colSize--;
	}
}
