/*
 * Keeps a grid of per-cell property tables, held in the inherited matrix, consistent when rows or
 * columns are inserted or removed. Each structural edit rewrites the merged-region text in
 * property 4103 through mergeRegion and writes border properties of the neighbouring cells back.
 * It also shifts cell references found in property values and expressions through
 * relativeRegulate, which runs after the matrix change for inserts and before it for removals. A
 * reference that points into a deleted row or column is prefixed with "#REF!" and its cell
 * recorded in vectFreeze, which getRelativeFreeze exposes and relativeRelease undoes cell by cell.
 */
package com.evdaren.report.cellset;

import com.evdaren.base.util.IntHashtable;
import com.evdaren.base.util.Matrix;
import com.evdaren.base.util.Sentence;

import java.io.Serializable;
import java.util.Vector;

/**
 * The merge and border loops below begin at index 1, so row 0 and column 0 are skipped by them;
 * those header cells carry per-row property 3103 and per-column property 2102, and cell (0,0)
 * carries property 1216.
 */
public class CellSet extends CellSet1 implements Serializable, Cloneable {
    /**
     * Side codes 1 to 4, the same values resetBorderProperty receives as literals.
     */
    private static final int LEFT = 1;
    private static final int RIGHT = 2;
    private static final int TOP = 3;
    private static final int BOTTOM = 4;
    /**
     * Live-instance counter, raised by the constructor, lowered by finalize and read through
     * getInstanceCount.
     */
    private static int count = 0;
    /**
     * Property keys whose reference text is kept in the property value rather than the expression;
     * getRefExp and resetRefExp consult this table through isChangeValueKey to choose which one to
     * read and write.
     */
    private static int[] changeValueKeys = {4503, 4502, 4801, 4803, 4807, 4802, 4808, 4809};
    /**
     * When false, insertRow and insertColumn skip both the neighbour property copy and the
     * reference shift; removals ignore this flag and always shift references.
     */
    private boolean needAdjust = true;
    /**
     * Cells whose reference text was broken by the latest relativeRegulate pass; it is reset to
     * null at the start of each pass and created on the first break, so null means nothing broke.
     */
    private Vector vectFreeze;

    public void setNeedAdjust(boolean needAdjust ) {
        this.needAdjust = needAdjust;
    }

    public static int getInstanceCount() {
        return count;
    }

    public void finalize() {
        --count;
    }

    public CellSet(int row, int col) {
        this.matrix = new Matrix(row, col);
        ++count;
    }

