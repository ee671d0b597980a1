/*
 * Represents one report cell while the report is expanded. It holds the cell's position and merge
 * span, and its left and top head cells, which form two parent chains. Its expressions and static
 * properties sit in an Engine. After calculation it also holds the value and the data-set group or
 * row the value came from. prepareCalculate compiles the expressions and fixes an expansion
 * direction; calculate then evaluates the cell once its heads hold values, has the cell set create
 * extension cells for list results and fills them. testValue signals an uncomputed cell by
 * throwing CellNotSetValueException, so the caller can compute that cell first and retry.
 * calcProperties, calcInput and calcFold run afterwards and fill the per-cell result table, which
 * getPropTable merges with the static properties for output.
 */
package com.evdaren.report.engine;

import com.evdaren.base.util.ArgumentTokenizer;
import com.evdaren.base.util.IntHashtable;
import com.evdaren.base.util.MacroResolver;
import com.evdaren.base.util.ReportError;
import com.evdaren.base.util.StringUtils;
import com.evdaren.report.cellset.CellProperty;
import com.evdaren.report.cellset.CellPropertyDefine;
import com.evdaren.report.dataset.Group;
import com.evdaren.report.dataset.Row;
import com.evdaren.report.input.UpdateProp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Cloneable through a shallow super.clone, so copies made from one template cell share the same
 * Engine and see the same expressions and static properties.
 */
public class ExtCell implements Cloneable, Variable {

    /**
     * Marker for a cell whose expression has not been evaluated yet, distinct from null, which is
     * a computed empty value. prepareCalculate sets it; testValue, calculate and getPropTable
     * compare against it by identity.
     */
    private static Object NULL_VALUE = new Object();

    private ExtCellSet cs;

    /**
     * The template cell this one was copied from. A constructed cell is its own source, and clone
     * keeps the original's reference, which is how getLeftHead(source) and getSubCell(source) find
     * the copy made from a given template cell.
     */
    private ExtCell source;//源头单元格

    private int row;

    private int col;

    /**
     * Number of rows and columns covered, at least 1. getEndRow and getEndCol derive the last
     * covered index as start plus span minus one.
     */
    private int rowMerge;

    private int colMerge;

    /**
     * Parent cells in the left and top head chains. setLeftHead and setTopHead also append this
     * cell to the head's subCellList, so both directions of the link are kept in step there.
     */
    private ExtCell leftHead;

    private ExtCell topHead;

    /**
     * Computed or static value; holds NULL_VALUE while an expression is pending.
     */
    private Object cellValue = null;

    /**
     * Shared by all clones of a cell, so changing expStr or a static property through one copy
     * changes it for every copy of the same source.
     */
    Engine engine = new Engine();

    /**
     * Per-cell results of calculation, such as display text, evaluated properties, input settings
     * and folded rows. clone resets it so each copy gets its own table.
     */
    private IntHashtable propSetMap;

    /**
     * Cells filled from one list value. The cell set sets it when extending; for a single value it
     * is a one-element array holding this cell. Null means the cell was never extended and counts
     * as one cell.
     */
    private ExtCell[] extCells; //扩展值填充的单元格

    /**
     * Cells whose left or top head is this cell, in the order they were registered.
     */
    private ArrayList subCellList;

    /**
     * Data-set group and row that this cell's value came from; setDSCurrent uses them to position
     * the data sets for this cell and for cells below it in the head chains.
     */
    private Group group;

    private Row dsRow;

    /**
     * Counts how often testValue has deferred this cell; above 10000 the cell is treated as part
     * of a circular reference.
     */
    private int movedForCalc;

    /**
     * Rejects a null cell set and negative coordinates. Starts with a 1x1 span, default
     * extensibility and a sourceId equal to the upper-cased cell id, which error messages later
     * use.
     */
    public ExtCell(ExtCellSet cellSet, int row, int col) {
        if (cellSet == null)
            throw new RuntimeException();
        if (row < 0 || col < 0)
            throw new RuntimeException();

        cs = cellSet;
        this.row = row;
        this.col = col;
        rowMerge = 1;
        colMerge = 1;
        source = this;
        movedForCalc = 0;
        engine.extensible = CellPropertyDefine.CEX_DEFAULT;
        engine.sourceId = ExtCellSet.getId(row, col).toUpperCase();
    }

    /**
     * The boolean argument has no effect.
     */
    public ExtCell(ExtCellSet cellSet, int row, int col, boolean b) {
        this(cellSet, row, col);
    }

    /**
     * Keeps position, span, heads, extCells, value, group and the shared engine. Drops the result
     * table, the sub-cell list, the data-set row and the deferral counter, so the copy starts
     * without sub cells until cells are linked to it through setLeftHead or setTopHead.
     */
    public Object clone() {
        ExtCell cell;
        try {
            cell = (ExtCell) super.clone();
            cell.propSetMap = null;
            cell.movedForCalc = 0;
            cell.subCellList = null;
            cell.dsRow = null;
            return cell;
        } catch (CloneNotSupportedException e) {
            throw new ReportError(e.getMessage(), e);
        }
    }

    public ExtCell getSource() {
        return source;
    }

    /**
     * Derived from the current position, so it changes after move or setLocation; getSourceId
     * stays as it was at construction.
     */
    public String getId() {
        return ExtCellSet.getId(row, col).toUpperCase();
    }

    public String getSourceId() {
        return engine.sourceId;
    }

    /**
     * 所在的单元格集合
     *
     * @return
     */
    public ExtCellSet getCellSet() {
        return cs;
    }

    public void setLocation(int row, int col) {
        this.row = row;
        this.col = col;
    }

    public int getRow() {
        return row;
    }

