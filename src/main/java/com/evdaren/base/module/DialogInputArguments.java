/*
 * Modal dialog that shows a parameter list in a four-column table and lets the user edit values,
 * add rows and delete the selected rows. setParam parses a parameter string into rows holding a
 * name, title, type name and value. After the dialog closes, getOption tells whether OK (0) or
 * Cancel (2) ended it, and getParamValue returns the edited values keyed by parameter name. The
 * column index constants are shared with DialogInputArgumentsTable, which opens a date chooser or
 * a text input dialog when a value cell is double-clicked.
 */
package com.evdaren.base.module;

import com.evdaren.base.swing.JTableEx;
import com.evdaren.base.swing.VFlowLayout;
import com.evdaren.base.tool.Tools;
import com.evdaren.base.util.Argument;
import com.evdaren.base.util.ArgumentDataType;
import com.evdaren.base.util.Arguments;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DialogInputArguments extends JDialog {
	/**
	 * These column indices follow the order of the header string given to the table below: name,
	 * title, type, value.
	 */
	static final int PARAM_NAME = 0; //参数名
	static final int PARAM_TITLE = 1; //参数标题
	static final int PARAM_TYPE = 2; //参数类型
	static final int PARAM_VALUE = 3; //参数数值

	/**
	 * Closing through the window's close box leaves -1.
	 */
	private int m_option = -1; //0 ok, 2 cancel
	Arguments args = null; //参数表
	/**
	 * Kept so that the table's pop-up dialogs can use this frame as their owner.
	 */
	JFrame parentFrame = null;
	JPanel panel1 = new JPanel();
	JScrollPane jScrollPane1 = new JScrollPane();
	JTableEx jTbParam = new DialogInputArgumentsTable(this,
			"参数名,参数标题,类型,参数值");
	JButton jButtonOK = new JButton();
	JButton jBtCancel = new JButton();
	JButton jBAdd = new JButton();
	JButton jBDel = new JButton();

	public DialogInputArguments(JFrame parentFrame, String title, boolean modal) {
		super(parentFrame, title, modal);
		this.parentFrame = parentFrame;
		try {
			jbInit();
			this.setModal(true);
			this.pack();
			Tools.centerWindow(this);
			this.getRootPane().setDefaultButton(jButtonOK);
			jButtonOK.requestFocus();
			jButtonOK.requestFocus();
		} catch (Throwable e) {
			Tools.showException(e);
		}
	}

	public int getOption() {
		return m_option;
	}

	//初始化
	private void jbInit() throws Exception
	{
		this.getContentPane().setLayout(new BorderLayout());
		panel1.setLayout(new VFlowLayout());
		panel1.setForeground(Color.black);
		jTbParam.setDoubleBuffered(false);
		jTbParam.setCellSelectionEnabled(false);
		jTbParam.setColumnSelectionAllowed(false);
		jTbParam.setShowVerticalLines(true);
		jButtonOK.setDefaultCapable(true);
		jButtonOK.setMnemonic('O');
		jButtonOK.setText("确定(O)");
		jButtonOK.addActionListener(new
				DialogInputArguments_jButtonOK_actionAdapter(this));
		jBtCancel.setMnemonic('C');
		jBtCancel.setText("取消(C)");
		jBtCancel.setDefaultCapable(false);
		jBtCancel.addActionListener(new
				DialogInputArguments_jBtCancel_actionAdapter(this));
		jScrollPane1.setBorder(BorderFactory.createLoweredBevelBorder());
		this.addWindowListener(new DialogInputArguments_this_windowAdapter(this));
		jBAdd.setMnemonic('A');
		jBAdd.setText("增加(A)");
		jBAdd.addActionListener(new DialogInputArguments_jBAdd_actionAdapter(this));
		jBDel.setMnemonic('D');
		jBDel.setText("删除(D)");
		jBDel.addActionListener(new DialogInputArguments_jBDel_actionAdapter(this));
		jScrollPane1.getViewport().add(jTbParam, null);
		panel1.add(jButtonOK);
		panel1.add(jBtCancel);
		panel1.add(jBAdd, null);
		panel1.add(jBDel, null);
		jTbParam.setColumnWidth("参数名", 75);
		jTbParam.setColumnWidth("参数标题", 100);
		jTbParam.setColumnWidth("类型", 45);
		jTbParam.setColumnWidth("参数值", 190);
		this.getContentPane().add(panel1, BorderLayout.EAST);
		this.getContentPane().add(jScrollPane1, BorderLayout.CENTER);
	}

	/**
	 * Replaces the parsed argument list and appends one table row per argument. The title column
	 * falls back to the English name when chName is null, and arg.type is converted to an int and
	 * shown by its type name. An exception part way through is shown and leaves the rows added so
	 * far in the table.
	 */
	public void setParam(String argStr)
	{
		args = new Arguments(argStr);

		try {
			Object[] data = new Object[4];
			Argument arg = null;
			for (int i = 0; i < args.size(); i++) {
				arg = args.get(i);
				data[DialogInputArguments.PARAM_NAME] = arg.enName;
				data[DialogInputArguments.PARAM_TITLE] = (arg.chName != null) ?
						arg.chName : arg.enName;
				int type = new Integer(arg.type).intValue();
				data[DialogInputArguments.PARAM_TYPE] = ArgumentDataType.
						getTypeName(type);
				data[DialogInputArguments.PARAM_VALUE] = arg.value;
				jTbParam.addRow(data);
			}
		} catch (Exception e) {
			Tools.showException(e);
		}

	}

	/**
	 * Builds a name-to-value map from the current table rows. Rows without a name are skipped, and
	 * when two rows share a name the later row wins: rows (a, 1) and (a, 2) give {a=2}.
	 */
	public HashMap getParamValue()
	{
		HashMap map = new HashMap();

		String value = "";
		jTbParam.acceptText();
		for (int i = 0; i < jTbParam.getRowCount(); i++) {
			Object key = jTbParam.getValueAt(i, DialogInputArguments.PARAM_NAME);
			if (key != null) {
				key = key.toString();
				value = (String) jTbParam.getValueAt(i,
						DialogInputArguments.PARAM_VALUE);
				map.put(key, value);
			}
		}
		return map;

	}

	void jButtonOK_actionPerformed(ActionEvent e)
	{
		m_option = 0;
		this.dispose();
	}

	void jBtCancel_actionPerformed(ActionEvent e)
	{
		m_option = 2;
		this.dispose();
	}

	void this_windowClosing(WindowEvent e)
	{
		this.dispose();
	}

	/**
	 * Adds a row for a new parameter, while the Delete handler below removes whichever rows are
	 * selected.
	 */
	void jBAdd_actionPerformed(ActionEvent e)
	{
		jTbParam.addRow();
	}

	void jBDel_actionPerformed(ActionEvent e)
	{
		jTbParam.deleteSelectedRows();
	}
}
