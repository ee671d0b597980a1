/*
 * Swing panel for editing a list of SQL arguments, a begin and end row, and a class name to call
 * after the data set is built. Each table row holds a sequence number, an argument definition and
 * a result type name. setArgs fills the panel from a HashMap keyed "args", "types", "beginrow",
 * "endrow" and "classname", and getArgs builds a map with the same keys, turning type names back
 * into ids through ArgumentDataType. The add, delete and move buttons edit the table rows, and
 * each first commits any cell edit in progress.
 */
package com.evdaren.base.module;

import com.evdaren.base.swing.JTableEx;
import com.evdaren.base.swing.VFlowLayout;
import com.evdaren.base.util.ArgumentDataType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.EventObject;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class SQLArguments extends JPanel {
	JTextArea jTextTip = new JTextArea();
	JScrollPane jScrollTip = new JScrollPane();
	private JPanel jPanelTop = new JPanel();
	private JPanel jPanelRow = new JPanel();
	private JPanel jPanelClassName = new JPanel();
	private JLabel jLabelBegin = new JLabel("起始行：");
	private JLabel jLabelEnd = new JLabel("结束行：");
	private JLabel jLabelClassName = new JLabel("数据集创建后调用的类名:");
	private JTextField jTfBegin = new JTextField();
	private JTextField jTfEnd = new JTextField();
	private JTextField jTfClassName = new JTextField();
	private JScrollPane jsp = new JScrollPane();
	/**
	 * Column 0 holds the 1-based sequence number, column 1 the definition text and column 2 the
	 * type name.
	 */
	private JTableEx jteArgs = new JTableEx("序号,参数定义,结果类型");
	private JPanel jpBtns = new JPanel();
	private JButton jbAdd = new JButton("增加(A)");
	private JButton jbDel = new JButton("删除(D)");
	private JButton jbShiftUp = new JButton("上移(S)");
	private JButton jbShiftDown = new JButton("下移(X)");

	public SQLArguments() {
		init();
	}

	/**
	 * 隐藏RowsPropery
	 */

	public void hideRowsPropery() {
		jPanelRow.setVisible(false);
	}

	/**
	 * 显示ProcTips
	 */

	public void showProcTips() {
		jScrollTip.setVisible(true);
	}

	/**
	 * Takes the row before the column, so createBaseGBC(0, 1, 1, 1) places a cell at row 0, column
	 * 1; weights start at zero and cells fill horizontally.
	 */
	private GridBagConstraints createBaseGBC(int anchorY, int anchorX,
			int sizeX, int sizeY) {

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;

		gbc.gridx = anchorX;
		gbc.gridy = anchorY;
		gbc.gridwidth = sizeX;
		gbc.gridheight = sizeY;

		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(3, 1, 3, 5);

		gbc.fill = GridBagConstraints.HORIZONTAL;

		return gbc;
	}

	private void init() {
		 setBorder(BorderFactory.createEmptyBorder(10,8,5,8));
		this.setLayout(new BorderLayout());
		this.add(jsp, BorderLayout.CENTER);

		this.add(jPanelTop, BorderLayout.NORTH);
		jPanelTop.setLayout(new BorderLayout());
		jPanelTop.add(jPanelClassName, BorderLayout.NORTH);
		jPanelTop.add(jPanelRow, BorderLayout.CENTER);

		GridBagLayout gbLayout = new GridBagLayout();
		jPanelClassName.setLayout(gbLayout);

		jPanelClassName.add(jLabelClassName, createBaseGBC(0, 0, 1, 1));

		GridBagConstraints gbc = createBaseGBC(0, 1, 1, 1);
		// Only the class name field gets weight, so it takes all extra width while the label keeps
		// its preferred size.
		gbc.weightx = 1;
		jPanelClassName.add(jTfClassName, gbc);

		TitledBorder tb = new TitledBorder(BorderFactory.createEtchedBorder(),"数据集记录行设置");
		jPanelRow.setBorder(tb);
		// One row of four equal cells: begin label, begin field, end label, end field.
		jPanelRow.setLayout(new GridLayout(1, 4));
		jLabelBegin.setHorizontalAlignment(SwingConstants.CENTER);
		jLabelEnd.setHorizontalAlignment(SwingConstants.CENTER);
		jPanelRow.add(jLabelBegin);
		jPanelRow.add(jTfBegin);
		jPanelRow.add(jLabelEnd);
		jPanelRow.add(jTfEnd);

		TableColumnModel tcm = jteArgs.getColumnModel();
		TableColumn tc0 = tcm.getColumn(0);
		tc0.setMaxWidth(40);
		tc0.setMinWidth(40);

		JTextField noEditText = new JTextField();
		noEditText.setBackground(Color.lightGray);
		noEditText.setHorizontalAlignment(SwingConstants.CENTER);

		// The editor refuses every event, so sequence numbers change only through the code that
		// renumbers rows.
		tc0.setCellEditor(new DefaultCellEditor(noEditText) { // 不可编辑的cell
					public boolean isCellEditable(EventObject e) {
						return false;
					}
				});

		DefaultTableCellRenderer r0 = new DefaultTableCellRenderer();
		r0.setHorizontalAlignment(SwingConstants.CENTER);
		r0.setBackground(Color.lightGray);
		tc0.setCellRenderer(r0);

		JComboBox jCbDataType = new JComboBox();
		String[] dataTypeNames =ArgumentDataType.getTypeNames();
		// The combo lists the first getTotalType() names, and those are the only values the type
		// column can be edited to.
		for(int i=0;i< ArgumentDataType.getTotalType();i++)
			jCbDataType.addItem(dataTypeNames[i]);

		DefaultCellEditor dce=new DefaultCellEditor(jCbDataType);
		
		TableColumn tc2 = tcm.getColumn(2);
		tc2.setCellEditor(dce);

		jsp.getViewport().setView(jteArgs);
		this.add(jpBtns, BorderLayout.EAST);

		jpBtns.setLayout(new VFlowLayout());
		jbAdd.setMnemonic('A');
		jbDel.setMnemonic('D');
		jbShiftUp.setMnemonic('S');
		jbShiftDown.setMnemonic('X');

		jbAdd.addActionListener(new SQLArguments_jbAdd_actionAdapter(this));
		jbDel.addActionListener(new SQLArguments_jbDel_actionAdapter(this));
		jbShiftUp
				.addActionListener(new SQLArguments_jbShiftUp_actionAdapter(
						this));
		jbShiftDown
				.addActionListener(new SQLArguments_jbShiftDown_actionAdapter(
						this));

		jpBtns.add(jbAdd);
		jpBtns.add(jbDel);
		jpBtns.add(jbShiftUp);
		jpBtns.add(jbShiftDown);

		jTextTip.setText("说明：当参数为输出结果集时，参数定义直接写为  @@result ");
		jTextTip.setEditable(false);
		jTextTip.setLineWrap(true);
		jScrollTip.getViewport().add(jTextTip, null);
		jpBtns.add(jScrollTip);
		jScrollTip.setVisible(false);

	}

	/**
	 * 设置数据参数类型
	 * 
	 * @param argMap
	 *            HashMap
	 */

	public void setArgs(HashMap argMap) {
		// args and types are read as parallel arrays: each row r uses types[r], so a types array
		// shorter than args throws ArrayIndexOutOfBoundsException, and a missing "args" key fails
		// on args.length.
		String[] args = (String[]) argMap.get("args");
		int[] types = (int[]) argMap.get("types");

		jTfBegin.setText((String) (argMap.get("beginrow")));
		jTfEnd.setText((String) (argMap.get("endrow")));
		jTfClassName.setText((String) (argMap.get("classname")));

		for (int r = 0; r < args.length; r++) {

			// Rows are appended after any rows already in the table, and each is numbered r + 1.
			int rc = jteArgs.addRow();
			jteArgs.setValueAt(Integer.toString(r + 1), rc, 0);
			jteArgs.setValueAt(args[r], rc, 1);
			
			int tt=types[r];
			String dname=ArgumentDataType.getTypeName(tt);
			jteArgs.setValueAt(dname, rc, 2);

		}
	}

	/**
	 * 获取具体数据参数选择项
	 * 
	 * @return HashMap
	 */

	public HashMap getArgs() {
		// The open edit is committed first so that a cell still being typed in is included in the
		// result.
		acceptText();
		int argRCount = jteArgs.getRowCount();

		String[] args = new String[argRCount];
		int[] types = new int[argRCount];

		for (int r = 0; r < argRCount; r++) {
			args[r] = (String) jteArgs.getValueAt(r, 1);
			String dname=(String) jteArgs.getValueAt(r, 2);
			types[r]=ArgumentDataType.getTypeId(dname);
		}
		HashMap hm = new HashMap();
		hm.put("args", args);
		hm.put("types", types);

		String strData = jTfBegin.getText();
		// A field holding the text "null" in any case, such as "NULL", is stored as "".
		if (strData == null || strData.equalsIgnoreCase("null")) {
			strData = "";
		}
		hm.put("beginrow", strData);

		strData = jTfEnd.getText();
		if (strData == null || strData.equalsIgnoreCase("null")) {
			strData = "";
		}

		hm.put("endrow", strData);

		strData = jTfClassName.getText();
		if (strData == null || strData.equalsIgnoreCase("null")) {
			strData = "";
		}

		hm.put("classname", strData);

		return hm;

	}

	public static void main(String[] args) {

	}

	/**
	 * stopCellEditing pushes the editor's value into the table; without it, reads and row moves
	 * would see the cell's old value.
	 */
	private void acceptText() {
		if (jteArgs.isEditing()) {
			jteArgs.getCellEditor().stopCellEditing();
		}
	}

	public void jbAddClicked(ActionEvent actionEvent) {
		acceptText();
		// A row with no data is added, then numbered with the new row count: with 2 rows, the new
		// row at index 2 gets "3" and the type name for id 9.
		Object row[] = null;
		jteArgs.data.addRow(row);

		int rc = jteArgs.getRowCount();
		jteArgs.setValueAt(Integer.toString(rc), rc - 1,0);
		jteArgs.setValueAt(ArgumentDataType.getTypeName(9),rc-1,2);

	}

	public void jbDelClicked(ActionEvent actionEvent) {
		acceptText();
		int[] selRows = jteArgs.getSelectedRows();
		if (selRows.length < 1)
			return;

		// Rows are removed from the highest index down so earlier removals don't shift rows still
		// to be removed: with rows 1 and 3 selected, row 3 goes first, then row 1.
		for (int r = selRows.length - 1; r > -1; r--) {
			jteArgs.data.removeRow(selRows[r]);
		}

		// After deletion, all rows are renumbered 1..n so the numbers stay continuous.
		for (int r = 0; r < jteArgs.getRowCount(); r++) {

			jteArgs.setValueAt(Integer.toString(r + 1), r, 0);
		}

	}

	public void jbShiftUpClicked(ActionEvent actionEvent) {
		acceptText();
		int selRow = jteArgs.getSelectedRow();
		// If no row is selected (-1) or the top row is selected (0), there is nothing above to
		// swap with.
		if (selRow <= 0)
			return;
		int colCount = 3;
		
		// Starts at column 1 so each row keeps its sequence number while the definition and type
		// swap with the row above.
		for (int c = 1; c < colCount; c++) {
			Object o1 = jteArgs.data.getValueAt(selRow, c);
			Object o0 = jteArgs.data.getValueAt(selRow - 1, c);

			jteArgs.data.setValueAt(o0, selRow, c);
			jteArgs.data.setValueAt(o1, selRow - 1, c);
		}

		ListSelectionModel rsm = (ListSelectionModel) jteArgs
				.getSelectionModel();
		// Selection moves with the row, so repeated clicks keep moving the same argument up.
		rsm.setSelectionInterval(selRow - 1, selRow - 1);
	}

	public void jbShiftDownClicked(ActionEvent actionEvent) {
		acceptText();
		int selRow = jteArgs.getSelectedRow();
		// Does nothing if no row is selected or the last row is selected, since there is no row
		// below to swap with.
		if (selRow < 0 || selRow >= jteArgs.getRowCount() - 1)
			return;

		int colCount = 3;
		for (int c = 1; c < colCount; c++) {
			Object o1 = jteArgs.data.getValueAt(selRow, c);
			Object o0 = jteArgs.data.getValueAt(selRow + 1, c);

			jteArgs.data.setValueAt(o0, selRow, c);
			jteArgs.data.setValueAt(o1, selRow + 1, c);
		}

		ListSelectionModel rsm = (ListSelectionModel) jteArgs
				.getSelectionModel();
		// Selection moves down with the row, so repeated clicks keep moving the same argument.
		rsm.setSelectionInterval(selRow + 1, selRow + 1);
	}

}