    public int getCol() {
        return col;
    }

    /**
     * For example, row 3 with rowMerge 2 ends at row 4.
     */
    public int getEndRow() {
        return row + rowMerge - 1;
    }

    public int getEndCol() {
        return col + colMerge - 1;
    }

    /**
     * 移动单元格位置
     *
     * @param rOffset 行的移动偏移量
     * @param cOffset 列的移动偏移量
     */
    public void move(int rOffset, int cOffset) {
        // Shifts the cell by the offsets and throws when a coordinate goes negative; row is
        // updated before the column is checked.
        row += rOffset;
        if (row < 0)
            throw new RuntimeException();

        col += cOffset;
        if (col < 0)
            throw new RuntimeException();

    }

    /**
     * 设置单元格的合并行列数
     *
     * @param rowMerge
     * @param colMerge
     */
    public void setMerge(int rowMerge, int colMerge) {
        // Cells in row 0 or column 0 keep their span and the call is ignored. A span below 1
        // throws.
        if (row == 0 || col == 0)
            return;

        if (rowMerge < 1)
            throw new RuntimeException();

        if (colMerge < 1)
            throw new RuntimeException();

        this.rowMerge = rowMerge;
        this.colMerge = colMerge;
    }

    /**
     * 扩展单元格
     *
     * @param rowExpand 扩展行数
     * @param colExpand 扩展列数
     */
    public void expand(int rowExpand, int colExpand) {
        // Adds to the current span, so rowMerge 1 with rowExpand 3 gives 4. Row 0 and column 0
        // cells are left as they are. A resulting span below 1 throws after the fields were
        // already changed.
        if (row == 0 || col == 0)
            return;

        rowMerge += rowExpand;
        colMerge += colExpand;
        if (rowMerge < 1)
            throw new RuntimeException();

        if (colMerge < 1)
            throw new RuntimeException();

    }

    /**
     * 扩展左主格
     *
     * @param expand
     */
    public void expandLeftHead(int expand) {
        if (expand < 0)
            throw new RuntimeException();

        // Walks up the left-head chain. At each level it first grows the head's other sub cells
        // whose rows cover this cell, then the head itself if it covers this cell. It skips the
        // cell the walk came up from: this cell at the first level, and at later levels the head
        // handled in the previous step. Example: this cell at row 5 with span 1 and a head at row
        // 5 with span 1; the head contains it and grows by expand rows.
        ExtCell preLeftHead = this,
                leftHead = this.leftHead;
        while (leftHead != null) {
            for (int i = 0; i < leftHead.subCellList.size(); i++) {
                ExtCell subCell = (ExtCell) leftHead.subCellList.get(i);
                //分组子单元格不扩展
                if (subCell != preLeftHead && subCell.containRow(this)) {
                    subCell.expand(expand, 0);
                }
            }
            //分组单元格扩展
            if (leftHead.containRow(this))
                leftHead.expand(expand, 0);

            preLeftHead = leftHead;
            leftHead = leftHead.leftHead;
        }
    }

    /**
     * 扩展上主格
     *
     * @param expand
     */
    public void expandTopHead(int expand) {
        if (expand < 0)
            throw new RuntimeException();

        // Same walk along the top-head chain, growing columns. Sibling sub cells grow only if they
        // cover this cell's columns and have the same row type as this cell.
        ExtCell preTopHead = this,
                topHead = this.topHead;
        while (topHead != null) {
            for (int i = 0; i < topHead.subCellList.size(); i++) {
                ExtCell subCell = (ExtCell) topHead.subCellList.get(i);
                //分组子单元格不扩展
                if (subCell != preTopHead && subCell.containCol(this)) {
                    if (!sameRowTypeAs(subCell))
                        continue;
                    subCell.expand(0, expand);
                }
            }
            //分组单元格扩展
            if (topHead.containCol(this))
                topHead.expand(0, expand);

            preTopHead = topHead;
            topHead = topHead.topHead;
        }
    }

    public boolean isMergeCell() {
        return rowMerge > 1 || colMerge > 1;
    }

    public int getRowMerge() {
        return rowMerge;
    }

    public int getColMerge() {
        return colMerge;
    }

    public boolean containRow(int row) {
        return this.row <= row && row < this.row + this.rowMerge;
    }

    /**
     * Compares the row types stored under property 3103 on the column-0 cells of both rows,
     * defaulting to CRT_NORMAL when either is missing. Normal and table-header rows count as one
     * kind; any other type matches only itself. So a normal row matches a header row, but a header
     * row does not match a row of another type.
     */
    public boolean sameRowTypeAs(ExtCell cell) {
        ExtCell cell1 = cs.getCell(this.row, 0);
        ExtCell cell2 = cs.getCell(cell.row, 0);

        Object type1 = null;
        Object type2 = null;

        if (cell1 != null && cell1.engine.propGetMap != null) {
            type1 = cell1.engine.propGetMap.get(3103);
        }

        if (type1 == null)
            type1 = CellPropertyDefine.CRT_NORMAL;

        if (cell2 != null && cell2.engine.propGetMap != null) {
            type2 = cell2.engine.propGetMap.get(3103);
        }

        if (type2 == null)
            type2 = CellPropertyDefine.CRT_NORMAL;

        if (CellPropertyDefine.CRT_NORMAL.equals(type1) || CellPropertyDefine.CRT_TABLE_HEADER.equals(type1)) {
            return
                    CellPropertyDefine.CRT_NORMAL.equals(type2) || CellPropertyDefine.CRT_TABLE_HEADER.equals(type2);
        } else {
            return type1.equals(type2);
        }
    }

