/*
 * Keeps undo and redo history for a report editor's cell and row/column edits. Each edit is a
 * batch: a Vector of HashMaps whose "Command" entry picks the action and whose other keys carry
 * its arguments. Batches run through executeCommands, where doCommand applies each entry and
 * rewrites that same map into its inverse. The inverted batch is then pushed onto the other stack.
 * So undo and redo each pop a batch, replay it, and push what replaying it produced, while doing
 * starts a new branch by emptying the redo stack.
 */
package com.evdaren.report.ide;

import com.evdaren.base.tool.Tools;
import com.evdaren.base.util.IntHashtable;
import com.evdaren.base.util.LimitedStack;
import com.evdaren.report.cellset.CellPosition;
import com.evdaren.report.cellset.CellRegion;
import com.evdaren.report.cellset.CellSet;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

/**
 * 单元格的操作撤销处理类
 * <pre><b>说明：</b>对单元格与行列的的属性变化操作的撤销或重做等</pre>
 */
class CmdUndoManager {
	/**
	 * Batches that undo recent edits; each element is a Vector of command maps already in inverse
	 * order.
	 */
	LimitedStack undoContainer;
	/**
	 * Batches produced by undo; doing clears it, so only an unbroken chain of undos can be redone.
	 */
	LimitedStack redoContainer;
	ReportEditor mEditor;
	/**
	 * Values stored under the "Command" key of a command map and dispatched on in doCommand.
	 */
	private final int CMD_SET_VALUE = 0;
	private final int CMD_SET_EXPRESSION = 1;
	private final int CMD_SET_MAP_PROPERTY = 2;
	private final int CMD_SET_COLUMN = 3;
	private final int CMD_SET_ROW = 4;
	private final int CMD_MOVE_CELL = 5;
	private final int CMD_SET_ADDROW = 6;
	private final int CMD_SET_ADDCOL = 7;

	/**
	 * CmdUndoManager
	 * @param editor ReportEditor
	 */
	public CmdUndoManager(ReportEditor editor) {
		// Both stacks get their capacity from the same AppOption setting.
		this.undoContainer = new LimitedStack(AppOption.stackVolumn.intValue());
		this.redoContainer = new LimitedStack(AppOption.stackVolumn.intValue());
		this.mEditor = editor;
	}

	/**
	 * 撤销上一次
	 * @return long
	 */
	public long undo() {

		// An empty stack returns 0 and changes nothing; a replayed batch returns 1.
		if (this.undoContainer.empty())return 0;
		Vector currentCommand = (Vector) this.undoContainer.pop();
		return executeCommands(currentCommand, this.redoContainer);

	}

	/**
	 * 重做上一次撤销
	 * @return long
	 */
	public long redo() {

		// Replaying a batch taken from the redo stack pushes its inverse back onto the undo stack.
		if (this.redoContainer.empty())return 0;
		Vector currentCommand = (Vector) this.redoContainer.pop();
		return executeCommands(currentCommand, this.undoContainer);

	}

	/**
	 * 将命令填加到栈中
	 * @param command Vector
	 * @return long
	 */
	public long doing(Vector command) {

		// A new edit invalidates everything undone so far, so the redo stack is cleared before
		// running it.
		this.redoContainer.clear();
		return executeCommands(command, this.undoContainer);

	}

	/**
	 * 集合逆序
	 * @param source Vector
	 * @return Vector
	 */
	Vector reverseVector(Vector source) {

		Vector result = new Vector();
		// Inverse steps must run last-first: a batch that deleted columns 5 then 2 is undone by
		// inserting 2 then 5.
		for (int i = source.size() - 1; i >= 0; i--) {
			result.add(source.get(i));
		}
		return result;
	}

