/*
 * A dialog where the user picks a report layout from a list and a report type from two radio
 * buttons. The constructor builds the components in jbInit, then sizes and centers the window.
 * Each list selection change recomputes m_style through convertStyle. OK, Cancel and closing the
 * window each dispose the dialog, but only OK and Cancel record an outcome. After a modal showing
 * returns, the caller reads getOption, getStyle and getType_2.
 */
package com.evdaren.report.ide.wizard;

import com.evdaren.base.swing.JListEx;
import com.evdaren.base.swing.VFlowLayout;
import com.evdaren.base.tool.Tools;
import com.evdaren.report.cellset.CellPropertyDefine;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;

/**
 * <p>Title:DialogReportStyle </p>
 *
 * <p>Description: 选择定义表格的样式</p>
 */
public class DialogReportStyle
    extends JDialog {

  JPanel jPanel2 = new JPanel();
  JScrollPane jScrollPane1 = new JScrollPane();
  JButton jButtonOk = new JButton();
  VFlowLayout vFlowLayout1 = new VFlowLayout();
  JButton jButtonCancel = new JButton();

  //--------------------------------------------------------------------------
  private int m_option = -1;
  /**
   * Holds one of the STYLE_ codes for the current list selection and starts at STYLE_EMPTY.
   */
  private int m_style = 0;

  /**
   * These values match what convertStyle returns. 0 covers both the blank entry and any label it
   * does not recognize.
   */
  public static final int STYLE_EMPTY = 0;
  public static final int STYLE_GRID = 1;
  public static final int STYLE_CROSS = 2;
  public static final int STYLE_GROUP = 3;
  public static final int STYLE_BIGRPT = 4;
  /**
   * Tests the labels in order, case-insensitively, and the first match wins. For example, "交叉式"
   * gives 2, which is STYLE_CROSS. s must be non-null because equalsIgnoreCase is called on it.
   */
  private int convertStyle(String s) {
    int i = 0;
    if (s.equalsIgnoreCase("网格式")) {
      i = 1;
    }
    else if (s.equalsIgnoreCase("交叉式")) {
      i = 2;
    }
    else if (s.equalsIgnoreCase("分组式")) {
      i = 3;
    }
    else if (s.equalsIgnoreCase("大报表")) {
      i = 4;
    }
    return i;
  }

  /**
   * Returns -1 if the dialog was closed through the window frame, 0 after OK and 2 after Cancel.
   */
  public int getOption() {
    return m_option;
  }

  /**
   * Wraps m_style in a new Integer on each call. After Cancel it still reports the last selection,
   * so check getOption first.
   */
  public Integer getStyle() {
    return new Integer(m_style);
  }

  ButtonGroup buttonGroup1 = new ButtonGroup();
  JPanel jPanel1 = new JPanel();
  JRadioButton jRBNormal = new JRadioButton();
  JRadioButton jRBInput = new JRadioButton();
  Border border1;
  TitledBorder titledBorder1;
  /**
   * Built from one comma-separated string holding a blank entry followed by three of the labels
   * that convertStyle recognizes.
   */
  JListEx jListEx1 = new JListEx("空白,网格式,交叉式,分组式");
  JLabel jLabel1 = new JLabel();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  /**
   * Reads the radio buttons at call time. It returns CRT_GRID while jRBNormal is selected and
   * CRT_INPUT otherwise.
   */
  public Integer getType_2() {
    if (jRBNormal.isSelected()) {
      return CellPropertyDefine.CRT_GRID;
    } else {
      return CellPropertyDefine.CRT_INPUT;
    }
  }
  //-----------------------------------------------------------------------
  public DialogReportStyle(Frame frame, String s, boolean flag) {
    // The flag is JDialog's modal setting.
    super(frame, s, flag);
    // Any exception from building or placing the components is shown through Tools.showException
    // instead of being thrown, so the constructor always returns.
    try {
      jbInit();
      setSize(400, 300);
      // Makes the Enter key activate OK.
      getRootPane().setDefaultButton(this.jButtonOk);
      jButtonOk.requestFocus();
      Tools.centerWindow(this);
    }
    catch (Exception ex) {
      Tools.showException(ex);
    }
  }

  /**
   * Builds the dialog with no owner, an empty title, and no modality.
   */
  public DialogReportStyle() {
    this(null, "", false);
  }
//-----------------------------------------------------------------------
  private void jbInit() throws Exception {
    border1 = BorderFactory.createEtchedBorder(Color.white, new Color(165, 163, 151));
    titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151)),"报表类型");
    jButtonOk.setMaximumSize(new Dimension(38, 18));
    jButtonOk.setMinimumSize(new Dimension(38, 18));
    jButtonOk.setPreferredSize(new Dimension(38, 20));
    jButtonOk.setMargin(new Insets(2, 14, 2, 18));
    jButtonOk.setMnemonic('O');
    jButtonOk.setText("确定(O)");
    jButtonOk.addActionListener(new DialogReportStyle_jButtonOk_actionAdapter(this));
    jPanel2.setLayout(vFlowLayout1);
    jPanel2.setMaximumSize(new Dimension(32767, 32767));
    jPanel2.setMinimumSize(new Dimension(90, 47));
    jPanel2.setPreferredSize(new Dimension(90, 47));
    jButtonCancel.setPreferredSize(new Dimension(37, 20));
    jButtonCancel.setMnemonic('C');
    jButtonCancel.setText("取消(C)");
    jButtonCancel.addActionListener(new DialogReportStyle_jButtonCancel_actionAdapter(this));
    this.addWindowListener(new DialogReportStyle_this_windowAdapter(this));
    jListEx1.setCellRenderer(new MyCellRenderer());
    jListEx1.setSelectionBackground(SystemColor.desktop);
    jListEx1.addMouseListener(new DialogReportStyle_jListEx1_mouseAdapter(this));
    // The mouse listener catches double-clicks. The selection listener keeps m_style in step with
    // the list.
    jListEx1.addListSelectionListener(new DialogReportStyle_jListEx1_listSelectionAdapter(this));
    jPanel1.setBorder(titledBorder1);
    jPanel1.setLayout(gridBagLayout1);
    // jRBNormal starts selected, so getType_2 returns CRT_GRID unless the user changes it.
    jRBNormal.setSelected(true);
    jRBNormal.setText("常规报表");
    jRBNormal.setActionCommand("");
    jRBInput.setText("填报 或 参数表单");
    jLabel1.setText(" ");
    this.getContentPane().add(jPanel2, BorderLayout.EAST);
    jPanel2.add(jButtonOk, null);
    jPanel2.add(jButtonCancel, null);
    this.getContentPane().add(jScrollPane1, BorderLayout.CENTER);
    this.getContentPane().add(jPanel1,  BorderLayout.NORTH);
    // The selection listener is already attached by this point, so any event this fires maps the
    // blank first entry to 0, the same as m_style's starting value.
    jListEx1.setSelectedIndex(0);
    jScrollPane1.getViewport().add(jListEx1, null);
    // The label in column 0 only reserves space. Column 1 holds the normal radio button and column
    // 2 the input one, and their negative insets pull them up and left.
    jPanel1.add(jLabel1,  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 38, 8));
    jPanel1.add(jRBInput,  new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( -6, -21, 6, 22), 29, 0));
    jPanel1.add(jRBNormal,   new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( -6, -22, 6, 27), 56, 0));
    // Sharing one ButtonGroup lets at most one of the two radio buttons be selected.
    buttonGroup1.add(jRBNormal);
    buttonGroup1.add(jRBInput);
  }

  /**
   * Disposes without touching m_option, so getOption keeps returning its prior value, -1 unless OK
   * or Cancel already ran.
   */
  void this_windowClosing(WindowEvent e) {
    dispose();
  }

  /**
   * The event is never read, which lets the double-click path pass null.
   */
  void jButtonOk_actionPerformed(ActionEvent e) {
    m_option = 0;
    dispose();
  }

  void jButtonCancel_actionPerformed(ActionEvent e) {
    m_option = 2;
    dispose();
  }

  /**
   * Runs on every selection change and replaces m_style with the code for the newly selected
   * label.
   */
  void jListEx1_valueChanged(ListSelectionEvent e) {
    String s = (String) jListEx1.getSelectedValue();
    m_style = convertStyle(s);
  }

  void jListEx1_mouseClicked(MouseEvent e) {
    // Only a click count of exactly 2 acts as OK. It records option 0 and closes the dialog with
    // the current style.
    if (e.getClickCount() == 2) {
      jButtonOk_actionPerformed(null);
    }
  }
}
