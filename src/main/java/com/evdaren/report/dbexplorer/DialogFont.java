/*
 * Modal dialog for choosing a font family, size and style, starting from the font passed to the
 * constructor. jbInit fills the family combo from the system's installed families and the style
 * combo with four fixed names, and preselects the values of the given font. OK parses and checks
 * the size, builds a new Font into m_jFont and closes the dialog; Cancel closes it without
 * changes, so getFont still returns the font that was passed in. getFont overrides
 * Component.getFont, so the dialog's getFont returns the edited font.
 */
package com.evdaren.report.dbexplorer;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.evdaren.base.tool.MessageBox;
import com.evdaren.base.tool.Tools;

import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DialogFont extends JDialog
{
    JPanel panel1 = new JPanel();

    XYLayout xYLayout1 = new XYLayout();

    JButton jButtonOK = new JButton();

    JButton jButtonCancel = new JButton();

    JComboBox jComboBoxFontFamily = new JComboBox();

    JLabel jLabel1 = new JLabel();

    JTextField jTextFieldFontSize = new JTextField();

    JLabel jLabel2 = new JLabel();

    JComboBox jComboBoxFontStyle = new JComboBox();

    JLabel jLabel3 = new JLabel();

    /**
     * Holds the passed-in font until OK replaces it with the user's choice.
     */
    Font m_jFont;

    /**
     * DialogFont
     * 
     * @param owner
     *            Frame
     * @param title
     *            String
     * @param modal
     *            boolean
     */
    public DialogFont(Font font, Frame owner, String title, boolean modal)
    {
	super(owner, title, modal);
	try {
	    // Must be set before jbInit, which reads its size, family and style; a null font makes
	    // jbInit throw a NullPointerException, which the catch below only prints.
	    m_jFont = font;
	    jbInit();
	    pack();
	} catch (Exception exception) {
	    exception.printStackTrace();
	}

    }

    public DialogFont(Font font, Frame owner)
    {
	this(font, owner, "设置字体", true);
    }

    public Font getFont()
    {
	return m_jFont;
    }

    private void jbInit() throws Exception
    {
	panel1.setLayout(xYLayout1);
	jButtonOK.setText("确定");
	jButtonOK.addActionListener(new DialogFont_jButtonOK_actionAdapter(
		this));
	jButtonCancel.setText("取消");
	jButtonCancel
		.addActionListener(new DialogFont_jButtonCancel_actionAdapter(
			this));
	panel1.setToolTipText("");
	jLabel1.setText("字体：");
	// Shows the current point size; the OK handler parses this text back into a number.
	jTextFieldFontSize.setText(String.valueOf(m_jFont.getSize()));
	jLabel2.setText("大小：");
	jLabel3.setRequestFocusEnabled(true);
	jLabel3.setText("风格：");
	getContentPane().add(panel1);
	panel1.add(jButtonCancel, new XYConstraints(140, 155, -1, -1));
	panel1.add(jButtonOK, new XYConstraints(50, 155, -1, -1));
	panel1.add(jLabel1, new XYConstraints(20, 30, 47, 26));
	panel1.add(jComboBoxFontFamily, new XYConstraints(80, 30, 100, 25));

	// 初始化字体家族
	String name[] = GraphicsEnvironment.getLocalGraphicsEnvironment()
		.getAvailableFontFamilyNames();
	for (int i = 0; i < name.length; i++) {
	    jComboBoxFontFamily.addItem(name[i]);
	}
	// If the font's family is not among the installed families, this non-editable combo keeps its
	// current selection, which is the first family added.
	jComboBoxFontFamily.setSelectedItem(m_jFont.getFamily());

	panel1.add(jLabel2, new XYConstraints(20, 70, -1, -1));
	panel1.add(jTextFieldFontSize, new XYConstraints(80, 70, 100, -1));

	// 初始化字体风格
	jComboBoxFontStyle.addItem("Plain");
	jComboBoxFontStyle.addItem("Bold");
	jComboBoxFontStyle.addItem("Italic");
	jComboBoxFontStyle.addItem("Bold Italic");
	String strStyle;

	// Uses the same bold and italic test as DBExplorerOption.save, so the preselected name is
	// always one of the four items added above.
	if (m_jFont.isBold() && m_jFont.isItalic()) {
	    strStyle = "Bold Italic";
	} else if (m_jFont.isBold()) {
	    strStyle = "Bold";
	} else if (m_jFont.isItalic()) {
	    strStyle = "Italic";
	} else {
	    strStyle = "Plain";
	}
	jComboBoxFontStyle.setSelectedItem(strStyle);
	panel1.add(jLabel3, new XYConstraints(20, 110, -1, -1));
	panel1.add(jComboBoxFontStyle, new XYConstraints(80, 110, 100, -1));

    }

    void jButtonCancel_actionPerformed(ActionEvent e)
    {
	dispose();
    }

    void jButtonOK_actionPerformed(ActionEvent e)
    {
	try {
	    String strFontFamily = jComboBoxFontFamily.getSelectedItem()
		    .toString();
	    String strFontStyle = jComboBoxFontStyle.getSelectedItem()
		    .toString();
	    String strFontSize = jTextFieldFontSize.getText();
	    strFontSize = strFontSize.trim();
	    int iSize;
	    try {
		// Text that is not an integer, such as "12.5" or an empty field, shows a message, selects
		// the text and keeps the dialog open.
		iSize = Integer.parseInt(strFontSize);
	    } catch (Throwable ex) {
		MessageBox mb = new MessageBox(this, "请输入合法的整数，例如：20");
		mb.show();
		jTextFieldFontSize.selectAll();
		jTextFieldFontSize.grabFocus();
		return;
	    }
	    // Sizes of zero or less, such as "0" or "-4", are rejected before anything is assigned, so
	    // m_jFont is unchanged.
	    if (iSize <= 0) {
		MessageBox mb = new MessageBox(this,
			"请输入一个正整数，例如：20。不要输入0或负数");
		mb.show();
		jTextFieldFontSize.selectAll();
		jTextFieldFontSize.grabFocus();
		return;
	    }
	    // The style name is matched ignoring case; for example "Bold Italic" becomes BOLD |
	    // ITALIC, and any other text gives a plain font.
	    if ("Bold Italic".equalsIgnoreCase(strFontStyle)) {
		m_jFont = new Font(strFontFamily, Font.BOLD | Font.ITALIC,
			iSize);
	    } else if ("Bold".equalsIgnoreCase(strFontStyle)) {
		m_jFont = new Font(strFontFamily, Font.BOLD, iSize);
	    } else if ("Italic".equalsIgnoreCase(strFontStyle)) {
		m_jFont = new Font(strFontFamily, Font.ITALIC, iSize);
	    } else {
		m_jFont = new Font(strFontFamily, Font.PLAIN, iSize);
	    }
	    dispose();

	} catch (Throwable t) {
	    // Any other failure is shown to the user, and the dialog stays open because dispose was
	    // not reached.
	    Tools.showException(t);
	}
    }
}