	/**
	 * 命令执行
	 * @param command Vector
	 * @param dst LimitedStack
	 * @return long
	 */
	private long executeCommands(Vector command, LimitedStack dst) {
		Vector reverseCommand = new Vector();
		// Repainting is held off for the batch and turned back on just before its last entry, so
		// one repaint covers the whole batch. An empty batch leaves auto repaint off and pushes an
		// empty inverse.
		mEditor.editControl.setAutoRepaint(false);
		for (int i = 0; i < command.size(); i++) {
			// 最后一条命令执行之后需要重绘编辑区域
			if (i == command.size() - 1)mEditor.editControl.setAutoRepaint(true);
			HashMap iterator = (HashMap) command.get(i);
			// doCommand returns the same map it was given, now holding the arguments that reverse
			// the step.
			HashMap undoCmd = doCommand(iterator);
			reverseCommand.add(undoCmd);
		}
		dst.push((Vector)reverseVector(reverseCommand));
		// Any executed batch, including an undo, marks the document as changed before the menus
		// are refreshed.
		this.mEditor.isDataChanged = true;
		//刷新相关菜单状态
		refreshMenu();

		return 1;
	}

	/**
	 * 刷新相关命令的菜单状态
	 */
	public void refreshMenu() {
		try {
			// Sends the editor's shared message carrying the menu status map: key 205 tells
			// whether undo is possible, 210 whether redo is possible, 125 mirrors isDataChanged.
			mEditor.message.setConsumer((short) 2);
			mEditor.message.setName(1400);
			mEditor.menuStatus.clear();
			mEditor.menuStatus.put(new Integer(205),
								   new Boolean(!this.undoContainer.empty()));
			mEditor.menuStatus.put(new Integer(210),
								   new Boolean(!this.redoContainer.empty()));
			mEditor.menuStatus.put(new Integer(125),
								   new Boolean(mEditor.isDataChanged));
			mEditor.message.setArgument(mEditor.menuStatus);
			MessageDispatcher.send(mEditor.message);
		} catch (Throwable ex) {
			Tools.showException(ex);
		}
	}

