/*
 * Modal dialog that picks one dataset column to delete and expresses the choice as a Segment
 * string holding the delete-column action name and a ColName entry. The caller constructs it with
 * the dataset, can preload a previous choice through setAction, shows it, and afterwards reads
 * getOption and getAction. OK and Cancel only record 0 or 2 and dispose, so the list selection is
 * still readable once the dialog has closed.
 */
package com.evdaren.query.ide;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.evdaren.base.swing.JListEx;
import com.evdaren.base.tool.Segment;
import com.evdaren.base.tool.Tools;
import com.evdaren.query.dataset.XDataSet;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DialogADeleteColumn extends JDialog implements DialogAction {
  JPanel panel1 = new JPanel();
  XYLayout xYLayout1 = new XYLayout();
  JButton jBCancel = new JButton();
  JButton jBOK = new JButton();
  JListEx DCColName = new JListEx();
  JScrollPane jScrollPane15 = new JScrollPane();
  JLabel jLabel5 = new JLabel();

  XDataSet XDS = null;
  /**
   * Stays -1 unless OK (0) or Cancel (2) is pressed, so only 0 means the user confirmed the
   * choice.
   */
  int m_option = -1;

  public DialogADeleteColumn(Frame frame, XDataSet aNameList) {
    super(frame, "删除字段", true);
    XDS = aNameList;
    try {
      // Components are added before pack and centring, so the window is sized and centred around
      // its content; failures are shown rather than thrown to the caller.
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
    Tools.resetListItems(DCColName, XDS.getColumnNames().toArray());
  }

  private void jbInit() throws Exception  {
    panel1.setLayout(xYLayout1);
    jBCancel.setMnemonic('C');
    jBCancel.setText("取消(C)");
    jBCancel.addActionListener(new DialogAction_jBCancel_actionAdapter(this));
    jBOK.setMnemonic('O');
    jBOK.setText("确定(O)");
    jBOK.addActionListener(new DialogAction_jBOK_actionAdapter(this));
    jLabel5.setText("请选择要删除的字段");
    panel1.add(jLabel5, new XYConstraints(16, 12, 180, -1));
    panel1.add(jScrollPane15, new XYConstraints(16, 33, 184, 238));
    panel1.add(jBOK, new XYConstraints(216, 38, -1, -1));
    panel1.add(jBCancel, new XYConstraints(215, 81, -1, -1));
    jScrollPane15.getViewport().add(DCColName);
    getContentPane().add(panel1, BorderLayout.CENTER);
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

    String _colName = seg.get("ColName");
    // Selects the matching list item and scrolls to it; a name that is not in the list leaves the
    // selection as it was.
    if (Tools.isValidString(_colName))
      DCColName.setSelectedValue(_colName, true);
  }

  public String getAction() {
    Segment seg = new Segment();
    seg.put("name", QueryMain.ACTION_DELETECOLUMN);

    // If several rows are selected, only the lowest-index one is stored; with none selected the
    // stored value is null.
    String _colName = (String) DCColName.getSelectedValue();
    seg.put("ColName", _colName);

    return seg.toString();
  }
}