    public boolean containCol(int col) {
        return this.col <= col && col < this.col + this.colMerge;
    }

    /**
     * True when the other cell's rows lie entirely within this cell's rows. Rows 2 to 4 contain a
     * cell at row 3 with span 2 (rows 3 to 4), but not one with span 3.
     */
    public boolean containRow(ExtCell cell) {
        return
                this.row <= cell.row && cell.row + cell.rowMerge <= this.row + this.rowMerge;
    }

    /**
     * Column containment also requires both rows to be of the same row type.
     */
    public boolean containCol(ExtCell cell) {
        return
                sameRowTypeAs(cell) && this.col <= cell.col && cell.col + cell.colMerge <= this.col + this.colMerge;
    }


    /**
     * 如果格子还没有子格子和内容，会抛出一个CellNotSetValueException的异常。
     * 这样，外围就能根据抛出异常的格子进行递归的计算。
     *
     * @throws CellNotSetValueException
     */
    public void testValue() {
        // A pending cell with an expression throws CellNotSetValueException, so a caller can
        // compute it first and retry. Once it has been deferred more than 10000 times it throws
        // CircularRefException instead. A pending cell without an expression becomes null. The
        // check then recurses up both head chains, so a cell counts as ready only when all its
        // heads are.
        if (cellValue == NULL_VALUE) {
            if (engine.exp != null) {
                if (movedForCalc > 10000) {//预防无限循环，抛出异常
                    throw new CircularRefException(this);
                }
                movedForCalc++;
                throw new CellNotSetValueException(this);
            } else {
                cellValue = null;
            }
        }
        if (leftHead != null)
            leftHead.testValue();

        if (topHead != null)
            topHead.testValue();

    }

    /**
     * With prop true, the display text under 4105 wins over the raw value; getPropValue looks in
     * the per-cell results first, then in the static properties.
     */
    public Object getValue(boolean prop) {
        testValue();
        if (prop) {
            Object dp = getPropValue(4105);
            if (dp != null)
                return dp;

        }
        return cellValue;
    }

    /**
     * Id 4501 goes to the extensibility field and must be an Integer. Id 4103 is parsed as a merge
     * range and changes position and span. Every other id is stored in the shared static table.
     */
    public void setPropValue(int id, Object value) {
        if (engine.propGetMap == null)
            engine.propGetMap = new IntHashtable(3);

        if (id == 4501) {
            engine.extensible = (Integer) value;
        } else if (id == 4103) {
            setMerge((String) value);
        } else {
            engine.propGetMap.put(id, value);
        }
    }

    /**
     * Id 4102 sets the cell expression itself. Other ids store an ExpPair whose Expression is
     * compiled later by prepareCalculate.
     */
    public void setPropExp(int id, String exp) {
        if (id == 4102) {
            engine.expStr = exp;
            return;
        }

        if (engine.propEngMap == null)
            engine.propEngMap = new IntHashtable(3);

        ExpPair p = new ExpPair();
        p.expStr = exp;
        engine.propEngMap.put(id, p);
    }


    /**
     * Substitutes macros from the map in three places: the static value under 4102 when it is a
     * string, the cell expression, and every property expression. It affects evaluation only if it
     * runs before prepareCalculate compiles these strings. Since the engine is shared, a call on
     * one copy changes all copies of the same source.
     */
    public void replaceMacros(Map map) {
        if (map == null || map.isEmpty())
            return;

        IntHashtable getTbl = engine.propGetMap;
        if (getTbl != null) {
            Object o = getTbl.get(4102);
            if (o instanceof String) {
                String s = (String) o;
                o = MacroResolver.replaceMacros(s, map);
                getTbl.put(4102, o);
            }
        }

        if (engine.expStr != null)
            engine.expStr = MacroResolver.replaceMacros(engine.expStr, map);

        IntHashtable setTbl = engine.propEngMap;
        if (setTbl != null) {
            for (int i = 0; i < setTbl.size(); i++) {
                ExpPair p = (ExpPair) setTbl.getValue(i);
                p.expStr = MacroResolver.replaceMacros(p.expStr, map);
            }
        }
    }

    /**
     * Encodes the range as "row,col-endRow,endCol". Row 2, column 3 with spans 2 and 1 gives
     * "2,3-3,3". setMerge(String) parses the same form.
     */
    public String getMerge() {
        StringBuffer s = new StringBuffer(20);
        s.append(getRow());
        s.append(',');
        s.append(getCol());
        s.append('-');
        s.append(getRow() + getRowMerge() - 1);
        s.append(',');
        s.append(getCol() + getColMerge() - 1);

        s.toString();

        return s.toString();
    }

    /**
     * Parses the range written by getMerge and sets start and span directly, without the row-0 and
     * span checks of setMerge(int, int). Blank input is ignored; a malformed number throws
     * NumberFormatException.
     */
    private void setMerge(String s) {
        if (s.trim().length() == 0)
            return;

        ArgumentTokenizer st = new ArgumentTokenizer(s, '-');
        String s1 = st.nextToken();
        String s2 = st.nextToken();

        st = new ArgumentTokenizer(s1, ',');
        row = Integer.parseInt(st.nextToken());
        col = Integer.parseInt(st.nextToken());

        st = new ArgumentTokenizer(s2, ',');
        int row2 = Integer.parseInt(st.nextToken());
        int col2 = Integer.parseInt(st.nextToken());

        rowMerge = row2 - row + 1;
        colMerge = col2 - col + 1;
    }

    /**
     * Stores a per-cell result, which getPropValue consults before the shared static table.
     */
    void setPropResult(int id, Object value) {
        if (propSetMap == null) {
            propSetMap = new IntHashtable(3);
        }
        propSetMap.put(id, value);
    }

