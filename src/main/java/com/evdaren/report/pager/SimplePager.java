/*
 * Breaks one report cell set into page cell sets and appends them to pages. createPages reads the
 * report fields from parser and then takes one of three paths: the whole sheet becomes one page,
 * only columns are split, or rows are split into pages and each row page is then split by columns.
 * The methods share cursor state: displayedRow and displayedCol mark the last source row and
 * column consumed, currPageRowNo and currPageColNo mark the next destination index, and
 * currPageHeight and currPageWidth track used space. Merges cut at a row boundary are rewritten in
 * inCellSet while paging and written back from splitedMergeCells at the end.
 */
package com.evdaren.report.pager;

import com.evdaren.report.cellset.CellPropertyDefine;
import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.cellset.CellSetOperator;
import com.evdaren.report.cellset.CellSetParser;
import com.evdaren.report.cellset.Field;

import java.util.ArrayList;

class SimplePager extends Pager {
	/**
	 * Records a column's rows whose merge expression in inCellSet was rewritten by
	 * processMergedCellRowCut, together with the original expression, so splitPageRows can write
	 * it back.
	 */
	class SplitedMergeCell {
		public int startRow;

		public int endRow;

		public int col;

		public String mergeExp;
	}

	/**
	 * Highest source row already placed or skipped; splitPageRows stops once it equals
	 * tableEndRow. Row 0 is copied onto every page and is never counted here.
	 */
	private int displayedRow = 0;

	/**
	 * Highest column of the cell set being column-split that has been consumed; splitPageCols
	 * stops when it reaches that set's last column index.
	 */
	private int displayedCol = 0;

	/**
	 * Next destination row on the page being built; starts at 1 because row 0 holds the copied
	 * source row 0.
	 */
	private int currPageRowNo;

	private int currPageColNo;

	/**
	 * Sum of the heights of rows placed through rowDisplayed; canDisplayRow compares it with
	 * pageHeight. Invisible rows are copied without adding their height.
	 */
	private int currPageHeight;

	private int currPageWidth;

	private Field titleField;

	private Field topHeader;

	private Field footerField;

	private Field dataField;

	private Field pageHeader;

	private Field pageFooter;

	/**
	 * The cell set currently being split into columns, either inCellSet or one row page; both must
	 * be set and displayedCol reset before splitPageCols runs.
	 */
	private CellSetOperator rowsOperator;

	private CellSetParser rowsParser;

	/**
	 * Last source row that row paging consumes; footer field rows are appended to each page
	 * separately.
	 */
	private int tableEndRow;

	/**
	 * True until a column is placed on the current column page. canDisplayCol uses it to throw on
	 * a column too wide for an empty page, instead of looping forever.
	 */
	private boolean isFirstCol = true;

	private ArrayList splitedMergeCells = new ArrayList();

	public SimplePager(CellSet cellset, int pageWidth, int pageHeight, boolean hasExpendField) {
		super(cellset, pageWidth, pageHeight, hasExpendField);
	}

