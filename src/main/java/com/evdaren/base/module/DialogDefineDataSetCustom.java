/*
 * Modal dialog that edits a custom data set definition made of a class name and an ordered list of
 * name/value parameters. set parses a Segment string into the text field and table, the user edits
 * rows with the add and delete buttons, and get serializes the field and table back into a Segment
 * string under the keys "class" and "args". The OK and Cancel handlers record the choice in
 * m_option and dispose the dialog, so callers read getOption and get afterwards. refreshIndex
 * keeps column 0 numbered 1..n after each change to the rows.
 */
package com.evdaren.base.module;

import com.evdaren.base.swing.JTableEx;
import com.evdaren.base.swing.VFlowLayout;
import com.evdaren.base.tool.Segment;
import com.evdaren.base.tool.Tools;
import com.evdaren.base.util.ArgumentTokenizer;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

public class DialogDefineDataSetCustom extends JDialog {
	JFrame parentWin;

	/**
	 * Returns -1 unless OK stored JOptionPane.YES_OPTION or Cancel stored
	 * JOptionPane.CANCEL_OPTION.
	 */
	public int getOption() {
		return m_option;
	}

	/**
	 * Writes each row as name,value, with cells that fail Tools.isValidString written as empty
	 * text, and joins the rows with semicolons; for example, rows (a,1) and (b,2) give "a,1;b,2".
	 * Semicolons inside values are written as they are, and set rejoins them by the comma rule.
	 */
	public String get() {
		jTable1.acceptText();
		Segment seg = new Segment();

		String className = jTFClassName.getText();
		seg.put("class", className);

		int w = jTable1.getRowCount();
		String args = "";
		for (int i = 0; i < w; i++) {
			String tmp = (String) jTable1.data.getValueAt(i, 1);
			if (!Tools.isValidString(tmp)) {
				tmp = "";
			}
			tmp += ",";
			String tmp2 = (String) jTable1.data.getValueAt(i, 2);
			if (!Tools.isValidString(tmp2)) {
				tmp2 = "";
			}
			tmp += tmp2;
			// Every row is prefixed with ';', so the built string starts with one extra separator,
			// which is cut off below.
			args += ";" + tmp;
		}

		if (Tools.isValidString(args)) {
			args = args.substring(1);
		}

		seg.put("args", args);
		return seg.toString();
	}

	/**
	 * Parses the string produced by get back into the dialog. The table is cleared only when args
	 * is present. Each semicolon-separated piece then becomes a row, split at its first comma, so
	 * names cannot contain commas but values can.
	 */
	public void set(String data) {
		Segment seg = new Segment(data);
		String className = seg.get("class");
		jTFClassName.setText(className);
		String args = seg.get("args");
		if (Tools.isValidString(args)) {
			ArgumentTokenizer at = new ArgumentTokenizer(args, ';');
			jTable1.data.setRowCount(0);
			while (at.hasNext()) {
				String arg = at.next();
				int pos = arg.indexOf(',');
				// Only a piece that has a comma starts a new row; for example, "a,x;y;b,2" yields
				// rows (a, "x;y") and (b, 2) because "y" has no comma.
				if (pos < 0 && jTable1.getRowCount() > 0) {
					// Piece belongs to the previous value, which contained a semicolon
					int last = jTable1.getRowCount() - 1;
					jTable1.data.setValueAt(jTable1.data.getValueAt(last, 2) + ";" + arg, last, 2);
					continue;
				}
				int w = jTable1.addRow();
				jTable1.data.setValueAt(arg.substring(0, pos), w, 1); // Name
				jTable1.data.setValueAt(arg.substring(pos + 1), w, 2); // Value
			}
		}
		// Renumbers column 0 for whatever rows the table now holds, including when args was absent
		// and the old rows were kept.
		refreshIndex();
	}

	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	VFlowLayout vFlowLayout1 = new VFlowLayout();
	JButton jButtonOK = new JButton();
	JButton jBCancel = new JButton();
	JButton jBAdd = new JButton();
	JButton jBDel = new JButton();
	JTableEx jTable1 = new JTableEx("序号,参数名,参数值");
	JScrollPane jScrollPane1 = new JScrollPane();
	/**
	 * Result code read through getOption; stays -1 until the OK or Cancel handler runs.
	 */
	protected int m_option = -1;
	JLabel jLabel1 = new JLabel();
	JPanel jPanel2 = new JPanel();
	JLabel jLabel2 = new JLabel();
	JTextField jTFClassName = new JTextField();
	GridBagLayout gridBagLayout1 = new GridBagLayout();