    /**
     * Inserts an empty row at r, then repairs merges, borders and references around it. An index
     * below 0 or above the row count becomes an append by calling itself with getRow(), which is
     * in range, so the recursion stops after one step.
     */
    public void insertRow(int r) {
        if (this.matrix == null) {
            this.matrix = new Matrix();
        }

        if (r <= this.getRow() && r >= 0) {
            this.matrix.insertRow(r);
            // The parser is built after the matrix shift, so the merged bounds it reports are
            // still the numbers written before the insert.
            CellSetParser parser = new CellSetParser(this);
            int rowCount = this.getRow();
            int colCount = this.getColumn();
            int rm = r - 1;
            // Nothing below needs repair when the new row was appended as the last one.
            if (r != rowCount - 1) {
                int nextRow = r + 1;

                int startRow;
                int sc;
                // Despite its name, endRow walks the columns of the row just below the new one.
                // Example: inserting at r=3 under a region stored as rows 2-4, columns 1-2; at
                // (4,1) the start 2 lies above 3, so the region is rewritten as "2,1-5,2" to take
                // in the new row, and endRow jumps to column 2 to skip the rest of that region.
                for (int endRow = 1; endRow < colCount; ++endRow) {
                    if (parser.isMerged(nextRow, endRow)) {
                        startRow = parser.getMergedStartRow(nextRow, endRow);
                        int rule = parser.getMergedEndRow(nextRow, endRow);
                        sc = parser.getMergedStartCol(nextRow, endRow);
                        int ec = parser.getMergedEndCol(nextRow, endRow);
                        if (startRow < r) {
                            this.mergeRegion(startRow, rule + 1, sc, ec);
                        }

                        endRow = ec;
                    }
                }

                // Each region whose first cell lies below the new row gets both recorded row
                // bounds raised by one to match where its cells now sit.
                for (int row = nextRow; row < rowCount; ++row) {
                    for (sc = 1; sc < colCount; ++sc) {
                        if (parser.isMergedFirstCell(row, sc)) {
                            startRow = parser.getMergedStartRow(row, sc);
                            int mergedEndRow = parser.getMergedEndRow(row, sc);
                            int startCol = parser.getMergedStartCol(row, sc);
                            int endCol = parser.getMergedEndCol(row, sc);
                            this.mergeRegion(startRow + 1, mergedEndRow + 1, startCol, endCol);
                        }
                    }
                }
            }

            int index;
            // Border properties of the row above (side 4) and the row below (side 3) are written
            // back; the guards keep this off row 0 and off rows past the end.
            if (r > 1) {
                for (index = 1; index < colCount; ++index) {
                    this.resetBorderProperty(r - 1, index, 4);
                }
            }

            if (r < rowCount - 1) {
                for (index = 1; index < colCount; ++index) {
                    this.resetBorderProperty(r + 1, index, 3);
                }
            }

            if (this.needAdjust) {
                // Property 3103 of the new row's column-0 cell is copied from the row below, or
                // from the row above when the new row is last; references are then shifted down by
                // one.
                index = r + 1;
                if (r == rowCount - 1) {
                    index = r - 1;
                }

                Object obj = this.getPropertyValue(index, 0, 3103);
                this.setPropertyValue(r, 0, 3103, obj);
                this.insertRowRegulate(r);
            }

        } else {
            this.insertRow(this.getRow());
        }
    }

    /**
     * Removes row r and repairs references, merges and borders. Only rows 1 to getRow()-1 are
     * removed directly; any other index removes the last row instead, provided more than row 0
     * remains, so row 0 is never deleted.
     */
    public void removeRow(int r) {
        if (r >= 1 && r <= this.getRow() - 1) {
        	// References are shifted before the row disappears, so deleted-row detection and the
        	// bounds checks still see the old row numbers.
        	this.removeRowRegulate(r);	//行调整，修改一些单元格的参照
            this.matrix.removeRow(r);
            int rowCount = this.getRow();
            int colCount = this.getColumn();
            CellSetParser parser = new CellSetParser(this);
            int endRow;
            int startCol;
            int endCol;
            int firstRow;
            int lastRow;
            if (r > 1) {
                for (endRow = 1; endRow < colCount; ++endRow) {
                	
                	/*第一种情况：
                	 * 单元格怎么带合并单元格删除行时片(若和删除行没有交集则不变)
                	 * 1111 1111
                	 * 2222 2222
                	 * 2222 2222
                	 * 3333 3333
                	 * 删除2222或22221111或22223333
                	 */
                    if (parser.isMerged(r - 1, endRow)) {
                        // A region passing through the row above the deleted one that also reached
                        // r or beyond loses one row from its end, e.g. stored rows 2-4 with r=3
                        // becomes rows 2-3.
                        firstRow = parser.getMergedStartRow(r - 1, endRow);
                        int mergedLastRow = parser.getMergedEndRow(r - 1, endRow);
                        startCol = parser.getMergedStartCol(r - 1, endRow);
                        endCol = parser.getMergedEndCol(r - 1, endRow);
                        if (mergedLastRow >= r) {
                            this.mergeRegion(firstRow, mergedLastRow - 1, startCol, endCol);
                        }

                        endRow = endCol;
                    }
                }
            }
            
            /*第二种情况：
             * 合并单元格删除合并单元格中行
             * 1111 1111
             * 2222 ????
             * ?222 2222
             * 3333 3333
             * 删除2222
             */
            if (r < rowCount) {
                // For regions whose first cell now lies at or below r, one that began exactly at
                // the deleted row keeps its start and shrinks by one, while any other moves both
                // row bounds up by one.
                for (int row = r; row < rowCount; ++row) {
                    for (startCol = 1; startCol < colCount; ++startCol) {
                        if (parser.isMergedFirstCell(row, startCol)) {
                            firstRow = parser.getMergedStartRow(row, startCol);
                            lastRow = parser.getMergedEndRow(row, startCol);
                            endCol = parser.getMergedStartCol(row, startCol);
                            int rc = parser.getMergedEndCol(row, startCol);
                            if (r == firstRow) {
                                this.mergeRegion(firstRow, lastRow - 1, endCol, rc);
                            } else {
                                this.mergeRegion(firstRow - 1, lastRow - 1, endCol, rc);
                            }
                        }
                    }
                }
            }

            // Only the row above the gap gets its side-4 border written back.
            if (r > 1) {
                for (endRow = 1; endRow < colCount; ++endRow) {
                    this.resetBorderProperty(r - 1, endRow, 4);
                }
            }

        } else if (this.getRow() > 1) {
            this.removeRow(this.getRow() - 1);
        }
    }