	/**
	 * pageHeight is reduced in place by the footer field height, and by page header or footer
	 * heights when they repeat, so the later fit checks only measure room left for body rows.
	 */
	void createPages() throws Exception {
		titleField = this.parser.getTitleField();
		topHeader = this.parser.getTopHeader();
		footerField = this.parser.getFooterField();
		dataField = this.parser.getDataField();
		pageHeader = this.parser.getPageHeader();
		pageFooter = this.parser.getPageFooter();
		// When both page dimensions equal 999999999 and there is one column, the whole sheet is
		// copied as a single page with no splitting.
		if (pageWidth == 999999999 && pageHeight == 999999999 && columns == 1) {
			adjustTitleAndFooter(this.inCellSet);
			modifyMergedExp(this.inCellSet);
			pages.add(this.inCellSet.clone());
		}
		else if (pageHeight == 999999999 && columns == 1) {
			rowsParser = new CellSetParser(this.inCellSet);
			rowsOperator = new CellSetOperator(this.inCellSet);
			displayedCol = 0;
			splitPageCols(this.inCellSet);
		}
		else {
			tableEndRow = dataField.getEndRow();
			if (footerField != null) {
				pageHeight -= this.parser.getFieldScanHeight(footerField);
			}
			boolean headerRepeat = false;
			boolean footerRepeat = false;
			// 1210: page split style (by paper or by row count)
			int pageSplitStyle = ((Integer) this.parser.getPropertyValue(0, 0, 1210)).intValue();
			// With CPS_PAPER a present page header always repeats. With CPS_ROWS it repeats only
			// when property 1215 is CHS_ONE. The footer block below reads the same 1215 value.
			if (pageHeader != null) {
				if (pageSplitStyle == CellPropertyDefine.CPS_PAPER.intValue())
					headerRepeat = true;
				if (pageSplitStyle == CellPropertyDefine.CPS_ROWS.intValue()) {
					int headerShow = ((Integer) this.parser.getPropertyValue(0, 0,
							1215)).intValue();
					if (headerShow == CellPropertyDefine.CHS_ALL.intValue())
						headerRepeat = false;
					if (headerShow == CellPropertyDefine.CHS_ONE.intValue()) {
						headerRepeat = true;
					}
				}
			}
			if (pageFooter != null) {
				if (pageSplitStyle == CellPropertyDefine.CPS_PAPER.intValue())
					footerRepeat = true;
				if (pageSplitStyle == CellPropertyDefine.CPS_ROWS.intValue()) {
					int footerShow = ((Integer) this.parser.getPropertyValue(0, 0,
							1215)).intValue();
					if (footerShow == CellPropertyDefine.CHS_ALL.intValue())
						footerRepeat = false;
					if (footerShow == CellPropertyDefine.CHS_ONE.intValue()) {
						footerRepeat = true;
					}
				}
			}
			if (headerRepeat)
				pageHeight -= this.parser.getFieldScanHeight(pageHeader);
			if (footerRepeat) {
				pageHeight -= this.parser.getFieldScanHeight(pageFooter);
			}
			splitPageRows();
		}
	}

