/*
 * Modal dialog that lets the user pick the tables a query uses. Double-clicking a name in the left
 * list copies it to the right list, and double-clicking in the right list removes it. A combo box
 * fed from the chosen tables picks the base table. The caller constructs the dialog with the
 * available names, may preload an earlier choice through set, shows it, then reads getOption, get
 * and getBaseTable. Every change to the right list goes through refreshDropItems, so the combo box
 * mirrors that list, and OK closes the dialog only when both the list and the base table are
 * non-empty.
 */
package com.evdaren.query.ide;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.evdaren.base.swing.JComboBoxEx;
import com.evdaren.base.swing.JListEx;
import com.evdaren.base.tool.Section;
import com.evdaren.base.tool.Tools;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class DialogQueryDataSet extends JDialog {
  /**
   * Result code read by getOption: 0 after a valid OK and 2 after Cancel; it stays -1 if the
   * dialog is closed any other way.
   */
  int m_option = -1;
  JPanel panel1 = new JPanel();
  JScrollPane jScrollPane1 = new JScrollPane();
  JPanel jPanel1 = new JPanel();
  JListEx jListTables = new JListEx();
  JButton jBOK = new JButton();
  JButton jBCancel = new JButton();
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JScrollPane jScrollPane2 = new JScrollPane();
  JListEx jListSelects = new JListEx();
  XYLayout xYLayout1 = new XYLayout();
  JComboBoxEx jCBBaseTable = new JComboBoxEx();
  JLabel jLabel3 = new JLabel();

  Frame parentFrame;
  /**
   * Builds the layout, then sizes and centres the window, then fills the left list with the tables
   * in order. Any exception, including one from a null array, is shown through
   * Tools.showException, and the object is still constructed.
   */
  public DialogQueryDataSet(Frame frame, String[] tables) {
    super(frame, "请选择查询要用到的表", true);
    parentFrame = frame;
    try  {
      jbInit();
      pack();
      Tools.centerWindow(this);

      for (int i = 0; i < tables.length; i++) {
        jListTables.data.addElement(tables[i]);
      }

    } catch(Exception ex) {
      Tools.showException(ex);
    }
  }

  /**
   * Appends each entry of section to the chosen list and rebuilds the combo box from it. Only
   * after that does it select baseTable, because the combo box has no items before the refresh. An
   * invalid baseTable leaves the selection as the refresh left it.
   */
  public void set(Section section, String baseTable) {
    for (int i = 0; i < section.size(); i++) {
      jListSelects.data.addElement(section.get(i));
    }
    refreshDropItems();

    if (Tools.isValidString(baseTable)) {
      jCBBaseTable.setSelectedItem(baseTable);
    }
  }

  /**
   * Builds a fresh Section from the chosen list's combined item text on each call, so the result
   * reflects the list as it is at that moment.
   */
  public Section get() {
    String total = jListSelects.totalItems();
    Section section = new Section(total);
    return section;
  }

  public String getBaseTable() {
    return (String)jCBBaseTable.getSelectedItem();
  }

  private void jbInit() throws Exception {
    panel1.setLayout(xYLayout1);
    jBOK.setMnemonic('O');
    jBOK.setText("确定(O)");
    jBOK.addActionListener(new DialogQueryDataSet_jBOK_actionAdapter(this));
    jBCancel.setMnemonic('C');
    jBCancel.setText("取消(C)");
    jBCancel.addActionListener(new DialogQueryDataSet_jBCancel_actionAdapter(this));
    jPanel1.setLayout(verticalFlowLayout1);
    jLabel1.setText("可选表名 [双击增加]");
    jLabel2.setText("选定的表名 [双击删除]");
    jListTables.addMouseListener(new DialogQueryDataSet_jListTables_mouseAdapter(this));
    jListSelects.addMouseListener(new DialogQueryDataSet_jListSelects_mouseAdapter(this));
    jLabel3.setText("选择第一个操作要基于的表");
    this.getContentPane().add(panel1, BorderLayout.CENTER);
    jListTables.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    panel1.add(jPanel1, new XYConstraints(0, 0, -1, -1));
    panel1.add(jScrollPane2, new XYConstraints(191, 28, 167, 256));
    panel1.add(jScrollPane1, new XYConstraints(13, 28, 167, 256));
    panel1.add(jLabel1, new XYConstraints(15, 6, 106, -1));
    panel1.add(jLabel2, new XYConstraints(191, 6, 130, -1));
    panel1.add(jCBBaseTable, new XYConstraints(192, 292, 166, -1));
    panel1.add(jLabel3, new XYConstraints(21, 297, -1, -1));
    panel1.add(jBOK, new XYConstraints(369, 28, -1, -1));
    panel1.add(jBCancel, new XYConstraints(369, 62, -1, -1));
    jScrollPane1.getViewport().add(jListTables, null);
    jScrollPane2.getViewport().add(jListSelects, null);

    getRootPane().setDefaultButton(jBOK);
    jBOK.requestFocus();
  }

  public int getOption() {
    return m_option;
  }

  /**
   * Checks in order that the chosen list is non-empty and that a base table is selected. On the
   * first failure it shows a message and keeps the dialog open. Only when both checks pass does it
   * set m_option to 0 and dispose the dialog.
   */
  void jBOK_actionPerformed(ActionEvent e) {
    String total = jListSelects.totalItems();
    if (!Tools.isValidString(total)) {
      JOptionPane.showMessageDialog(parentFrame, "[选定的表名] 不能为空。");
      return;
    }

    total = (String)jCBBaseTable.getSelectedItem();
    if (!Tools.isValidString(total)) {
      JOptionPane.showMessageDialog(parentFrame, "您没有选择 [第一个操作要基于的表] 。");
      return;
    }

    m_option = 0;
    dispose();
  }

  void jBCancel_actionPerformed(ActionEvent e) {
    m_option = 2;
    dispose();
  }

  /**
   * Remembers the current base table, refills the combo box from the chosen list, and restores the
   * old choice only if it is still listed. Example: with A selected and the list holding A and B,
   * removing B keeps A selected; removing A makes getIndexOf return -1, so A is not restored.
   */
  void refreshDropItems() {
    String selected = (String)jCBBaseTable.getSelectedItem();
    jCBBaseTable.removeAllItems();
    String total = jListSelects.totalItems();
    Section section = new Section(total);
    for (int i = 0; i < section.size(); i++) {
      jCBBaseTable.addItem(section.get(i));
    }
    int index = jCBBaseTable.data.getIndexOf(selected);
    if (index >= 0) {
      jCBBaseTable.setSelectedItem(selected);
    }
  }

  /**
   * Acts on double-clicks only. It skips invalid values and tables already chosen, so this path
   * never adds a duplicate to the chosen list.
   */
  void jListTables_mouseClicked(MouseEvent e) {
    if (e.getClickCount() == 2) {
      String table = (String)jListTables.getSelectedValue();
      if (!Tools.isValidString(table)) return ;
      if (jListSelects.data.contains(table)) return;
      jListSelects.data.addElement(table);
      refreshDropItems();
    }
  }

  /**
   * On a double-click, removes the clicked table from the chosen list, then refreshes the combo
   * box so the removed table drops out of the base-table choices.
   */
  void jListSelects_mouseClicked(MouseEvent e) {
    if (e.getClickCount() == 2) {
      String table = (String)jListSelects.getSelectedValue();
      if (!Tools.isValidString(table)) return ;
      jListSelects.data.removeElement(table);
      refreshDropItems();
    }
  }

}
