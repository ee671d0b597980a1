package com.evdaren.report.dbexplorer;

import com.evdaren.base.tool.Tools;
import com.evdaren.report.dbexplorer.swing.JTableEx1;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.util.Vector;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;

public class FraMain extends JFrame {
	private JTabbedPane jTabbedPaneRight;

	private int iTabbedPaneRight = 0;

	private int iShouldbeTabbedPaneRightIndex = 0;

	private JTableEx1 jTableProperty;

	private DefaultTableColumnModel jTablePropertyColumnModel;

	private TableColumn jTablePropertyColumnName;

	private TableColumn jTablePropertyColumnProperty;

	private TableColumn jTablePropertyColumn;

	private DatabaseMetaData jDatabaseMetaDataCurrent;

	private Vector vectorColumnNames;

	private Vector vectorColumnTypes;

	private Vector jVectorData = new Vector();

	private ResultSet jResultSetCurrent;

	static int iCharWidth;

	private ResultSetMetaData jResultSetMetaDataCurrent;

	final void RootLabelClicked() {

		// 属性页面

		((DefaultTableModel) jTableProperty.getModel()).setColumnCount(2);
		jTablePropertyColumnModel = (DefaultTableColumnModel) (jTableProperty
				.getColumnModel());
		jTablePropertyColumnName = jTablePropertyColumnModel.getColumn(0);
		jTablePropertyColumnName.setHeaderValue("名称");
		// 不可编辑
		this.jTableProperty.setColumnEnable("名称", false);
		jTablePropertyColumnName.setMinWidth(300);
		jTablePropertyColumnName.setWidth(300);
		jTablePropertyColumnName.setMinWidth(9);

		jTablePropertyColumnProperty = jTablePropertyColumnModel
				.getColumn(1);
		jTablePropertyColumnProperty.setHeaderValue("值");
		// 不可编辑
		this.jTableProperty.setColumnEnable("值", false);
		jTablePropertyColumnProperty.setMinWidth(370);
		jTablePropertyColumnProperty.setWidth(370);
		jTablePropertyColumnProperty.setMinWidth(9);

		((DefaultTableModel) jTableProperty.getModel()).setRowCount(8);

		jTableProperty.setValueAt("", 0, 0);
		jTableProperty.setValueAt("", 0, 1);
		jTableProperty.setValueAt("", 1, 0);
		jTableProperty.setValueAt("", 1, 1);
		jTableProperty.setValueAt("", 2, 0);
		jTableProperty.setValueAt("", 2, 1);
		jTableProperty.setValueAt("", 3, 0);
		jTableProperty.setValueAt("", 3, 1);
		jTableProperty.setValueAt("", 4, 0);
		jTableProperty.setValueAt("", 4, 1);
		jTableProperty.setValueAt("", 5, 0);
		jTableProperty.setValueAt("", 5, 1);
		jTableProperty.setValueAt("", 6, 0);
		jTableProperty.setValueAt("", 6, 1);
		jTableProperty.setValueAt("", 7, 0);
		jTableProperty.setValueAt("", 7, 1);

		jTabbedPaneRight.setEnabledAt(1, false);
		jTabbedPaneRight.setEnabledAt(2, false);

		// 如果原来不是显示属性页面
		if (iTabbedPaneRight != 0) {
			// 变为显示属性页面不能出现CHANGE事件
			jTabbedPaneRight
					.removeChangeListener(jTabbedPaneRightChangeListener);
			jTabbedPaneRight.setSelectedIndex(0);
			// 重新打开CHANGE事件
			jTabbedPaneRight
					.addChangeListener(jTabbedPaneRightChangeListener);
		}
	}

