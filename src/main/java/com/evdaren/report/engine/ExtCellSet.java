/*
 * Holds a report grid while it is calculated: a Matrix of ExtCell slots in which row 0 and column
 * 0 hold cells read for column and row settings, slot (0,0) holds a root cell, and every slot a
 * merged cell covers points to that same cell. calculate drives the run: it finishes every data
 * set, applies macros, builds the source-id map and the work queue, resolves each cell's left and
 * top head, then pulls cells from the queue, requeuing any that need a value not yet set and
 * deferring graph cells to a second loop. extendRow and extendCol clone a cell's block of rows or
 * columns a given number of times, rewire the clones' heads and queue the clones of cells other
 * than the extended one. After the queues drain it computes properties, refills merged slots,
 * trims empty right columns and aligns non-data rows, then runs the input and fold passes when
 * they are enabled. state records which phase is running, and current names the cell being worked
 * on so errors can carry its source id.
 */
package com.evdaren.report.engine;

import com.evdaren.base.util.NStringMap;
import com.evdaren.base.util.Queue;
import com.evdaren.base.util.ReportError;
import com.evdaren.report.cellset.CellPosition;
import com.evdaren.report.cellset.CellPropertyDefine;
import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.dataset.DataSet;
import com.evdaren.report.usermodel.Env;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ExtCellSet implements Cloneable {
    /**
     * Phase values kept in state; calculate moves through GRAPH, GET_EXP (input reports only),
     * FOLD (drillable only) and FINISHED in that order, and getState exposes the current one.
     */
    public static int NORMAL = 0;
    public static int GRAPH = 10;
    public static int SUBREPORT = 20;
    public static int GET_EXP = 30;
    public static int FOLD = 40;
    public static int FINISHED = 50;
    /**
     * Values for subRptType, which this class only stores and returns.
     */
    public static int SRT_NONE = 0;
    public static int SRT_IMPORT = 1;
    public static int SRT_EMBED = 2;
    
    private int subRptType;
    private Env env;
    
    /**
     * Grid of cells; a slot covered by a merged cell holds the same ExtCell as its origin slot,
     * which is how isMerged tells them apart.
     */
    protected Matrix matrix;
    /**
     * Maps the id of each uncovered slot (see getId) to its cell, or to null for an empty slot;
     * rebuilt by prepareCalculate from the layout before any extension and used to resolve
     * explicit head references.
     */
    protected NStringMap sourceMap;
    /**
     * Work queue of cells still to calculate; a cell that needs an unset value is put back at the
     * end, and extension adds new clones here.
     */
    protected Queue cellList;
    
    /**
     * Cell being worked on; calculate uses it to attach a source id to errors, and saveCurrent and
     * resumeCurrent let a caller switch it and restore it.
     */
    protected ExtCell current;
    protected ExtCell savedCurrent;
    
    private int state = NORMAL;
    
    /**
     * When true, calculate runs the fold pass after the other passes.
     */
    protected boolean drillable;
    
    private boolean newInput;
    
    /**
     * Compared with CellPropertyDefine.CRT_INPUT by isInput, which turns on the input pass in
     * calculate; starts as CRT_GRID.
     */
    protected Object reportType;

    /**
     * Default grid of 20 rows by 10 columns.
     */
    public ExtCellSet(Env env) {
        this(env, 20, 10);
    }

    public ExtCellSet(Env env, int row_size, int col_size) {
        subRptType = SRT_NONE;
        drillable = false;
        newInput = false;
        reportType = CellPropertyDefine.CRT_GRID;
        this.env = env;
        // resetDSCurrent, calculate and replaceMacros all dereference env, so a fallback from
        // Variant2.getEnv() is taken when none is passed.
        if (env == null) {
            this.env = Variant2.getEnv();
        }
        matrix = new Matrix(row_size, col_size);
        sourceMap = new NStringMap();
        cellList = new Queue();
        // Creates the root cell at (0,0); getLeftHead and getTopHead fall back to it, and
        // prepareCalculate collects into its sub-cell list every cell whose two heads are both
        // this root.
        newCell(0, 0);
    }

    public Env getEnv() {
        return env;
    }

    /**
     * A null argument is ignored and the current env is kept.
     */
    public void setEnv(Env env) {
        if (env != null) {
            this.env = env;
        }
    }

    public boolean isInput() {
        return CellPropertyDefine.CRT_INPUT.equals(reportType);
    }

    public void setNewInput(boolean flag) {
        newInput = flag;
    }

    public boolean isNewInput() {
        return newInput;
    }

    public int getSubRptType() {
        return subRptType;
    }

    public void setSubRptType(int i) {
        subRptType = i;
    }

    /**
     * Clears the current group and row of every data set in env; because setDSCurrent only fills a
     * null group, calling this first puts every data set back at its root group.
     */
    public void resetDSCurrent() {
        NStringMap dsMap = env.getDataSetsMap();
        if (dsMap == null) {
            return;
        }
        for (Iterator iterator = dsMap.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            DataSet ds = (DataSet) entry.getValue();
            if (ds != null) {
                ds.setCurrentGroup(null);
                ds.setCurrentRow(null);
            }
        }
    }

    /**
     * Only data sets whose current group is null get the root group; a group set earlier is left
     * as it is.
     */
    public void setDSCurrent() {
        NStringMap dsMap = env.getDataSetsMap();
        if (dsMap == null) {
            return;
        }
        for (Iterator iterator = dsMap.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            DataSet ds = (DataSet) entry.getValue();
            if (ds != null && ds.getCurrentGroup() == null) {
                ds.setCurrentGroup(ds.getRootGroup());
            }
        }
    }

    /**
     * Reads property 3101 of the cell in column 0 of row i, falling back to DEFAULT_ROW_HEIGHT
     * when the cell or the value is missing, and rounds it; for example 17.6 gives 18.
     */
    public int getRowHeight(int i) {
        ExtCell ec = getCell(i, 0);
        Number n = null;
        if (ec != null) {
            n = (Number) ec.getPropValue(3101);
        }
        if (n == null) {
            n = CellPropertyDefine.DEFAULT_ROW_HEIGHT;
        }
        return Math.round(n.floatValue());
    }

    /**
     * Same scheme as getRowHeight, reading property 2101 of the cell in row 0 of column i with
     * DEFAULT_COL_WIDTH as the default.
     */
    public int getColWidth(int i) {
        ExtCell ec = getCell(0, i);
        Number n = null;
        if (ec != null) {
            n = (Number) ec.getPropValue(2101);
        }
        if (n == null) {
            n = CellPropertyDefine.DEFAULT_COL_WIDTH;
        }
        return Math.round(n.floatValue());
    }
    
    // 设置当前单元格
    public void setCurrent(ExtCell cell) {
        current = cell;
    }

    public ExtCell getCurrent() {
        return current;
    }

    /**
     * Only one saved cell is kept; a second save overwrites the first.
     */
    public void saveCurrent() {
        savedCurrent = current;
    }

    public ExtCell getSavedCurrent() {
        return savedCurrent;
    }

    public void resumeCurrent() {
        current = savedCurrent;
    }

    /**
     * Creates a cell at (i,j), growing the grid so the index fits; for example a 20 by 10 grid
     * grows to 26 rows for i = 25. Throws RuntimeException when the slot already holds a cell,
     * including a slot covered by a merged cell.
     */
    public ExtCell newCell(int i, int j, boolean flag) {
        ExtCell ec = getCell(i, j);
        if (ec != null) {
            throw new RuntimeException();
        }
        if (matrix.getRowSize() <= i) {
            matrix.setRowSize(i + 1);
        }
        if (matrix.getColSize() <= j) {
            matrix.setColSize(j + 1);
        }
        ec = new ExtCell(this, i, j, flag);
        matrix.set(i, j, ec);
        return ec;
    }

    public ExtCell newCell(int i, int j) {
        return newCell(i, j, false);
    }

    /**
     * Clears only this one slot; other slots covered by a merged cell starting here keep their
     * reference.
     */
    public void remove(int i, int j) {
        matrix.set(i, j, null);
    }

    /**
     * True for every uncovered slot id seen by the last prepareCalculate, even an empty one, since
     * empty slots are stored with a null value; getSource then returns null for them.
     */
    public boolean isSource(String s) {
        return sourceMap.containsKey(s);
    }

    public ExtCell getSource(String s) {
        return (ExtCell) sourceMap.get(s);
    }

    public int getRowSize() {
        return matrix.getRowSize();
    }

    public int getColSize() {
        return matrix.getColSize();
    }

    public void setRowSize(int i) {
        matrix.setRowSize(i);
    }

    public void setColSize(int i) {
        matrix.setColSize(i);
    }

    /**
     * A slot is covered when it holds a cell whose own row and column differ from the slot; an
     * empty slot or a cell's origin slot gives false.
     */
    public boolean isMerged(int i, int j) {
        ExtCell ec = getCell(i, j);
        if (ec == null) {
            return false;
        }
        if (ec.getRow() == i && ec.getCol() == j) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns null for indices past the grid's size, so callers may probe one row or column beyond
     * the end.
     */
    public ExtCell getCell(int i, int j) {
        if (matrix.getRowSize() > i && matrix.getColSize() > j) {
            return (ExtCell) matrix.get(i, j);
        } else {
            return null;
        }
    }

    /**
     * Empties every covered slot outside row 0 and column 0, leaving each cell only in its origin
     * slot; calculate does this before cells are computed, so row and column insertion then meets
     * and moves each cell once.
     */
    private void removeMergedCells() {
        for (int i = 1; i < getRowSize(); i++) {
            for (int j = 1; j < getColSize(); j++) {
                if (isMerged(i, j)) {
                    matrix.set(i, j, null);
                }
            }
        }
    }

    /**
     * Writes ec into every slot of its span from its own row and column through getEndRow and
     * getEndCol inclusive, leaving the origin slot as it is.
     */
    private void addMergedCell(ExtCell ec) {
        int i1 = ec.getEndRow();
        int j1 = ec.getEndCol();
        try {
            for (int k = ec.getRow(); k <= i1; k++) {
                for (int l = ec.getCol(); l <= j1; l++) {
                    if (k != ec.getRow() || l != ec.getCol()) {
                        matrix.set(k, l, ec);
                    }
                }
            }

        } catch (IndexOutOfBoundsException indexoutofboundsexception) {
            throw indexoutofboundsexception;
        }
    }

    /**
     * Refills covered slots after calculation; once a cell's span is filled, those slots count as
     * covered and later iterations of the scan skip them.
     */
    public void addMergedCells() {
        for (int i = 1; i < getRowSize(); i++) {
            for (int j = 1; j < getColSize(); j++) {
                ExtCell ec = getCell(i, j);
                if (ec != null && !isMerged(i, j)) {
                    addMergedCell(ec);
                }
            }
        }
    }

    /**
     * A non-blank source id in property 4502 wins when it names a known cell. Otherwise the row is
     * scanned leftward from the column before ec, taking the first cell that covers ec's rows and
     * extends vertically, or else the left head of a cell that does not qualify, skipping any
     * candidate that ec already heads so no loop forms. With nothing found the root cell is used.
     */
    private ExtCell getLeftHead(ExtCell ec) {
        String s = (String) ec.getPropValue(4502);
        if (s != null) {
            s = s.trim();
            if (s.length() > 0) {
                ExtCell ec1 = getSource(s);
                if (ec1 != null) {
                    return ec1;
                }
            }
        }

        // The scan stops at column 1, so column 0 is never a candidate.
        for (int i = ec.getCol() - 1; i >= 1; i--) {
            ExtCell t = getCell(ec.getRow(), i);
            if (t != null) {
                if (t.containRow(ec) && CellPropertyDefine.CEX_VERTICAL.equals(t.getExtensible())) {
                    if (!ec.isLeftHeadOf(t)) {
                        return t;
                    }
                } else {
                    ExtCell leftHead = t.getLeftHead();
                    if (leftHead != null && !ec.isLeftHeadOf(leftHead)) {
                        return leftHead;
                    }
                }
            }
        }

        return getCell(0, 0);
    }

    /**
     * Mirror of getLeftHead for the horizontal direction: property 4503 first, then an upward scan
     * of ec's column that only considers cells of the same row type as ec, taking one that covers
     * ec's columns and extends horizontally, or else an inherited top head, with the root as
     * fallback.
     */
    private ExtCell getTopHead(ExtCell ec) {
        String s = (String) ec.getPropValue(4503);
        if (s != null) {
            s = s.trim();
            if (s.length() > 0) {
                ExtCell ec1 = getSource(s);
                if (ec1 != null) {
                    return ec1;
                }
            }
        }
        for (int i = ec.getRow() - 1; i >= 1; i--) {
            ExtCell t = getCell(i, ec.getCol());
            if (t != null) {
                if (ec.sameRowTypeAs(t)) {
                    if (t.containCol(ec) && CellPropertyDefine.CEX_HORIZONTAL.equals(t.getExtensible())) {
                        if (!ec.isTopHeadOf(t)) {
                            return t;
                        }
                    } else {
                        ExtCell topHead = t.getTopHead();
                        if (topHead != null && !ec.isTopHeadOf(topHead)) {
                            return topHead;
                        }
                    }
                }
            }
        }
        return getCell(0, 0);
    }

    /**
     * sourceMap must be filled before any head is resolved, because explicit head references are
     * looked up there.
     */
    private void prepareCalculate() {
        cellList.clear();
        sourceMap.clear();
        for (int i = 0; i < getRowSize(); i++) {
            for (int j = 0; j < getColSize(); j++) {
                ExtCell t = getCell(i, j);
                if (!isMerged(i, j)) {
                    sourceMap.put(getId(i, j), t);
                    if (t != null) {
                        cellList.put(t);
                    }
                }
            }
        }

        // Row-major order means the cells left of and above t already have their heads set when
        // getLeftHead and getTopHead inherit a head from them.
        for (int i = 0; i < getRowSize(); i++) {
            for (int j = 0; j < getColSize(); j++) {
                if (i != 0 || j != 0) {
                    ExtCell t = getCell(i, j);
                    if (t != null && !isMerged(i, j)) {
                        t.setLeftHead(getLeftHead(t));
                        t.setTopHead(getTopHead(t));
                        t.prepareCalculate();
                    }
                }
            }

        }

        // When the root keeps a sub-cell list, it is refilled with every mapped cell whose left
        // and top heads are both the root; a null list is left alone.
        ExtCell ec1 = getCell(0, 0);
        List l = ec1.getSubCells();
        if (l == null) {
            return;
        }
        l.clear();
        for (Iterator iterator = sourceMap.values().iterator(); iterator.hasNext();) {
            ExtCell t = (ExtCell) iterator.next();
            if (t != null && t.getLeftHead() == ec1 && t.getTopHead() == ec1) {
                l.add(t);
            }
        }

    }

    /**
     * Inserts j rows at index i in the matrix, then shifts the stored location of every cell now
     * at row i + j or below by j rows so each cell's coordinates match its slot.
     */
    void insertRow(int i, int j) {
        matrix.addRows(i, j);
        for (int k = i + j; k < getRowSize(); k++) {
            for (int l = 0; l < getColSize(); l++) {
                ExtCell t = getCell(k, l);
                if (t != null) {
                    t.move(j, 0);
                }
            }
        }
    }

    /**
     * Row 0 and rows with no column-0 cell count as normal; otherwise property 3103 of the
     * column-0 cell must be absent, CRT_NORMAL or CRT_TABLE_HEADER.
     */
    private boolean rowTypeIsNormal(int i) {
        if (i == 0) {
            return true;
        }
        ExtCell t = getCell(i, 0);
        if (t == null) {
            return true;
        }
        Object obj = t.getPropValue(3103);
        if (obj != null && !obj.equals(CellPropertyDefine.CRT_NORMAL) && !obj.equals(CellPropertyDefine.CRT_TABLE_HEADER)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * First normal row from row 1 on, or -1 when there is none; for example with rows 1 and 2 not
     * normal and row 3 normal it returns 3.
     */
    int getDataBegin() {
        int i = getRowSize();
        for (int j = 1; j < i; j++) {
            if (rowTypeIsNormal(j)) {
                return j;
            }
        }
        return -1;
    }

    /**
     * Last normal row scanning back to row 1, or -1 when there is none.
     */
    int getDataEnd() {
        int i = getRowSize();
        for (int j = i - 1; j >= 1; j--) {
            if (rowTypeIsNormal(j)) {
                return j;
            }
        }
        return -1;
    }

    /**
     * New columns go only into row 0 and the rows from getDataBegin through getDataEnd; other rows
     * keep their columns.
     */
    void insertCol(int i, int j) {
        insertCol(i, j, getDataBegin(), getDataEnd(), true);
    }

    /**
     * k and l bound the rows that get new columns and are shifted, and flag adds row 0 to them;
     * the matrix is only changed when k is positive. Cells in those rows at column i + j or later
     * then have their stored column moved by j.
     */
    void insertCol(int i, int j, int k, int l, boolean flag) {
        if (k > 0) {
            matrix.addCols(i, j, k, l, flag);
        }
        for (int i1 = i + j; i1 < getColSize(); i1++) {
            for (int j1 = 0; j1 <= getRowSize(); j1++) {
                if (flag && j1 == 0 || j1 >= k && j1 <= l) {
                    ExtCell t = getCell(j1, i1);
                    if (t != null) {
                        t.move(0, j);
                    }
                }
            }
        }

    }

    /**
     * Places ec and also updates its own location to match, which matrix.set alone does not do.
     */
    void setCell(int i, int j, ExtCell ec) {
        matrix.set(i, j, ec);
        if (ec != null) {
            ec.setLocation(i, j);
        }
    }

    /**
     * Lowest row reached by ec and, recursively, by all its sub-cells; with getEndRow it bounds
     * the block of rows extendRow copies.
     */
    protected int getBeginRow(ExtCell ec) {
        int i = ec.getRow();
        List l = ec.getSubCells();
        if (l != null) {
            for (int j = 0; j < l.size(); j++) {
                ExtCell ec1 = (ExtCell) l.get(j);
                int k = getBeginRow(ec1);
                if (k < i) {
                    i = k;
                }
            }

        }
        return i;
    }

    /**
     * The end is exclusive, row plus row merge, so a cell at row 4 with a row merge of 2 gives 6;
     * the largest value over ec and its sub-cells is taken, recursively.
     */
    protected int getEndRow(ExtCell ec) {
        int i = ec.getRow() + ec.getRowMerge();
        List l = ec.getSubCells();
        if (l != null) {
            for (int j = 0; j < l.size(); j++) {
                ExtCell ec1 = (ExtCell) l.get(j);
                int k = getEndRow(ec1);
                if (k > i) {
                    i = k;
                }
            }

        }
        return i;
    }

    /**
     * Makes i copies in total of ec's row block, the original counting as the first. The block
     * spans l = end - begin rows, l * (i - 1) rows are inserted after it, and copy n starts n * l
     * rows below the original; for example a block at rows 2 to 3 with i = 3 fills rows 4 to 5 and
     * 6 to 7. All copies of ec share the array aec, indexed by copy number.
     */
    public void extendRow(ExtCell ec, int i) {
        int j = getBeginRow(ec);
        int k = getEndRow(ec);
        int l = k - j;
        ExtCell aec[] = new ExtCell[i];
        aec[0] = ec;
        ec.setExtCells(aec);
        insertRow(k, l * (i - 1));
        // Copies the column-0 cell of each block row into every new block so the copied rows keep
        // the row settings of the original.
        for (int i1 = j; i1 < k; i1++) {
            ExtCell t = getCell(i1, 0);
            if (t != null) {
                for (int j2 = 1; j2 < i; j2++) {
                    setCell(i1 + l * j2, 0, (ExtCell) t.clone());
                }

            }
        }

        ec.expandLeftHead(l * (i - 1));
        // Clones every cell in the block that ec heads; clones of other cells join cellList to be
        // calculated later, while ec's own clones go into aec instead of the queue.
        for (int i2 = j; i2 < k; i2++) {
            for (int k1 = 1; k1 < getColSize(); k1++) {
                ExtCell t1 = getCell(i2, k1);
                if (t1 != null && ec.isLeftHeadOf(t1)) {
                    for (int l1 = 1; l1 < i; l1++) {
                        ExtCell t2 = (ExtCell) t1.clone();
                        setCell(i2 + l1 * l, k1, t2);
                        if (t1 != ec) {
                            cellList.put(t2);
                            continue;
                        }
                        aec[l1] = t2;
                        t2.setExtCells(aec);
                    }

                }
            }

        }

        // This pass runs after all clones exist so each can be found by offset: a clone's left
        // head becomes the copy of the original's left head l * i3 rows below it. For example a
        // cell at (3,2) headed by (2,1) with l = 2 has its first clone at (5,2) headed by (4,1).
        // Top heads other than the root are shared unchanged.
        for (int j2 = j; j2 < k; j2++) {
            for (int j1 = 1; j1 < getColSize(); j1++) {
                ExtCell t3 = getCell(j2, j1);
                if (t3 != null && ec.isLeftHeadOf(t3)) {
                    ExtCell t1 = t3.getLeftHead();
                    for (int i3 = 1; i3 < i; i3++) {
                        ExtCell t4 = getCell(j2 + l * i3, j1);
                        if (t3 != ec) {
                            ExtCell t5 = getCell(t1.getRow() + l * i3, t1.getCol());
                            t4.setLeftHead(t5);
                        }
                        if (t3.getTopHead() != getCell(0, 0)) {
                            t4.setTopHead(t3.getTopHead());
                        }
                    }

                }
            }

        }

    }

    /**
     * Column counterparts of getBeginRow and getEndRow, with the same exclusive end.
     */
    protected int getBeginCol(ExtCell ec) {
        int i = ec.getCol();
        List l = ec.getSubCells();
        if (l != null) {
            for (int j = 0; j < l.size(); j++) {
                ExtCell ec1 = (ExtCell) l.get(j);
                int k = getBeginCol(ec1);
                if (k < i) {
                    i = k;
                }
            }

        }
        return i;
    }

    protected int getEndCol(ExtCell ec) {
        int i = ec.getCol() + ec.getColMerge();
        List l = ec.getSubCells();
        if (l != null) {
            for (int j = 0; j < l.size(); j++) {
                ExtCell ec1 = (ExtCell) l.get(j);
                int k = getEndCol(ec1);
                if (k > i) {
                    i = k;
                }
            }

        }
        return i;
    }

    /**
     * Column counterpart of extendRow, copying row-0 cells and rewiring top heads by l * i3
     * columns; a cell whose row is not a normal row is rejected with a ReportError, since
     * insertCol only adds columns to data rows and row 0.
     */
    public void extendCol(ExtCell ec, int i) {
        if (!rowTypeIsNormal(ec.getRow())) {
            throw new ReportError("\u975E\u6570\u636E\u533A\u5355\u5143\u683C\u4E0D\u80FD\u6A2A\u5411\u6269\u5C55");
        }
        int j = getBeginCol(ec);
        int k = getEndCol(ec);

        int l = k - j;
        ExtCell aec[] = new ExtCell[i];
        aec[0] = ec;
        ec.setExtCells(aec);
        insertCol(k, l * (i - 1));
        for (int i1 = j; i1 < k; i1++) {
            ExtCell t = getCell(0, i1);
            if (t != null) {
                for (int j2 = 1; j2 < i; j2++) {
                    setCell(0, i1 + j2 * l, (ExtCell) t.clone());
                }

            }
        }

        ec.expandTopHead(l * (i - 1));
        for (int i2 = j; i2 < k; i2++) {
            for (int k1 = 1; k1 < getRowSize(); k1++) {
                ExtCell t1 = getCell(k1, i2);
                if (t1 != null && ec.isTopHeadOf(t1)) {
                    for (int l1 = 1; l1 < i; l1++) {
                        ExtCell t2 = (ExtCell) t1.clone();
                        setCell(k1, i2 + l1 * l, t2);
                        if (t1 != ec) {
                            cellList.put(t2);
                            continue;
                        }
                        aec[l1] = t2;
                        t2.setExtCells(aec);
                    }

                }
            }

        }

        for (int j2 = j; j2 < k; j2++) {
            for (int j1 = 1; j1 < getRowSize(); j1++) {
                ExtCell t3 = getCell(j1, j2);
                if (t3 != null && ec.isTopHeadOf(t3)) {
                    ExtCell t1 = t3.getTopHead();
                    for (int i3 = 1; i3 < i; i3++) {
                        ExtCell t4 = getCell(j1, j2 + l * i3);
                        if (t3 != ec) {
                            ExtCell t5 = getCell(t1.getRow(), t1.getCol() + l * i3);
                            t4.setTopHead(t5);
                        }
                        if (t3.getLeftHead() != getCell(0, 0)) {
                            t4.setLeftHead(t3.getLeftHead());
                        }
                    }

                }
            }

        }

    }
    
    //计算单元格属性
    private void calcProperties() {
        // Data sets are put back at their root groups first so property calculation starts from
        // that position, and current is set before each cell so an error names it.
        resetDSCurrent();
        setDSCurrent();
        for (int i = 0; i < getRowSize(); i++) {
            for (int j = 0; j < getColSize(); j++) {
                ExtCell t = getCell(i, j);
                if (t != null) {
                    setCurrent(t);
                    t.calcProperties();
                }
            }
        }
    }

    /**
     * Prints the queued cells in queue order without removing them.
     */
    void dumpCellList() {
        for (int i = 0; i < cellList.size(); i++) {
            printCell((ExtCell) cellList.peek(i));
        }

    }

    /**
     * Prints every cell outside row 0 and column 0, each with a leading tab.
     */
    void dump() {
        for (int i = 1; i < getRowSize(); i++) {
            for (int j = 1; j < getColSize(); j++) {
                ExtCell t = getCell(i, j);
                if (t != null) {
                    System.out.print("\t");
                    printCell(t);
                }
            }
        }
    }

    /**
     * Writes one line: id, source id, head ids (blank when null), the expression text when the
     * cell has an engine, and the ids in its shared copy array.
     */
    void printCell(ExtCell ec) {
        System.out.print(ec.getId() + ": ");
        System.out.print("Src=" + ec.getSourceId() + ", ");
        ExtCell t = ec.getLeftHead();
        System.out.print("LeftHead=" + (t != null ? t.getId() : "") + ", ");
        t = ec.getTopHead();
        System.out.print("TopHead=" + (t != null ? t.getId() : "") + ", ");
        System.out.print("Exp=" + (ec.engine != null ? ec.engine.expStr : "") + ", ");
        ExtCell aec[] = ec.getExtCells();
        System.out.print("Ext=(");
        if (aec != null) {
            for (int i = 0; i < aec.length; i++) {
                System.out.print(aec[i].getId());
                if (i != aec.length - 1) {
                    System.out.print(",");
                }
            }

        }
        System.out.println(")");
    }

    /**
     * The order of the phases matters: heads are resolved before cells compute, covered slots are
     * empty while extension inserts rows and columns, and graph cells run only after every other
     * cell has its value.
     */
    public void calculate() {
        try {// 所有dataset执行一次finish
            NStringMap dsMap = env.getDataSetsMap();
            if (dsMap != null) {
                for (Iterator iterator = dsMap.keySet().iterator(); iterator.hasNext();) {
                    Object obj = iterator.next();
                    DataSet ds = (DataSet) dsMap.get(obj);
                    if (ds != null) {
                        ds.finish();
                    }
                }

            }
            // Macros are replaced before prepareCalculate, so everything it sets up sees the cells
            // after substitution.
            replaceMacros();
            prepareCalculate();
            removeMergedCells();
            Queue graphList = new Queue();
            // Extension may add cells while this loop runs, so it continues until the queue is
            // empty.
            while (!cellList.isEmpty()) {
                ExtCell cell = (ExtCell) cellList.get();
                // Cells whose property 4101 equals CDT_GRAPH are held back for the second loop.
                if (CellPropertyDefine.CDT_GRAPH.equals(cell.getPropValue(4101))) {
                    graphList.put(cell);
                } else {
                    try {
                        current = cell;
                        cell.calculate();
                        cell.clearDependCells();
                    } catch (CellNotSetValueException cellnotsetvalueexception) {
                        if (cellnotsetvalueexception.getCell().dependOn(cell)) {
                            // 出现了循环引用
                            throw new ReportError(
                                    cellnotsetvalueexception.getCell().getSourceId()
                                    + "\u4E0E" + cell.getSourceId() + "\u5FAA\u73AF\u5F15\u7528");
                        }
                        cell.addDependCell(cellnotsetvalueexception.getCell());
                        cellList.put(cell);
                    }
                }
            }

            // Data sets go back to their root groups before graphs run, as the first loop may have
            // moved them.
            resetDSCurrent();
            setDSCurrent();
            state = GRAPH;

            while (!graphList.isEmpty()) {
                ExtCell cell = (ExtCell) graphList.get();
                current = cell;
                cell.calculate();
            }
            // Merged spans are refilled after properties are computed, so rightAlign works on full
            // spans.
            calcProperties();
            addMergedCells();
            rightAlign();
            // The input and fold passes skip covered slots so each merged cell is handled once.
            if (isInput()) {
                // 计算输入信息
                state = GET_EXP;
                for (int i = 0; i < getRowSize(); i++) {
                    for (int j = 0; j < getColSize(); j++) {
                        ExtCell ec = getCell(i, j);
                        current = ec;
                        if (ec != null && !isMerged(i, j)) {
                            ec.calcInput();
                        }
                    }
                }

            }
            if (drillable) {
                // 计算折叠信息
                state = FOLD;
                for (int i = 0; i < getRowSize(); i++) {
                    for (int j = 0; j < getColSize(); j++) {
                        ExtCell ec = getCell(i, j);
                        if (ec != null && !isMerged(i, j)) {
                            ec.calcFold();
                        }
                    }
                }

            }
            state = FINISHED;
            return;
        } catch (ReportError expSemErr) {
            if (current != null) {
                expSemErr.setCellId(current.getSourceId());
            }
            throw expSemErr;
        } catch (Throwable theException) {
            if (current == null) {
                throw new ReportError(theException.getMessage(), theException);
            } else {
                throw new ReportError("\u5355\u5143\u683C" + current.getSourceId()
                        + "\u4E2D\u6709\u9519\u8BEF\uFF0C" + theException.getMessage(), theException);
            }
        }
    }

    int getState() {
        return state;
    }

    // 去掉右侧的空列，再对非数据区的行做右对齐
    private void rightAlign() {
        // For each row from 1, scan right to left for the last cell that is neither missing nor
        // CDT_BLANK under property c, and keep j as one past the largest such column over all
        // rows, at least 1; for example with 8 columns and last filled columns 5 and 3 in two
        // rows, j becomes 6.
        char c = '\u1005';
        int i = getColSize();
        int j = 1;
        int k = getRowSize();
        for (int l = 1; l < k; l++) {
            int i1;
            for (i1 = i - 1; i1 >= 1; i1--) {
                ExtCell ec = getCell(l, i1);
                if (ec == null || CellPropertyDefine.CDT_BLANK.equals(ec.getPropValue(c))) {
                    continue;
                }
                break;
            }

            if (i1 + 1 > j) {
                j = i1 + 1;
            }
        }

        c = '\u100C';
        // Truncating to j columns drops the blank columns on the right of every row.
        matrix.setColSize(j);
        k = getRowSize();
        // Only non-normal rows are aligned. A row with a cell flagged true under the new key c
        // gets rightAlign on its first flagged cell alone, which shifts that cell and the cells
        // left of it; otherwise each cell of the row, from the right, is widened over the empty
        // slots after it.
        for (int l1 = 1; l1 < k; l1++) {
            if (rowTypeIsNormal(l1)) {
                continue;
            }
            boolean flag = false;
            for (int j1 = 1; j1 < j; j1++) {
                ExtCell ec = getCell(l1, j1);
                if (ec != null && Boolean.TRUE.equals(ec.getPropValue(c))) {
                    rightAlign(ec);
                    flag = true;
                    break;
                }
            }

            if (!flag) {
                // Starts at j, one past the last column, where getCell gives null.
                for (int k1 = j; k1 >= 1; k1--) {
                    ExtCell ec = getCell(l1, k1);
                    if (ec != null) {
                        rightAlign(ec);
                    }
                }

            }
        }

    }

    /**
     * Clears every slot of ec's span, its end row and end column included.
     */
    private void removeCell(ExtCell ec) {
        for (int i = ec.getRow(); i <= ec.getEndRow(); i++) {
            for (int j = ec.getCol(); j <= ec.getEndCol(); j++) {
                matrix.set(i, j, null);
            }

        }

    }

    /**
     * Fills every slot of ec's span with ec, origin slot included.
     */
    private void addCell(ExtCell ec) {
        for (int i = ec.getRow(); i <= ec.getEndRow(); i++) {
            for (int j = ec.getCol(); j <= ec.getEndCol(); j++) {
                matrix.set(i, j, ec);
            }

        }

    }

    /**
     * For a cell flagged true under c, finds the end column l of the rightmost cell in the row at
     * or after ec and shifts every cell from l back to ec's column right by k - l - 1, the empty
     * columns after l; for example 6 columns and l = 3 give a shift of 2. Moving right to left
     * means no cell lands on one not yet moved, and each is lifted out and put back so its covered
     * slots follow. The cell just left of ec is then aligned too.
     */
    private void rightAlign(ExtCell ec) {
        char c = '\u100C';
        int i = ec.getRow();
        int j = ec.getCol();
        int k = getColSize();
        int l = ec.getEndCol();
        int j1;
        if (Boolean.TRUE.equals(ec.getPropValue(c))) {
            for (j1 = k; j1 >= j; j1--) {
                if (getCell(i, j1) != null) {
                    l = getCell(i, j1).getEndCol();
                    break;
                }
            }

            j1 = k - l - 1;
            if (j1 > 0) {
                for (int k1 = l; k1 >= j; k1--) {
                    ExtCell t = getCell(i, k1);
                    if (t != null) {
                        removeCell(t);
                        t.move(0, j1);
                        addCell(t);
                    }
                }

            }
            if (j > 1 && getCell(i, j - 1) != null) {
                rightAlign(getCell(i, j - 1));
            }
        } else {
            int l1 = 0;
            // Counts empty slots from the column after ec's end up to the grid edge, stopping at
            // the first occupied one; an end at column 2, empty columns 3 and 4 and a cell at 5
            // give 2.
            for (j1 = l + 1; j1 < k && getCell(i, j1) == null; j1++) {
                l1++;
            }

            if (l1 > 0) {
                removeCell(ec);
                ec.expand(0, l1);
                addCell(ec);
            }
        }
    }

    public void read(CellSet cellset) {
        CellSetTransfer.transfer(cellset, this);
    }

    /**
     * Drops data set and cell references before copying out, leaving sourceMap, cellList and
     * current null, so write belongs after calculate; the new CellSet takes this set's current
     * size.
     */
    public CellSet write() {
        clearDSRef();
        clearCellRef();
        CellSet cellset = new CellSet(getRowSize(), getColSize());
        CellSetTransfer.transfer(this, cellset);
        return cellset;
    }

    /**
     * Does nothing when env has no macros; otherwise every uncovered cell, row 0 and column 0
     * included, gets the macro map once.
     */
    void replaceMacros() {
        NStringMap nstringmap = env.getMacrosMap();
        if (nstringmap == null || nstringmap.size() <= 0) {
            return;
        }
        int i = getRowSize();
        int j = getColSize();
        for (int k = 0; k < i; k++) {
            for (int l = 0; l < j; l++) {
                ExtCell ec = getCell(k, l);
                if (ec != null && !isMerged(k, l)) {
                    ec.replaceMacros(nstringmap);
                }
            }

        }

    }

    /**
     * Ids for rows below 51 and columns 0 to 26 come from the precomputed table; other positions
     * are built by CellPosition.toExcelNotation.
     */
    protected static String getId(int i, int j) {
        if (i < 51 && j >= 0 && j < 27) {
            return cellIds[i][j];
        } else {
            return CellPosition.toExcelNotation(i, j);
        }
    }

    /**
     * Only cells outside row 0 and column 0 are cleared.
     */
    public void clearDSRef() {
        int i = getRowSize();
        int j = getColSize();
        for (int k = 1; k < i; k++) {
            for (int l = 1; l < j; l++) {
                ExtCell ec = getCell(k, l);
                if (ec != null) {
                    ec.clearDSRef();
                }
            }

        }

    }

    /**
     * Nulls the map, queue and current pointers, then asks each cell outside row 0 and column 0 to
     * drop its own cell references.
     */
    public void clearCellRef() {
        sourceMap = null;
        cellList = null;
        current = null;
        savedCurrent = null;
        int i = getRowSize();
        int j = getColSize();
        for (int k = 1; k < i; k++) {
            for (int l = 1; l < j; l++) {
                ExtCell ec = getCell(k, l);
                if (ec != null) {
                    ec.clearCellRef();
                }
            }

        }

    }

    /**
     * Row 0 is never removed. Each cell met in row i is checked once, at its origin column, and
     * loses one row of merge if it spans more than one row; cells below then move up one row while
     * their slots still sit at the old indices, and only then is the matrix row deleted.
     */
    void removeRow(int i) {
        if (i <= 0) {
            return;
        }
        for (int j = 1; j < getColSize(); j++) {
            ExtCell t = getCell(i, j);
            if (t != null && t.getCol() == j) {
                int k = t.getRowMerge();
                if (k > 1) {
                    t.setMerge(k - 1, t.getColMerge());
                }
            }
        }
        for (int l = i + 1; l < getRowSize(); l++) {
            for (int i1 = 0; i1 < getColSize(); i1++) {
                if (!isMerged(l, i1)) {
                    ExtCell t = getCell(l, i1);
                    if (t != null) {
                        t.move(-1, 0);
                    }
                }
            }
        }
        matrix.deleteRow(i);
    }

    /**
     * Column counterpart of removeRow, shrinking column merges and moving later columns left
     * before the matrix column is deleted.
     */
    void removeCol(int i) {
        if (i <= 0) {
            return;
        }
        for (int j = 1; j < getRowSize(); j++) {
            ExtCell t = getCell(j, i);
            if (t != null && t.getRow() == j) {
                int k = t.getColMerge();
                if (k > 1) {
                    t.setMerge(t.getRowMerge(), k - 1);
                }
            }
        }
        for (int l = i + 1; l < getColSize(); l++) {
            for (int i1 = 0; i1 < getRowSize(); i1++) {
                if (!isMerged(i1, l)) {
                    ExtCell t = getCell(i1, l);
                    if (t != null) {
                        t.move(0, -1);
                    }
                }
            }
        }
        matrix.deleteCol(i);
    }

    /**
     * Precomputed ids: column j becomes the letter with code j - 1 + 97 followed by the row
     * number, so (3,1) is "a3" and (3,26) is "z3".
     */
    private static final String cellIds[][] = new String[51][27];
    static {
        for (int i = 0; i < 51; i++) {
            for (int j = 0; j < 27; j++) {
                cellIds[i][j] = String.valueOf((char) (j - 1 + 97)) + Integer.toString(i);
            }

        }

    }
}
