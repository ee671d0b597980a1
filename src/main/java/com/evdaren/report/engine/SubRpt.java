/*
 * Expands a sub-report grid into a host cell set at an anchor cell. Construction first strips the
 * sub-report rows and columns that are marked not to export. extendSubRpt then counts the blank
 * rows and columns after the anchor, inserts only what those blanks cannot hold, copies each
 * sub-report cell into place, and copies edge properties onto neighbouring cells. Row 0 and column
 * 0 of both grids are read for row and column properties.
 */
package com.evdaren.report.engine;

import com.evdaren.report.cellset.CellPropertyDefine;

/**
 * 动态行列报表辅助类
 */
class SubRpt {


	private ExtCellSet cellSet;
	private ExtCellSet subRpt;
	private ExtCell cell;

	SubRpt(ExtCellSet cs, ExtCell cell, ExtCellSet subRpt) {
		this.cellSet = cs;
		this.cell = cell;
		this.subRpt = subRpt;
		// Cleaning has to happen here, before extendSubRpt reads the sub-report sizes.
		clean();
	}

	private boolean canExportRow(int rowIndex) {
		ExtCell subCell = subRpt.getCell(rowIndex, 0);
		if (subCell == null) {
			return true;
		}

		// A row is dropped only when property 4106 is exactly FALSE or its 3103 value is a page
		// header or page footer; a row with no column-0 cell is kept.
		Object v = subCell.getPropValue(4106);
		if (v != null && v.equals(Boolean.FALSE)) {
			return false;
		}

		v = subCell.getPropValue(3103);
		if (v != null
				&& (v.equals(CellPropertyDefine.CRT_PAGE_HEADER) || v
						.equals(CellPropertyDefine.CRT_PAGE_FOOTER))) {
			return false;
		}

		return true;
	}

	private boolean canExportCol(int colIndex) {
		ExtCell subCell = subRpt.getCell(0, colIndex);
		if (subCell == null) {
			return true;
		}

		Object v = subCell.getPropValue(4106);
		// Columns are stricter than rows: any non-null 4106 value other than TRUE drops the
		// column.
		if (v != null && !v.equals(Boolean.TRUE)) {
			return false;
		}

		return true;
	}

	/**
	 * 清理模板报表中不导出的行列
	 */
	private void clean() {
		// Walks from the last index downward so a removal never shifts indices that are still to
		// be visited; index 0 is never removed.
		for (int i = subRpt.getRowSize() - 1; i > 0; i--) {
			if (!canExportRow(i))
				subRpt.removeRow(i);
		}

		for (int i = subRpt.getColSize() - 1; i > 0; i--) {
			if (!canExportCol(i))
				subRpt.removeCol(i);
		}
	}

	private boolean isCsRowVisible(int rowIndex) {
		ExtCell subCell = cellSet.getCell(rowIndex, 0);
		if (subCell == null) {
			return true;
		}

		Object v = subCell.getPropValue(4106);
		if (v != null && !v.equals(Boolean.TRUE)) {
			return false;
		}

		return true;
	}

	private boolean isCsColVisible(int colIndex) {
		ExtCell subCell = cellSet.getCell(0, colIndex);
		if (subCell == null) {
			return true;
		}

		Object v = subCell.getPropValue(4106);
		if (v != null && !v.equals(Boolean.TRUE)) {
			return false;
		}

		return true;
	}

	/**
	 * 获取要插入的空行数
	 *
	 * @return int
	 */
	private int getBlankRowNum() {

		int row = cell.getRow() + 1;
		int num = 0;
		// Only host columns under the sub-report's width are checked, clipped to the host's column
		// count. Example: with the anchor at row 5, rows 6 and 7 null or blank in that span, and
		// row 8 not blank, the result is 2.
		int endCol = Math.min(cellSet.getColSize(), cell.getCol()
				+ subRpt.getColSize());

		while (true) {
			if (row >= cellSet.getRowSize()) {
				return num;
			}

			for (int i = cell.getCol(); i < endCol; i++) {
				ExtCell cell = cellSet.getCell(row, i);
				if (cell == null) {
					continue;
				}
				if (!CellPropertyDefine.CDT_BLANK.equals(cell
						.getPropValue(4101))) {
					return num;
				}
			}
			row++;
			num++;
		}
	}

	/**
	 * 获取要插入的空列数
	 *
	 * @return int
	 */
	private int getBlankColNum() {

		int col = cell.getCol() + 1;
		int num = 0;
		// The rows checked are the sub-report's height intersected with the host data region, so
		// cells outside the data rows never stop the count.
		int beginRow = Math.max(cellSet.getDataBegin(), cell.getRow());
		int endRow = Math.min(cellSet.getDataEnd(), cell.getRow()
				+ subRpt.getRowSize());

		while (true) {
			if (col >= cellSet.getColSize()) {
				return num;
			}

			for (int i = beginRow; i < endRow; i++) {
				ExtCell cell = cellSet.getCell(i, col);
				if (cell == null) {
					continue;
				}
				if (!CellPropertyDefine.CDT_BLANK.equals(cell
						.getPropValue(4101))) {
					return num;
				}
			}
			col++;
			num++;
		}
	}