	/**
	 * Builds one page per pass: row 0, page header, title and top header, then body rows chosen by
	 * paper height or by row count, then footer field and page footer. Each page is then either
	 * kept or handed to splitPageCols.
	 */
	private void splitPageRows() throws Exception {
		while (displayedRow != tableEndRow) {
			CellSet page = new CellSet(1, this.inCellSet.getColumn());
			page.setNeedAdjust(false);
			this.operator.copyRowTo(0, page, 0);
			currPageRowNo = 1;
			currPageHeight = 0;
			copyPageHeaderField(page);
			copyTitleField(page);
			// Remembers where the top header starts on this page so that the extra column copies
			// in the multi-column path can repeat it on the same rows.
			int topHeaderRowNo = currPageRowNo;
			copyTopHeader(page);
			Object pageStyle = this.parser.getPropertyValue(0, 0, 1210);
			if (((Integer) pageStyle).intValue() == CellPropertyDefine.CPS_PAPER.intValue()) {
				int startRowNo = currPageRowNo;
				// A "pageBreak" status is accepted on the first body row so a break flag cannot
				// produce an empty page. For example, if row 5 carries flag 3102, row 6 ends one
				// page and then starts the next.
				if (columns == 1) {
					int firstRow = displayedRow + 1;
					for (int row = firstRow; row <= tableEndRow; row++) {
						String status = canDisplayRow(row);
						if (status.equals("yes") 
								|| (status.equals("pageBreak") && row == firstRow)) {
							this.operator.copyRowTo(row, page, currPageRowNo);
							rowDisplayed(row);
						} 
						else {
							if (status.equals("invisible")) {
								this.operator.copyRowTo(row, page, currPageRowNo);
								currPageRowNo++;
								if (displayedRow < row) {
									displayedRow = row;
								}
							} 
							else {
								// A row that does not fit even on an empty page cannot be paged,
								// so paging stops here.
								if (row == firstRow)
									throw new Exception("报表中第" + row + "行的高度比给定纸张高，无法分页!");
								processMergedCellRowCut(row, page, 1);
								break;
							}
						}
					}
				}
				// Trial-fits rows as if into one column, then assumes the same count fits in each
				// of the columns side by side. For example, with firstDataRow 10, rows 10 to 14
				// fitting and columns 3: rowOffset is 5 and maxRow is 10 + 15 - 1 = 24, capped at
				// the data end row and cut short at any 3102 break flag.
				if (columns > 1) {
					int firstDataRow = displayedRow + 1;
					int lastRow = firstDataRow;
					int usedHeight = 0;
					for (int r = displayedRow + 1; r <= tableEndRow; r++) {
						String status = canDisplayRowForColumn(r, usedHeight);
						if (status.equals("yes")) {
							lastRow = r;
							usedHeight += this.parser.getRowHeight(r);
						} else if (status.equals("no")) {
							int rowOffset = r - firstDataRow;
							int maxRow = firstDataRow + columns * rowOffset - 1;
							maxRow = maxRow >= dataField.getEndRow() ? dataField.getEndRow()
									: maxRow;
							for (int candidate = r; candidate <= maxRow; candidate++) {
								// 3102: page break after this row
								Boolean pageBreakFlag = (Boolean) this.inCellSet
										.getPropertyValue(candidate, 0, 3102);
								if ((pageBreakFlag != null) && (pageBreakFlag.booleanValue())) {
									lastRow = candidate;
									break;
								}
								lastRow = candidate;
							}
							break;
						}
						else if (status.equals("pageBreak") && r != displayedRow + 1) {
							lastRow = r - 1;
							
							break;
						}
					}

					// Rows per column round up. For example, 15 rows in 3 columns gives 5, and 16
					// gives 6, so the last column may be shorter.
					int dataRowCount = lastRow - firstDataRow + 1;
					int rowsPerColumn = dataRowCount % columns != 0 ? dataRowCount / columns + 1
							: dataRowCount / columns;
					// Column 1 copies whole rows and advances currPageRowNo through rowDisplayed.
					// Later columns write cells into rows already created, shifted right. For
					// example, with getColCount 6 and colIdx 2, source column 1 lands in column 6.
					for (int colIdx = 1; colIdx <= columns; colIdx++) {
						if (colIdx == 1) {
							for (int r = firstDataRow; r < firstDataRow + rowsPerColumn; r++) {
								this.operator.copyRowTo(r, page, currPageRowNo);
								rowDisplayed(r);
							}
						} else {
							for (int c = 1; c < this.parser.getColCount(); c++) {
								int destCol = c + (colIdx - 1) * (this.parser.getColCount() - 1);
								this.operator.copyCellTo(0, c, page, 0, destCol);
							}

							int rowOffset2 = 0;
							if (topHeader != null) {
								for (int r = topHeader.getStartRow(); r <= topHeader.getEndRow(); r++) {
									int destRow = topHeaderRowNo + rowOffset2;
									for (int c = topHeader.getStartColumn(); c <= topHeader
											.getEndColumn(); c++) {
										int destCol = c
												+ (colIdx - 1)
												* (topHeader.getEndColumn() - topHeader
														.getStartColumn() + 1);
										this.operator.copyCellTo(r, c, page, destRow, destCol);
									}
									rowOffset2++;
								}
							}
							// Each later column takes the next run of rows. For example, with
							// firstDataRow 10, rowsPerColumn 5 and colIdx 2, that is rows 15 to
							// 19, capped at lastRow.
							int segStart = firstDataRow + (colIdx - 1) * rowsPerColumn;
							int segEnd = segStart + rowsPerColumn - 1;
							segEnd = segEnd >= lastRow ? lastRow : segEnd;
							rowOffset2 = 0;
							for (int r = segStart; r <= segEnd; r++) {
								int destRow = startRowNo + rowOffset2;
								for (int c = dataField.getStartColumn(); c <= dataField
										.getEndColumn(); c++) {
									int destCol = c
											+ (colIdx - 1)
											* (dataField.getEndColumn() - dataField.getStartColumn() + 1);
									this.operator.copyCellTo(r, c, page, destRow, destCol);
								}
								displayedRow = r;
								rowOffset2++;
							}
						}
						// Cuts merges at the boundary after each column's segment. colIdx lets
						// processMergedCellRowCut find the shifted copies of the cells.
						if (displayedRow < this.parser.getRowCount() - 1)
							processMergedCellRowCut(displayedRow + 1, page, colIdx);
					}
				}
			}
			else if (((Integer) pageStyle).intValue() == CellPropertyDefine.CPS_ROWS.intValue()) {
				// 1211: rows per page
				Object rowsLimitObj = this.parser.getPropertyValue(0, 0, 1211);
				// Rows per page come from property 1211 and fall back to 10 when it is missing,
				// unparsable or below 1.
				int rowsPerPage = 10;
				if (rowsLimitObj != null) {
					try {
						rowsPerPage = Integer.parseInt(rowsLimitObj.toString());
						if (rowsPerPage < 1)
							rowsPerPage = 10;
					} catch (Exception e) {
					}
				}
				// Only visible rows count toward the limit, but hidden rows are still copied. For
				// example, with a limit of 10 and 2 hidden rows among the first 12, the page holds
				// 12 rows.
				int visibleCount = 0;
				int startRow = displayedRow + 1;
				for (int r = startRow; r <= tableEndRow; r++) {
					this.operator.copyRowTo(r, page, currPageRowNo);
					currPageRowNo++;
					if (displayedRow < r) {
						displayedRow = r;
					}
					if (this.parser.isRowVisible(r)) {
						visibleCount++;
					}
					if (visibleCount == rowsPerPage && r < tableEndRow) {
						processMergedCellRowCut(r + 1, page, 1);
						break;
					}
				}
			}
			// Footer field rows are appended to every page and do not move displayedRow.
			if (footerField != null) {
				for (int footerRow = footerField.getStartRow(); footerRow <= footerField.getEndRow(); footerRow++) {
					this.operator.copyRowTo(footerRow, page, currPageRowNo);
					currPageRowNo++;
				}
			}

			copyPageFooterField(page);
			// A page is kept only if some row from 1 onward is visible. Before it is stored, its
			// edge rows are stretched and its merge expressions are rebuilt for page coordinates.
			if (pageWidth == 999999999) {
				CellSetParser pageParser = new CellSetParser(page);
				for (int r = 1; r < pageParser.getRowCount(); r++) {
					if (pageParser.isRowVisible(r)) {
						adjustTitleAndFooter(page);
						modifyMergedExp(page);
						pages.add(page);
						break;
					}
				}
			}
			else {
				rowsParser = new CellSetParser(page);
				rowsOperator = new CellSetOperator(page);
				displayedCol = 0;
				CellSetParser pageParser = new CellSetParser(page);
				for (int r = 1; r < pageParser.getRowCount(); r++) {
					if (pageParser.isRowVisible(r)) {
						adjustTitleAndFooter(page);
						modifyMergedExp(page);
						splitPageCols(page);
						break;
					}
				}
			}
		}
		// restore the merge expressions that were cut while paging
		for (int idx = this.splitedMergeCells.size() - 1; idx >= 0; idx--) {
			SplitedMergeCell cell = (SplitedMergeCell) this.splitedMergeCells.get(idx);
			for (int row = cell.startRow; row <= cell.endRow; row++)
				this.operator.setMergedExp(row, cell.col, cell.mergeExp);
		}
	}