    /**
     * Column counterpart of insertRow: c is turned into an append when negative or past the end,
     * regions crossing the new column are widened, regions to its right move one column over,
     * borders are written back, and with needAdjust property 2102 is copied from row 0 of a
     * neighbouring column and references shift right.
     */
    public void insertColumn(int c) {
        if (this.matrix == null) {
            this.matrix = new Matrix();
        }

        if (c <= this.getColumn() && c >= 0) {
            this.matrix.insertColumn(c);
            CellSetParser parser = new CellSetParser(this);
            int rowCount = this.getRow();
            int colCount = this.getColumn();
            int rm = c - 1;
            if (c != colCount - 1) {
                int nextCol = c + 1;

                int col;
                int ec;
                int sc;
                int mergedEnd;
                // Walks the rows of the column right of the new one; col, ec, sc and mergedEnd
                // hold start row, end row, start column and end column. A region starting left of
                // c is widened by one column, and row jumps to the region's end row so it is not
                // revisited.
                for (int row = 1; row < rowCount; ++row) {
                    if (parser.isMerged(row, nextCol)) {
                        col = parser.getMergedStartRow(row, nextCol);
                        ec = parser.getMergedEndRow(row, nextCol);
                        sc = parser.getMergedStartCol(row, nextCol);
                        mergedEnd = parser.getMergedEndCol(row, nextCol);
                        if (sc < c) {
                            this.mergeRegion(col, ec, sc, mergedEnd + 1);
                        }

                        row = ec;
                    }
                }

                // Here ec walks rows while sc and mergedEnd hold the region's start and end row;
                // each region whose first cell lies right of the new column moves one column over.
                for (col = nextCol; col < colCount; ++col) {
                    for (ec = 1; ec < rowCount; ++ec) {
                        if (parser.isMergedFirstCell(ec, col)) {
                            sc = parser.getMergedStartRow(ec, col);
                            mergedEnd = parser.getMergedEndRow(ec, col);
                            int startCol = parser.getMergedStartCol(ec, col);
                            int endCol = parser.getMergedEndCol(ec, col);
                            this.mergeRegion(sc, mergedEnd, startCol + 1, endCol + 1);
                        }
                    }
                }
            }

            int index;
            // The column left of the new one gets side 2 written back and the column right of it
            // side 1.
            if (c > 1) {
                for (index = 1; index < rowCount; ++index) {
                    this.resetBorderProperty(index, c - 1, 2);
                }
            }

            if (c < colCount - 1) {
                for (index = 1; index < rowCount; ++index) {
                    this.resetBorderProperty(index, c + 1, 1);
                }
            }

            if (this.needAdjust) {
                index = c + 1;
                if (c == colCount - 1) {
                    index = c - 1;
                }

                Object obj = this.getPropertyValue(0, index, 2102);
                this.setPropertyValue(0, c, 2102, obj);
                this.insertColumnRegulate(c);
            }

        } else {
            this.insertColumn(this.getColumn());
        }
    }