	/**
	 * Any failure during setup is reported through Tools.showException rather than thrown out of
	 * the constructor.
	 */
	public DialogDefineDataSetCustom(JFrame owner) {
		super(owner, true);
		try {
			parentWin = owner;

			jbInit();
			setSize(500, 400);
			Tools.centerWindow(this);
			// Makes pressing Enter in the dialog trigger OK.
			this.getRootPane().setDefaultButton(jButtonOK);
			jButtonOK.requestFocus();
		} catch (Throwable e) {
			Tools.showException(e);
		}
	}

	/**
	 * Component initialization.
	 * 
	 * @throws java.lang.Throwable
	 */
	private void jbInit() throws Throwable {
		this.setTitle("自定义数据集");
		this.getContentPane().setLayout(borderLayout1);
		this.setModal(true);
		jPanel1.setLayout(vFlowLayout1);
		jButtonOK.setToolTipText("");
		jButtonOK.setText("确定(O)");
		jButtonOK.addActionListener(new DialogDefineDataSetCustom_jButtonOK_actionAdapter(this));
		jButtonOK.setMnemonic('O');
		jBCancel.setMnemonic('C');
		jBCancel.setText("取消(C)");
		jBCancel.addActionListener(new DialogDefineDataSetCustom_jBCancel_actionAdapter(this));
		jBAdd.setAlignmentX((float) 0.0);
		jBAdd.setAlignmentY((float) 5.0);
		jBAdd.setMnemonic('A');
		jBAdd.setText("增加(A)");
		jBAdd.addActionListener(new DialogDefineDataSetCustom_jBAdd_actionAdapter(this));
		jBDel.setMnemonic('D');
		jBDel.setText("删除(D)");
		jBDel.addActionListener(new DialogDefineDataSetCustom_jBDel_actionAdapter(this));
		jLabel1.setIconTextGap(4);
		jLabel1.setText("  ");
		jLabel2.setText(" 类名称：");
		jPanel2.setLayout(gridBagLayout1);
		this.getContentPane().add(jPanel1, BorderLayout.EAST);
		jPanel1.add(jButtonOK, null);
		jPanel1.add(jBCancel, null);
		jPanel1.add(jLabel1, null);
		jPanel1.add(jBAdd, null);
		jPanel1.add(jBDel, null);
		getContentPane().add(jScrollPane1, BorderLayout.CENTER);
		getContentPane().add(jPanel2, BorderLayout.NORTH);
		jPanel2.add(jLabel2, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 7, 4));
		jPanel2.add(jTFClassName, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 196, 0));
		jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jTable1.setRowHeight(20);
		// Column 0 holds the generated row number, so editing it is turned off.
		jTable1.setColumnEnable("序号", false);
		jTable1.getColumn("序号").setMaxWidth(40);
		jTable1.getColumn("参数名").setMaxWidth(80);
		jScrollPane1.getViewport().add(jTable1, null);
		this.addWindowListener(new DialogDefineDataSetCustom_this_windowAdapter(this));
	}

	/**
	 * Renumbering after the delete keeps the numbers in column 0 free of gaps.
	 */
	void jBDel_actionPerformed(ActionEvent e) {
		jTable1.deleteSelectedRows();
		refreshIndex();
	}

	void jBAdd_actionPerformed(ActionEvent e) {
		jTable1.addRow();
		refreshIndex();
	}

	/**
	 * Writes 1-based positions into column 0; for example, after row 2 of 3 is deleted, the former
	 * row 3 is shown as 2.
	 */
	void refreshIndex() {
		int n = jTable1.getRowCount();
		for (int i = 0; i < n; i++) {
			jTable1.data.setValueAt(new Integer(i + 1), i, 0);
		}
	}

	/**
	 * Stores YES_OPTION before disposing so callers can tell a confirm from a cancel.
	 */
	void jButtonOK_actionPerformed(ActionEvent e) {
		m_option = JOptionPane.YES_OPTION;
		this.dispose();
	}

	/**
	 * Stores CANCEL_OPTION so callers know to ignore the contents of get.
	 */
	void jBCancel_actionPerformed(ActionEvent e) {
		m_option = JOptionPane.CANCEL_OPTION;
		this.dispose();
	}
}