	/**
	 * Page header rows advance displayedRow so body paging skips them. An extra row is then
	 * inserted after them and tagged with property 4106 false and 3103 CRT_PAGE_HEADER; it takes
	 * one page row but adds no height.
	 */
	private void copyPageHeaderField(CellSet page) {
		if (pageHeader == null) {
			return;
		}
		int startRow = pageHeader.getStartRow();
		int endRow = pageHeader.getEndRow();
		for (int r = startRow; r <= endRow; r++) {
			this.operator.copyRowTo(r, page, currPageRowNo++);
			if (displayedRow < r)
				displayedRow = r;
		}
		page.insertRow(currPageRowNo);
		page.setPropertyValue(currPageRowNo, 0, 4106, new Boolean(
				false));
		page.setPropertyValue(currPageRowNo++, 0, 3103,
				CellPropertyDefine.CRT_PAGE_HEADER);
	}

	/**
	 * The row at the entry value of currPageRowNo is tagged CRT_PAGE_FOOTER, and the footer rows
	 * are copied starting one row below it.
	 */
	private void copyPageFooterField(CellSet page) {
		if (pageFooter == null) {
			return;
		}
		int startRow = pageFooter.getStartRow();
		int endRow = pageFooter.getEndRow();
		int footerRowNo = currPageRowNo;
		for (int r = startRow; r <= endRow; r++) {
			currPageRowNo++;
			this.operator.copyRowTo(r, page, currPageRowNo);
		}
		page.setPropertyValue(footerRowNo, 0, 4106, new Boolean(
				false));
		page.setPropertyValue(footerRowNo, 0, 3103,
				CellPropertyDefine.CRT_PAGE_FOOTER);
	}