    /**
     * Column counterpart of removeRow: references shift before the column is taken out, any index
     * outside 1 to getColumn()-1 removes the last column while more than column 0 remains, and
     * merges and the left neighbour's side-2 border are then repaired.
     */
    public void removeColumn(int c) {
        if (c >= 1 && c <= this.getColumn() - 1) {
            this.removeColumnRegulate(c);
            this.matrix.removeColumn(c);
            int rowCount = this.getRow();
            int colCount = this.getColumn();
            CellSetParser parser = new CellSetParser(this);
            int startRow;
            int row;
            int ec;
            int bound1;
            int bound2;
            if (c > 1) {
                for (row = 1; row < rowCount; ++row) {
                    // A region through column c-1 that reached c or further loses its last column;
                    // row then jumps to the region's end row.
                    if (parser.isMerged(row, c - 1)) {
                        startRow = parser.getMergedStartRow(row, c - 1);
                        ec = parser.getMergedEndRow(row, c - 1);
                        bound1 = parser.getMergedStartCol(row, c - 1);
                        bound2 = parser.getMergedEndCol(row, c - 1);
                        if (bound2 >= c) {
                            this.mergeRegion(startRow, ec, bound1, bound2 - 1);
                        }

                        row = ec;
                    }
                }
            }

            if (c < colCount) {
                // The variable row walks columns from c rightward and startRow walks rows. When a
                // region's recorded start column equals the scanned column only its end column is
                // pulled in by one; otherwise both column bounds move one to the left.
                for (row = c; row < colCount; ++row) {
                    for (startRow = 1; startRow < rowCount; ++startRow) {
                        if (parser.isMergedFirstCell(startRow, row)) {
                            ec = parser.getMergedStartRow(startRow, row);
                            bound1 = parser.getMergedEndRow(startRow, row);
                            bound2 = parser.getMergedStartCol(startRow, row);
                            int lastCol = parser.getMergedEndCol(startRow, row);
                            if (row == bound2) {
                                this.mergeRegion(ec, bound1, bound2, lastCol - 1);
                            } else {
                                this.mergeRegion(ec, bound1, bound2 - 1, lastCol - 1);
                            }
                        }
                    }
                }
            }

            if (c > 1) {
                for (row = 1; row < rowCount; ++row) {
                    this.resetBorderProperty(row, c - 1, 2);
                }
            }

        } else if (this.getColumn() > 1) {
            this.removeColumn(this.getColumn() - 1);
        }
    }

    /**
     * Each regulate helper passes -1 as the index of the axis that is not changing, which
     * changeCellExpRef reads as "leave this axis alone".
     */
    private void insertRowRegulate(int r) {
        int dr = 1;
        int dc = 0;
        this.relativeRegulate(r, -1, dr, dc);
    }

    private void removeRowRegulate(int r) {
        byte dr = -1;
        int dc = 0;
        this.relativeRegulate(r, -1, dr, dc);
    }

    private void insertColumnRegulate(int c) {
        int dr = 0;
        int dc = 1;
        this.relativeRegulate(-1, c, dr, dc);
    }

    private void removeColumnRegulate(int c) {
        int dr = 0;
        byte dc = -1;
        this.relativeRegulate(-1, c, dr, dc);
    }

    /**
     * Runs relativeRegulateCell on every cell, header row and column included, after clearing
     * vectFreeze so it lists only breaks from this pass.
     */
    private void relativeRegulate(int r, int c, int dr, int dc) {
        this.vectFreeze = null;

        for (int row = 0; row < this.matrix.getRow(); ++row) {
            boolean flag = false;

            for (int col = 0; col < this.matrix.getColumn(); ++col) {
                this.relativeRegulateCell(row, col, r, c, dr, dc);
            }
        }

    }