    /**
     * Builds the output table in this order. First the static properties, except a fixed set of
     * ids. Then the computed value under 4102, where a nested cell set is serialized with write.
     * Then the per-cell results. Last, the merge range under 4103 when the cell spans more than
     * one row or column.
     */
    public IntHashtable getPropTable() {
        int cnt = (engine.propGetMap != null ? engine.propGetMap.size() : 0) +
                (propSetMap != null ? propSetMap.size() : 0);
        IntHashtable t = new IntHashtable(cnt);

        IntHashtable tbl;
        int id;
        CellProperty p;

        if ((tbl = engine.propGetMap) != null) {
            for (int i = 0; i < tbl.size(); i++) {
                id = tbl.getKey(i);
                //以下这些属性不记录
                if (id == 4501
                        || id == 1102
                        || id == 1108
                        || id == 4502
                        || id == 4503) {
                    continue;
                }
                p = new CellProperty();
                p.setPropertyValue(tbl.getValue(i));
                t.put(id, p);
            }
        }

        // Neither a pending value nor null is written.
        if (cellValue != NULL_VALUE && cellValue != null) {
            id = 4102;
            p = new CellProperty();
            if (cellValue instanceof ExtCellSet) {
                ExtCellSet cs = (ExtCellSet) cellValue;
                p.setPropertyValue(cs.write());
            } else {
                p.setPropertyValue(cellValue);
            }
            t.put(id, p);
        }

        if (propSetMap != null) {
            for (int i = 0; i < propSetMap.size(); i++) {
                id = propSetMap.getKey(i);
                p = new CellProperty();
                p.setPropertyValue(propSetMap.getValue(i));
                t.put(id, p);
            }
        }

        if (isMergeCell()) {
            p = new CellProperty();
            p.setPropertyValue(getMerge());
            t.put(4103, p);
        }

        return t;
    }

    /**
     * Replaces the static table. In an input cell set, ids 4801, 4803 and 4807 keep their raw
     * value in propInputMap for calcInput. Other entries register a non-blank expression and then
     * a non-null value through the usual setters, so 4501 and 4103 are routed there as well.
     */
    public void setPropTable(IntHashtable tbl) {
        engine.propGetMap = new IntHashtable(tbl.size());

        int id;
        CellProperty p;
        String exp;
        Object value;

        for (int i = 0; i < tbl.size(); i++) {
            id = tbl.getKey(i);
            p = (CellProperty) tbl.getValue(i);
            if (cs.isInput() &&
                    (id == 4801 ||
                            id == 4803 ||
                            id == 4807)) {
                if (engine.propInputMap == null) {
                    engine.propInputMap = new IntHashtable(5, (float) 0.8);
                }
                engine.propInputMap.put(id, p.getPropertyValue());
            } else {
                exp = p.getPropertyExpression();
                if (exp != null && exp.trim().length() > 0)
                    setPropExp(id, exp);

                value = p.getPropertyValue();
                if (value != null)
                    setPropValue(id, value);
            }
        }
    }

    public Integer getExtensible() {
        return engine.extensible;
    }

    public void setExtensible(Integer value) {
        engine.extensible = value;
    }

    /**
     * A per-cell result takes priority; when it is null, the shared static property is returned.
     */
    public Object getPropValue(int id) {
        Object r = null;
        if (propSetMap != null)
            r = propSetMap.get(id);
        if (r == null) {
            if (engine.propGetMap != null)
                r = engine.propGetMap.get(id);
        }
        return r;
    }

    public List getSubCells() {
        return subCellList;
    }

    /**
     * Zero while no sub cell has been registered.
     */
    public int getSubSize() {
        return subCellList == null ? 0 : subCellList.size();
    }

    public ExtCell getSubCell(int idx) {
        return (ExtCell) subCellList.get(idx);
    }

    /**
     * Only a direct self-reference is rejected; longer cycles are not checked. Each call appends
     * this cell to the new head's sub list, so setting the same head twice adds the cell twice.
     */
    public void setLeftHead(ExtCell head) {
        if (head == this) {
            throw new ReportError(engine.sourceId + "左主格循环引用");
        }
        leftHead = head;
        if (head != null) {
            if (head.subCellList == null)
                head.subCellList = new ArrayList(10);

            head.subCellList.add(this);
        }
    }

    public void setTopHead(ExtCell head) {
        if (head == this) {
            throw new ReportError(engine.sourceId + "上主格循环引用");
        }

        topHead = head;
        if (head != null) {
            if (head.subCellList == null) {
                head.subCellList = new ArrayList(10);
            }
            head.subCellList.add(this);
        }
    }

    public ExtCell getLeftHead() {
        return leftHead;
    }

    public ExtCell getTopHead() {
        return topHead;
    }

    /**
     * Walks the given cell's left-head chain. The cell itself is included, so c.isLeftHeadOf(c) is
     * true.
     */
    public boolean isLeftHeadOf(ExtCell cell) {
        ExtCell c = cell;
        while (c != null) {
            if (this == c) {
                return true;
            }
            c = c.leftHead;
        }
        return false;
    }

    public boolean isTopHeadOf(ExtCell cell) {
        ExtCell c = cell;
        while (c != null) {
            if (this == c) {
                return true;
            }
            c = c.topHead;
        }
        return false;
    }

    /**
     * Requires both links: the cell's head pointer and membership in this cell's sub list.
     */
    public boolean isDirectLeftHeadOf(ExtCell cell) {
        if (cell.leftHead != this)
            return false;
        if (subCellList == null || !subCellList.contains(cell))
            return false;
        return true;
    }