	/**
	 * Title and top header rows go through rowDisplayed, so their heights count against the page
	 * and displayedRow moves past them.
	 */
	private void copyTitleField(CellSet page) {
		if (this.titleField == null)
			return;
		int startRow = this.titleField.getStartRow();
		int endRow = this.titleField.getEndRow();
		for (int r = startRow; r <= endRow; r++) {
			this.operator.copyRowTo(r, page, currPageRowNo);
			rowDisplayed(r);
		}
	}

	private void copyTopHeader(CellSet page) {
		if (this.topHeader == null)
			return;
		int startRow = this.topHeader.getStartRow();
		int endRow = this.topHeader.getEndRow();
		for (int r = startRow; r <= endRow; r++) {
			this.operator.copyRowTo(r, page, currPageRowNo);
			rowDisplayed(r);
		}
	}

	/**
	 * Reads the left header from the page being column-split and copies its columns onto each
	 * column page, counting their width. These columns do not clear isFirstCol.
	 */
	private void copyLeftHeaderField(CellSet page, CellSet colPage) {
		CellSetParser pageParser = new CellSetParser(page);
		Field leftHeader = pageParser.getLeftHeader();
		if (leftHeader == null)
			return;
		int startCol = leftHeader.getStartColumn();
		int endCol = leftHeader.getEndColumn();
		CellSetOperator colOperator = new CellSetOperator(page);
		for (int c = startCol; c <= endCol; c++) {
			colOperator.copyColumnTo(c, colPage, currPageColNo);
			colDisplayed(c);
		}
	}

	private void rowDisplayed(int row) {
		this.currPageHeight += this.parser.getRowHeight(row);
		this.currPageRowNo += 1;
		if (this.displayedRow < row)
			this.displayedRow = row;
	}

	/**
	 * The height test comes first, so a row too tall for the remaining space returns "no" even if
	 * it is flagged or invisible. The break flag 3102 is read from the previous row, meaning a
	 * break after that row.
	 */
	private String canDisplayRow(int row) {
		if (this.parser.getRowHeight(row) > this.pageHeight - this.currPageHeight) {
			return "no";
		}
		Boolean pageBreakFlag = (Boolean) this.inCellSet.getPropertyValue(row - 1, 0,
				3102);
		if ((pageBreakFlag != null) && (pageBreakFlag.booleanValue())) {
			return "pageBreak";
		}
		if (!this.parser.isRowVisible(row)) {
			return "invisible";
		}
		return "yes";
	}

	/**
	 * The same test without the visibility case; usedHeight adds the rows already accepted in the
	 * single-column trial.
	 */
	private String canDisplayRowForColumn(int row, int usedHeight) {
		if (this.parser.getRowHeight(row) > this.pageHeight - this.currPageHeight - usedHeight) {
			return "no";
		}
		Boolean pageBreakFlag = (Boolean) this.inCellSet.getPropertyValue(row - 1, 0,
				3102);
		if ((pageBreakFlag != null) && (pageBreakFlag.booleanValue())) {
			return "pageBreak";
		}
		return "yes";
	}

