/*
 * Modal dialog that edits one difference or integral step as a Segment string. The caller builds
 * it with a dataset, whose column names fill the output list and the source-field editor. The
 * caller may preload a step with setAction, shows the dialog, then checks getOption and reads
 * getAction. The radio buttons pick the step name and relabel the field table, whose rows pair a
 * new field name with a source field. getAction flattens these rows into two parallel comma lists,
 * and setAction splits the lists back into rows. OK and Cancel only record an option code and
 * dispose, so the widgets stay readable after the dialog closes.
 */
package com.evdaren.query.ide;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.evdaren.base.swing.JComboBoxEx;
import com.evdaren.base.swing.JListEx;
import com.evdaren.base.swing.JTableEx;
import com.evdaren.base.tool.Section;
import com.evdaren.base.tool.Segment;
import com.evdaren.base.tool.Tools;
import com.evdaren.query.dataset.XDataSet;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class DialogAChaji extends JDialog implements DialogAction {
  JPanel panel1 = new JPanel();
  XYLayout xYLayout1 = new XYLayout();
  JButton jBDAdd2 = new JButton();
  JButton jBDDel2 = new JButton();
  /**
   * Column 0 holds the new field name typed by the user and column 1 the source field picked from
   * the combo editor installed in init; getAction and setAction both rely on this column order.
   */
  JTableEx DDiff = new JTableEx("新字段名,字段名称");
  JLabel jLType = new JLabel();
  JListEx DSelectCol = new JListEx();
  JScrollPane jScrollPane9 = new JScrollPane();
  JLabel jLabel17 = new JLabel();
  JScrollPane jScrollPane10 = new JScrollPane();
  JButton jBCancel = new JButton();
  JButton jBOK = new JButton();
  JRadioButton jRBDiff = new JRadioButton();
  JRadioButton jRBIntegral = new JRadioButton();
  ButtonGroup buttonGroup1 = new ButtonGroup();
  Border border1;
  TitledBorder titledBorder1;

  XDataSet XDS = null;
  /**
   * 0 after OK and 2 after Cancel; it stays -1 if the dialog is closed any other way, so only 0
   * means the user confirmed.
   */
  int m_option = -1;

  public DialogAChaji(Frame frame, XDataSet aNameList) {
    super(frame, "差积设置", true);
    XDS = aNameList;
    // jbInit adds the components before pack sizes the window, and pack runs before centerWindow
    // so centring uses the final size; any exception is shown and the dialog keeps whatever was
    // built.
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
    // The output list and the source-field combo are filled from the same column names, so source
    // fields are chosen from the dataset's columns.
    Tools.resetListItems(DSelectCol, XDS.getColumnNames().toArray());

    JComboBoxEx combo = new JComboBoxEx();
    Tools.resetListItems(combo, XDS.getColumnNames().toArray());
    DefaultCellEditor dce = new DefaultCellEditor(combo);
    DDiff.getColumn("字段名称").setCellEditor(dce);

  }

  private void jbInit() throws Exception  {
       border1 = BorderFactory.createEmptyBorder();
    panel1.setLayout(xYLayout1);
    jBDAdd2.setText("增加");
    jBDAdd2.addActionListener(new DialogEditAction_jBDAdd2_actionAdapter(this));
    jBDDel2.setText("删除");
    jBDDel2.addActionListener(new DialogEditAction_jBDDel2_actionAdapter(this));
    jLType.setText("差分字段");
    jLabel17.setText("选择输出的字段");
    jBCancel.setMnemonic('C');
    jBCancel.setText("取消(C)");
    jBCancel.addActionListener(new DialogEditAction_jBCancel_actionAdapter(this));
    jBOK.setMnemonic('O');
    jBOK.setText("确定(O)");
    jBOK.addActionListener(new DialogEditAction_jBOK_actionAdapter(this));
    jRBDiff.setSelected(true);
    jRBDiff.setText("差分");
    jRBDiff.addActionListener(new DialogAChaji_jRBDiff_actionAdapter(this));
    jRBIntegral.setText("积分");
    jRBIntegral.addActionListener(new DialogAChaji_jRBIntegral_actionAdapter(this));
    // jLabel1 is declared further down, but field initializers run before the constructor body, so
    // it already exists here.
    jLabel1.setText("计算类型：");
    panel1.add(jLabel1, new XYConstraints(16, 9, -1, -1));
    panel1.add(jRBDiff, new XYConstraints(94, 4, -1, -1));
    panel1.add(jRBIntegral, new XYConstraints(154, 9, 63, 17));
    panel1.add(jLabel17, new XYConstraints(16, 31, 138, -1));
    panel1.add(jScrollPane9, new XYConstraints(16, 51, 162, 214));
    panel1.add(jBCancel, new XYConstraints(360, 279, -1, -1));
    panel1.add(jBOK, new XYConstraints(279, 279, -1, -1));
    jScrollPane9.getViewport().add(DSelectCol, null);
    panel1.add(jLType, new XYConstraints(186, 31, -1, -1));
    panel1.add(jScrollPane10, new XYConstraints(186, 51, 250, 214));
    panel1.add(jBDAdd2, new XYConstraints(314, 9, -1, -1));
    panel1.add(jBDDel2, new XYConstraints(375, 9, -1, -1));
    jScrollPane10.getViewport().add(DDiff, null);


    new JComboBox<>();

    getContentPane().add(panel1);
    // Grouping makes the two radio buttons exclusive; with jRBDiff preselected above, a new dialog
    // starts in difference mode.
    buttonGroup1.add(jRBDiff);
    buttonGroup1.add(jRBIntegral);
  }

  void jBDAdd2_actionPerformed(ActionEvent e) {
    DDiff.addRow();
  }

  void jBDDel2_actionPerformed(ActionEvent e) {
    DDiff.deleteSelectedRows();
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
  JLabel jLabel1 = new JLabel();
  /**
   * Only relabels the table; the mode itself is read from the radio button in getAction.
   */
  void jRBDiff_actionPerformed(ActionEvent e) {
    jLType.setText("差分字段");
  }

  public void setAction(String action) {
    if (!Tools.isValidString(action))
      return;

    Segment seg = new Segment(action);

    String _name = seg.get("name");
    // Any name other than the difference action selects integral. setSelected fires no action
    // event, so the handler is called directly to update the label.
    if (_name.equalsIgnoreCase(QueryMain.ACTION_DIFF)) {
      jRBDiff.setSelected(true);
      jRBDiff_actionPerformed(null);
    }
    else {
      jRBIntegral.setSelected(true);
      jRBIntegral_actionPerformed(null);
    }

    // SelectCol lists the output fields; matching items are selected by index, and an empty value
    // leaves the list unselected.
    String _selectCol = seg.get("SelectCol");
    if (!Tools.isValidString(_selectCol))
      ;
    else
      DSelectCol.setSelectedIndices(Tools.getItemsIndex(DSelectCol.data, _selectCol));

    String _diffCol = seg.get("DiffCol");
    if (!Tools.isValidString(_diffCol))
      return;
    else {
      // DiffCol and DiffColName are parallel lists as written by getAction: entry i of each forms
      // row i, with the new name in column 0. Rows are appended to any already in the table.
      Section sect_DiffCol = new Section(_diffCol);
      Section sect_DiffColName = new Section(seg.get("DiffColName"));
      for (int i = 0; i < sect_DiffColName.size(); i++)
        DDiff.addRow(new String[]{
                     sect_DiffColName.get(i), sect_DiffCol.get(i)});
    }
  }

  public String getAction() {
    Segment seg = new Segment();
    String _name = "";
    if (jRBDiff.isSelected())
      _name = QueryMain.ACTION_DIFF;
    else
      _name = QueryMain.ACTION_INTEGRAL;

    DDiff.acceptText();

    seg.put("name", _name);

    _name = (new Section(DSelectCol.getSelectedValues())).toString();
    seg.put("SelectCol", _name);
    _name = "";
    String _selectCol = "";
    // Rows with a blank cell on either side are skipped, so the two lists stay aligned. Example:
    // rows (d1,a), ('',b), (d2,c) give ",d1,d2" and ",a,c", which are trimmed below to "d1,d2" and
    // "a,c".
    for (int i = 0; i < DDiff.getRowCount(); i++) {
      String newColName = (String) DDiff.getValueAt(i, 0);
      String oldColName = (String) DDiff.getValueAt(i, 1);
      if (!Tools.isValidString(newColName) || !Tools.isValidString(oldColName))
        continue;
      _name += ","+newColName;
      _selectCol += ","+oldColName;
    }

    // Both strings grow together, one entry per kept row, so stripping the leading comma from the
    // name list and the source list always happens as a pair; with no kept rows both are stored
    // empty.
    if (Tools.isValidString(_name)) {
      _name = _name.substring(1);
      _selectCol = _selectCol.substring(1);
    }
    seg.put("DiffColName", _name);
    seg.put("DiffCol", _selectCol);

    return seg.toString();

  }
  /**
   * Counterpart of jRBDiff_actionPerformed; setAction also calls it directly when the step is not
   * a difference.
   */
  void jRBIntegral_actionPerformed(ActionEvent e) {
    jLType.setText("积分字段");
  }
}