    public boolean isDirectTopHeadOf(ExtCell cell) {
        if (cell.topHead != this)
            return false;
        if (subCellList == null || !subCellList.contains(cell))
            return false;
        return true;
    }

    /**
     * Returns the nearest cell on this cell's left-head chain, this cell included, that also lies
     * on the other cell's chain; null when the chains share no cell.
     */
    public ExtCell getCommonLeftHead(ExtCell cell) {
        ExtCell c = this;
        while (c != null) {
            if (c.isLeftHeadOf(cell)) {
                return c;
            }
            c = c.leftHead;
        }
        return c;
    }

    public ExtCell getCommonTopHead(ExtCell cell) {
        ExtCell c = this;
        while (c != null) {
            if (c.isTopHeadOf(cell)) {
                return c;
            }
            c = c.topHead;
        }
        return c;
    }

    /**
     * Finds the cell on this chain, this cell included, that was copied from the given template;
     * null if there is none.
     */
    public ExtCell getLeftHead(ExtCell source) {
        ExtCell c = this;
        while (c != null) {
            if (c.source == source)
                break;
            c = c.leftHead;
        }
        return c;
    }

    public ExtCell getTopHead(ExtCell source) {
        ExtCell c = this;
        while (c != null) {
            if (c.source == source)
                break;
            c = c.topHead;
        }
        return c;
    }

    public void setExtCells(ExtCell[] extCells) {
        this.extCells = extCells;
    }

    public ExtCell[] getExtCells() {
        return extCells;
    }

    /**
     * An unextended cell counts as one, matching getExtCell(0) returning this cell.
     */
    public int extCellSize() {
        return extCells != null ? extCells.length : 1;
    }

    public ExtCell getExtCell(int index) {
        if (extCells == null) {
            return index == 0 ? this : null;
        }
        return index >= 0 && index < extCells.length ? extCells[index] : null;
    }

    /**
     * Index of this cell within its own extCells array; throws if the array exists but does not
     * contain this cell.
     */
    public int getPosition() {
        if (extCells == null) {
            return 0;
        }

        for (int i = 0; i < extCells.length; i++) {
            if (this == extCells[i]) {
                return i;
            }
        }

        throw new RuntimeException();
    }

    /**
     * Returns null when no head comes from that source, when the head is unextended, or when the
     * index is out of range.
     */
    public ExtCell getLeftHead(ExtCell source, int idx) {
        //源格为source的左主格的第idx个扩展单元格
        ExtCell leftHead = getLeftHead(source);
        if (leftHead == null || leftHead.extCells == null) {
            return null;
        }
        return idx >= 0 && idx < leftHead.extCells.length ? leftHead.extCells[idx] : null;
    }

    public ExtCell getTopHead(ExtCell source, int idx) {
        //源格为source的上主格的第idx个扩展单元格
        ExtCell topHead = getTopHead(source);
        if (topHead == null || topHead.extCells == null) {
            return null;
        }
        return idx >= 0 && idx < topHead.extCells.length ? topHead.extCells[idx] : null;
    }

    /**
     * Returns the first registered sub cell copied from the given template.
     */
    public ExtCell getSubCell(ExtCell source) {
        if (subCellList == null)
            return null;
        for (int i = 0; i < subCellList.size(); i++) {
            ExtCell cell = (ExtCell) subCellList.get(i);
            if (cell.source == source) {
                return cell;
            }
        }
        return null;
    }

    public ExtCell getSubCell(ExtCell source, int idx) {
        ExtCell subCell;
        for (int i = 0; i < subCellList.size(); i++) {
            subCell = (ExtCell) subCellList.get(i);
            if (subCell.source == source) {
                if (subCell.extCells == null) {
                    return null;
                }
                return idx >= 0 && idx < subCell.extCells.length ? subCell.extCells[idx] : null;
            }
        }
        return null;
    }

    /**
     * Compiles the cell expression and all property expressions and marks the value pending. With
     * default extensibility and an extended expression, the direction is inferred from the root
     * cell at 0,0: horizontal if only the left head is root, vertical if the top head is root
     * (whether or not the left head is), otherwise none. Cells without an expression take their
     * static value directly.
     */
    public void prepareCalculate() {
        try {
            movedForCalc = 0;
            boolean horizontal = false, vertical = false;
            if (engine.expStr != null) {
                if (CellPropertyDefine.CEX_DEFAULT.equals(getExtensible())) {
                    engine.exp = new Expression(cs, engine.expStr, true);
                    ExtCell root = cs.getCell(0, 0);
                    if (engine.exp.isExtended()) {
                        if (leftHead == root && topHead != root) {
                            horizontal = true;
                            setExtensible(CellPropertyDefine.CEX_HORIZONTAL);
                        } else if (leftHead == root || topHead == root) {
                            vertical = true;
                            setExtensible(CellPropertyDefine.CEX_VERTICAL);
                        } else {
                            setExtensible(CellPropertyDefine.CEX_NONE);
                        }
                    }
                } else {
                    engine.exp = new Expression(cs, engine.expStr);
                    horizontal = CellPropertyDefine.CEX_HORIZONTAL.equals(getExtensible());
                    vertical = CellPropertyDefine.CEX_VERTICAL.equals(getExtensible());
                }
                cellValue = NULL_VALUE;
            }
            else  {
                IntHashtable tbl = engine.propGetMap;
                if (tbl != null) {
                    cellValue = tbl.get(4102);
                    Object cdt = tbl.get(4101);
                    // Parsing applies only to untyped or text cells. Display text is precomputed
                    // only if 4105 is empty and a non-blank format exists under 4104.
                    if ((cdt == null || cdt.equals(CellPropertyDefine.CDT_TEXT)) && cellValue instanceof String) {
                        cellValue = Variant2.parse((String) cellValue, false);

                        if (tbl.get(4105) == null) {
                            String format = (String) tbl.get(4104);
                            if (!StringUtils.isSpaceString(format))
                                tbl.put(4105, Variant2.format(cellValue, format));
                        }
                    }
                }
            }
            IntHashtable tbl = engine.propEngMap;
            if (tbl != null) {
                for (int i = 0; i < tbl.size(); i++) {
                    ExpPair p = (ExpPair) tbl.getValue(i);
                    p.exp = new Expression(cs, p.expStr);
                }
            }
        } catch (ReportError e) {
            e.setCellId(getSourceId());
            throw e;
        } catch (Throwable e) {
            throw new ReportError(
                    "单元格" + getSourceId() + "中有错误，" + e.getMessage(), e);
        }
    }