	/**
	 * 动态子报表展开处理
	 */
	void extendSubRpt() {
		// 标记子报表起始坐标
		int srcRowS = cell.getRow();
		int srcColS = cell.getCol();

		int subRptRowSize = subRpt.getRowSize() - 1;
		int subRptColSize = subRpt.getColSize() - 1;

		// 获取要插入的空行数
		int rowNum = getBlankRowNum();
		int startRowS = srcRowS + rowNum + 1; // 插入行坐标

		// 插入数据区内的动态子报表行
		int insertRowNum = subRptRowSize - rowNum - 1; // 子报表行数中已有空行容纳不下的部分
		if (insertRowNum < 0) {
			insertRowNum = 0;
		}

		// Example: a sub-report with 5 content rows and 2 blank host rows after the anchor inserts
		// 5 - 2 - 1 = 2 rows at the anchor row + 3.
		cellSet.insertRow(startRowS, insertRowNum);

		for (int i = startRowS; i < startRowS + insertRowNum; i++) {
			// 检查每行的0position
			if (cellSet.getCell(i, 0) == null) {
				// The index maps the new rows onto the last insertRowNum sub-report rows; in the
				// example above, the first inserted row takes sub-report row 5 - 2 + 1 = 4.
				ExtCell extCell = subRpt
						.getCell(subRptRowSize - startRowS - insertRowNum + i
								+ 1, 0);
				cellSet.setCell(i, 0, extCell);
			}
		}

		int colNum = getBlankColNum();
		int startColS = srcColS + colNum + 1; // 插入列坐标
		int insertColNum = subRptColSize - colNum - 1;
		if (insertColNum < 0) {
			insertColNum = 0;
		}
		int oldColSize = cellSet.getColSize(); // 插入前的列数

		// 只在子报表所占的行范围内插入列
		cellSet.insertCol(startColS, insertColNum, srcRowS, srcRowS
				+ subRptRowSize - 1, false);

		// Header cells are filled only for columns beyond the width recorded before insertion,
		// taking sub-report column i - srcColS + 1 from row 0 where the host has none.
		for (int i = oldColSize; i < startColS + insertColNum; i++) {
			// 检查每列的top position
			if (cellSet.getCell(0, i) == null) {
				ExtCell extCell = subRpt.getCell(0, i - srcColS + 1);
				cellSet.setCell(0, i, extCell);
			}
		}

		// 开始扩展

		for (int rowI = 1; rowI <= subRptRowSize; rowI++) {
			for (int colI = 1; colI <= subRptColSize; colI++) {
				ExtCell cell = subRpt.getCell(rowI, colI);

				if (cell == null) {
					continue;
				}

				if (subRpt.isMerged(rowI, colI)) {
					continue;
				}

				// Sub-report position (1,1) lands on the anchor cell, and every other position
				// keeps the same offset from it.
				cellSet.setCell(srcRowS + rowI - 1, srcColS + colI - 1, cell);

				// The test is in host coordinates, for a cell that ends at the sub-report's last
				// column. Its properties 4404 to 4406 are copied to 4401 to 4403 of the cell to
				// its right, only for rows before startRowS.
				if (cell.getEndCol() == srcColS + subRptColSize - 1) {
					// 是子报表最后一列, 同步右边框
					for (int r = cell.getRow(); r <= Math.min(cell.getEndRow(),
							startRowS - 1); r++) {
						ExtCell c = cellSet.getCell(r, cell.getEndCol() + 1);
						if (c != null) {
							c
									.setPropValue(4401,
											cell
											.getPropValue(4404));
							c
									.setPropValue(4402,
											cell
											.getPropValue(4405));
							c.setPropValue(4403, cell
									.getPropValue(4406));
						}
					}
				}

                // The same applies to the last row: properties 4410 to 4412 go to 4407 to 4409 of
                // each cell directly below the cell's span.
                if (cell.getEndRow() == srcRowS + subRptRowSize - 1) {
                    // 是动态子报表最后一行，同步下边框
                    for (int c = cell.getCol(); c <= cell.getEndCol(); c++) {
                        ExtCell ce = cellSet.getCell(cell.getEndRow() + 1, c);
                        if (ce != null) {
                            ce.setPropValue(4407, cell
                                    .getPropValue(4410));
                            ce.setPropValue(4408, cell
                                    .getPropValue(4411));
                            ce.setPropValue(4409, cell
                                    .getPropValue(4412));
                        }
                    }
                }
            }
        }
    }

}
