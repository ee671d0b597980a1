/*
 * Modal dialog that lets the user turn the row limit on or off and enter how many rows to read.
 * The constructor takes the current values, and jbInit shows them in the checkbox and text field.
 * The OK handler validates the text and stores the result in the dialog's own fields, which the
 * caller reads through getRowNumber and getRowLimited after the dialog closes. Cancel only
 * disposes, so the getters then return the values that were passed in.
 */
package com.evdaren.report.dbexplorer;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.evdaren.base.tool.MessageBox;
import com.evdaren.base.tool.Tools;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class DialogDatabaseParameter extends JDialog
{
    JPanel panel1 = new JPanel();

    XYLayout xYLayout1 = new XYLayout();

    JButton jButtonOK = new JButton();

    JButton jButtonCancel = new JButton();

    JTextField jTextFieldRowNumber = new JTextField();

    JLabel jLabel1 = new JLabel();

    JCheckBox jCheckBoxRowLimited = new JCheckBox();

    JLabel jLabel2 = new JLabel();

    JLabel jLabel3 = new JLabel();

    // 行数
    int m_iRowNumber;

    // 是否限制返回的行
    boolean m_bRowLimited;

    /**
     * DialogDatabaseParameter
     * 
     * @param owner
     *            Frame
     * @param title
     *            String
     * @param modal
     *            boolean
     */
    public DialogDatabaseParameter(Frame owner, String title, boolean modal,
	    int iRowNumber, boolean bReturnRowResticted)
    {
	super(owner, title, modal);
	try {
	    // These fields must be set before jbInit, which reads them to set the checkbox, enable the
	    // text field and show the row count.
	    m_iRowNumber = iRowNumber;
	    m_bRowLimited = bReturnRowResticted;
	    jbInit();
	    pack();
	} catch (Exception exception) {
	    // A layout failure is only printed, and the constructor still returns a dialog.
	    exception.printStackTrace();
	}
    }

    public DialogDatabaseParameter(Frame owner, int iRowNumber,
	    boolean bReturnRowResticted)
    {
	this(owner, "设置数据库参数", true, iRowNumber, bReturnRowResticted);
    }

    public DialogDatabaseParameter()
    {
	// No owner, not modal, with a limit of 20 rows switched on.
	this(null, "", false, 20, true);
    }

    private void jbInit() throws Exception
    {
	panel1.setLayout(xYLayout1);
	jButtonOK.setText("确定");
	jButtonOK
		.addActionListener(new DialogDatabaseParameter_jButtonOK_actionAdapter(
			this));
	jButtonCancel.setText("取消");
	jButtonCancel
		.addActionListener(new DialogDatabaseParameter_jButtonCancel_actionAdapter(
			this));
	// Placeholder only; the end of jbInit replaces it with m_iRowNumber.
	jTextFieldRowNumber.setText("20");
	jLabel1.setDoubleBuffered(false);
	jLabel1.setToolTipText("");
	jLabel1.setDisplayedMnemonic('0');
	jLabel1.setHorizontalAlignment(JLabel.LEFT);
	jLabel1.setHorizontalTextPosition(SwingConstants.LEADING);
	jLabel1.setIconTextGap(4);
	jLabel1.setLabelFor(null);
	jLabel1.setText("　　为了加快速度，建议浏览表、select");
	jLabel1.setVerticalAlignment(SwingConstants.TOP);
	jCheckBoxRowLimited.setText("是否限制只读取表中的前");
	jCheckBoxRowLimited
		.addActionListener(new DialogDatabaseParameter_jCheckBoxRowLimited_actionAdapter(
			this));
	jLabel2.setText("行");
	jLabel3.setToolTipText("");
	jLabel3.setText("时只读取前若干行。");
	getContentPane().add(panel1);
	panel1.add(jButtonOK, new XYConstraints(63, 168, -1, -1));
	panel1.add(jButtonCancel, new XYConstraints(163, 169, -1, -1));
	panel1.add(jLabel1, new XYConstraints(20, 89, -1, -1));
	panel1.add(jCheckBoxRowLimited, new XYConstraints(20, 47, -1, -1));
	panel1.add(jTextFieldRowNumber, new XYConstraints(190, 49, 29, -1));
	panel1.add(jLabel2, new XYConstraints(231, 54, -1, -1));
	panel1.add(jLabel3, new XYConstraints(20, 113, -1, -1));

	// The text field is editable only while the limit is on, matching what the checkbox handler
	// does on later clicks.
	if (!m_bRowLimited) {
	    jCheckBoxRowLimited.setSelected(false);
	    jTextFieldRowNumber.setEnabled(false);
	} else {
	    jCheckBoxRowLimited.setSelected(true);
	    jTextFieldRowNumber.setEnabled(true);
	}
	// A count of zero or less, such as 0 or -5, is raised to 1, and that adjusted value is what
	// getRowNumber returns if the user cancels.
	if (m_iRowNumber <= 0)
	    m_iRowNumber = 1;
	jTextFieldRowNumber.setText(String.valueOf(m_iRowNumber));
    }

    public int getRowNumber()
    {
	return m_iRowNumber;
    }

    public boolean getRowLimited()
    {
	return m_bRowLimited;
    }

    void jButtonOK_actionPerformed(ActionEvent e)
    {
	try {
	    String strText = "";

	    if (jCheckBoxRowLimited.isSelected()) {

		// The flag is set before the text is parsed; if parseInt throws, m_iRowNumber keeps its
		// earlier value because the assignment never happens.
		m_bRowLimited = true;
		// 获得行数
		try {
		    strText = jTextFieldRowNumber.getText();
		    strText = strText.trim();
		    m_iRowNumber = Integer.parseInt(strText);
		} catch (Throwable ex) {
		    MessageBox mb = new MessageBox(this, "请输入合法的整数，例如：20");
		    mb.show();
		    // Selecting the text and taking focus lets the user retype at once, and the return
		    // keeps the dialog open.
		    jTextFieldRowNumber.selectAll();
		    jTextFieldRowNumber.grabFocus();
		    return;
		}
		// A parsed value of zero or less, such as "-3", has already been stored in m_iRowNumber
		// when it is rejected here; the return keeps the dialog open for correction.
		if (m_iRowNumber <= 0) {
		    MessageBox mb = new MessageBox(this,
			    "请输入一个正整数，例如：20。不要输入0或负数");
		    mb.show();
		    jTextFieldRowNumber.selectAll();
		    jTextFieldRowNumber.grabFocus();
		    return;
		}
	    } else {
		// With the limit off the text field is not read, so m_iRowNumber keeps its earlier value.
		m_bRowLimited = false;
	    }
	    // Reached only when the input is accepted or the limit is off.
	    this.dispose();
	} catch (Throwable t) {
	    Tools tool = new Tools();
	    tool.showException(t);
	}
    }

    void jButtonCancel_actionPerformed(ActionEvent e)
    {
	this.dispose();
    }

    /**
     * Only toggles whether the count can be edited; nothing is stored until OK.
     */
    void jCheckBoxRowLimited_actionPerformed(ActionEvent e)
    {
	if (jCheckBoxRowLimited.isSelected()) {
	    jTextFieldRowNumber.setEnabled(true);
	} else {
	    jTextFieldRowNumber.setEnabled(false);
	}
    }
}