    /**
     * Tests whether s[i, limit) is letters followed by digits naming a cell inside the sheet.
     * Letters of either case build a bijective base-26 column ('A'=1, 'AB'=1*26+2=28) and digits a
     * row; reaching the column or row count rejects at once. Example: "B12" on a sheet of 5
     * columns and 20 rows gives column 2, row 12 and passes.
     */
    private final boolean isValidExcelNotation(String s, int i, int limit) {
        int col = 0;

        int pos;
        char c;
        for (pos = i; pos < limit; ++pos) {
            c = s.charAt(pos);
            if (c >= 65 && c <= 90) {
                col = col * 26 + c - 65 + 1;
                if (col >= this.getColumn()) {
                    return false;
                }
            } else {
                if (c < 97 || c > 122) {
                    break;
                }

                col = col * 26 + c - 97 + 1;
                if (col >= this.getColumn()) {
                    return false;
                }
            }
        }

        // At least one letter and at least one following character are required, so "ABC" and text
        // starting with a digit fail.
        if (pos != i && pos != limit && col < this.getColumn()) {
            int rowNum = 0;

            for (; pos < limit; ++pos) {
                c = s.charAt(pos);
                if (!Character.isDigit(c)) {
                    break;
                }

                rowNum = rowNum * 10 + c - 48;
                if (rowNum >= this.getRow()) {
                    return false;
                }
            }

            // Every remaining character must have been a digit; row 0 is accepted, so "A0" counts
            // as a reference.
            if (pos == limit && rowNum < this.getRow()) {
                // a reference followed by '.' is a member access, not a cell
                for (; pos < s.length(); ++pos) {
                    c = s.charAt(pos);
                    if (!Character.isWhitespace(c)) {
                        return c != 46;
                    }
                }

                return true;
            }
        }

        return false;
    }

    /**
     * True for whitespace and the ASCII separators + - * / = & | ! : > < ( ) [ ] { } , ; which end
     * an identifier during the expression scan; '.', quotes, letters and digits are not symbols.
     */
    private boolean isSymbol(char c) {
        return !Character.isWhitespace(c) && c != 43 && c != 45 && c != 42 && c != 47 && c != 61 && c != 38 && c != 124 && c != 33 && c != 58 && c != 62 && c != 60 && c != 40 && c != 41 && c != 91 && c != 93 && c != 123 && c != 125 && c != 44 && c != 59 ? false : true;
    }

    /**
     * Returns the index of the first symbol at or after i, or the length when none follows, so
     * s[i, result) is one identifier such as "A1" or "A1.value".
     */
    private int scanId(String s, int i) {
        int limit = s.length();

        while (i < limit) {
            char ch = s.charAt(i);
            if (this.isSymbol(ch)) {
            	break;
            }
            i++;
        }

        return i;
    }

