/*
 * A modal dialog for editing the display titles of a data set's fields: a read-only SQL text sits
 * beside a two-column table whose column 0 holds a 1-based row number and column 1 the title. Code
 * holding the dialog loads it with set(sql, titles); once it is disposed, getOption() tells which
 * button closed it and get() returns the titles in row order. Add, delete, set and reset all end
 * with refreshIndex, so the numbers stay 1..n. Reset rebuilds the titles from the SQL's select
 * list through AppTools.getFieldTitle.
 */
package com.evdaren.base.module;

import com.evdaren.base.swing.JTableEx;
import com.evdaren.base.swing.VFlowLayout;
import com.evdaren.base.tool.AppTools;
import com.evdaren.base.tool.Tools;
import com.evdaren.base.util.ArgumentTokenizer;
import com.evdaren.base.util.SQLParser;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;

public class DialogDefineDataSetText
    extends JDialog {
  JFrame parentWin;
  BorderLayout borderLayout1 = new BorderLayout();
  DataSetConfigs dscs = new DataSetConfigs("");
  JPanel jPanel1 = new JPanel();
  VFlowLayout vFlowLayout1 = new VFlowLayout();
  JButton jButtonOK = new JButton();
  JButton jBCancel = new JButton();
  JButton jBAdd = new JButton();
  JButton jBDel = new JButton();
  JTableEx jTable1 = new JTableEx("序号,中文标题");
  JScrollPane jScrollPane1 = new JScrollPane();
  /**
   * Stays -1 until OK or Cancel stores a JOptionPane constant; closing the window only disposes,
   * so it remains -1.
   */
  protected int m_option = -1;
  JLabel jLabel1 = new JLabel();
  JLabel jLText = new JLabel();
  JButton jBReset = new JButton();
  JLabel jLabel2 = new JLabel();
  JPanel jPanel2 = new JPanel();
  GridLayout gridLayout1 = new GridLayout();
  JScrollPane jScrollPane2 = new JScrollPane();
  JTextPane jTPSql = new JTextPane();

  public int getOption() {
    return m_option;
  }

  /**
   * Replaces every row with one per title, in list order; because the row count is reset to 0
   * first, the i-th added row is row i, which setValueAt relies on.
   */
  public void set(String sql, List titles) {
    jTPSql.setText(sql);
    jTable1.data.setRowCount(0);
    for (int i = 0; i < titles.size(); i++) {
      jTable1.addRow();
      jTable1.data.setValueAt(titles.get(i), i, 1);
    }
    refreshIndex();
  }

  /**
   * Builds a new list from column 1 of each row, top to bottom, so its order matches the displayed
   * numbers.
   */
  public List get() {
    jTable1.acceptText();
    List titles = new ArrayList();
    for (int i = 0; i < jTable1.getRowCount(); i++) {
      Object title = jTable1.getValueAt(i, 1);
      titles.add(title);
    }
    return titles;
  }

  public DialogDefineDataSetText(JFrame parentWin) {
    super(parentWin, true);
    try {
      this.parentWin = parentWin;
      jbInit();
      this.setSize(500, 400);
      Tools.centerWindow(this);
      this.getRootPane().setDefaultButton(jButtonOK);
      jButtonOK.requestFocus();
    }
    catch (Throwable e) {
      Tools.showException(e);
    }
  }

  private void jbInit() throws Throwable {
    this.setTitle("数据集字段中文标题设置");
    this.getContentPane().setLayout(borderLayout1);
    this.setModal(true);
    jPanel1.setLayout(vFlowLayout1);
    jButtonOK.setText("确定(O)");
    jButtonOK.addActionListener(new DialogDefineDataSetText_jButtonOK_actionAdapter(this));
    jButtonOK.setMnemonic('O');
    jBCancel.setMnemonic('C');
    jBCancel.setText("取消(C)");
    jBCancel.addActionListener(new DialogDefineDataSetText_jBCancel_actionAdapter(this));
    jBAdd.setMnemonic('A');
    jBAdd.setText("增加(A)");
    jBAdd.addActionListener(new DialogDefineDataSetText_jBAdd_actionAdapter(this));
    jBDel.setMnemonic('D');
    jBDel.setText("删除(D)");
    jBDel.addActionListener(new DialogDefineDataSetText_jBDel_actionAdapter(this));
    jLText.setText("请输入中文标题:");
    jBReset.setMnemonic('R');
    jBReset.setText("重置(R)");
    jBReset.addActionListener(new DialogDefineDataSetText_jBReset_actionAdapter(this));
    jLabel2.setText("    ");
    jPanel2.setLayout(gridLayout1);
    this.getContentPane().add(jPanel1, BorderLayout.EAST);
    jPanel1.add(jButtonOK, null);
    jPanel1.add(jBCancel, null);
    jPanel1.add(jLabel2, null);
    jPanel1.add(jLabel1, null);
    jPanel1.add(jBAdd, null);
    jPanel1.add(jBDel, null);
    jPanel1.add(jBReset, null);
    this.getContentPane().add(jLText, BorderLayout.NORTH);
    // The no-argument GridLayout in jPanel2 is a single row, so the SQL pane and the title table
    // split the center area side by side.
    this.getContentPane().add(jPanel2, BorderLayout.CENTER);
    jPanel2.add(jScrollPane2, null);
    jScrollPane2.getViewport().add(jTPSql, null);
    jTPSql.setEditable(false);
    jPanel2.add(jScrollPane1, null);
    jScrollPane1.getViewport().add(jTable1, null);
    // The number column is narrow and not editable, since refreshIndex rewrites it after every
    // change.
    jTable1.getColumn("序号").setMaxWidth(40);
    jTable1.setColumnEnable("序号", false);
    jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jTable1.setRowHeight(20);
    this.addWindowListener(new DialogDefineDataSetText_this_windowAdapter(this));
  }

  //删除
  void jBDel_actionPerformed(ActionEvent e) {
    jTable1.deleteSelectedRows();
    this.refreshIndex();
  }

  //增加
  void jBAdd_actionPerformed(ActionEvent e) {
    // The new row becomes the only selection before it is numbered.
    int row = jTable1.addRow();
    jTable1.clearSelection();
    jTable1.selectRow(row);
    this.refreshIndex();
  }

  void jButtonOK_actionPerformed(ActionEvent e) {
    m_option = JOptionPane.OK_OPTION;
    this.dispose();
  }

  void jBCancel_actionPerformed(ActionEvent e) {
    m_option = JOptionPane.CANCEL_OPTION;
    this.dispose();
  }

  void jBReset_actionPerformed(ActionEvent e) {
    // Lowercasing happens before parsing, so names reach getFieldTitle in lowercase; text that
    // does not start with select (nothing is trimmed) leaves the table untouched.
    String sql = jTPSql.getText().toLowerCase();
    if (!sql.startsWith("select"))return;
    String fields = SQLParser.getClause(sql, 0);
    // A bare * list names no fields to look up, so it is refused with a message and the rows are
    // kept.
    if (fields.equals("*")) {
      JOptionPane.showMessageDialog(parentWin, "不支持通配符 * 的中文重置。");
      return;
    }
    String majorTable = SQLParser.getClause(sql, 1);
    ArgumentTokenizer at = new ArgumentTokenizer(fields, ',');
    jTable1.data.setRowCount(0);
    int calcIndex = 0;
    while (at.hasNext()) {
      String field = at.next();
      String title;
      // Tokens flagged by Tools.isComputeColumn get a placeholder numbered over flagged tokens
      // only: for a, x+y, b, c*2 with both expressions flagged, the placeholders end in 1 and 2.
      if (Tools.isComputeColumn(field)) {
        calcIndex++;
        title = "计算列" + String.valueOf(calcIndex);
      }
      else {
        // The last dot splits qualifier from name, so t.code looks up table t and field code, and
        // s.t.code gives table s.t; unqualified fields use clause 1.
        int dotIndex = field.lastIndexOf('.');
        if (dotIndex >= 0) {
          String table = field.substring(0, dotIndex);
          String name = field.substring(dotIndex + 1);
          title = AppTools.getFieldTitle(table, name);
        }
        else {
          title = AppTools.getFieldTitle(majorTable, field);
        }
      }
      int row = jTable1.addRow();
      jTable1.data.setValueAt(title, row, 1);
    }
    refreshIndex();
  }

  /**
   * Writes i+1 into column 0 of each row; after the second of three rows is deleted, the remaining
   * two read 1 and 2.
   */
  void refreshIndex() {
    int rowCount = jTable1.getRowCount();
    for (int i = 0; i < rowCount; i++) {
      jTable1.setValueAt(new Integer(i + 1), i, 0);
    }
  }
}