	/**
	 * Cuts each merge that spans the boundary between row-1 and row, which is detected when both
	 * rows carry the same non-empty expression. For example, "5,2-8,3" cut at 7 leaves "5,2-6,3"
	 * on the page and "7,2-8,3" in inCellSet, where the merge's top-left content is copied to row
	 * 7. If 4601 on the merge origin is false, 4102 at the cut cell is cleared. A cut sub-report
	 * aborts.
	 */
	private void processMergedCellRowCut(int row, CellSet page, int pageIndex) {
		CellSetOperator pageOperator = new CellSetOperator(page);
		for (int col = 1; col < this.parser.getColCount(); col++) {
			String mergeExp = this.parser.getMergedExp(row, col);
			String prevExp = this.parser.getMergedExp(row - 1, col);
			if ((mergeExp.length() > 0) && (mergeExp.equalsIgnoreCase(prevExp))) {
				Integer cellType = (Integer) this.parser.getPropertyValue(row, col,
						4101);
				if (cellType.intValue() == CellPropertyDefine.CDT_SUBREPORT.intValue()) {
					throw new RuntimeException("请加大纸张高度，以使子报表能显示在一页中！");
				}
				int startRow = this.parser.getMergedStartRow(row, col);
				int endRow = this.parser.getMergedEndRow(row, col);
				int startCol = this.parser.getMergedStartCol(row, col);
				String origExp = this.parser.getMergedExp(row, col);
				String newExp = new StringBuffer(String.valueOf(row)).append(
						mergeExp.substring(mergeExp.indexOf(","))).toString();
				for (int r = row; r <= endRow; r++) {
					if ((r == row) && (col == startCol)) {
						this.operator.copyCellTo(startRow, startCol, this.inCellSet, r, col);
					}
					this.operator.setMergedExp(r, col, newExp);
				}
				SplitedMergeCell cell = new SplitedMergeCell();
				cell.startRow = row;
				cell.endRow = endRow;
				cell.col = col;
				cell.mergeExp = origExp;
				this.splitedMergeCells.add(cell);

				Boolean keepFlag = (Boolean) this.inCellSet.getPropertyValue(startRow, startCol,
						4601);
				if (!keepFlag.booleanValue()) {
					this.inCellSet.setPropertyValue(row, col, 4102, null);
				}

				newExp = new StringBuffer(prevExp.substring(0, prevExp.indexOf("-") + 1)).append(
						row - 1).append(prevExp.substring(prevExp.lastIndexOf(","))).toString();
				// Matches the column offset used for repeated columns; the loop rewrites the
				// row-startRow page rows just above currPageRowNo.
				int colIdx = (pageIndex - 1) * (this.parser.getColCount() - 1) + col;
				for (int r = currPageRowNo - (row - startRow); r < currPageRowNo; r++) {
					pageOperator.setMergedExp(r, colIdx, newExp);
				}
			}
		}
	}

	/**
	 * Rebuilds every merge expression from page coordinates, since copied rows carry source
	 * indexes. The span is capped at the page's last column. For example, a first cell at (3,2)
	 * spanning 2 rows and 3 columns gets "3,2-4,4".
	 */
	private void modifyMergedExp(CellSet page) {
		CellSetParser pageParser = new CellSetParser(page);
		CellSetOperator pageOperator = new CellSetOperator(page);
		for (int row = 1; row < pageParser.getRowCount(); row++) {
			for (int col = 1; col < pageParser.getColCount(); col++)
				if (pageParser.isMergedFirstCell(row, col)) {
					int colSpan = pageParser.getColSpan(row, col, true);
					int maxSpan = pageParser.getColCount() - col;
					colSpan = colSpan <= maxSpan ? colSpan : maxSpan;
					int rowSpan = pageParser.getRowSpan(row, col, true);
					StringBuffer expBuffer = new StringBuffer();
					expBuffer.append(row).append(",").append(col).append("-").append(
							row + rowSpan - 1).append(",").append(col + colSpan - 1);
					String exp = expBuffer.toString();
					for (int r = row; r < row + rowSpan; r++)
						for (int c = col; c < col + colSpan; c++)
							pageOperator.setMergedExp(r, c, exp);
				}
		}
	}