	/**
	 * 单条命令执行
	 * @param cmd HashMap
	 * @return HashMap
	 */
	private HashMap doCommand(HashMap cmd) {
		// Each case stores in the map whatever the edit control returns as the prior state,
		// turning the map into its own inverse.
		int commandType = ( (Integer) cmd.get("Command")).intValue();
		Object support = null;
		switch (commandType) {
			case CMD_SET_VALUE:
				CellPosition pos = (CellPosition) cmd.get("UnitCell");
				Object propertyName = cmd.get("PropertyName");
				Object propertyValue = cmd.get("PropertyValue");
				// The value returned by the setter replaces PropertyValue, so replaying this map
				// later restores that value.
				support = mEditor.editControl.setCellPropertyValue(pos,
					((Integer) propertyName).intValue(), propertyValue);
				cmd.put("PropertyValue", support);
				break;

			case CMD_SET_EXPRESSION:
				pos = (CellPosition) cmd.get("UnitCell");
				propertyName = cmd.get("PropertyName");
				propertyValue = cmd.get("PropertyValue");
				support = mEditor.editControl.setCellPropertyExpression(pos,
					((Integer) propertyName).intValue(), (String)propertyValue);
				cmd.put("PropertyValue", support);
				break;

			case CMD_SET_MAP_PROPERTY:
				pos = (CellPosition) cmd.get("UnitCell");
				support = (IntHashtable) cmd.get("PropertyMap");
				// A null map goes through the position overload and a non-null one through the
				// row/column overload; either way the returned map becomes the stored inverse.
				if (support == null) {
					support = mEditor.editControl.setCellPropertyMap(pos, null);
				} else {
					support = mEditor.editControl.setCellPropertyMap(pos.getRow(),
						pos.getColumn(), (IntHashtable) support);
				}
				cmd.put("PropertyMap", support);
				break;
			case CMD_SET_COLUMN:
				int columnIndex = ( (Integer) cmd.get("ColumnIndex")).intValue();
				Vector columnMaps = (Vector) cmd.get("ColumnPropertyMaps");
				// Null maps mean remove the column; removeColumn returns the removed maps, and
				// they are stored so the inverse re-inserts them. Non-null maps mean insert;
				// support stays null, so the inverse is a removal at the same index.
				if (columnMaps == null) { //存放删除列信息
					support = mEditor.editControl.removeColumn(columnIndex);
				} else {
					mEditor.editControl.insertColumn(columnIndex, columnMaps);
				}
				cmd.put("ColumnPropertyMaps", support);
				break;
			case CMD_SET_ROW:
				int rowIndex = ( (Integer) cmd.get("RowIndex")).intValue();
				Vector rowMaps = (Vector) cmd.get("RowPropertyMaps");
				// Same insert/remove toggle as columns: null maps remove the row and keep its
				// maps, non-null maps insert and leave null behind.
				if (rowMaps == null) { //存放删除行信息
					support = mEditor.editControl.removeRow(rowIndex);
				} else {
					mEditor.editControl.insertRow(rowIndex, rowMaps);
				}
				cmd.put("RowPropertyMaps", support);
				break;

			case CMD_MOVE_CELL: //将一个区域移动到另外一个区域
				CellRegion from = (CellRegion) cmd.get("From");
				CellRegion to = (CellRegion) cmd.get("To");
				HashMap fromMaps = (HashMap)cmd.get("FromMaps");
				HashMap toMaps = (HashMap)cmd.get("ToMaps");
				Vector selection = new Vector();

				//from
				selection.add(from);
				// Both regions are snapshotted before anything is written, so the inverse can put
				// back what either region held.
				HashSet fromCells = mEditor.getSelectedCells(selection, 6,false);
				HashMap currentFromMaps = getMultiCellMaps(fromCells);

				//to
				selection.setSize(0);
				selection.add(to);
				HashSet toCells = mEditor.getSelectedCells(selection, 6,true);
				HashMap currentToMaps = getMultiCellMaps(toCells);

				// With no stored FromMaps this is the forward move. Each source map is written at
				// its cell shifted by the offset between the region corners, e.g. from top 2 left
				// 3 to top 5 left 3 gives delta 3,0, so cell (2,3) goes to (5,3).
				if (fromMaps == null) {//需要清除
					int delta_Row = to.getTop() - from.getTop();
					int delta_Column = to.getLeft() - from.getLeft();
					setMultiCellMaps(currentFromMaps, delta_Row, delta_Column);
					clearRegion(from);
				} else {//需要恢复
					// On replay both snapshots go back to their own cells; the "to" maps are
					// written last, so they win where the regions overlap.
					setMultiCellMaps(fromMaps, 0, 0);
					setMultiCellMaps(toMaps, 0, 0);
				}
				// 保存执行前两个区域的属性，供反向命令恢复
				cmd.put("FromMaps", currentFromMaps);
				cmd.put("ToMaps", currentToMaps);

				break;
			case CMD_SET_ADDROW://在报表最后追加一行
				rowMaps = (Vector) cmd.get("RowPropertyMaps");
				// The row is inserted one past the current count. The map is then recast as a
				// plain row command with null maps, so replaying it removes a row. Its index comes
				// from the count before the insert: with 10 rows, the insert goes to 11 and
				// RowIndex 10 is stored.
				int currentRow = mEditor.editControl.getRowCount()+1;
				mEditor.editControl.insertRow(currentRow,rowMaps);
				rowMaps = null;
				cmd.put("RowPropertyMaps", rowMaps);
				cmd.put("Command", new Integer(CMD_SET_ROW));
				cmd.put("RowIndex", new Integer(currentRow - 1));
				break;
			case CMD_SET_ADDCOL: //在报表的最后追加一列
				columnMaps = (Vector) cmd.get("ColumnPropertyMaps");
				// Mirrors the row case: insert one past the column count, then record a column
				// removal indexed from the count before the insert.
				int currentCol = mEditor.editControl.getColumnCount()+1;
				mEditor.editControl.insertColumn(currentCol,columnMaps);
				columnMaps = null;
				cmd.put("ColumnPropertyMaps", columnMaps);
				cmd.put("Command", new Integer(CMD_SET_COLUMN));
				cmd.put("ColumnIndex", new Integer(currentCol - 1));
				break;
		}

		return cmd;
	}

	/**
	 * 获取填加属性Map
	 * @param cellsAndMaps HashMap
	 * @return Vector
	 */
	public Vector getSetMapProperty(HashMap cellsAndMaps) {
		// One CMD_SET_MAP_PROPERTY entry per cell; the entries are returned without being run, so
		// a caller can merge them into a larger batch before passing it to doing.
		Vector command = new Vector();
		Iterator maps = cellsAndMaps.keySet().iterator();
		while (maps.hasNext()) {
			CellPosition cellPos = (CellPosition) maps.next();
			HashMap cellInfo = new HashMap();
			cellInfo.put("Command", new Integer(this.CMD_SET_MAP_PROPERTY));
			cellInfo.put("UnitCell", cellPos);
			cellInfo.put("PropertyMap", cellsAndMaps.get(cellPos));
			command.add(cellInfo);
		}

		return command;
	}