    /**
     * Positions the data sets before evaluation. It clears all current positions and applies this
     * cell's own group and row. It then walks the left heads and sets a group or row only where
     * that data set has none yet, so the nearest head wins. Top-head groups are instead combined
     * with the current group via cross. Finally it calls the cell set's own setDSCurrent.
     */
    private void setDSCurrent() {
        //先清空所有的current
        cs.resetDSCurrent();
        if (group != null) {
            group.getDataSet().setCurrentGroup(group);
        }
        if (dsRow != null) {
            dsRow.getDataSet().setCurrentRow(dsRow);
        }

        ExtCell c;

        c = leftHead;
        while (c != null) {
            if (c.group != null) {
                if (c.group.getDataSet().getCurrentGroup() == null)
                    c.group.getDataSet().setCurrentGroup(c.group);
            }
            if (c.dsRow != null) {
                if (c.dsRow.getDataSet().getCurrentRow() == null)
                    c.dsRow.getDataSet().setCurrentRow(c.dsRow);
            }

            c = c.leftHead;
        }
        c = topHead;
        while (c != null) {
            if (c.group != null) {
                Group g = c.group.getDataSet().getCurrentGroup();
                if (g != null)
                    g = g.cross(c.group);
                else
                    g = c.group;
                g.getDataSet().setCurrentGroup(g);
            }
            if (c.dsRow != null) {
                if (c.dsRow.getDataSet().getCurrentRow() == null)
                    c.dsRow.getDataSet().setCurrentRow(c.dsRow);
            }
            c = c.topHead;
        }

        cs.setDSCurrent();
    }


    /**
     * Runs only while an expression is pending. Both heads must be ready; otherwise testValue
     * throws and the caller retries later. Sub-report values of import type are expanded in place
     * through SubRpt; other sub-reports become the value.
     */
    public void calculate() {
        if (engine == null) {
            return;
        }

        if (engine.exp != null && cellValue == NULL_VALUE) {
            //先测试主格是否填充好了，填充好了的主格才能创建扩展值
            if (leftHead != null) {
                leftHead.testValue();
            }

            if (topHead != null) {
                topHead.testValue();
            }

            //按主格定位数据集的当前分组和当前行
            setDSCurrent();

            Object value = engine.exp.calculate();
            Integer extensible = getExtensible();
            if (CellPropertyDefine.CDT_SUBREPORT.equals(engine.propGetMap.get(4101))) {
                ExtCellSet rpt = (ExtCellSet) value;
                if (rpt.getSubRptType() == ExtCellSet.SRT_IMPORT) {
                    new SubRpt(cs, this, rpt).extendSubRpt();
                } else {
                    cellValue = value;
                }
            } else if (CellPropertyDefine.CEX_VERTICAL.equals(extensible) ||
                    CellPropertyDefine.CEX_HORIZONTAL.equals(extensible)) {
                // A list result on an extensible cell makes the cell set create one cell per
                // element; an empty list leaves the value null and extends nothing. Raw and
                // display values for all elements are computed before extendRow or extendCol. The
                // loop after them relies on extCells holding len cells.
                if (value instanceof List) {
                    List values = (List) value;
                    int len = values.size();
                    if (len == 0) {
                        cellValue = null;
                        return;
                    }
                    Object[] values2 = new Object[len]; //Variant操作的值
                    Object[] values3 = new Object[len]; //格式化的字符串
                    for (int i = 0; i < len; i++) {
                        Object v = values.get(i);
                        values2[i] = Variant2.getValue(v);
                        values3[i] = calcDispValue(v);
                    }

                    if (CellPropertyDefine.CEX_VERTICAL.equals(extensible)) {
                        cs.extendRow(this, len);
                    } else {
                        cs.extendCol(this, len);
                    }

                    for (int i = 0; i < len; i++) {
                        // A Row element binds that row. A Group element binds the group and, when
                        // it is not empty, its first row; a group of 3 rows binds its row 0.
                        extCells[i].cellValue = values2[i];
                        if (values3[i] != null)
                            extCells[i].setPropResult(4105, values3[i]);

                        Object v = values.get(i);
                        if (v instanceof Row) {
                            extCells[i].dsRow = (Row) v;
                        } else if (v instanceof Group) {
                            Group group = (Group) v;
                            extCells[i].group = group;

                            if (group.getRowCount() > 0)
                                extCells[i].dsRow = group.getRow(0);

                        }
                    }
                } else {
                    // A single non-list value on an extensible cell makes the cell its own
                    // one-element extension.
                    cellValue = Variant2.getValue(value);
                    setPropResult(4105, calcDispValue(value));

                    extCells = new ExtCell[1];
                    extCells[0] = this;

                    if (value instanceof Row) {
                        dsRow = (Row) value;
                    } else if (value instanceof Group) {
                        group = (Group) value;

                        if (group.getRowCount() > 0)
                            dsRow = group.getRow(0);

                    }
                }
            } else {
                // Non-extensible cells store display text and value; only a Row result is recorded
                // as dsRow.
                setPropResult(4105, calcDispValue(value));
                cellValue = Variant2.getValue(value);
                if (value instanceof Row) {
                    dsRow = (Row) value;
                }
            }
        }
    }

