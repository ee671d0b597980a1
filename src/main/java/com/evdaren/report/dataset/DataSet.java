/*
 * In-memory row store for report data. Position 0 of the column names holds a row-number
 * placeholder, so user columns are numbered from 1. Each addRow appends an Object array to
 * dataList and a Row to the root Group. Data is reached by 1-based row and column through
 * getRowData, which subclasses such as CachedDataSet override to change storage. An optional
 * BlockIndex set by createIndex is built in finish, once all rows are loaded.
 */
package com.evdaren.report.dataset;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Date;

/**
 * 
 * <p>
 * Title: DataSet
 * </p>
 * <p>
 * Description: 按行存储数据的数据集, 支持分组和索引
 * </p>
 */
public class DataSet {
	protected ArrayList colNameList;
	protected ArrayList dataList;

	protected Group rootGroup;
	protected Group curGroup;
	protected Row curRow;

	/**
	 * Both the number of rows and the number given to the last added row.
	 */
	protected volatile int allRowCount = 0;

	/**
	 * Buffer reused by applyEmptyRowsArray.
	 */
	private int[] rowNos;

	protected NullRow nullRow = null;
	protected BlockIndex dataIndex = null;

	// 记录行的数量,报表处理过程中使用
	protected int resultCount;

	public static final boolean DEBUG = Boolean.getBoolean("com.evdaren.report.dataset.debug");

	/**
	 * 初始化一个数据集
	 * 
	 * @param rowCount
	 *            默认数据集行数
	 * @param colCount
	 *            默认数据集列数
	 */
	public DataSet(int rowCount, int colCount) {
		// row_no为缺省列，内置变量，名称为 $$rowno
		colNameList = new ArrayList(colCount);
		// Placeholder entry: getColumnCount subtracts it, and it puts real columns at positions 1
		// and up.
		colNameList.add("$$rowno");
		dataList = new ArrayList(rowCount);
		rootGroup = new Group(this, rowCount, true);
		resultCount = 0;
		// 刚生成数据集时，当前组为rootGroup
		setCurrentGroup(getRootGroup());
	}

	public DataSet() {
		// 默认100行,10列
		this(100, 10);
	}

	public NullRow getNullRow() {
		if (nullRow == null)
			nullRow = new NullRow(this);
		return nullRow;
	}

	public final int getColumnCount() {
		// After adding "a" and "b" the list has 3 entries, so this returns 2.
		return colNameList.size() - 1;
	}

	/**
	 * 
	 * @param col
	 *            插入位置
	 * @param colName
	 *            列名
	 */
	public final void insertColumn(int col, String colName) {
		// col counts the placeholder at 0, so insertColumn(1, x) makes x the first user column.
		// Existing row arrays keep their length.
		colNameList.add(col, colName);
	}

	public final void addColumn(String colName) {
		colNameList.add(colName);
	}

	/**
	 * 获取指定别名的列序号(从1开始)
	 * 
	 * @param columnName
	 * @return int
	 */
	public final int getColumnNo(String columnName) {
		for (int i = 0; i < colNameList.size(); i++) {
			// The match ignores case and the first match wins. The placeholder name matches at 0,
			// so isColumnName("$$rowno") is true.
			if (columnName.equalsIgnoreCase((String) colNameList.get(i)))
				return i;
		}
		return -1;
	}

	/**
	 * 获取指定列序号(从1开始)的列的名称(别名)
	 * 
	 * @param colNo
	 * @return String
	 */
	public final String getColumnName(int colNo) {
		if (colNo < 0 || colNo >= colNameList.size())
			return null;
		return (String) colNameList.get(colNo);
	}

	/**
	 * 判断指定名称是否为列名
	 * 
	 * @param columnName
	 *            String
	 * @return boolean
	 */
	public final boolean isColumnName(String columnName) {
		if (getColumnNo(columnName) >= 0)
			return true;
		else
			return false;
	}

