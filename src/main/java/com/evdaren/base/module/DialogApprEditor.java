/*
 * Edits a text appearance made of font face, size, bold, italic, underline, text and background
 * colors and alignment, stored as a keyed SegmentSet string. A caller passes the current string to
 * setAppr, shows the dialog, then reads getOption and, after OK, getAppr, which rebuilds the
 * string under the same keys setAppr reads. The OK and Cancel buttons reach the dialog through
 * separate adapter classes that only forward the event.
 */
package com.evdaren.base.module;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.evdaren.base.swing.ColorComboBox;
import com.evdaren.base.tool.Tools;
import com.evdaren.base.util.SegmentSet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class DialogApprEditor extends JDialog {
	JPanel panel1 = new JPanel();
	XYLayout xYLayout1 = new XYLayout();
	JLabel jLabel1 = new JLabel();
	JLabel jLabel2 = new JLabel();
	JLabel jLabel3 = new JLabel();
	JLabel jLabel4 = new JLabel();
	JCheckBox jCBBold = new JCheckBox();
	JCheckBox jCBItalic = new JCheckBox();
	JCheckBox jCBUnderline = new JCheckBox();
	JLabel jLabel5 = new JLabel();
	JPanel jPanel1 = new JPanel();
	JButton jBOK = new JButton();
	JButton jBCancel = new JButton();

	GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
	String[] fontNames = ge.getAvailableFontFamilyNames();
	JComboBox jCBFontName = new JComboBox(fontNames);

	/**
	 * Sizes are held as strings, so a TEXT_SIZE value from setAppr is matched as text; a value not
	 * in this list, such as "13", leaves the current selection in place because the box is never
	 * made editable.
	 */
	JComboBox jCBFontSize = new JComboBox(new String[] { "8", "9", "10", "11",
			"12", "14", "16", "18", "20", "22", "24", "26", "28", "36", "48",
			"72" });
	ColorComboBox jCBTextColor = new ColorComboBox();
	ColorComboBox jCBBackColor = new ColorComboBox();
	JComboBox jCBAlign = new JComboBox(new String[] { "左对齐", "居中", "右对齐",});

	/**
	 * Starts as CANCEL_OPTION and only the OK handler sets OK_OPTION, so closing the window any
	 * other way reads as a cancel.
	 */
	int m_option = JOptionPane.CANCEL_OPTION;

	public int getOption() {
		return m_option;
	}

	/**
	 * Does nothing for a string that Tools.isValidString rejects, which keeps the defaults set in
	 * constructor(). When a color or check-box key is missing, that control keeps its current
	 * state. Color values must be decimal integers, or the Integer constructor throws
	 * NumberFormatException.
	 */
	public void setAppr(Object apprString) {
		if (Tools.isValidString(apprString) == false) {
			return;
		}
		SegmentSet sSet = new SegmentSet((String) apprString);
		jCBFontName.setSelectedItem(sSet.get("TEXT_FACE"));
		jCBFontSize.setSelectedItem(sSet.get("TEXT_SIZE"));
		String tmp = sSet.get("TEXT_COLOR");
		if (tmp != null) {
			jCBTextColor.setSelectedItem(new Integer(tmp));
		}

		tmp = sSet.get("BACK_COLOR");
		if (tmp != null) {
			jCBBackColor.setSelectedItem(new Integer(tmp));
		}
		jCBAlign.setSelectedItem(sSet.get("ALIGN"));

		tmp = sSet.get("TEXT_BOLD");
		if (tmp != null) {
			// new Boolean gives true only for "true" in any letter case, so any other text
			// unchecks the box.
			jCBBold.setSelected(new Boolean(tmp).booleanValue());
		}
		tmp = sSet.get("TEXT_ITALIC");
		if (tmp != null) {
			jCBItalic.setSelected(new Boolean(tmp).booleanValue());
		}
		tmp = sSet.get("TEXT_UNDERLINE");
		if (tmp != null) {
			jCBUnderline.setSelected(new Boolean(tmp).booleanValue());
		}
	}

	/**
	 * Writes every key that setAppr reads, so the result round-trips through setAppr; a color key
	 * is left out when its combo reports no color.
	 */
	public String getAppr() {
		SegmentSet sSet = new SegmentSet();
		sSet.put("TEXT_FACE", (String) jCBFontName.getSelectedItem());
		sSet.put("TEXT_SIZE", (String) jCBFontSize.getSelectedItem());

		Integer i = jCBTextColor.getColor();
		if (i != null) {
			sSet.put("TEXT_COLOR", i.toString());
		}
		i = jCBBackColor.getColor();
		if (i != null) {
			sSet.put("BACK_COLOR", i.toString());
		}
		sSet.put("ALIGN", (String) jCBAlign.getSelectedItem());
		sSet.put("TEXT_BOLD", Boolean.toString(jCBBold.isSelected()));
		sSet.put("TEXT_ITALIC", Boolean.toString(jCBItalic.isSelected()));
		sSet.put("TEXT_UNDERLINE", Boolean.toString(jCBUnderline.isSelected()));

		return sSet.toString();
	}

	public DialogApprEditor() {
		// No owner, an empty title and not modal.
		this(null, "", false);
	}

	/**
	 * Builds the controls, sizes and centers the window, and makes OK the default button so Enter
	 * confirms. A setup exception is shown through Tools.showException instead of thrown, which
	 * can leave a partly built dialog.
	 */
	public DialogApprEditor(Frame parent, String title, boolean modal) {
		super(parent, title, modal);
		try {
			jbInit();
			pack();
			Tools.centerWindow(this);
			getRootPane().setDefaultButton(jBOK);
			jBOK.requestFocus();
		} catch (Exception ex) {
			Tools.showException(ex);
		}
	}

	private void jbInit() throws Exception {
		panel1.setLayout(xYLayout1);
		jLabel1.setText("字体");
		jLabel2.setText("大小");
		jLabel3.setText("前景色");
		jLabel4.setText("背景色");
		jCBBold.setText("加粗");
		jCBItalic.setText("斜体");
		jCBUnderline.setText("下划线");
		jLabel5.setText("对齐");
		jBOK.setMnemonic('O');
		jBOK.setText("确定(O)");
		jBOK.addActionListener(new DialogApprEditor_jBOK_actionAdapter(this));
		jBCancel.setMnemonic('C');
		jBCancel.setText("取消(C)");
		jBCancel.addActionListener(new DialogApprEditor_jBCancel_actionAdapter(
				this));
		panel1.add(jCBTextColor, new XYConstraints(56, 52, 82, 23));
		panel1.add(jCBAlign, new XYConstraints(56, 9, 82, 23));
		panel1.add(jLabel3, new XYConstraints(10, 54, -1, -1));
		panel1.add(jLabel5, new XYConstraints(14, 9, -1, -1));
		panel1.add(jLabel2, new XYConstraints(166, 9, -1, -1));
		panel1.add(jLabel4, new XYConstraints(153, 54, -1, -1));
		panel1.add(jCBFontSize, new XYConstraints(198, 9, 82, 26));
		panel1.add(jCBBackColor, new XYConstraints(198, 51, 82, 24));
		panel1.add(jCBItalic, new XYConstraints(57, 165, -1, -1));
		panel1.add(jCBBold, new XYConstraints(57, 131, -1, -1));
		panel1.add(jCBUnderline, new XYConstraints(198, 131, -1, -1));
		panel1.add(jCBFontName, new XYConstraints(56, 95, 224, -1));
		panel1.add(jLabel1, new XYConstraints(10, 98, -1, -1));

		this.getContentPane().add(jPanel1, BorderLayout.SOUTH);
		jPanel1.add(jBOK, null);
		jPanel1.add(jBCancel, null);
		this.getContentPane().add(panel1, BorderLayout.CENTER);

		// Defaults are applied only after the controls exist, so a later setAppr call overrides
		// them key by key.
		constructor();
	}

	/**
	 * Colors are selected as Integer RGB values, the same form that setAppr and getAppr exchange.
	 */
	void constructor() {
		jCBBackColor.setSelectedItem(Color.WHITE);
		jCBFontName.setSelectedItem("宋体");
		jCBFontSize.setSelectedItem("9");
		jCBTextColor.setSelectedItem(new Integer(Color.black.getRGB()));
		jCBBackColor.setSelectedItem(new Integer(Color.white.getRGB()));
		jCBAlign.setSelectedItem("居中");
	}

	/**
	 * Records the choice before dispose so that getOption reports OK once a modal show returns.
	 */
	void jBOK_actionPerformed(ActionEvent e) {
		m_option = JOptionPane.OK_OPTION;
		dispose();
	}

	void jBCancel_actionPerformed(ActionEvent e) {
		m_option = JOptionPane.CANCEL_OPTION;
		dispose();
	}

}