	/**
	 * 填加属性Map
	 * @param cellsAndMaps HashMap
	 * @return long
	 */
	public long setMapProperty(HashMap cellsAndMaps) {
		Vector command = getSetMapProperty(cellsAndMaps);

		return doing(command);

	}

	/**
	 * 清除属性Map
	 * @param selectCells HashSet
	 * @return long
	 */
	public long clearMapProperty(HashSet selectCells) {
		Vector command = new Vector();
		Iterator maps = selectCells.iterator();
		while (maps.hasNext()) {
			CellPosition cellPos = (CellPosition) maps.next();
			HashMap cellInfo = new HashMap();
			cellInfo.put("Command", new Integer(this.CMD_SET_MAP_PROPERTY));
			cellInfo.put("UnitCell", cellPos);
			this.mEditor.editControl.getCellSet();
			// Each selected cell gets a freshly created default map, and the old map is kept as
			// the inverse, so clearing can be undone.
			cellInfo.put("PropertyMap", CellSet.createDefaultPropertyMap());
			command.add(cellInfo);
		}

		return doing(command);

	}

	/**
	 * 填加单元格属性值
	 * @param selectCells HashSet
	 * @param propertyValue IntHashtable
	 * @return long
	 */
	public long setPropertyValue(HashSet selectCells,IntHashtable propertyValue) {
		// Null inputs return -1 without touching either stack.
		if (selectCells == null || propertyValue == null)return -1;
		Vector command = setProperties(new Integer(this.CMD_SET_VALUE), selectCells,propertyValue);
		return doing(command);

	}
	/**
	 * Builds the same batch as setPropertyValue but does not run it; null inputs give null instead
	 * of -1.
	 */
	public Vector getSetPropertyValue(HashSet selectCells,IntHashtable propertyValue){
		if(selectCells == null || propertyValue == null)return null;
		Vector tmp = setProperties(new Integer(this.CMD_SET_VALUE), selectCells,propertyValue);
		return tmp;

	}

	/**
	 * 设置单元格属性值
	 * @param propertyAndCells HashMap key-HashSet value-IntHashtable
	 * @return long
	 */
	public long setPropertyValue(HashMap propertyAndCells) {

		Vector command = new Vector();
		Iterator keys = propertyAndCells.keySet().iterator();
		while (keys.hasNext()) {
			// Keys are sets of cells and values are the property tables to apply to every cell in
			// that set; all groups run as a single undo step.
			HashSet cells = (HashSet) keys.next();
			IntHashtable propertyValue = (IntHashtable) propertyAndCells.get(
				cells);
			command.addAll(setProperties(new Integer(this.CMD_SET_VALUE), cells,propertyValue));
		}

		return doing(command);

	}

	/**
	 * 填加单元格计算公式
	 * @param cells HashSet
	 * @param propertyAndCells IntHashtable
	 * @return long
	 */
	public long setPropertyExpression(HashSet cells,IntHashtable propertyAndCells) {

		// Builds one expression entry per cell and property and runs them as a single undoable
		// batch.
		Vector command = setProperties(new Integer(CMD_SET_EXPRESSION),cells,propertyAndCells);

		return doing(command);

	}

	/**
	 * 填加计算公式
	 * @param cells HashSet
	 * @param propertyAndCells IntHashtable
	 * @return Vector
	 */
	public Vector getSetPropertyExpression(HashSet cells,IntHashtable propertyAndCells) {

		// Returns the expression entries without running them.
		Vector command = setProperties(new Integer(CMD_SET_EXPRESSION),cells,propertyAndCells);

		return command;

	}

