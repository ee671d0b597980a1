/*
 * Reads layout and print settings out of a CellSet and turns them into sizes, merge geometry,
 * report regions and a printable page format. Row 0 and column 0 carry per-column and per-row
 * properties, and cell (0,0) carries sheet-wide ones, so the scans over report rows and columns
 * begin at index 1. Merge queries compare the merge expression text of neighbouring cells. Spans
 * and merged sizes build on those queries, with an edit flag that counts hidden rows and columns
 * while display mode drops them. Region lookups such as the data area are derived from the header
 * and footer row bands.
 */
package com.evdaren.report.cellset;

import com.evdaren.base.util.IntHashtable;

import java.awt.print.PageFormat;
import java.awt.print.Paper;

public class CellSetParser {
	/**
	 * The wrapped sheet; every query reads from it and nothing in this class modifies it.
	 */
	private CellSet cellset;

	public CellSetParser(CellSet cellset) {
		this.cellset = cellset;
	}

	public int getRowCount() {
		return cellset.getRow();
	}

	public int getColCount() {
		return cellset.getColumn();
	}

	public int getRowHeight(int row) {
		return getRowHeight(row, 1f);
	}

	/**
	 * Scales the row's property 3101, read from column 0, by zoom and rounds up; a missing value
	 * gives 0. Any zoom other than 1 adds one unit, so height 20 at zoom 1.5 becomes ceil(30)+1 =
	 * 31, while zoom 1 returns 20 unchanged.
	 */
	public int getRowHeight(int row, float zoom) {
	    Object o = cellset.getPropertyValue(row, 0, 3101);
	    if (o == null) {
	        return 0;
		}
		int h = (int) Math.ceil( ( (Number) o).floatValue() * zoom);
		if (zoom != 1) {
			h += 1;
		}
		return h;
	}

	public int getColWidth(int column) {
		return getColWidth(column, 1f);
	}

	/**
	 * Same scheme for widths, using property 2101 of row 0, but a zoomed width gains 2: width 80
	 * at zoom 0.5 gives ceil(40)+2 = 42.
	 */
	public int getColWidth(int column, float zoom) {
		Object o = cellset.getPropertyValue(0, column, 2101);
		if (o == null) {
			return 0;
		}
		int w = (int) Math.ceil( ( (Number) o).floatValue() * zoom);
		if (zoom != 1) {
			w += 2;
		}
		return w;
	}

	public boolean isMerged(int row, int column) {
		return cellset.isMerge(row, column);
	}

	/**
	 * Returns the merge expression of the cell, or an empty string if there is none.
	 */
	public String getMergedExp(int row, int column) {
		Object meo = null;
		// If the lookup throws for any reason, the cell is treated as having no merge expression,
		// so neighbour lookups get an empty string instead of an exception.
		try {
			meo = cellset.getPropertyValue(row, column, 4103);
		} catch (Throwable ex) {

		}
		if (meo == null) {
			return "";
		}
		String containExp = meo.toString();
		return containExp;
	}