	/**
	 * 
	 * @param treeNode
	 *            DefaultMutableTreeNode
	 */
	final void TableClicked(DefaultMutableTreeNode treeNode) {
		try {

			int bCurrentItemIsEditor = 0;

			TreeNodeObjectEx TreeNodeObjectExTemp = (TreeNodeObjectEx) treeNode
					.getUserObject();
			bCurrentItemIsEditor = jTabbedPaneRight.getSelectedIndex();
			// 如果现在是表格显示
			if (1 == bCurrentItemIsEditor) {
				this.ReadDataFromTable(treeNode, TreeNodeObjectExTemp);
			}

			// 属性页面

			((DefaultTableModel) jTableProperty.getModel()).setColumnCount(2);
			jTablePropertyColumnModel = (DefaultTableColumnModel) (jTableProperty
					.getColumnModel());
			jTablePropertyColumnName = jTablePropertyColumnModel.getColumn(0);
			jTablePropertyColumnName.setHeaderValue("名称");
			// 不可编辑
			this.jTableProperty.setColumnEnable("名称", false);
			jTablePropertyColumnName.setMinWidth(300);
			jTablePropertyColumnName.setWidth(300);
			jTablePropertyColumnName.setMinWidth(9);

			jTablePropertyColumnProperty = jTablePropertyColumnModel
					.getColumn(1);
			jTablePropertyColumnProperty.setHeaderValue("值");
			// 不可编辑
			this.jTableProperty.setColumnEnable("值", false);
			jTablePropertyColumnProperty.setMinWidth(370);
			jTablePropertyColumnProperty.setWidth(370);
			jTablePropertyColumnProperty.setMinWidth(9);

			((DefaultTableModel) jTableProperty.getModel()).setRowCount(2);
			jTableProperty.setValueAt("Catalog", 0, 0);
			jTableProperty.setValueAt(TreeNodeObjectExTemp
					.getProperty("TABLE_CAT"), 0, 1);
			jTableProperty.setValueAt("Schema", 1, 0);
			jTableProperty.setValueAt(TreeNodeObjectExTemp
					.getProperty("TABLE_SCHEM"), 1, 1);

			jTabbedPaneRight.setEnabledAt(1, true);
			jTabbedPaneRight.setEnabledAt(2, true);

			// 最后要显示的界面是什么？
			if (this.iShouldbeTabbedPaneRightIndex != this.iTabbedPaneRight) {
				// 显示应该显示的界面
				// 变为应该显示的界面不能出现CHANGE事件
				jTabbedPaneRight
						.removeChangeListener(jTabbedPaneRightChangeListener);
				jTabbedPaneRight.setSelectedIndex(iShouldbeTabbedPaneRightIndex);
				// 重新打开CHANGE事件
				jTabbedPaneRight
						.addChangeListener(jTabbedPaneRightChangeListener);
			}

		} catch (Throwable ex) {
			Tools.showException(ex);
		}
	}