	public final int getAllRowCount() {
		return allRowCount;
	}

	public Row addRow() {
		allRowCount++;
		Row row = new Row(this, allRowCount);
		// The row array is sized by the column count at this moment, so columns should be added
		// before rows.
		dataList.add(new Object[getColumnCount()]);
		rootGroup.addRow(row);
		return row;
	}

	public final Group getRootGroup() {
		return rootGroup;
	}

	public final Group newRootGroup() {
		// Builds a separate root group over rows 1 to allRowCount with new Row objects, leaving
		// rootGroup unchanged.
		Group group = new Group(this, allRowCount, true);
		for (int i = 1; i <= allRowCount; i++)
			group.addRow(new Row(this, i));
		return group;
	}

	public void setData(int row, int col, Object data) {
		Object[] aRow = getRowData(row);
		// col is 1-based, and row arrays have no slot for the placeholder, hence col-1.
		aRow[col - 1] = data;
	}

	public Object getData(int row, int col) {
		Object[] aRow = getRowData(row);
		return aRow[col - 1];
	}

	/**
	 * 返回对原始数据的引用
	 * 
	 * @param row
	 * @return
	 */
	Object[] getRowData(int row) {
		return (Object[]) dataList.get(row - 1);
	}

	/**
	 * 数据加载结束，如果设置了索引则创建索引
	 */
	public void finish() {
		if (dataIndex != null)
			dataIndex.create();
	}

	/**
	 * 在数据集上按照列名创建索引
	 * 
	 * @param idx
	 */
	public void createIndex(String[] idx) {
		dataIndex = new BlockIndex(this, idx, false);
	}

	public void createIndex(String[] idx, boolean isMasterIndex) {
		dataIndex = new BlockIndex(this, idx, isMasterIndex);
	}

	/**
	 * 按照列序号创建索引
	 * 
	 * @param idx
	 *            [] //列的序号，从1开始
	 */
	public void createIndex(int[] idx) {
		dataIndex = new BlockIndex(this, idx, false);
	}

	public void createIndex(int[] idx, boolean isMasterIndex) {
		dataIndex = new BlockIndex(this, idx, isMasterIndex);
	}

	public BlockIndex getIndex() {
		return dataIndex;
	}

	final int[] applyEmptyRowsArray() {
		// Slot 0 plus one slot per row, all reset to -1 on every call. The length is fixed by
		// allRowCount at the first call.
		if (rowNos == null)
			rowNos = new int[allRowCount + 1];
		for (int i = 0; i < rowNos.length; i++)
			rowNos[i] = -1;
		return rowNos;
	}

	public final void setCurrentGroup(Group group) {
		curGroup = group;
	}

	public final Group getCurrentGroup() {
		return curGroup;
	}

	public final void setCurrentRow(Row row) {
		curRow = row;
	}

	public final Row getCurrentRow() {
		return curRow;
	}

	/**
	 * Connects through JDBC, copies the query's column names and times a pass that counts the
	 * result rows.
	 */
	public static void main(String[] args) {
		try {
			DataSet ds = new DataSet();
			Class.forName("com.sybase.jdbc2.jdbc.SybDriver");
			Connection con = DriverManager.getConnection(
					"jdbc:sybase:Tds:dbhost.example:2048/reportdb", "sa", "");
			PreparedStatement pstmt = con
					.prepareStatement("select * from RMBC");
			ResultSet rs = pstmt.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();
			for (int i = 1; i <= rsmd.getColumnCount(); i++) {
				ds.addColumn(rsmd.getColumnName(i));
			}
			System.out.print("column count:");
			System.out.print(ds.getColumnCount());
			int count = 0;
			Date time = new Date();
			System.out.print("start time:");
			System.out.print(time);

			while (rs.next()) {
				count++;
			}
			System.out.print("row count:");
			System.out.print(count);
			time = new Date();
			System.out.print("end time:");
			System.out.print(time);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