    /**
     * Rewrites each property of one cell whose text refers to moved cells. For keys 4802, 4808 and
     * 4809 a plain integer value is treated as a row number, shifted on row operations only, and
     * never reaches the expression scan; other keys, and non-numeric text of those three, go on to
     * scan the text getRefExp returns.
     */
    private void relativeRegulateCell(int row, int col, int r, int c, int dr, int dc) {
        IntHashtable map = (IntHashtable)this.matrix.get(row, col);
        if (map != null) {
            IntHashtable.Enumerator keys = map.keys();

            String exp;
            while (keys.hasMoreElements()) {
                int key = keys.nextElement();
                if (key == 4802 || key == 4808 || key == 4809) {
                    exp = (String)this.getPropertyValue(row, col, key);
                    if (exp == null || exp.trim().length() == 0) {
                        continue;
                    }

                    exp = exp.trim();
                    if (exp.startsWith("#REF!")) {
                        continue;
                    }

                    boolean freeze = false;

                    try {
                        // Example: value "5" with insertRow(3) has 3<5 and becomes "6"; inserting
                        // at row 5 also gives "6"; removeRow(5) deletes that row, so the value
                        // becomes "#REF!5" and the cell is recorded in vectFreeze.
                        int i = Integer.parseInt(exp);
                        if (r >= 0) {
                            if (r < i) {
                                i += dr;
                            } else if (r == i) {
                                if (dr > 0) {
                                    i += dr;
                                } else {
                                    freeze = true;
                                }
                            }

                            if (freeze) {
                                if (this.vectFreeze == null) {
                                    this.vectFreeze = new Vector();
                                }

                                this.vectFreeze.add(new RelativeFreeze(row, col, key));
                                this.resetRefExp(row, col, key, "#REF!" + exp);
                                continue;
                            }

                            this.resetRefExp(row, col, key, String.valueOf(i));
                        }
                        continue;
                    } catch (Exception e) {
                        // non-numeric values go on to the expression scan below
                        if (this.isAllLetter(exp)) {
                            // An all-letter value such as "B" is stored as "B0" on column
                            // operations, which the scan below can then read as a reference and
                            // shift; row operations leave it unchanged.
                            if (c < 0) {
                                continue;
                            }

                            this.setPropertyValue(row, col, key, exp + "0");
                        }
                    }
                }

                exp = this.getRefExp(row, col, key);
                // Text already marked "#REF!" or "#ERR!" is left alone, so a broken reference is
                // not shifted again until relativeRelease removes the mark.
                if (exp != null && exp.trim().length() != 0 && !exp.startsWith("#REF!") && !exp.startsWith("#ERR!")) {
                    // sb stays null until the first reference is found and then starts with the
                    // text before it, so text without a reference is never rewritten.
                    StringBuffer sb = null;
                    int limit = exp.length();
                    boolean hasError = false;
                    int i = 0;

                    while (i < limit) {
                        char ch = exp.charAt(i);
                        // Characters 39 and 34 are the single and double quote; quoted literals
                        // are copied through untouched.
                        if (ch != 39 && ch != 34) {
                            if (this.isSymbol(ch)) {
                                if (sb != null) {
                                    sb.append(ch);
                                }

                                ++i;
                                continue;
                            }

                            int s = this.scanId(exp, i);

                            int t;
                            // t stops at the first '.' inside the identifier, so only "A1" of
                            // "A1.value" is tested, and such text is copied unchanged.
                            for (t = i; t < s && exp.charAt(t) != 46; ++t) {
                                ;
                            }

                            if (this.isValidExcelNotation(exp, i, t)) {
                                if (sb == null) {
                                    sb = new StringBuffer(64);
                                    sb.append(exp.substring(0, i));
                                }

                                // A reference into the deleted row or column marks the whole text
                                // "#REF!" and records the cell; the partial rewrite in sb is
                                // dropped.
                                if (!this.changeCellExpRef(exp, i, t, r, c, dc, dr, sb)) {
                                    if (this.vectFreeze == null) {
                                        this.vectFreeze = new Vector();
                                    }

                                    this.vectFreeze.add(new RelativeFreeze(row, col, key));
                                    this.resetRefExp(row, col, key, "#REF!" + exp);
                                    hasError = true;
                                    break;
                                }
                            } else if (sb != null) {
                                sb.append(exp.substring(i, t));
                            }

                            // Whatever follows the tested part up to the identifier's end, such as
                            // ".value", is copied after it.
                            if (t < s && sb != null) {
                                sb.append(exp.substring(t, s));
                            }

                            i = s;
                            continue;
                        }

                        // An unterminated quote marks the text "#ERR!" instead of rewriting it.
                        int end = Sentence.scanQuotation(exp, i, '\\');
                        if (end < 0) {
                            this.resetRefExp(row, col, key, "#ERR!" + exp);
                            hasError = true;
                            break;
                        }

                        if (sb != null) {
                            sb.append(exp.substring(i, end + 1));
                        }

                        i = end + 1;
                    }

                    if (!hasError && sb != null) {
                        this.resetRefExp(row, col, key, sb.toString());
                    }
                }
            }

        }
    }

    /**
     * Applies one shift to the reference exp[start, end). When both indices are -1 both deltas
     * apply to every reference. A deleting shift that hits the reference's own row or column
     * returns false; otherwise a row or column at or past the adjusted index moves by the delta. A
     * result outside the sheet appends the original text instead of the new one.
     */
    private boolean changeCellExpRef(String exp, int start, int end, int adjustRow, int adjustCol, int dc, int dr, StringBuffer result) {
        String ref = exp.substring(start, end);
        CellPosition pos = new CellPosition(ref);
        if (adjustCol != -1) {
            if (dc == -1 && pos.getColumn() == adjustCol) {
                return false;
            }

            if (pos.getColumn() >= adjustCol) {
                pos.addColumn(dc);
            }
        }

        if (adjustRow != -1) {
            if (dr == -1 && pos.getRow() == adjustRow) {
                return false;
            }

            if (pos.getRow() >= adjustRow) {
                pos.addRow(dr);
            }
        }

        if (adjustRow == -1 && adjustCol == -1) {
            pos.addCol(dc);
            pos.addRow(dr);
        }

        if (pos.getRow() < this.getRow() && pos.getColumn() < this.getColumn()) {
            String newRef = pos.toExcelNotation();
            result.append(newRef);
        } else {
            result.append(ref);
        }

        return true;
    }