	final void TableIndexLabelClicked(DefaultMutableTreeNode treeNode) {
		try {
			TreeNodeObjectEx TreeNodeObjectExTemp = (TreeNodeObjectEx) treeNode
					.getUserObject();

			String strTableTitles[] = {

			"Catalog" // 1
					, "Schema" // 2
					, "表名" // 3
					, "索引是否唯一" // 4
					, "索引Catalog" // 5
					, "索引名" // 6
					, "索引类型" // 7
					, "列在索引中的顺序" // 8
					, "列名" // 9
					, "升序/降序" // 10
					, "索引中不同的值数" // 11
					, "PAGES" // 12
					, "Filter Condition"// 13
			};
			int iRecordCount = 0;
			// 属性页面
			((DefaultTableModel) jTableProperty.getModel()).setColumnCount(14);
			jTablePropertyColumnModel = (DefaultTableColumnModel) (jTableProperty
					.getColumnModel());

			// 第1列 "序号 "
			jTablePropertyColumn = jTablePropertyColumnModel.getColumn(0);
			// 设置名字
			jTablePropertyColumn.setHeaderValue("序号");

			// 列宽度
			jTablePropertyColumn.setWidth(20);
			jTablePropertyColumn.setMinWidth(9);

			// 不可编辑
			this.jTableProperty.setColumnEnable("序号", false);

			jResultSetCurrent = jDatabaseMetaDataCurrent.getIndexInfo(
					TreeNodeObjectExTemp.getProperty("TABLE_CAT"),
					TreeNodeObjectExTemp.getProperty("TABLE_SCHEM"),
					TreeNodeObjectExTemp.getProperty("TABLE_NAME"), true, false);
			// 获得索引结果集的元数据
			jResultSetMetaDataCurrent = jResultSetCurrent.getMetaData();

			for (int i = 1; i < 14; i++) {
				jTablePropertyColumn = jTablePropertyColumnModel.getColumn(i);
				// 设置名字
				jTablePropertyColumn.setHeaderValue(strTableTitles[i - 1]);

				// 列宽度
				jTablePropertyColumn
						.setMinWidth(iCharWidth
								* Math
										.min(Math
												.max(
														jResultSetMetaDataCurrent
																.getColumnDisplaySize(i),
														strTableTitles[i - 1]
																.length()), 20));
				jTablePropertyColumn.setMinWidth(10);

				// 不可编辑
				this.jTableProperty
						.setColumnEnable(strTableTitles[i - 1], false);

			}

			// 清空要显示的数据
			jVectorData.clear();

			while (jResultSetCurrent.next()) {
				if (jResultSetCurrent.getShort(7) != DatabaseMetaData.tableIndexStatistic) {

					jVectorData.add(jResultSetCurrent.getString(1));

					jVectorData.add(jResultSetCurrent.getString(2));

					jVectorData.add(jResultSetCurrent.getString(3));

					if (jResultSetCurrent.getBoolean(4)) {
						jVectorData.add("不唯一");
					} else {
						jVectorData.add("唯一");
					}

					jVectorData.add(jResultSetCurrent.getString(5));

					jVectorData.add(jResultSetCurrent.getString(6));

					if (DatabaseMetaData.tableIndexClustered == jResultSetCurrent
							.getShort(7)) {

						jVectorData.add("串索引");

					} else if (DatabaseMetaData.tableIndexHashed == jResultSetCurrent
							.getShort(7)) {
						jVectorData.add("散列索引");

					} else if (DatabaseMetaData.tableIndexOther == jResultSetCurrent
							.getShort(7)) {
						jVectorData.add("其它索引");
					} else {
						jVectorData.add("未知索引");
					}

					jVectorData.add(String.valueOf(jResultSetCurrent.getShort(8)));
					// 只在TYPE不等于 tableIndexStatistic 时本值才 NotNULL!
					jVectorData.add(jResultSetCurrent.getString(9));

					if (jResultSetCurrent.getString(10) == null) {
						// 只在TYPE不等于 tableIndexStatistic 时本值才 NotNULL!
						jVectorData.add("不支持排序");
					} else if (jResultSetCurrent.getString(10).equals("A")) {
						// 升序
						jVectorData.add("升序");
					} else if (jResultSetCurrent.getString(10).equals("D")) {
						// 降序
						jVectorData.add("降序");
					} else {
						jVectorData.add("未知");
					}

					jVectorData.add(String.valueOf(jResultSetCurrent.getInt(11)));

					jVectorData.add(String.valueOf(jResultSetCurrent.getInt(12)));

					jVectorData.add(jResultSetCurrent.getString(13));

					iRecordCount++;
				}

			}

			jResultSetCurrent.close();

			((DefaultTableModel) jTableProperty.getModel())
					.setRowCount(iRecordCount);

			for (int i = 1; i <= iRecordCount; i++) {
				// setValueAt第1个参数一律是String 型的
				jTableProperty.setValueAt(String.valueOf(i), i - 1, 0);
				for (int k = 1; k <= (14 - 1); k++) {
					jTableProperty.setValueAt(jVectorData
							.get((i - 1) * (14 - 1) + (k - 1)), i - 1, k);
				}

			}
			jTabbedPaneRight.setEnabledAt(1, false);
			// 激活 colmun
			jTabbedPaneRight.setEnabledAt(2, true);

			// 如果原来不是显示属性页面
			if (iTabbedPaneRight != 0) {
				// 变为显示属性页面不能出现CHANGE事件
				jTabbedPaneRight
						.removeChangeListener(jTabbedPaneRightChangeListener);
				jTabbedPaneRight.setSelectedIndex(0);
				// 重新打开CHANGE事件
				jTabbedPaneRight
						.addChangeListener(jTabbedPaneRightChangeListener);
			}
		} catch (Throwable ex) {
			Tools.showException(ex);
		}
	}

	final void ColumnLabelClicked(DefaultMutableTreeNode treeNode)