    /**
     * Static text under 4105 wins. Otherwise only untyped or text cells get display text. Value,
     * group and row are set to the candidate temporarily, and the data sets are moved to it, so
     * the property expressions under 4105 and 4104 evaluate for this element. The result is then
     * formatted with the computed or static format, or converted to a string when the format is
     * blank; byte arrays give null. The finally block restores the fields, but the data sets stay
     * where they were moved.
     */
    private String calcDispValue(Object value) {
        String r = (String) engine.propGetMap.get(4105);
        if (r != null)
            return r.toString();
        else {
            Object cdt = engine.propGetMap.get(4101);
            if (cdt == null || CellPropertyDefine.CDT_TEXT.equals(cdt)) {
                String format = null;

                Object oldValue = cellValue;
                Group oldGroup = group;
                Row oldDsRow = dsRow;
                try {
                    cellValue = Variant2.getValue(value);
                    if (value instanceof Group)
                        group = (Group) value;
                    if (value instanceof Row)
                        dsRow = (Row) value;

                    if (group != null)
                        group.getDataSet().setCurrentGroup(group);

                    if (dsRow != null)
                        dsRow.getDataSet().setCurrentRow(dsRow);

                    if (engine.propEngMap != null) {
                        ExpPair p = (ExpPair) engine.propEngMap.get(4105);
                        if (p != null) {
                            cellValue = Variant2.getSingleValue(p.exp.calculate());
                        }

                        p = (ExpPair) engine.propEngMap.get(4104);
                        if (p != null) {
                            Object fmt = Variant2.getSingleValue(p.exp.calculate());
                            if (fmt instanceof String)
                                format = (String) fmt;
                        }
                    }

                    if (format == null) {
                        format = (String) engine.propGetMap.get(4104);
                    }
                    if (StringUtils.isSpaceString(format)) {
                        if (!(cellValue instanceof byte[])) {
                            r = Variant2.toString(cellValue);
                        }
                    } else {
                        r = Variant2.format(cellValue, format);
                    }
                } finally {
                    cellValue = oldValue;
                    group = oldGroup;
                    dsRow = oldDsRow;
                }
            }

            return r;
        }
    }

    /**
     * Evaluates every property expression except 4104 and 4105, which calcDispValue handles during
     * calculate, and stores single values as results. The cell's row is made current first, so the
     * expressions see it.
     */
    public void calcProperties() {
        IntHashtable tbl = engine.propEngMap;
        if (tbl == null) {
            return;
        }

        if (dsRow != null) {
            dsRow.getDataSet().setCurrentRow(dsRow);
        }

        for (int i = 0; i < tbl.size(); i++) {
            int id = tbl.getKey(i);
            if (id == 4104
                    || id == 4105) //处理过
                continue;

            ExpPair p = (ExpPair) tbl.getValue(i);
            Object r = p.exp.calculate();
            setPropResult(id, Variant2.getSingleValue(r));
        }
    }

    /**
     * Deletes every '$' character. After a removal the search stays at the same index, because the
     * next character has moved into it: "A$$1" becomes "A1".
     */
    private static String remove$(String s) {
        int beginIndex = 0;
        int index;
        while (beginIndex < s.length()) {
            index = s.indexOf('$', beginIndex);
            if (index >= 0) {
                s = new StringBuffer().append(s.substring(0, index)).append(s.substring(index + 1)).toString();
                beginIndex = index;
            } else
                break;
        }
        return s;
    }

    /**
     * Turns the raw input settings into per-cell results. For new input every cell resolves its
     * own expressions; otherwise only the source cell does, and blank settings are skipped in both
     * modes.
     */
    public void calcInput() {
        IntHashtable tbl = engine.propInputMap;
        if (tbl == null) {
            return;
        }

        if (cs.isNewInput()) {
            for (int i = 0; i < tbl.size(); i++) {
                int id = tbl.getKey(i);
                String s = (String) tbl.getValue(i);
                if (StringUtils.isSpaceString(s))
                    continue;
                String k;
                StringTokenizer tk;
                boolean first;
                StringBuffer sb;
                Expression expression;
                String v;
                switch (id) {
                    // Each comma-separated key and update item is stripped of '$', compiled and
                    // replaced by the compiled text from getExp, and UpdateProp serializes the
                    // settings again.
                    case 4801: {
                        UpdateProp udtProp = new UpdateProp(s);
                        for (int j = 0; j < udtProp.getUpdateCount(); j++) {
                            k = udtProp.getKeyValue(j);
                            tk = new StringTokenizer(k, ",");
                            first = true;
                            sb = new StringBuffer(k.length());
                            while (tk.hasMoreTokens()) {
                                String nxtTk = tk.nextToken();
                                v = remove$(nxtTk);
                                expression = new Expression(cs, v);
                                if (first) {
                                    first = false;
                                } else {
                                    sb.append(',');
                                }
                                sb.append(expression.getExp());
                            }
                            udtProp.setKeyValue(j, sb.toString());

                            k = udtProp.getUpdateValue(j);
                            tk = new StringTokenizer(k, ",");
                            first = true;
                            sb.setLength(0);
                            while (tk.hasMoreTokens()) {
                                String nxtTk = tk.nextToken();
                                v = remove$(nxtTk);
                                expression = new Expression(cs, v);
                                if (first) {
                                    first = false;
                                } else {
                                    sb.append(',');
                                }
                                sb.append(expression.getExp());
                            }
                            udtProp.setUpdateValue(j, sb.toString());
                        }
                        setPropResult(id, udtProp.toString());
                    }
                    break;
                    case 4803:
                    case 4807: {
                        // Each macro is replaced by the text of its compiled expression; in this
                        // mode a blank result is stored as null.
                        MacroResolver rslv = new MacroResolver(s);
                        while (rslv.hasNext()) {
                            String exp = rslv.next();
                            Expression e = new Expression(cs, exp);
                            rslv.setValue(e.getExp());
                        }
                        String nwStr = rslv.getResolvedStr();
                        if (nwStr == null || nwStr.trim().length() == 0)
                            nwStr = null;
                        setPropResult(id, nwStr);
                    }
                    break;
                }
            }
        } else {
            //只处理源单元格
            if (this != source)
                return;
            for (int i = 0; i < tbl.size(); i++) {
                int id = tbl.getKey(i);
                String s = (String) tbl.getValue(i);
                if (StringUtils.isSpaceString(s))
                    continue;
                switch (id) {
                    case 4801: {
                        // The setting is copied unchanged here.
                        setPropResult(id, s);
                    }
                    break;
                    case 4803:
                    case 4807: {
                        MacroResolver resover = new MacroResolver(s);
                        while (resover.hasNext()) {
                            String exp = resover.next();
                            Expression e = new Expression(cs, exp);
                            resover.setValue(e.getExp());
                        }
                        String nwStr = resover.getResolvedStr();
                        setPropResult(id, nwStr);
                    }
                    break;
                }
            }
        }
    }

