/*
 * Modal dialog that lets the user choose between a relational database and an EssBase (OLAP)
 * database. The constructor builds and sizes the dialog but does not show it; the caller shows it.
 * Once OK, Cancel or the close box disposes the dialog, the caller reads getOption for how it
 * ended and getDBType for the choice. The two radio buttons share no ButtonGroup, so each button's
 * action handler clears the other to keep the choice exclusive.
 */
package com.evdaren.base.module;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.evdaren.base.swing.VFlowLayout;
import com.evdaren.base.tool.Tools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * <p>Description:  选择数据库类型</p>
 */

public class DialogDsType extends JDialog {
	/**
	 * Stays -1 when the dialog is closed through the window's close box; OK sets 0 and Cancel sets
	 * 2.
	 */
	private int m_option = -1;
	JPanel panel1 = new JPanel();
	JButton jButtonOK = new JButton();
	JButton jBtCancel = new JButton();
	JPanel jPanel1 = new JPanel();
	XYLayout xYLayout1 = new XYLayout();
	JLabel jLabel1 = new JLabel("");
	JRadioButton jRBRelational = new JRadioButton();
	JRadioButton jRBOlap = new JRadioButton();

	public DialogDsType(JFrame parentFrame) {
		super(parentFrame, "数据库类型", true);
		try {
			jbInit();
			this.setModal(true);
			this.setSize(300, 200);
			Tools.centerWindow(this);
			// Making OK the root pane's default button lets Enter confirm the dialog.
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

	// 0: relational database, 101: OLAP database
	public int getDBType() {
		// Only the OLAP button decides the result, so the relational code 0 is also returned when
		// neither button is selected.
		if (!jRBOlap.isSelected())
			return 0;
		else
			return 101;
	}

	private void jbInit() throws Exception
	{
	this.getContentPane().setLayout(new BorderLayout());
		panel1.setLayout(new VFlowLayout());
		panel1.setForeground(Color.black);
		jButtonOK.setDefaultCapable(true);
		jButtonOK.setMnemonic('O');
		jButtonOK.setText("确定(O)");
		jButtonOK.addActionListener(new DialogDSType_jButtonOK_actionAdapter(this));
		jBtCancel.setMnemonic('C');
		jBtCancel.setText("取消(C)");
		jBtCancel.setDefaultCapable(false);
		jBtCancel.addActionListener(new DialogDSType_jBtCancel_actionAdapter(this));
		this.addWindowListener(new DialogDSType_this_windowAdapter(this));
		jPanel1.setLayout(xYLayout1);
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		// Relational starts selected, so getDBType yields 0 when the user confirms without
		// touching the buttons.
		jRBRelational.setSelected(true);
		jRBRelational.setText("关系数据库");
		jRBRelational.addActionListener(new DialogDsType_jRBRelational_actionAdapter(this));
		jRBOlap.setActionCommand("多维数据库");
		jRBOlap.setText("EssBase");
		jRBOlap.addActionListener(new DialogDsType_jRBOlap_actionAdapter(this));
		jLabel1.setText("数据库类型");
		this.setResizable(false);
		panel1.add(jButtonOK);
		panel1.add(jBtCancel);
		this.getContentPane().add(jPanel1, BorderLayout.CENTER);
		jPanel1.add(jLabel1, new XYConstraints(9, 7, 115, -1));
		jPanel1.add(jRBOlap, new XYConstraints(42, 60, -1, -1));
		jPanel1.add(jRBRelational, new XYConstraints(42, 29, -1, -1));
		this.getContentPane().add(panel1, BorderLayout.EAST);

	}

	void jButtonOK_actionPerformed(ActionEvent e) {
		m_option = 0;
		this.dispose();
	}

	void jBtCancel_actionPerformed(ActionEvent e) {
		m_option = 2;
		this.dispose();
	}

	void this_windowClosing(WindowEvent e) {
		this.dispose();
	}

	/**
	 * Clears the OLAP button after the relational one is clicked; together with
	 * jRBOlap_actionPerformed this takes the place of a ButtonGroup.
	 */
	void jRBRelational_actionPerformed(ActionEvent e) {
		jRBOlap.setSelected(false);
	}

	void jRBOlap_actionPerformed(ActionEvent e) {
		jRBRelational.setSelected(false);
	}
}
