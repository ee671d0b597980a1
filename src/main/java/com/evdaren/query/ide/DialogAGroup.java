/*
 * Modal dialog that edits a grouping step as two name/expression tables, one for group-by keys and
 * one for aggregates, beside a list of the dataset's column names. setAction loads a Segment
 * string into the tables. The user edits rows or drags a column name onto a table, and getAction
 * writes the rows whose cells both pass Tools.isValidString back into a Segment string. Mouse
 * enter and exit events from each table and its scroll pane set the shared dropTable field, which
 * the list's release handler reads to pick where the dragged name goes. getOption reports which
 * button closed the dialog.
 */
package com.evdaren.query.ide;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.evdaren.base.swing.JListEx;
import com.evdaren.base.swing.JTableEx;
import com.evdaren.base.tool.Section;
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

public class DialogAGroup extends JDialog implements DialogAction{
  JPanel panel1 = new JPanel();
  XYLayout xYLayout1 = new XYLayout();
  JButton jBCancel = new JButton();
  JButton jBOK = new JButton();
  JLabel jLabel8 = new JLabel();
  JButton jBGDel1 = new JButton();
  JButton jBGAdd1 = new JButton();
  JButton jBGDel2 = new JButton();
  JButton jBGAdd2 = new JButton();
  /**
   * Aggregate table: getAction reads column 0 as the name and column 1 as the expression.
   */
  JTableEx GCollect = new JTableEx("名称,聚集表达式");
  JLabel jLabel7 = new JLabel();
  JScrollPane jScrollPane5 = new JScrollPane();
  JLabel jLabel1 = new JLabel();
  JScrollPane jScrollPane1 = new JScrollPane();
  JListEx jListResult = new JListEx();

  XDataSet XDS;
  /**
   * Close result read by getOption: 0 after OK, 2 after Cancel, and it stays -1 if the dialog goes
   * away without either button.
   */
  int m_option = -1;
  JScrollPane jScrollPane2 = new JScrollPane();
  /**
   * Group-by table, read the same way as GCollect: column 0 is the name and column 1 the
   * expression.
   */
  JTableEx GGroupBy = new JTableEx("名称,分组表达式");

  /**
   * Build order matters: jbInit creates and places the components before init fills the list, and
   * pack sizes the window before centerWindow positions it. Any exception is shown with
   * Tools.showException and not rethrown, so the caller still gets a dialog object.
   */
  public DialogAGroup(Frame frame, XDataSet dataset) {
    super(frame, "分组", true);
    XDS = dataset;
    try {
      jbInit();
      init();
      pack();
      Tools.centerWindow(this);
      getRootPane().setDefaultButton(jBOK);
      jBOK.requestFocus();
    }
    catch(Exception e) {
      Tools.showException(e);
    }
  }

  void init(){
    // Fills the drag source list with the dataset's column names, so XDS must be non-null by this
    // point.
    Tools.resetListItems(jListResult, XDS.getColumnNames().toArray());
  }