    /**
     * Null unless the latest regulate pass broke a reference.
     */
    public Vector getRelativeFreeze() {
        return this.vectFreeze;
    }

    /**
     * Strips the five-character "#REF!" prefix from one property, restoring the text as it was
     * before marking; the reference inside is not shifted again.
     */
    public void relativeRelease(int row, int col, int propKey) {
        String exp = this.getRefExp(row, col, propKey);
        if (exp != null && exp.startsWith("#REF!")) {
            exp = exp.substring(5);
            this.resetRefExp(row, col, propKey, exp);
        }

    }

    /**
     * The copy gets a new matrix of the same size whose non-null cells hold new maps filled with
     * clones of each CellProperty; every map entry must be a CellProperty or the cast fails.
     */
    public Object clone() {
        try {
            CellSet ce = (CellSet)super.clone();
            int row = this.matrix.getRow();
            int col = this.matrix.getColumn();
            ce.matrix = new Matrix(row, col);

            for (int i = 0; i < row; ++i) {
                for (int j = 0; j < col; ++j) {
                    IntHashtable map = this.getPropertyMap(i, j);
                    if (map != null) {
                        IntHashtable newMap = new IntHashtable();
                        IntHashtable.Enumerator enumer = map.keys();

                        while (enumer.hasMoreElements()) {
                            int num = enumer.nextElement();
                            CellProperty prop = (CellProperty)map.get(num);
                            CellProperty newProp = (CellProperty)prop.clone();
                            newMap.put(num, newProp);
                        }

                        ce.setPropertyMap(i, j, newMap);
                    }
                }
            }

            return ce;
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }

    /**
     * Writes the same "rs,cs-re,ce" text into property 4103 of every cell of the inclusive
     * rectangle, e.g. mergeRegion(2,5,1,2) stores "2,1-5,2" in 8 cells.
     */
    public void mergeRegion(int rs, int re, int cs, int ce) {
        String newMergedExp = String.valueOf(rs) + "," + cs + "-" + re + "," + ce;

        for (int i = rs; i <= re; ++i) {
            for (int j = cs; j <= ce; ++j) {
                this.setPropertyValue(i, j, 4103, newMergedExp);
            }
        }

    }

    /**
     * getRefExp and resetRefExp form a pair, so a key is always read from and written back to the
     * same slot, value or expression.
     */
    private String getRefExp(int row, int col, int propKey) {
        if (isChangeValueKey(propKey)) {
        	return (String)this.getPropertyValue(row, col, propKey);
        } else {
        	return this.getPropertyExpression(row, col, propKey);
        }
    }

    private void resetRefExp(int row, int col, int propKey, String exp) {
        if (isChangeValueKey(propKey)) {
        	this.setPropertyValue(row, col, propKey, exp);
        } else {
        	this.setPropertyExpression(row, col, propKey, exp);
        }

    }

    /**
     * Rebuilds property 4103 of every merged region from the spans the parser reports, in
     * mergeRegion's text form: a first cell at (3,2) with row span 2 and column span 3 gets
     * "3,2-4,4" in its six cells through CellSetOperator.
     */
    public void reCalcMergedExp() {
        CellSetParser parser = new CellSetParser(this);
        CellSetOperator operator = new CellSetOperator(this);

        for (int i = 1; i < parser.getRowCount(); ++i) {
            for (int j = 1; j < parser.getColCount(); ++j) {
                if (parser.isMergedFirstCell(i, j)) {
                    int cs = parser.getColSpan(i, j, true);
                    int rs = parser.getRowSpan(i, j, true);
                    String newMergedExp = String.valueOf(i) + "," + j + "-" + (i + rs - 1) + "," + (j + cs - 1);

                    for (int m = i; m < i + rs; ++m) {
                        for (int n = j; n < j + cs; ++n) {
                            operator.setMergedExp(m, n, newMergedExp);
                        }
                    }
                }
            }
        }

    }

    /**
     * Copies one cell's map into new CellProperty objects holding the same value and expression,
     * skipping null entries; returns null when the cell has no map.
     */
    public IntHashtable clonePropertyMap(int row, int col) {

        IntHashtable bookMark = this.getPropertyMap(row, col);
        IntHashtable newTable = null;
        CellProperty newCellProperty;
        if (bookMark != null) {
            newTable = new IntHashtable();
            IntHashtable.Enumerator enu = bookMark.keys();

            while (enu.hasMoreElements()) {
                int key = enu.nextElement();
                CellProperty prop = (CellProperty) bookMark.get(key);
                if (prop != null) {
                    newCellProperty = new CellProperty();
                    newCellProperty.setPropertyValue(prop.getPropertyValue());
                    newCellProperty.setPropertyExpression(prop.getPropertyExpression());
                    newTable.put(key, newCellProperty);
                }
            }

            return newTable;
        } else {
            return newTable;
        }
    }

    public static IntHashtable createDefaultPropertyMap() {
        IntHashtable result = null;
        return result;
    }

    /**
     * For side codes 1 to 4, reads three consecutive property keys starting at 4401, 4404, 4407 or
     * 4410 and writes each value back unchanged through setPropertyValue; any other code does
     * nothing.
     */
    private void resetBorderProperty(int row, int col, int side) {
        int topleft;
        int pattern;
        int colour;
        Object value;
        switch(side) {
            case 1:
                topleft = 4401;
                pattern = 4402;
                colour = 4403;
                value = this.getPropertyValue(row, col, topleft);
                this.setPropertyValue(row, col, topleft, value);
                value = this.getPropertyValue(row, col, pattern);
                this.setPropertyValue(row, col, pattern, value);
                value = this.getPropertyValue(row, col, colour);
                this.setPropertyValue(row, col, colour, value);
                break;
            case 2:
                topleft = 4404;
                pattern = 4405;
                colour = 4406;
                value = this.getPropertyValue(row, col, topleft);
                this.setPropertyValue(row, col, topleft, value);
                value = this.getPropertyValue(row, col, pattern);
                this.setPropertyValue(row, col, pattern, value);
                value = this.getPropertyValue(row, col, colour);
                this.setPropertyValue(row, col, colour, value);
                break;
            case 3:
                topleft = 4407;
                pattern = 4408;
                colour = 4409;
                value = this.getPropertyValue(row, col, topleft);
                this.setPropertyValue(row, col, topleft, value);
                value = this.getPropertyValue(row, col, pattern);
                this.setPropertyValue(row, col, pattern, value);
                value = this.getPropertyValue(row, col, colour);
                this.setPropertyValue(row, col, colour, value);
                break;
            case 4:
                topleft = 4410;
                pattern = 4411;
                colour = 4412;
                value = this.getPropertyValue(row, col, topleft);
                this.setPropertyValue(row, col, topleft, value);
                value = this.getPropertyValue(row, col, pattern);
                this.setPropertyValue(row, col, pattern, value);
                value = this.getPropertyValue(row, col, colour);
                this.setPropertyValue(row, col, colour, value);
        }

    }

    private boolean isChangeValueKey(int key) {
        for(int i = 0; i < changeValueKeys.length; ++i) {
            if(key == changeValueKeys[i]) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true for an empty string, though relativeRegulateCell only passes trimmed non-empty
     * text.
     */
    private boolean isAllLetter(String s) {
        int count = s.length();

        for(int i = 0; i < count; ++i) {
            char ch = s.charAt(i);
            if(!Character.isLetter(ch)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Reads a Boolean flag from property 1216 of cell (0,0); an absent value means false.
     */
    public boolean isNewInputVersion() {
        Boolean boolValue = (Boolean)this.getPropertyValue(0, 0, 1216);
        return boolValue == null?false:boolValue.booleanValue();
    }
}