	/**
	 * If the full width fits, the page is added unsplit. Otherwise each pass builds one column
	 * page with column 0, the left header, then columns until one does not fit or a break comes.
	 * Invisible columns are carried along without using width.
	 */
	private void splitPageCols(CellSet page) throws Exception {
		if (this.rowsParser.getCellSetWidth() <= pageWidth) {
			pages.add(page);
			return;
		}
		while (displayedCol != page.getColumn() - 1) {
			CellSet colPage = new CellSet(page.getRow(), 1);
			colPage.setNeedAdjust(false);
			this.rowsOperator.copyColumnTo(0, colPage, 0);
			currPageColNo = 1;
			currPageWidth = 0;
			copyLeftHeaderField(page, colPage);
			isFirstCol = true;
			int firstCol = displayedCol + 1;
			for (int c = firstCol; c < this.rowsParser.getColCount(); c++) {
				String status = canDisplayCol(c);
				if (status.equals("yes")
						|| (status.equals("pageBreak") && c == firstCol)) {
					this.rowsOperator.copyColumnTo(c, colPage, currPageColNo);
					colDisplayed(c);
					isFirstCol = false;
				} 
				else if (!status.equals("invisible")) {
					processMergedCellColCut(c, colPage);
					
					break;
				}
				else {
					this.rowsOperator.copyColumnTo(c, colPage, currPageColNo);
					currPageColNo += 1;
					if (this.displayedCol < c)
						this.displayedCol = c;
				}
			}
			modifyMergedExp(colPage);
			CellSetParser colParser = new CellSetParser(colPage);
			for (int c = 1; c < colParser.getColCount(); c++) {
				if (colParser.isColVisible(c)) {
					pages.add(colPage);
					break;
				}
			}
		}
	}

	/**
	 * The width test comes first. The break flag 2103 is read from row 0 of the previous column,
	 * meaning a break after that column.
	 */
	private String canDisplayCol(int col) throws Exception {
		if (this.rowsParser.getColWidth(col) > this.pageWidth - this.currPageWidth) {
			if (this.isFirstCol) {
				throw new Exception("报表中第" + col + "列的宽度比给定纸张宽，无法分页!");
			}
			return "no";
		}
		// 2103: page break after this column
		Boolean pageBreakFlag = (Boolean) this.rowsParser.getPropertyValue(0, col - 1,
				2103);
		if ((pageBreakFlag != null) && (pageBreakFlag.booleanValue())) {
			return "pageBreak";
		}
		if (!this.rowsParser.isColVisible(col)) {
			return "invisible";
		}
		return "yes";
	}

	private void colDisplayed(int col) {
		this.currPageWidth += this.rowsParser.getColWidth(col);
		this.currPageColNo += 1;
		if (this.displayedCol < col)
			this.displayedCol = col;
	}

	/**
	 * The column analogue of processMergedCellRowCut, applied to rowsParser's cell set and not
	 * recorded for restoring. For example, "3,4-5,7" cut at column 6 becomes "3,6-5,7" in the
	 * source cells and "3,4-5,5" on the finished column page.
	 */
	private void processMergedCellColCut(int col, CellSet page) {
		for (int row = 1; row < this.rowsParser.getRowCount(); row++) {
			String mergeExp = this.rowsParser.getMergedExp(row, col);
			String prevExp = this.rowsParser.getMergedExp(row, col - 1);
			if ((mergeExp.length() > 0) && (mergeExp.equalsIgnoreCase(prevExp))) {
				Integer cellType = (Integer) this.rowsParser.getPropertyValue(row, col,
						4101);
				if (cellType.intValue() == CellPropertyDefine.CDT_SUBREPORT.intValue()) {
					throw new RuntimeException("请加大纸张宽度，以使子报表能显示在一页中！");
				}
				int startRow = this.rowsParser.getMergedStartRow(row, col);
				int endCol = this.rowsParser.getMergedEndCol(row, col);
				int startCol = this.rowsParser.getMergedStartCol(row, col);
				String newExp = new StringBuffer(mergeExp.substring(0, mergeExp.indexOf(",") + 1))
						.append(col).append(mergeExp.substring(mergeExp.indexOf("-"))).toString();
				for (int c = col; c <= endCol; c++) {
					if ((c == col) && (row == startRow)) {
						this.rowsOperator.copyCellTo(startRow, startCol, this.rowsParser
								.getCellSet(), row, c);
					}
					this.rowsOperator.setMergedExp(row, c, newExp);
				}
				Boolean keepFlag = (Boolean) this.rowsParser.getPropertyValue(startRow, startCol,
						4601);
				if (!keepFlag.booleanValue()) {
					this.rowsOperator.setPropertyValue(row, col, 4102,
							null);
				}
				newExp = new StringBuffer(prevExp.substring(0, prevExp.lastIndexOf(",") + 1))
						.append(col - 1).toString();
				for (int c = currPageColNo - (col - startCol); c < currPageColNo; c++) {
					CellSetOperator operator = new CellSetOperator(page);
					operator.setMergedExp(row, c, newExp);
				}
			}
		}
	}

