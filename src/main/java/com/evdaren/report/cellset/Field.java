package com.evdaren.report.cellset;

/**
 * 报表的一个行或列区域：标题、表头、表尾、页眉、页脚、左表头或数据区。
 * 起止行列均包含在区域内。
 */
public class Field {
	private int startRow;
	private int endRow;
	private int startColumn;
	private int endColumn;

	public Field() {
	}

	public int getStartRow() {
		return startRow;
	}

	public void setStartRow(int startRow) {
		this.startRow = startRow;
	}

	public int getEndRow() {
		return endRow;
	}

	public void setEndRow(int endRow) {
		this.endRow = endRow;
	}

	public int getStartColumn() {
		return startColumn;
	}

	public void setStartColumn(int startColumn) {
		this.startColumn = startColumn;
	}

	public int getEndColumn() {
		return endColumn;
	}

	public void setEndColumn(int endColumn) {
		this.endColumn = endColumn;
	}
}