	/**
	 * 设置属性
	 * @param cmd Integer
	 * @param cells HashSet
	 * @param properties IntHashtable
	 * @return Vector
	 */
	private Vector setProperties(Integer cmd,HashSet cells,IntHashtable properties) {

		Vector command = new Vector();
		Iterator plots = cells.iterator();
		while (plots.hasNext()) {
			CellPosition cellPos = (CellPosition)plots.next();
			// Produces one entry per cell and per property key, e.g. 2 cells with 3 properties
			// give 6 entries, all sharing the given command code.
			IntHashtable.Enumerator exp =  properties.keys();
			while(exp.hasMoreElements()){
				int propertyName = exp.nextElement();
				Object propertyValue = properties.get(propertyName);
				HashMap cellInfo = new HashMap();
				cellInfo.put("Command", cmd);
				cellInfo.put("UnitCell", cellPos);
				cellInfo.put("PropertyName", new Integer(propertyName));
				cellInfo.put("PropertyValue", propertyValue);
				command.add(cellInfo);
			}
		}

		return command;

	}

	/**
	 * 插入列
	 * @param columnIndex Integer
	 * @param count int
	 * @return long
	 */
	public long insertColumn(Integer columnIndex,int count) {

		Vector command = new Vector();
		Vector oldContent = new Vector();
		HashMap cellInfo;

		// All count entries insert at the same index and share one empty Vector; being non-null,
		// it selects insertion. Each entry's inverse becomes a removal at that index.
		for (int i = 0; i < count; i++) {
			cellInfo = new HashMap();
			cellInfo.put("Command", new Integer(this.CMD_SET_COLUMN));
			cellInfo.put("ColumnIndex", columnIndex);
			cellInfo.put("ColumnPropertyMaps", oldContent);
			command.add(cellInfo);
		}

		return doing(command);
	}

	/**
	 * 批量删除列
	 * @param columnIndexs HashSet
	 * @return long
	 */
	public long deleteColumns(HashSet columnIndexs) {

		Vector command = new Vector();
		Integer cmd = new Integer(this.CMD_SET_COLUMN);
		Vector sortedIndexs = new Vector(columnIndexs);
		// Removing from the highest index down keeps the lower indexes in place; the reversed
		// inverse then re-inserts from the lowest up.
		Collections.sort(sortedIndexs, Collections.reverseOrder());
		Iterator indexs = sortedIndexs.iterator();
		HashMap cellInfo;
		while (indexs.hasNext()) {
			cellInfo = new HashMap();
			cellInfo.put("Command", cmd);
			cellInfo.put("ColumnIndex", indexs.next());
			command.add(cellInfo);
		}

		return doing(command);
	}

	/**
	 * 批量删除列
	 * @param columnIndexs Vector
	 * @return long
	 */
	public long deleteColumns(Vector columnIndexs){

		Vector command = new Vector();
		Integer cmd = new Integer(this.CMD_SET_COLUMN);

		HashMap cellInfo;
		// Entries are issued from the end of the list backwards, so an ascending list is removed
		// highest first; the list's own order decides this.
		for(int i = columnIndexs.size() -1;i >=0 ;i --){
			cellInfo = new HashMap();
			cellInfo.put("Command", cmd);
			cellInfo.put("ColumnIndex", columnIndexs.get(i));
			command.add(cellInfo);
		}

		return doing(command);
	}

	/**
	 * 插入行
	 * @param rowIndex Integer
	 * @param count int
	 * @return long
	 */
	public long insertRow(Integer rowIndex,int count) {

		Vector command = new Vector();
		Vector oldContent = new Vector();
		HashMap cellInfo;

		// Row counterpart of insertColumn: count insertions at one index, each inverted into a
		// removal there.
		for (int i = 0; i < count; i++) {
			cellInfo = new HashMap();
			cellInfo.put("Command", new Integer(this.CMD_SET_ROW));
			cellInfo.put("RowIndex", rowIndex);
			cellInfo.put("RowPropertyMaps", oldContent);
			command.add(cellInfo);
		}

		return doing(command);
	}

	/**
	 * Add行
	 * @return long
	 */
	public long addRow() {

		Vector command = new Vector();
		Vector oldContent = new Vector();
		HashMap cellInfo = new HashMap();
		// A non-null empty Vector is required because CMD_SET_ADDROW passes it to insertRow as the
		// new row's maps.
		cellInfo.put("Command", new Integer(this.CMD_SET_ADDROW));
		cellInfo.put("RowPropertyMaps", oldContent);
		command.add(cellInfo);

		return doing(command);

	}