	/**
	 * A merged cell counts as the first cell of its merge unless the cell to its left or above has
	 * the same expression (case-insensitively) and that neighbour's merge does not end right
	 * before it. With a merge over columns 2..4, column 3 sees column 2 carrying the same
	 * expression and ending at 4, not 2, so it returns false; column 2 returns true.
	 */
	public boolean isMergedFirstCell(int row, int column) {
		if (!isMerged(row, column)) {
			return false;
		}
		String curExp = getMergedExp(row, column);
		String leftExp = getMergedExp(row, column - 1);
		if (curExp.equalsIgnoreCase(leftExp)) { // same merge as the left cell
			if (getMergedEndCol(row, column - 1) != column - 1) {
				return false;
			}
		}
		leftExp = getMergedExp(row - 1, column);
		if (curExp.equalsIgnoreCase(leftExp)) { // same merge as the cell above
			if (getMergedEndRow(row - 1, column) != row - 1) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Each edge test reports whether the neighbour on that side carries a different merge
	 * expression, compared case-insensitively, meaning this merged cell lies on that edge of its
	 * block; unmerged cells always give false.
	 */
	public boolean isMergedLeftCell(int row, int column) {
		if (!isMerged(row, column)) {
			return false;
		}
		String curExp = getMergedExp(row, column);
		String leftExp = getMergedExp(row, column - 1);
		return !curExp.equalsIgnoreCase(leftExp);
	}

	public boolean isMergedTopCell(int row, int column) {
		if (!isMerged(row, column)) {
			return false;
		}
		String curExp = getMergedExp(row, column);
		String topExp = getMergedExp(row - 1, column);
		return !curExp.equalsIgnoreCase(topExp);
	}

	public boolean isMergedRightCell(int row, int column) {
		if (!isMerged(row, column)) {
			return false;
		}
		String curExp = getMergedExp(row, column);
		String rightExp = getMergedExp(row, column + 1);
		return !curExp.equalsIgnoreCase(rightExp);
	}

	public boolean isMergedBottomCell(int row, int column) {
		if (!isMerged(row, column)) {
			return false;
		}
		String curExp = getMergedExp(row, column);
		String bottomExp = getMergedExp(row + 1, column);
		return !curExp.equalsIgnoreCase(bottomExp);
	}

	/**
	 * These four read the merge expression without a null check and let the CellSet parse one
	 * bound out of it, so they expect a cell whose merge expression is set; the span helpers only
	 * reach them after isMerged succeeds.
	 */
	public int getMergedStartRow(int row, int column) {
		String allExp = cellset.getPropertyValue(row, column,
				4103).toString();
		return cellset.getMergeRow1(allExp);
	}

	public int getMergedEndRow(int row, int column) {
		String allExp = cellset.getPropertyValue(row, column,
				4103).toString();
		return cellset.getMergeRow2(allExp);
	}

	public int getMergedStartCol(int row, int column) {
		String allExp = cellset.getPropertyValue(row, column,
				4103).toString();
		return cellset.getMergeColumn1(allExp);
	}

	public int getMergedEndCol(int row, int column) {
		String allExp = cellset.getPropertyValue(row, column,
				4103).toString();
		return cellset.getMergeColumn2(allExp);
	}

	/***************************************************************************
	 * true for edit,false else for display
	 * 
	 * @param row
	 * @param column
	 * @param edit
	 * @return
	 */
	public int getColSpan(int row, int column, boolean edit) {
		if (!isMerged(row, column)) {
			return 1;
		}
		int col1 = getMergedStartCol(row, column);
		int col2 = getMergedEndCol(row, column);
		int colSpan = col2 - col1 + 1;
		// Edit mode counts the whole range; for display each hidden column is subtracted, so a
		// merge over columns 2..5 with column 3 hidden spans 3.
		if (edit) {
			return colSpan;
		}
		for (int col = col1; col <= col2; col++) {
			if (!isColVisible(col)) {
				colSpan--;
			}
		}
		return colSpan;
	}

	public int getRowSpan(int row, int column, boolean edit) {
		if (!isMerged(row, column)) {
			return 1;
		}
		int row1 = getMergedStartRow(row, column);
		int row2 = getMergedEndRow(row, column);
		int rowSpan = row2 - row1 + 1;
		// Mirrors getColSpan over rows, removing hidden rows only in display mode.
		if (edit) {
			return rowSpan;
		}
		for (int rt = row1; rt <= row2; rt++) {
			if (!isRowVisible(rt)) {
				rowSpan--;
			}
		}
		return rowSpan;
	}

	public int getMergedWidth(int row, int column, boolean edit) {
		return getMergedWidth(row, column, edit, 1f);
	}

	/**
	 * Walks the edit-mode span starting at the given column and sums zoomed widths, skipping
	 * hidden columns unless edit is set; an unmerged cell gives just its own width. Two visible
	 * columns of 50 give 100 at zoom 1, but at zoom 2 each becomes 102, giving 204.
	 */
	public int getMergedWidth(int row, int column, boolean edit, float zoom) {
		int width = 0;
		int colSpan = getColSpan(row, column, true);
		for (int col = column; col < column + colSpan; col++) {
			int cw = getColWidth(col, zoom);
			if (edit) {
				width = width + cw;
			} else if (isColVisible(col)) {
				width = width + cw;
			}
		}
		return width;
	}

	public int getMergedHeight(int row, int column, boolean edit) {
		return getMergedHeight(row, column, edit, 1f);
	}

	/**
	 * Row counterpart of getMergedWidth; at any zoom other than 1 each row adds its extra unit, so
	 * three rows of 20 at zoom 2 give 3 × 41 = 123.
	 */
	public int getMergedHeight(int row, int column, boolean edit, float zoom) {
		int height = 0;
		int rowSpan = getRowSpan(row, column, true);
		for (int rw = row; rw < row + rowSpan; rw++) {
			int rh = getRowHeight(rw, zoom);
			if (edit) {
				height = height + rh;
			} else if (isRowVisible(rw)) {
				height = height + rh;
			}
		}
		return height;
	}

	/**
	 * Finds the first contiguous band of rows, from row 1 on, whose column-0 property 3103 equals
	 * panelId, and spans it over columns 1 to the last column. The scan stops at the first
	 * non-matching row after a match, so a later band with the same id is ignored; no match
	 * returns null.
	 */
	private Field getRowField(int panelId) {
		Field field = new Field();
		boolean isFind = false;
		int startRow = -1;
		int endRow = -2;
		for (int i = 1; i < cellset.getRow(); i++) {
			Integer ival = (Integer) cellset.getPropertyValue(i, 0,
					3103);
			if (ival != null && ival.intValue() == panelId) {
				if (!isFind) {
					startRow = i;
					isFind = true;
				}
				endRow = i;
			} else if (isFind) {
				break;
			}
		}
		if (!isFind) {
			return null;
		} else {
			field.setStartRow(startRow);
			field.setEndRow(endRow);
			field.setStartColumn(1);
			field.setEndColumn(cellset.getColumn() - 1);
		}
		return field;

	}

	public Field getTitleField() {
		return this.getRowField(CellPropertyDefine.CRT_TITLE);
	}

	public Field getTopHeader() {
		return this.getRowField(CellPropertyDefine.CRT_TABLE_HEADER);
	}

	public Field getFooterField() {
		return this.getRowField(CellPropertyDefine.CRT_TABLE_FOOTER);
	}

	public Field getPageHeader() {
		return this.getRowField(CellPropertyDefine.CRT_PAGE_HEADER);
	}

	public Field getPageFooter() {
		return this.getRowField(CellPropertyDefine.CRT_PAGE_FOOTER);
	}

	public Field getLeftHeader() {
		// Scans columns from 1 for the first contiguous run whose row-0 property 2102 equals
		// CCT_TABLE_HEADER; no such run returns null.
		Field field = new Field();
		boolean isFind = false;
		int startCol = -1;
		int endCol = -2;
		for (int i = 1; i < cellset.getColumn(); i++) {
			Integer ival = (Integer) cellset.getPropertyValue(0, i,
					2102);
			if (ival != null
					&& ival.intValue() == CellPropertyDefine.CCT_TABLE_HEADER
							.intValue()) {
				if (!isFind) {
					startCol = i;
					isFind = true;
				}
				endCol = i;
			} else if (isFind) {
				break;
			}
		}
		if (!isFind) {
			return null;
		} else {
			// The band starts below the top header, or below the title when there is no top
			// header, or at row 1 when neither exists.
			Field field1 = getTopHeader();
			if (field1 == null) {
				field1 = getTitleField();
			}
			int row = -1;
			if (field1 == null) {
				row = 1;
			} else {
				row = field1.getEndRow() + 1;
			}
			field.setStartRow(row);
			// the left header reaches down to the last row
			int row2 = cellset.getRow() - 1;
			field.setEndRow(row2);
			field.setStartColumn(startCol);
			field.setEndColumn(endCol);
		}
		return field;
	}

	/**
	 * Returns the data area between the headers and the footers.
	 * 
	 * @return Field
	 */
	public Field getDataField() {
		// Starts after the top header, falling back to the title, then to row 1, and ends just
		// before the table footer, falling back to the page footer, then to the last row. Top
		// header rows 1..3 and a table footer starting at row 20 give rows 4..19; with neither
		// present the field covers rows 1 to getRowCount()-1.
		Field field1 = getTopHeader();
		if (field1 == null) {
			field1 = getTitleField();
		}
		int row = -1;
		if (field1 == null) {
			row = 1;
		} else {
			row = field1.getEndRow() + 1;
		}
		int row2 = -1;
		Field field2 = getFooterField();
		if (field2 == null) {
			field2 = getPageFooter();
			if (field2 == null) {
				row2 = cellset.getRow() - 1;
			} else {
				row2 = field2.getStartRow() - 1;
			}
		} else {
			row2 = field2.getStartRow() - 1;
		}
		Field field = new Field();
		field.setStartRow(row);
		field.setEndRow(row2);
		field.setStartColumn(1);
		field.setEndColumn(cellset.getColumn() - 1);
		return field;
	}

	public Object getPropertyValue(int row, int col, int attribute) {
		return cellset.getPropertyValue(row, col, attribute);
	}

	public IntHashtable getPropertyMap(int row, int col) {
		return cellset.getPropertyMap(row, col);
	}

	/* width and height of the visible rows and columns only */
	public int getCellSetWidth() {
		// Column 0 is skipped because it carries per-row properties rather than report content;
		// widths are taken at zoom 1.
		int totalWidth = 0;
		for (int i = 1; i < getColCount(); i++) {
			if (isColVisible(i)) {
				totalWidth += this.getColWidth(i);
			}
		}
		return totalWidth;
	}

	public int getCellSetHeight() {
		int totalHeight = 0;
		for (int j = 1; j < getRowCount(); j++) {
			if (isRowVisible(j)) {
				totalHeight += getRowHeight(j);
			}
		}
		return totalHeight;
	}

	/* width and height of all rows and columns */
	public int getCellSetEditWidth() {
		int allWidth = 0;
		for (int i = 1; i < getColCount(); i++) {
			allWidth += this.getColWidth(i);
		}
		return allWidth;
	}

	/**
	 * Unlike getCellSetHeight, hidden rows are included here.
	 */
	public int getCellSetEditHeight() {
		int allHeight = 0;
		for (int j = 1; j < getRowCount(); j++) {
			allHeight += this.getRowHeight(j);
		}
		return allHeight;
	}

	/**
	 * Cells without property 4106 count as visible; rows keep their visibility on the column-0
	 * cell and columns on the row-0 cell.
	 */
	public boolean isCellVisible(int row, int column) {
		Boolean visible = (Boolean) cellset.getPropertyValue(row, column,
				4106);
		if (visible == null) {
			return true;
		}
		return visible.booleanValue();
	}

	public boolean isRowVisible(int row) {
		return isCellVisible(row, 0);
	}

	public boolean isColVisible(int column) {
		return isCellVisible(0, column);
	}

	/**
	 * Sums zoom-1 heights of the visible rows from start to end inclusive; a field whose end
	 * precedes its start gives 0.
	 */
	public int getFieldScanHeight(Field field) {
		int start = field.getStartRow();
		int end = field.getEndRow();
		int scanHeight = 0;
		for (int i = start; i <= end; i++) {
			if (isRowVisible(i)) {
				scanHeight += getRowHeight(i);
			}
		}
		return scanHeight;
	}

	public int getColumns() {
		// Property 1106 of cell (0,0), floored at 1: absent, 0 or negative values all give 1.
		Object columns = cellset.getPropertyValue(0, 0,
				1106);
		if (columns != null) {
			int cols = ( (Number) columns).intValue();
			if (cols < 1) {
				cols = 1;
			}
			return cols;
		} else {
			return 1;
		}
	}

	// paper sizes and margins are in millimetres, converted to 1/72 inch
	public PageFormat getPageFormat() {
		Object papersize = cellset.getPropertyValue(0, 0,
				1201);
		int paperWidth, paperHeight;
		// Paper size defaults to A4, and a code matching none of the branches also keeps the 210 ×
		// 297 A4 dimensions.
		int pSize = CellPropertyDefine.CPS_A4;
		if (papersize != null) {
			pSize = ( (Number) papersize).intValue();
		}
		paperWidth = 210;
		paperHeight = 297;
		if (pSize == CellPropertyDefine.CPS_A0.intValue()) {
			paperWidth = 841;
			paperHeight = 1189;
		} else if (pSize == CellPropertyDefine.CPS_A1.intValue()) {
			paperWidth = 594;
			paperHeight = 841;
		} else if (pSize == CellPropertyDefine.CPS_A2.intValue()) {
			paperWidth = 420;
			paperHeight = 594;
		} else if (pSize == CellPropertyDefine.CPS_A3.intValue()) {
			paperWidth = 297;
			paperHeight = 420;
		} else if (pSize == CellPropertyDefine.CPS_A4.intValue()) {
			paperWidth = 210;
			paperHeight = 297;
		} else if (pSize == CellPropertyDefine.CPS_A5.intValue()) {
			paperWidth = 148;
			paperHeight = 210;
		} else if (pSize == CellPropertyDefine.CPS_B0.intValue()) {
			paperWidth = 1000;
			paperHeight = 1414;
		} else if (pSize == CellPropertyDefine.CPS_B1.intValue()) {
			paperWidth = 707;
			paperHeight = 1000;
		} else if (pSize == CellPropertyDefine.CPS_B2.intValue()) {
			paperWidth = 500;
			paperHeight = 707;
		} else if (pSize == CellPropertyDefine.CPS_B3.intValue()) {
			paperWidth = 353;
			paperHeight = 500;
		} else if (pSize == CellPropertyDefine.CPS_B4.intValue()) {
			paperWidth = 250;
			paperHeight = 353;
		} else if (pSize == CellPropertyDefine.CPS_B5.intValue()) {
			paperWidth = 176;
			paperHeight = 250;
		} else if (pSize == CellPropertyDefine.CPS_B4_JIS.intValue()) {
			paperWidth = 257;
			paperHeight = 364;
		} else if (pSize == CellPropertyDefine.CPS_B5_JIS.intValue()) {
			paperWidth = 182;
			paperHeight = 257;
		} else if (pSize == CellPropertyDefine.CPS_USERDEFINED.intValue()) {
			// User-defined sizes start from the A4 defaults and override only the dimensions that
			// are set.
			Object userWidth = cellset.getPropertyValue(0, 0,
					1203);
			if (userWidth != null) {
				paperWidth = ( (Number) userWidth).intValue();
			}
			Object userHeight = cellset.getPropertyValue(0, 0,
					1204);
			if (userHeight != null) {
				paperHeight = ( (Number) userHeight).intValue();
			}
		}
		// Only the landscape code switches orientation; any other value stays portrait.
		int paperDirection = PageFormat.PORTRAIT;
		Object direct = cellset.getPropertyValue(0, 0,
				1202);
		if (direct != null) {
			int paperDirection1 = ( (Number) direct).intValue();
			if (paperDirection1 == CellPropertyDefine.CPO_LANDSCAPE.intValue()) {
				paperDirection = PageFormat.LANDSCAPE;
			}
		}
		// Multiplying by 72 before dividing by 25.4 turns millimetres into 1/72-inch units: 210 mm
		// becomes 15120 / 25.4 ≈ 595.3.
		double startX = paperWidth * 72 / 25.4;
		double startY = paperHeight * 72 / 25.4;
		// Each margin defaults to 25 mm, about 70.9 units.
		int leftOffset = 25;
		int rightOffset = 25;
		int topOffset = 25;
		int bottomOffset = 25;
		Object left = cellset.getPropertyValue(0, 0,
				1205);
		if (left != null) {
			leftOffset = ( (Number) left).intValue();
		}
		Object right = cellset.getPropertyValue(0, 0,
				1206);
		if (right != null) {
			rightOffset = ( (Number) right).intValue();
		}
		Object top = cellset.getPropertyValue(0, 0, 1207);
		if (top != null) {
			topOffset = ( (Number) top).intValue();
		}
		Object bottom = cellset.getPropertyValue(0, 0,
				1208);
		if (bottom != null) {
			bottomOffset = ( (Number) bottom).intValue();
		}
		double imageX = leftOffset * 72 / 25.4;
		double imageY = topOffset * 72 / 25.4;
		// The imageable area is the paper minus both margins, so A4 with default margins is 160 mm
		// ≈ 453.5 units wide and 247 mm ≈ 700.2 high.
		double imageWeight = (paperWidth - leftOffset
				- rightOffset) * 72 / 25.4;
		double imageHeight = (paperHeight - topOffset
				- bottomOffset) * 72 / 25.4;
		Paper paper = new Paper();
		paper.setSize(startX, startY);
		paper.setImageableArea(imageX, imageY, imageWeight, imageHeight);
		PageFormat pageFormat = new PageFormat();
		// The Paper keeps portrait dimensions and the orientation lives on the PageFormat, which
		// swaps width and height when reporting a landscape page.
		pageFormat.setOrientation(paperDirection);
		pageFormat.setPaper(paper);
		return pageFormat;
	}

	public String getPropertyExpression(int row, int column, int cellProperty) {
		return cellset.getPropertyExpression(row, column, cellProperty);
	}

	/**
	 * Number of layout rows, 1 if not set.
	 * 
	 * @return int
	 */
	public int getLayoutRows() {
		int rows = 1;
		Object layoutRows = cellset.getPropertyValue(0, 0,
				1212);
		// A missing value makes intValue throw on null and a non-numeric value fails the cast;
		// either is caught, so the default 1 stays.
		try {
			rows = ( (Number) layoutRows).intValue();
		} catch (Exception ex) {
		}
		return rows;
	}

	/**
	 * Number of layout columns, 1 if not set.
	 * 
	 * @return int
	 */
	public int getLayoutCols() {
		int cols = 1;
		Object layoutCols = cellset.getPropertyValue(0, 0,
				1213);
		try {
			// Same fallback to 1 as getLayoutRows when the value is absent or not a number.
			cols = ( (Number) layoutCols).intValue();
		} catch (Exception ex) {
		}
		return cols;
	}

	/**
	 * Layout index, 1 if not set.
	 * 
	 * @return int
	 */
	public int getLayoutIndex() {
		int index = 1;
		Object layoutIndex = cellset.getPropertyValue(0, 0,
				1214);
		try {
			// Same fallback to 1 when the value is absent or not a number.
			index = ( (Number) layoutIndex).intValue();
		} catch (Exception ex) {
		}
		return index;
	}

	/**
	 * Paging style, 1 if not set.
	 * 
	 * @return int
	 */
	public int getPagerStyle() {
		int style = 1;// default
		Object pagerStyle = cellset.getPropertyValue(0, 0,
				1210);
		try {
			// Same fallback to the default 1 when the value is absent or not a number.
			style = ( (Number) pagerStyle).intValue();
		} catch (Exception ex) {
		}
		return style;
	}

	/**
	 * Hands out the wrapped sheet itself, so changes made through it show up in every later query
	 * here.
	 */
	public CellSet getCellSet() {
		return cellset;
	}
}