	/**
	 * Applies only with two or more columns. Rows above the top header (or above the data start
	 * when there is none) and rows below the data end are stretched across the wider multi-column
	 * page.
	 */
	private void adjustTitleAndFooter(CellSet page) {
		CellSetParser pageParser = new CellSetParser(page);
		if (columns < 2) {
			return;
		}
		int topRow = -1;
		int bottomRow = -1;
		Field topHeaderField = pageParser.getTopHeader();
		if (topHeaderField != null) {
			topRow = topHeaderField.getStartRow();
		}
		Field dataArea = pageParser.getDataField();
		if (topRow == -1) {
			topRow = dataArea.getStartRow();
		}
		bottomRow = dataArea.getEndRow();
		for (int row = 1; row < page.getRow(); row++)
			if ((row < topRow) || (row > bottomRow)) {
				adjustRow(page, row);
			}
	}

	/**
	 * shift is the number of columns the page gained over the source. For example, if the page has
	 * getColCount 16 and the source has 6, shift is 10. The first cell flagged 4108 and the cells
	 * to its right move right by shift and the cell before it widens; if none is flagged, the last
	 * source column widens.
	 */
	private void adjustRow(CellSet page, int row) {
		CellSetParser pageParser = new CellSetParser(page);
		CellSetOperator pageOperator = new CellSetOperator(page);
		int shift = pageParser.getColCount() - this.parser.getColCount();
		boolean stretched = false;
		for (int col = 1; col < this.parser.getColCount(); col++) {
			Boolean stretchFlag = (Boolean) pageParser.getPropertyValue(row, col,
					4108);
			if ((stretchFlag != null) && (stretchFlag.booleanValue())) {
				stretched = true;
				for (int c = col; c < this.parser.getColCount(); c++) {
					pageOperator.copyCellTo(row, c, page, row, c + shift);
				}
				strechCol(page, row, col - 1, shift);
				break;
			}
		}
		if (!stretched)
			strechCol(page, row, this.parser.getColCount() - 1, shift);
	}

	/**
	 * Widens the cell at (row,col) by extra columns and copies its property map into the new
	 * columns. For example, unmerged at row 2, col 5, extra 10 gives "2,5-2,15". A merged
	 * "2,4-2,5" with span 2 becomes "2,4-2,15".
	 */
	private void strechCol(CellSet page, int row, int col, int extra) {
		CellSetParser pageParser = new CellSetParser(page);
		CellSetOperator pageOperator = new CellSetOperator(page);
		if (pageParser.isMerged(row, col)) {
			int span = pageParser.getColSpan(row, col, true);
			String oldExp = pageParser.getMergedExp(row, col);
			String newExp = new StringBuffer(oldExp.substring(0, oldExp.indexOf(",") + 1)).append(
					col - span + 1).append(oldExp.substring(oldExp.indexOf("-"), oldExp
					.lastIndexOf(",") + 1)).append(col + extra).toString();

			for (int c = col - span + 1; c <= col + extra; c++) {
				if (c > col) {
					page.setPropertyMap(row, c, page.getPropertyMap(row, col));
				}
				pageOperator.setMergedExp(row, c, newExp);
			}
		} 
		else {
			StringBuffer expBuffer = new StringBuffer();
			expBuffer.append(row).append(",").append(col).append("-").append(row).append(",").append(col + extra);
			String exp = expBuffer.toString();
			for (int c = col; c <= col + extra; c++) {
				if (c > col) {
					page.setPropertyMap(row, c, page.getPropertyMap(row, col));
				}
				pageOperator.setMergedExp(row, c, exp);
			}
		}
	}
}