    /**
     * 计算扩展单元格范围内可折叠的行，记入折叠标记属性。
     */
    public void calcFold() {
        // Runs only for extensible cells. It scans rows from getBeginRow up to but excluding
        // getEndRow. A row is marked when its column-0 cell has the Boolean flag 3104. It is also
        // marked when another cell in it has a left head other than null or root, unless such a
        // cell is a non-extensible child of this cell or hangs under a head of this cell's chain.
        // Marked rows are joined as, say, "5,7" and stored under 4704 only if at least one row
        // qualifies.
        Integer extensible = engine.extensible;
        if (!(CellPropertyDefine.CEX_VERTICAL.equals(extensible) ||
                CellPropertyDefine.CEX_HORIZONTAL.equals(extensible))) {
            return;
        }
        int begin = cs.getBeginRow(this);
        int end = cs.getEndRow(this);
        StringBuffer sb = new StringBuffer(32);

        boolean first = true;
        ExtCell root = cs.getCell(0, 0);
        for (int i = begin; i < end; i++) {
            boolean hasNoTag = false;

            ExtCell cell = cs.getCell(i, 0);
            if (cell != null) {
                IntHashtable t = cell.engine.propGetMap;
                if (t != null) {
                    hasNoTag = Boolean.TRUE.equals(t.get(3104));
                }
            }
            if (!hasNoTag) {
                for (int j = 1; j < cs.getColSize(); j++) {
                    cell = cs.getCell(i, j);

                    if (cell == null || cell.leftHead == null || cell.leftHead == root)
                        continue;
                    if (cell == this)
                        continue;
                    hasNoTag = true;

                    Integer extensible2 = cell.getExtensible();

                    if (cell.leftHead == this &&
                            !(CellPropertyDefine.CEX_VERTICAL.equals(extensible2) ||
                                    CellPropertyDefine.CEX_HORIZONTAL.equals(extensible2))) {
                        hasNoTag = false;
                        break;
                    }

                    if (cell.leftHead != this &&
                            cell.leftHead.isLeftHeadOf(this)) {
                        hasNoTag = false;
                        break;
                    }
                }
            }

            if (hasNoTag) {
                if (first) {
                    first = false;
                } else {
                    sb.append(',');
                }
                sb.append(i);
            }
        }
        if (!first)
            setPropResult(4704, sb.toString());
    }

    /**
     * Nothing is recorded by these dependency methods, and dependOn always returns false.
     */
    public void addDependCell(ExtCell calc) {
    }

    public boolean dependOn(ExtCell cell) {
        return false;
    }

    public void clearDependCells() {
    }

    /**
     * Drops the data-set group and row, so setDSCurrent and calcProperties no longer position data
     * sets for this cell.
     */
    public void clearDSRef() {
    //清空数据集相关的引用
        group = null;
        dsRow = null;
    }

    /**
     * Afterwards getSource returns null, and head, sub-cell and extension queries see an isolated
     * cell; extCellSize then returns 1.
     */
    public void clearCellRef() {
    //为节约内存，清除单元格之间的引用
        source = null;
        leftHead = null;
        topHead = null;
        extCells = null;
        subCellList = null;
    }

    /**
     * 单元格的表达式、属性表及扩展方向
     */
    static class Engine {
        /**
         * One Engine per template cell, shared by its clones. propGetMap holds static properties,
         * propEngMap holds ExpPair entries for property expressions, and propInputMap holds raw
         * input settings.
         */
        public String expStr;

        public Expression exp;

        public IntHashtable propGetMap;

        public IntHashtable propEngMap;

        public IntHashtable propInputMap;

        public String sourceId;

        /**
         * One of the CEX_ constants; prepareCalculate may replace CEX_DEFAULT with a concrete
         * direction.
         */
        public Integer extensible;
    }

    /**
     * Expression text and its compiled form; exp stays null until prepareCalculate compiles it.
     */
    static class ExpPair {
        public String expStr;

        public Expression exp;
    }
}
