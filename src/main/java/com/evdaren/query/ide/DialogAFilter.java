/*
 * Modal dialog that edits a filter step: the text typed in the expression pane becomes the Exp
 * entry of a Segment string named with the filter action. Dataset column names fill the list on
 * the left, and dragging one onto the expression inserts it. mousePressed on the list starts the
 * drag, the pane's enter and exit events set exeReplace, and mouseReleased inserts the name only
 * if the pointer is still over the pane. OK and Cancel record 0 or 2 in m_option and dispose;
 * getAction reads the pane afterwards.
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
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

public class DialogAFilter extends JDialog implements DialogAction {
  JPanel panel1 = new JPanel();
  XYLayout xYLayout1 = new XYLayout();
  JButton jBCancel = new JButton();
  JButton jBOK = new JButton();
  JLabel jLabel6 = new JLabel();
  JScrollPane jScrollPane2 = new JScrollPane();
  JTextPane FExp = new JTextPane();

  XDataSet XDS = null;
  /**
   * 0 after OK, 2 after Cancel, otherwise -1.
   */
  int m_option = -1;
  JLabel jLabel1 = new JLabel();
  JScrollPane jScrollPane1 = new JScrollPane();
  JListEx jListFields = new JListEx();

  public DialogAFilter(Frame frame, XDataSet aNameList) {
    super(frame, "过滤", true);
    XDS = aNameList;
    try {
      jbInit();
      init();
      pack();
      Tools.centerWindow(this);
      getRootPane().setDefaultButton(jBOK);
      jBOK.requestFocus();
    }
    catch(Exception ex) {
      Tools.showException(ex);
    }
  }
  void init() {
    Tools.resetListItems(jListFields, XDS.getColumnNames().toArray());
  }

  private void jbInit() throws Exception  {
    panel1.setLayout(xYLayout1);
    jBCancel.setMnemonic('C');
    jBCancel.setText("取消(C)");
    jBCancel.addActionListener(new DialogAFilter_jBCancel_actionAdapter(this));
    jBOK.setMnemonic('O');
    jBOK.setText("确定(O)");
    jBOK.addActionListener(new DialogAFilter_jBOK_actionAdapter(this));
    jLabel6.setText("过滤表达式");
    FExp.setText("");
    FExp.addMouseListener(new DialogAFilter_FExp_mouseAdapter(this));
    jLabel1.setToolTipText("");
    jLabel1.setHorizontalAlignment(SwingConstants.LEADING);
    jLabel1.setText("结果集字段 (拖动编辑)");
    jListFields.addMouseListener(new DialogAFilter_jListFields_mouseAdapter(this));
    getContentPane().add(panel1);
    panel1.add(jLabel1, new XYConstraints(8, 7, -1, -1));
    panel1.add(jScrollPane1, new XYConstraints(8, 29, 145, 204));
    panel1.add(jLabel6, new XYConstraints(163, 7, -1, -1));
    panel1.add(jScrollPane2, new XYConstraints(162, 29, 158, 204));
    panel1.add(jBCancel, new XYConstraints(245, 242, -1, -1));
    panel1.add(jBOK, new XYConstraints(162, 242, -1, -1));
    jScrollPane2.getViewport().add(FExp, null);
    jScrollPane1.getViewport().add(jListFields, null);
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

  public void setAction(String action) {
    if (!Tools.isValidString(action))
      return;

    Segment seg = new Segment(action);

    String _Exp = seg.get("Exp");
    if (Tools.isValidString(_Exp))
      FExp.setText(_Exp);
  }

  public String getAction() {
    Segment seg = new Segment();
    seg.put("name", QueryMain.ACTION_FILTER);

    // The text is stored as typed, even when empty, whereas setAction ignores an empty Exp and
    // keeps the pane's current text.
    String _Exp = FExp.getText();

    seg.put("Exp", _Exp);

    return seg.toString();
  }
  void jListFields_mousePressed(MouseEvent e) {
    // With no field selected there is nothing to drag, so the list stays enabled and the cursor
    // unchanged.
    if (jListFields.getSelectedIndex() == -1)
      return;

    // Disabling the list while dragging stops the moving pointer from changing the selected field;
    // mouseReleased re-enables it.
    jListFields.setEnabled(false);

    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
  }
  void jListFields_mouseReleased(MouseEvent e) {
    jListFields.setEnabled(true);
    setCursor(Cursor.getDefaultCursor());

    // Inserts only when the pointer entered the expression pane and has not left it.
    // replaceSelection overwrites any selected text or inserts at the caret, and focus returns to
    // the pane so typing continues there.
    if (exeReplace) {
      String colName = (String) jListFields.getSelectedValue();
      FExp.replaceSelection(colName);
      FExp.requestFocus();
    }
  }

  /**
   * Set by the pane's mouseEntered and cleared by its mouseExited; read on release to decide
   * whether a drag ended over the expression.
   */
  boolean exeReplace = false;
  void FExp_mouseEntered(MouseEvent e) {
    exeReplace = true;
  }
  void FExp_mouseExited(MouseEvent e) {
    exeReplace = false;
  }
}