  /**
   * Uses absolute XYLayout positions. Add1/Del1 sit above GGroupBy and act on it, while Add2/Del2
   * sit above GCollect and act on it. Each table and its scroll pane both get enter/exit
   * listeners, so the viewport area below the last row also counts as a drop zone.
   */
  private void jbInit() throws Exception {
    panel1.setLayout(xYLayout1);
    jBCancel.setMnemonic('C');
    jBCancel.setText("取消(C)");
    jBCancel.addActionListener(new DialogAGroup_jBCancel_actionAdapter(this));
    jBOK.setMnemonic('O');
    jBOK.setText("确定(O)");
    jBOK.addActionListener(new DialogAGroup_jBOK_actionAdapter(this));
    jLabel8.setText("聚集表达式");
    jBGDel1.setText("删除");
    jBGDel1.addActionListener(new DialogAGroup_jBGDel1_actionAdapter(this));
    jBGAdd1.addActionListener(new DialogAGroup_jBGAdd1_actionAdapter(this));
    jBGAdd1.setText("增加");
    jBGDel2.setSelected(false);
    jBGDel2.setText("删除");
    jBGDel2.addActionListener(new DialogAGroup_jBGDel2_actionAdapter(this));
    jBGAdd2.setText("增加");
    jBGAdd2.addActionListener(new DialogAGroup_jBGAdd2_actionAdapter(this));
    jLabel7.setText("分组表达式");
    jLabel1.setText("结果集字段 (拖动编辑)");
    jListResult.addMouseListener(new DialogAGroup_jListResult_mouseAdapter(this));
    jScrollPane2.addMouseListener(new DialogAGroup_jScrollPane2_mouseAdapter(this));
    GGroupBy.addMouseListener(new DialogAGroup_GGroupBy_mouseAdapter(this));
    jScrollPane5.addMouseListener(new DialogAGroup_jScrollPane5_mouseAdapter(this));
    GCollect.addMouseListener(new DialogAGroup_GCollect_mouseAdapter(this));
    getContentPane().add(panel1);
    panel1.add(jBOK, new XYConstraints(428, 37, -1, -1));
    panel1.add(jBCancel, new XYConstraints(428, 77, -1, -1));
    panel1.add(jScrollPane1, new XYConstraints(10, 37, 136, 339));
    panel1.add(jLabel1, new XYConstraints(10, 13, -1, -1));
    panel1.add(jScrollPane5, new XYConstraints(153, 227, 255, 149));
    panel1.add(jLabel8, new XYConstraints(154, 197, -1, -1));
    panel1.add(jLabel7, new XYConstraints(152, 12, -1, -1));
    panel1.add(jBGAdd1, new XYConstraints(286, 7, -1, -1));
    panel1.add(jBGDel1, new XYConstraints(350, 7, -1, -1));
    panel1.add(jScrollPane2, new XYConstraints(153, 37, 255, 149));
    panel1.add(jBGAdd2, new XYConstraints(288, 195, -1, -1));
    panel1.add(jBGDel2, new XYConstraints(350, 195, -1, -1));
    jScrollPane2.getViewport().add(GGroupBy, null);
    jScrollPane5.getViewport().add(GCollect, null);
    jScrollPane1.getViewport().add(jListResult, null);
  }

  void jBGAdd1_actionPerformed(ActionEvent e) {
    GGroupBy.addRow();
  }

  void jBGDel1_actionPerformed(ActionEvent e) {
    GGroupBy.deleteSelectedRows();
  }

  void jBGAdd2_actionPerformed(ActionEvent e) {
    GCollect.addRow();
  }

  void jBGDel2_actionPerformed(ActionEvent e) {
    GCollect.deleteSelectedRows();
  }

  public int getOption() {
    return m_option;
  }

  void jBOK_actionPerformed(ActionEvent e) {
    m_option=0;
    dispose();
  }

  void jBCancel_actionPerformed(ActionEvent e) {
    m_option=2;
    dispose();
  }

  /**
   * Rebuilds rows from a saved Segment. GroupBy and GroupByExp are parallel Sections paired by
   * index, as are Collect and CollectExp. The name Section sets the row count, so names x,y with
   * expressions e1,e2 give rows (x,e1) and (y,e2). Rows are appended to whatever the tables
   * already hold, and a GroupBy or Collect value that fails isValidString leaves that table
   * untouched.
   */
  public void setAction(String action) {
    if (!Tools.isValidString(action))
      return;
    Segment seg = new Segment(action);
    String s = seg.get("GroupBy");
    if (Tools.isValidString(s)){
      Section sa=new Section(s);
      Section sb=new Section(seg.get("GroupByExp"));
      for (int i=0;i<sa.size();i++) {
        GGroupBy.addRow(new String[]{sa.get(i),sb.get(i)});
      }
    }
    s = seg.get("Collect");
    if (Tools.isValidString(s)) {
      Section sa=new Section(s);
      Section sb=new Section(seg.get("CollectExp"));
      for (int i=0;i<sa.size();i++) {
        GCollect.addRow(new String[]{sa.get(i),sb.get(i)});
      }
    }
  }