	/**
	 * Add列
	 * @return long
	 */
	public long addCol() {

		Vector command = new Vector();
		Vector oldContent = new Vector();
		HashMap cellInfo = new HashMap();
		cellInfo.put("Command", new Integer(this.CMD_SET_ADDCOL));
		cellInfo.put("ColumnPropertyMaps", oldContent);
		command.add(cellInfo);
		return doing(command);
	}
	/**
	 * 批量删除行
	 * @param rowIndexs HashSet
	 * @return long
	 */
	public long deleteRows(HashSet rowIndexs) {

		Vector command = new Vector();
		Integer cmd = new Integer(this.CMD_SET_ROW);
		Vector sortedIndexs = new Vector(rowIndexs);
		// Descending order for the same reason as deleteColumns: earlier removals must not shift
		// indexes still waiting to be removed.
		Collections.sort(sortedIndexs, Collections.reverseOrder());
		Iterator indexs = sortedIndexs.iterator();
		HashMap cellInfo;
		while (indexs.hasNext()) {
			cellInfo = new HashMap();
			cellInfo.put("Command", cmd);
			cellInfo.put("RowIndex", indexs.next());
			command.add(cellInfo);
		}

		return doing(command);
	}

	/**
	 * 批量删除行
	 * @param rowIndexs Vector
	 * @return long
	 */
	public long deleteRows(Vector rowIndexs){

		Vector command = new Vector();
		Integer cmd = new Integer(this.CMD_SET_ROW);
		HashMap cellInfo;
		// Walks the list from its end, the same way as the Vector form of deleteColumns.
		for(int i = rowIndexs.size() - 1; i >=0 ;i--){
			cellInfo = new HashMap();
			cellInfo.put("Command", cmd);
			cellInfo.put("RowIndex", rowIndexs.get(i));
			command.add(cellInfo);
		}
		return doing(command);
	}

	/**
	 * 移动单元格
	 * @param from CellRegion
	 * @param to CellRegion
	 * @return long
	 */
	public long moveCells(CellRegion from, CellRegion to) {

		Vector command = new Vector();
		HashMap cellInfo = new HashMap();
		// No FromMaps are set, which tells doCommand to perform the move rather than restore
		// snapshots.
		cellInfo.put("Command", new Integer(this.CMD_MOVE_CELL));
		cellInfo.put("From", from);
		cellInfo.put("To", to);
		command.add(cellInfo);

		return doing(command);
	}

	/**
	 * 获取单元格属性Map
	 * @param cells HashSet
	 * @return HashMap
	 */
	private HashMap getMultiCellMaps(HashSet cells) {
		HashMap ret = new HashMap();

		// Maps each cell position to the property map the edit control currently returns for it.
		Iterator foremost = cells.iterator();
		while (foremost.hasNext()) {
			CellPosition pos = (CellPosition) foremost.next();
			IntHashtable propertyMap = this.mEditor.editControl.getCellPropertyMap(pos);
			ret.put(pos, propertyMap);
		}
		return ret;
	}

	/**
	 * 设置单元格属性Map
	 * @param maps HashMap
	 * @param delta_Row int
	 * @param delta_Column int
	 * @return long
	 */
	private long setMultiCellMaps(HashMap maps, int delta_Row, int delta_Column) {
		// Offsets are added to every key position; passing 0,0 writes each map back at its own
		// cell.
		Iterator foremost = maps.keySet().iterator();
		while (foremost.hasNext()) {
			CellPosition pos = (CellPosition) foremost.next();
			IntHashtable propertyMap = (IntHashtable)maps.get(pos);
			this.mEditor.editControl.setCellPropertyMap(pos.getRow() + delta_Row,
				pos.getColumn() + delta_Column, propertyMap);
		}

		return 1;
	}

	/**
	 * 清空undo与redo栈
	 */
	public void clearcmd(){
		// Both histories are dropped without refreshing the menu state.
		this.undoContainer.clear();
		this.redoContainer.clear();
	}

	/**
	 * Clear Region
	 * @param cellRegion CellRegion
	 * @return long
	 */
	private long clearRegion(CellRegion cellRegion) {
		Vector selection = new Vector();
		selection.add(cellRegion);
		// Gathers the region's cells with the same selection call used for the move target.
		HashSet cells = mEditor.getSelectedCells(selection, 6,true);
		Iterator foremost = cells.iterator();
		while (foremost.hasNext()) {
			CellPosition pos = (CellPosition)foremost.next();


		}
		return 1;
	}
}
