/*
 * Swing panel for editing a dataset index, with a list of available fields on the left, a
 * one-column table of index fields on the right, and checkboxes for sorted and unique. Fields move
 * from list to table by pressing on a list item and releasing over the table. The table's enter
 * and exit events set and clear dropTable, and the list's release handler hands the list and table
 * to Tools.copySelectedValue only while dropTable is set. setInitialCols fills the list, setIndex
 * loads a map keyed indexCols, indexSorted and indexIsUnique, and getIndex writes the same keys
 * back.
 */
package com.evdaren.base.module;

import com.evdaren.base.swing.JListEx;
import com.evdaren.base.swing.JTableEx;
import com.evdaren.base.tool.Section;
import com.evdaren.base.tool.Tools;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;

/**
 * 数据集可拖动式索引字段编辑面板
 */
public class JPanelDatasetIndex
    extends JPanel {
  JPanel jPanel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  GridLayout gridLayout1 = new GridLayout();
  JCheckBox jCBSorted = new JCheckBox();
  JCheckBox jCBIsUnique = new JCheckBox();
  JSplitPane jSplitPane1 = new JSplitPane();
  JPanel jPanel2 = new JPanel();
  JPanel jPanel3 = new JPanel();
  JLabel jLabel1 = new JLabel();
  JScrollPane jScrollPane1 = new JScrollPane();
  BorderLayout borderLayout2 = new BorderLayout();
  JListEx jList1 = new JListEx();
  JLabel jLabel2 = new JLabel();
  BorderLayout borderLayout3 = new BorderLayout();
  JScrollPane jScrollPane2 = new JScrollPane();
  /**
   * The single column header; getIndex reads every row from column 0.
   */
  JTableEx jTableIndexCols = new JTableEx("字段名称");
  JPanel jPanel4 = new JPanel();
  GridLayout gridLayout2 = new GridLayout();
  JButton jBAdd = new JButton();
  JButton jBDel = new JButton();
  /**
   * Non-null only between the table's mouse-entered and mouse-exited events; it is the sole test
   * of whether a list release counts as a drop.
   */
  JTableEx dropTable=null;

  public JPanelDatasetIndex() {
    // Exceptions from jbInit are only printed, so the panel can end up partly built.
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public void setInitialCols(Section initialCols){
    // Emptying the list data first makes repeated calls replace the entries instead of appending.
    jList1.data.setSize(0);
    for(int i=0;i<initialCols.size();i++)
      jList1.data.addElement(initialCols.get(i));
  }

  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    this.setBorder(BorderFactory.createEmptyBorder(10, 8, 5, 8));
    jPanel1.setLayout(gridLayout1);
    // With the default single row and zero columns, the grid places the two checkboxes side by
    // side.
    gridLayout1.setColumns(0);
    jCBSorted.setHorizontalAlignment(SwingConstants.CENTER);
    jCBSorted.setText("排序的索引字段");
    jCBIsUnique.setHorizontalAlignment(SwingConstants.CENTER);
    jCBIsUnique.setText("惟一的索引字段");
    jLabel1.setText("可选字段：");
    jPanel2.setLayout(borderLayout2);
    jLabel2.setText("索引字段：");
    jPanel3.setLayout(borderLayout3);
    jPanel4.setLayout(gridLayout2);
    jBAdd.setText("增加");
    jBAdd.addActionListener(new
                            JPanelDatasetIndex_jBAdd_actionAdapter(this));
    jBDel.setText("删除");
    jBDel.addActionListener(new
                            JPanelDatasetIndex_jBDel_actionAdapter(this));
    jList1.addMouseListener(new
                            JPanelDatasetIndex_jList1_mouseAdapter(this));
    jTableIndexCols.addMouseListener(new JPanelDatasetIndex_jTableIndexCols_mouseAdapter(this));
    this.add(jPanel1, BorderLayout.NORTH);
    jPanel1.add(jCBIsUnique, null);
    jPanel1.add(jCBSorted, null);
    this.add(jSplitPane1, BorderLayout.CENTER);
    jSplitPane1.add(jPanel2, JSplitPane.LEFT);
    jPanel2.add(jLabel1, BorderLayout.NORTH);
    jPanel2.add(jScrollPane1, BorderLayout.CENTER);
    jScrollPane1.getViewport().add(jList1, null);
    jSplitPane1.add(jPanel3, JSplitPane.RIGHT);
    jPanel3.add(jLabel2, BorderLayout.NORTH);
    jPanel3.add(jScrollPane2, BorderLayout.CENTER);
    jScrollPane2.getViewport().add(jTableIndexCols, null);
    jPanel3.add(jPanel4, BorderLayout.SOUTH);
    jPanel4.add(jBAdd, null);
    jPanel4.add(jBDel, null);
    // Gives the available-field list a 200-pixel wide left side.
    jSplitPane1.setDividerLocation(200);
  }

  /**
   * 由indexProps设置本面板中索引字段属性
   * @param indexProps HashMap
   */
  public void setIndex(HashMap indexProps) {
    // All three keys must be present: a missing indexCols fails at cols.length, and a missing
    // Boolean fails on unboxing.
    String[] cols = (String[])indexProps.get("indexCols");
    jCBSorted.setSelected( (Boolean) (indexProps.get("indexSorted")));
    jCBIsUnique.setSelected( (Boolean) (indexProps.get("indexIsUnique")));
    // Rows are appended to whatever the table already holds, so two calls list the columns twice.
    for (int i = 0; i < cols.length; i++) {
      jTableIndexCols.data.addRow(new String[] {cols[i]});
    }
  }

  /**
   * 读取本面板中索引控件的值，返回indexProps格式的数据
   * @return HashMap
   */
  public HashMap getIndex() {
    HashMap indexProps = new HashMap();
    // The booleans are autoboxed to Boolean, matching the casts setIndex expects.
    indexProps.put("indexSorted", jCBSorted.isSelected());
    indexProps.put("indexIsUnique", jCBIsUnique.isSelected());
    jTableIndexCols.acceptText();
    // Sized to the current row count; an empty table yields an empty array, never null.
    String[] cols = new String[jTableIndexCols.data.getRowCount()];
    for (int i = 0; i < cols.length; i++)
      cols[i] = (String)jTableIndexCols.data.getValueAt(i, 0);
    indexProps.put("indexCols",cols);
    return indexProps;
  }

  void jBAdd_actionPerformed(ActionEvent e) {
    jTableIndexCols.addRow();
  }

  void jBDel_actionPerformed(ActionEvent e) {
    jTableIndexCols.deleteSelectedRows();
  }

  void jList1_mousePressed(MouseEvent e) {
    // A press with nothing selected starts no drag. Otherwise the list is disabled and a hand
    // cursor shown until release.
    if(jList1.getSelectedIndex()==-1) return;
    jTableIndexCols.acceptText();
    jList1.setEnabled(false);
    setCursor( Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
  }

  void jList1_mouseReleased(MouseEvent e) {
    jList1.setEnabled(true);
    setCursor(Cursor.getDefaultCursor());
    // Releasing outside the table only restores the list and cursor.
    if(dropTable==null) return;
    Tools.copySelectedValue("",jList1,jTableIndexCols);
  }

  void jTableIndexCols_mouseEntered(MouseEvent e) {
    dropTable=jTableIndexCols;
  }

  void jTableIndexCols_mouseExited(MouseEvent e) {
    dropTable=null;
  }
}