  /**
   * Serialises both tables into one Segment tagged with QueryMain.ACTION_GROUP, in the same keys
   * setAction reads. acceptText runs on both tables before any cell is read.
   */
  public String getAction() {
    Segment seg = new Segment();
    GGroupBy.acceptText();
    GCollect.acceptText();
    int n;
    seg.put("name",QueryMain.ACTION_GROUP);
    n=GGroupBy.getRowCount();
    Section sa=new Section();
    Section sb=new Section();
    for (int i=0;i<n;i++) {
      String name=(String)GGroupBy.getValueAt(i,0);
      String exp=(String)GGroupBy.getValueAt(i,1);
      // A row is kept only when both cells pass isValidString, so the name and expression Sections
      // grow together and stay index-aligned; if a row fails, neither of its cells is stored.
      if (Tools.isValidString(name) && Tools.isValidString(exp)){
        sa.addSection(name);
        sb.addSection(exp);
      }
    }
    seg.put("GroupBy",sa.toSectionString());
    seg.put("GroupByExp",sb.toSectionString());
    n=GCollect.getRowCount();
    // The two Sections are reused for the aggregates. Their group-by strings are already stored in
    // seg above, so this clearing has to come after those put calls.
    sa.clear();
    sb.clear();
    for (int i=0;i<n;i++) {
      String name=(String)GCollect.getValueAt(i,0);
      String exp=(String)GCollect.getValueAt(i,1);
      if (Tools.isValidString(name) && Tools.isValidString(exp)){
        sa.addSection(name);
        sb.addSection(exp);
      }
    }
    seg.put("Collect",sa.toSectionString());
    seg.put("CollectExp",sb.toSectionString());
    return seg.toString();
  }

  void jButton1_actionPerformed(ActionEvent e) {
    GGroupBy.addRow();
  }

  /**
   * Starts a drag from the column list. When an item is selected, pending table edits are
   * accepted, the list is disabled and the hand cursor is shown until release; with no selection
   * the press does nothing.
   */
  void jListResult_mousePressed(MouseEvent e) {
    if (jListResult.getSelectedIndex() == -1)
      return;
    GGroupBy.acceptText();
    GCollect.acceptText();
    jListResult.setEnabled(false);
    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
  }
  /**
   * Ends the drag by restoring the list and cursor. If the pointer was last inside a table or its
   * scroll pane, the selected name goes to Tools.copySelectedValue with target column 1, the
   * expression column that getAction reads.
   */
  void jListResult_mouseReleased(MouseEvent e) {
    jListResult.setEnabled(true);
    setCursor(Cursor.getDefaultCursor());
    if (dropTable==null)
      return;
    Tools.copySelectedValue("", jListResult, dropTable, 1);
  }
  /**
   * Drop target for list drags: GGroupBy or GCollect while the pointer is over that table or its
   * scroll pane, and null elsewhere.
   */
  JTableEx dropTable=null;
  /**
   * Pane events reuse the table handlers and pass a null event, which those handlers never read.
   */
  void jScrollPane2_mouseEntered(MouseEvent e) {
    GGroupBy_mouseEntered(null);
  }

  void jScrollPane2_mouseExited(MouseEvent e) {
    GGroupBy_mouseExited(null);
  }

  void GGroupBy_mouseEntered(MouseEvent e) {
    dropTable=GGroupBy;
  }

  void GGroupBy_mouseExited(MouseEvent e) {
    dropTable=null;
  }

  void jScrollPane5_mouseEntered(MouseEvent e) {
    GCollect_mouseEntered(null);
  }

  void jScrollPane5_mouseExited(MouseEvent e) {
    GCollect_mouseExited(null);
  }

  void GCollect_mouseEntered(MouseEvent e) {
    dropTable=GCollect;
  }

  void GCollect_mouseExited(MouseEvent e) {
    dropTable=null;
  }
}