	{
		try {
			DefaultMutableTreeNode parentNode = null;

			// 存储treeNode的第一个父亲节点
			parentNode = (DefaultMutableTreeNode) treeNode.getParent();

			// 存储parentNode的用户数据
			TreeNodeObjectEx treeNodeObjectEx = null;

			// 存储parentNode的用户数据
			treeNodeObjectEx = (TreeNodeObjectEx) parentNode.getUserObject();

			int bCurrentItemIsEditor = 0;

			bCurrentItemIsEditor = jTabbedPaneRight.getSelectedIndex();
			// 如果现在是表格显示
			if (1 == bCurrentItemIsEditor) {
				this.ReadDataFromTable(treeNode, treeNodeObjectEx);
			}

			String columnName = null;

			String columnType = null;

			columnName = treeNodeObjectEx.getProperty();

			String tableSchema = (String) treeNodeObjectEx
					.getProperty("TABLE_SCHEM");

			String tableCat = (String) treeNodeObjectEx
					.getProperty("TABLE_CAT");

			int columnSubType = 0;

			jResultSetCurrent = jDatabaseMetaDataCurrent.getColumns(tableCat,
					tableSchema, columnName, "%");

			vectorColumnTypes = new Vector();

			vectorColumnNames = new Vector();

			((DefaultTableModel) jTableProperty.getModel()).setColumnCount(2);
			jTablePropertyColumnModel = (DefaultTableColumnModel) (jTableProperty
					.getColumnModel());
			jTablePropertyColumnName = jTablePropertyColumnModel.getColumn(0);
			jTablePropertyColumnName.setHeaderValue("名称");
			// 不可编辑
			this.jTableProperty.setColumnEnable("名称", false);
			jTablePropertyColumnName.setMinWidth(300);
			jTablePropertyColumnName.setWidth(300);
			jTablePropertyColumnName.setMinWidth(9);

			jTablePropertyColumnProperty = jTablePropertyColumnModel
					.getColumn(1);
			jTablePropertyColumnProperty.setHeaderValue("值");
			// 不可编辑
			this.jTableProperty.setColumnEnable("值", false);
			jTablePropertyColumnProperty.setMinWidth(370);
			jTablePropertyColumnProperty.setWidth(370);
			jTablePropertyColumnProperty.setMinWidth(9);

			while (jResultSetCurrent.next()) {
				int dataType = jResultSetCurrent.getShort(5);

				columnType = jResultSetCurrent.getString(6);

				int precision = jResultSetCurrent.getShort(7);

				int scale = jResultSetCurrent.getShort(9);

				switch (dataType) {
				case Types.VARBINARY:
					columnType = columnType + "(" + precision + ")";
					break;
				case Types.BINARY:
					columnType = columnType + "(" + precision + ")";
					break;
				case Types.CHAR:
					columnType = columnType + "(" + precision + ")";
					break;
				case Types.NUMERIC:
					columnType = columnType + "(" + precision + "," + scale
							+ ")";
					break;
				case Types.DECIMAL:
					columnType = columnType + "(" + precision + "," + scale
							+ ")";
					break;
				case Types.VARCHAR:
					columnType = columnType + "(" + precision + ")";
					break;
				}

				columnSubType = jResultSetCurrent.getInt(11);

				if (columnSubType == 0) {
					columnType = columnType + " NOT NULL";

				}

				columnName = jResultSetCurrent.getString(4);

				vectorColumnNames.add(columnName);

				vectorColumnTypes.add(columnType);

			}

			((DefaultTableModel) jTableProperty.getModel())
					.setRowCount(vectorColumnNames.size());

			for (int i = 0; i < vectorColumnNames.size(); i++) {
				jTableProperty.setValueAt(vectorColumnNames.get(i).toString(),
						i, 0);

				jTableProperty.setValueAt(vectorColumnTypes.get(i).toString(),
						i, 1);
			}

			jResultSetCurrent.close();

			// 激活 TABLE PROPERTY
			jTabbedPaneRight.setEnabledAt(1, true);
			// 激活 colmun
			jTabbedPaneRight.setEnabledAt(2, true);

		} catch (Throwable ex) {
			Tools.showException(ex);
		}
	}

}
