/*
 * Modal dialog that edits an insert-column step: a target position, a column name and a free-text
 * expression, with the dataset's column names listed beside the expression pane. setAction fills
 * the fields from a Segment string, and getAction writes them back with
 * QueryMain.ACTION_INSERTCOLUMN as its name. Dragging a name from the list and releasing over the
 * expression pane splices it into the text, using the exeReplace flag that the pane's enter and
 * exit events maintain.
 */
package com.evdaren.query.ide;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.evdaren.base.swing.JListEx;
import com.evdaren.base.tool.Segment;
import com.evdaren.base.tool.Tools;
import com.evdaren.query.dataset.XDataSet;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.JTextField;
import javax.swing.JTextPane;

public class DialogAInsertColumn  extends JDialog implements DialogAction{
  JPanel panel1 = new JPanel();
  XYLayout xYLayout1 = new XYLayout();
  JLabel jLabel4 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JTextField ICColName = new JTextField();
  JScrollPane jScrollPane1 = new JScrollPane();
  JLabel jLabel3 = new JLabel();
  /**
   * Position spinner that starts at 1, has a minimum of 1 and steps by 1; its int-based model
   * holds Integer values, which getAction casts.
   */
  JSpinner ICCol = new JSpinner(new SpinnerNumberModel(1, 1, Integer.MAX_VALUE, 1));
  JButton jBCancel = new JButton();
  JButton jBOK = new JButton();
  JScrollPane jScrollPane2 = new JScrollPane();
  JListEx jListResult = new JListEx();
  JLabel jLResult = new JLabel();

  XDataSet XDS;
  /**
   * Close result: 0 after OK, 2 after Cancel, and -1 if the dialog closes any other way.
   */
  int m_option = -1;

  /**
   * Components are built before init fills the list. Any exception is reported through
   * Tools.showException and not rethrown, so a dialog object is still returned.
   */
  public DialogAInsertColumn(Frame frame, XDataSet dataset) {
    super(frame, "插入字段", true);
    XDS = dataset;
    try {
      jbInit();
      init();
      pack();
      getRootPane().setDefaultButton(jBOK);
      jBOK.requestFocus();
      Tools.centerWindow(this);
    }
    catch(Exception e) {
      Tools.showException(e);
    }
  }

  void init(){
   Tools.resetListItems(jListResult,XDS.getColumnNames().toArray());
  }

  private void jbInit() throws Exception {
    panel1.setLayout(xYLayout1);
    jLabel4.setText("插入到第                      列");
    jLabel2.setText("列名称");
    ICColName.setText("");
    jLabel3.setText("表达式");
    jBCancel.setMnemonic('C');
    jBCancel.setText("取消(C)");
    jBCancel.addActionListener(new DialogAInsertColumn_jBCancel_actionAdapter(this));
    jBOK.setMnemonic('O');
    jBOK.setText("确定(O)");
    jBOK.addActionListener(new DialogAInsertColumn_jBOK_actionAdapter(this));
    jLResult.setText("结果集字段 (拖动编辑)");
    ICExp.setText("");
    ICExp.addMouseListener(new DialogAInsertColumn_ICExp_mouseAdapter(this));
    jListResult.addMouseListener(new DialogAInsertColumn_jListResult_mouseAdapter(this));
    getContentPane().add(panel1);
    panel1.add(jLabel2, new XYConstraints(12, 12, -1, -1));
    panel1.add(ICColName, new XYConstraints(54, 11, 137, -1));
    panel1.add(jScrollPane1, new XYConstraints(188, 62, 154, 191));
    jScrollPane1.getViewport().add(ICExp, null);
    panel1.add(jScrollPane2, new XYConstraints(16, 62, 154, 191));
    panel1.add(jLResult, new XYConstraints(17, 43, -1, -1));
    panel1.add(jLabel3, new XYConstraints(188, 39, -1, -1));
    panel1.add(ICCol, new XYConstraints(253, 10, 59, -1));
    panel1.add(jLabel4, new XYConstraints(202, 13, 145, -1));
    panel1.add(jBCancel, new XYConstraints(267, 267, -1, -1));
    panel1.add(jBOK, new XYConstraints(181, 267, -1, -1));
    jScrollPane2.getViewport().add(jListResult, null);
  }

  public int getOption() {
    return m_option;
  }

  void jBOK_actionPerformed(ActionEvent e) {
    m_option = 0;
    dispose();
  }

  void jBCancel_actionPerformed(ActionEvent e) {
    m_option = 2;
    dispose();
  }

  /**
   * Only keys with a valid value overwrite a field, so a partial Segment leaves the other fields
   * as they are. Col is parsed with new Integer, so it must hold a decimal integer or the parse
   * throws.
   */
  public void setAction(String action) {
    if (!Tools.isValidString(action))
      return;
    Segment sg=new Segment(action);
    String s = sg.get("Col");
    if (Tools.isValidString(s))
      ICCol.setValue(new Integer(s));
    s = sg.get("ColName");
    if(Tools.isValidString(s))
      ICColName.setText(s);
    s = sg.get("Exp");
    if(Tools.isValidString(s))
      ICExp.setText(s);
  }

  /**
   * All three keys are written every time, so empty name or expression text is stored as it is; a
   * spinner value of 3 becomes Col "3".
   */
  public String getAction() {
    Segment sg=new Segment();
    String s;
    sg.put("name",QueryMain.ACTION_INSERTCOLUMN);
    s=((Integer)ICCol.getValue()).toString();
    sg.put("Col",s);
    s=ICColName.getText();
    sg.put("ColName",s);
    s=ICExp.getText();
    sg.put("Exp",s);
    return sg.toString();
  }

  /**
   * Begins a drag only when a list item is selected: the list is disabled and the hand cursor is
   * shown until release.
   */
  void jListResult_mousePressed(MouseEvent e) {
    if (jListResult.getSelectedIndex() == -1)
      return;
    jListResult.setEnabled(false);
    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
  }

  /**
   * Restores the list and cursor. Only when the pointer was over ICExp does it insert the selected
   * name through replaceSelection, which replaces highlighted text or otherwise inserts at the
   * caret, and then it focuses the pane.
   */
  void jListResult_mouseReleased(MouseEvent e) {
    jListResult.setEnabled(true);
    setCursor(Cursor.getDefaultCursor());
    if (!exeReplace)
      return;
    String exp=(String)jListResult.getSelectedValue();
    ICExp.replaceSelection(exp);
    ICExp.requestFocus();
  }

  /**
   * True while the pointer is over ICExp; the enter and exit handlers below set it, and the list
   * release handler reads it.
   */
  boolean exeReplace=false;
  /**
   * Field initializers run before the constructor body, so ICExp already exists when jbInit
   * configures it, even though it is declared down here.
   */
  JTextPane ICExp = new JTextPane();
    void ICExp_mouseEntered(MouseEvent e) {
        exeReplace=true;
    }

    void ICExp_mouseExited(MouseEvent e) {
        exeReplace=false;
    }

}
