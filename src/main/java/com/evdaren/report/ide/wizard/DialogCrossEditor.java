/*
 * A modal Swing dialog that edits a cross-table definition made of row groups, column groups and
 * value expressions. setDS takes a map from data-set name to a Vector of field names and passes it
 * to both PanelGroup tabs and to the value combo box. Choosing a name in the combo box refills the
 * field list. Pressing on a list item and releasing it over the expression table copies the item
 * into the table with a "name." prefix, using dropTable to tell where the release happened. After
 * the dialog closes, callers read getOption and then getCross.
 */
package com.evdaren.report.ide.wizard;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.evdaren.base.swing.JListEx;
import com.evdaren.base.swing.JTableEx;
import com.evdaren.base.tool.Tools;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;

public class DialogCrossEditor
   extends JDialog {

  JPanel panel1 = new JPanel();
  JTabbedPane jTabbedPane1 = new JTabbedPane();
  JPanel jPanelRow = new JPanel();
  JPanel jPanelCol = new JPanel();
  JPanel jPanelVal = new JPanel();
  XYLayout xYLayout1 = new XYLayout();
  JButton jButtonOK = new JButton();
  JButton jButtonCA = new JButton();
  XYLayout xYLayout2 = new XYLayout();
  XYLayout xYLayout3 = new XYLayout();
  XYLayout xYLayout4 = new XYLayout();
  JPanel jPanel4 = new JPanel();
  TitledBorder titledBorder1;
  PanelGroup panelGroupRow = new PanelGroup();
  PanelGroup panelGroupCol = new PanelGroup();
  JButton jButtonVR = new JButton();
  JScrollPane jScrollPaneV1 = new JScrollPane();
  JButton jButtonVL = new JButton();
  JLabel jLabelVal = new JLabel();
  JScrollPane jScrollPaneV2 = new JScrollPane();
  JComboBox jComboBoxVal = new JComboBox();
  JListEx jListVal = new JListEx();
  JTableEx jTableVal = new JTableEx("表达式");
  /**
   * Holds jTableVal while the pointer is over the table or its scroll pane, and null otherwise; a
   * mouse release copies only when this is non-null.
   */
  private JTableEx dropTable = null;
  /**
   * Maps a data-set name to a Vector of field names; the combo box listener reads it to refill the
   * list.
   */
  private HashMap m_ds;
  /**
   * Set to 0 by OK and to 2 by cancel or window close; it starts at 0.
   */
  private int m_option = 0;
  TitledBorder titledBorder2;

  /**
   * If jbInit throws, the exception is only printed and the dialog is still created.
   */
  public DialogCrossEditor(Frame parent, String title, boolean modal) {
    super(parent, title, modal);
    try {
      jbInit();
      pack();
      Tools.centerWindow(this);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public DialogCrossEditor() {
    this(null, "", false);
  }

  public void setDS(HashMap ds) {
    // Assigned before removeAllItems because adding and removing items fires item events, and the
    // listener reads m_ds.
    m_ds = ds;
    panelGroupRow.setDS(ds);
    panelGroupCol.setDS(ds);

    jComboBoxVal.removeAllItems();
    for (Iterator i = ds.keySet().iterator(); i.hasNext(); ) {
      String name = (String) i.next();
      jComboBoxVal.addItem(name);
    }
    // ds must have at least one key, since setSelectedIndex(0) on an empty combo box throws
    // IllegalArgumentException; the keys appear in HashMap iteration order.
    jComboBoxVal.setSelectedIndex(0);
  }

  /**
   * If either group panel returns null, the whole result is null. Otherwise "val" holds column 0
   * of each table row in order, for example rows "da.a1" and "db.b2" give a Vector of those two
   * strings.
   */
  public HashMap getCross() {
    HashMap cross = new HashMap();

    Vector vect = panelGroupRow.getGroupString();
    if (vect == null) {
      return null;
    }
    cross.put("row", vect);

    vect = panelGroupCol.getGroupString();
    if (vect == null) {
      return null;
    }
    cross.put("col", vect);

    vect = new Vector();
    // Commits any cell still being edited so that its text is included.
    jTableVal.acceptText();
    for (int i = 0; i < jTableVal.getRowCount(); i++) {
      vect.addElement(jTableVal.getValueAt(i, 0));
    }
    cross.put("val", vect);

    return cross;
  }

  public int getOption() {
    return m_option;
  }

  private void jbInit() throws Exception {
    titledBorder1 = new TitledBorder("");
    titledBorder2 = new TitledBorder("");
    panel1.setLayout(xYLayout1);
    jButtonOK.setMnemonic('O');
    jButtonOK.setText("确定(O)");
    jButtonOK.addActionListener(new DialogCrossEditor_jButtonOK_actionAdapter(this));
    jButtonCA.setMnemonic('C');
    jButtonCA.setText("取消(C)");
    jButtonCA.addActionListener(new DialogCrossEditor_jButtonCA_actionAdapter(this));
    jPanelRow.setLayout(xYLayout2);
    jPanelCol.setDebugGraphicsOptions(0);
    jPanelCol.setLayout(xYLayout3);
    jPanelVal.setLayout(xYLayout4);
    this.addWindowListener(new DialogCrossEditor_this_windowAdapter(this));
    jButtonVR.setText("增加");
    jButtonVR.addActionListener(new DialogCrossEditor_jButtonVR_actionAdapter(this));
    jScrollPaneV1.setBorder(BorderFactory.createLoweredBevelBorder());
    jButtonVL.setText("删除");
    jButtonVL.addActionListener(new DialogCrossEditor_jButtonVL_actionAdapter(this));
    jLabelVal.setText("值表达式");
    jScrollPaneV2.setBorder(BorderFactory.createLoweredBevelBorder());
    jScrollPaneV2.addMouseListener(new DialogCrossEditor_jScrollPaneV2_mouseAdapter(this));
    jComboBoxVal.addItemListener(new DialogCrossEditor_jComboBoxVal_itemAdapter(this));
    jComboBoxVal.addItemListener(new DialogCrossEditor_jComboBoxVal_itemAdapter(this));
    jListVal.addMouseListener(new DialogCrossEditor_jListVal_mouseAdapter(this));
    // Overrides the modal flag passed to the constructor, so show() always blocks until dispose;
    // main depends on this.
    this.setModal(true);
    panel1.setPreferredSize(new Dimension(490, 345));
    jTableVal.addFocusListener(new DialogCrossEditor_jTableVal_focusAdapter(this));
    jTableVal.addMouseListener(new DialogCrossEditor_jTableVal_mouseAdapter(this));
    jTabbedPane1.add(jPanelRow, "行定义");
    jPanelRow.add(panelGroupRow, new XYConstraints(6, 7, -1, 301));
    jTabbedPane1.add(jPanelCol, "列定义");
    jPanelCol.add(panelGroupCol, new XYConstraints(6, 7, -1, 301));
    jTabbedPane1.add(jPanelVal, "值定义");
    jPanelVal.add(jComboBoxVal, new XYConstraints(7, 9, 143, 24));
    jPanelVal.add(jScrollPaneV1, new XYConstraints(7, 40, 143, 251));
    jScrollPaneV1.getViewport().add(jListVal, null);
    jPanelVal.add(jButtonVL, new XYConstraints(159, 70, -1, -1));
    jPanelVal.add(jButtonVR, new XYConstraints(159, 39, -1, -1));
    jPanelVal.add(jScrollPaneV2, new XYConstraints(227, 39, 143, 251));
    jScrollPaneV2.getViewport().add(jTableVal, null);
    jPanelVal.add(jLabelVal, new XYConstraints(228, 14, -1, -1));
    panel1.add(jButtonOK, new XYConstraints(400, 29, -1, -1));
    panel1.add(jButtonCA, new XYConstraints(401, 65, -1, -1));
    panel1.add(jTabbedPane1, new XYConstraints(8, 0, 381, 339));
    this.getContentPane().add(jPanel4, BorderLayout.NORTH);
    this.getContentPane().add(panel1, BorderLayout.CENTER);
  }

  void this_windowClosing(WindowEvent e) {
    // Closing the window counts the same as cancel.
    m_option = 2;
    this.dispose();
  }

  void jButtonOK_actionPerformed(ActionEvent e) {
    m_option = 0;
    // getCross is used here only to validate; the map is dropped, and the caller builds it again
    // after the dialog closes.
    HashMap cross = getCross();
    if (cross == null) {
      JOptionPane.showMessageDialog(null, "行或列分组的数据集以及分组表达式不能为空！");
      // Returns without disposing, so the dialog stays open for the user to correct the groups.
      return;
    }
    this.dispose();
  }

  void jButtonCA_actionPerformed(ActionEvent e) {
    m_option = 2;
    this.dispose();
  }

  void jComboBoxVal_itemStateChanged(ItemEvent e) {
    // Runs for both the deselect and the select event. The list is cleared first, so a null or
    // unknown name leaves it empty.
    jListVal.data.removeAllElements();
    String name = (String) jComboBoxVal.getSelectedItem();
    Vector vect = (Vector) m_ds.get(name);
    if (vect == null) {
      return;
    }
    for (int i = 0; i < vect.size(); i++) {
      jListVal.data.addElement(vect.get(i));
    }
  }

  public static void main(String[] args) {
    DialogCrossEditor dialogDSEditor1 = new DialogCrossEditor();
    HashMap ds = new HashMap();
    Vector vect = new Vector();
    vect.addElement("a1");
    vect.addElement("a2");
    vect.addElement("a3");
    // The Vector is cloned because it is then cleared and reused for "db"; without the clone, both
    // keys would hold the same b1–b3 Vector.
    ds.put("da", vect.clone());
    vect.removeAllElements();
    vect.addElement("b1");
    vect.addElement("b2");
    vect.addElement("b3");
    ds.put("db", vect);
    dialogDSEditor1.setDS(ds);
    // Blocks here because the dialog is modal; getCross runs only after OK, cancel or close.
    dialogDSEditor1.show();
    System.out.print(dialogDSEditor1.getCross().toString());
    dialogDSEditor1.dispose();
  }

  void jButtonVR_actionPerformed(ActionEvent e) {
    jTableVal.addRow();
  }

  void jButtonVL_actionPerformed(ActionEvent e) {
    // Removes whichever row is selected; the outcome when no row is selected depends on
    // JTableEx.removeRow.
    jTableVal.removeRow(jTableVal.getSelectedRow());
  }

  void jTableVal_focusLost(FocusEvent e) {
    // Commits a pending edit when focus leaves the table, so typed text is not lost.
    jTableVal.acceptText();
  }

  void jListVal_mousePressed(MouseEvent e) {
    // Does nothing when no list item is selected. Otherwise the list stays disabled and the hand
    // cursor stays on until the release handler resets them.
    if (jListVal.getSelectedIndex() == -1) {
      return;
    }
    jListVal.setEnabled(false);
    jTableVal.acceptText();
    this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));

  }

  void jListVal_mouseReleased(MouseEvent e) {
    jListVal.setEnabled(true);
    this.setCursor(java.awt.Cursor.getDefaultCursor());
    // A release outside the table does nothing beyond restoring the list and the cursor.
    if (dropTable == null) {
      return;
    }
    String ds = (String) jComboBoxVal.getSelectedItem();
    if (Tools.isValidString(ds)) {
      // With data set "da" selected, the prefix passed on is "da.".
      ds = ds + ".";

      Tools.copySelectedValue(ds, jListVal, jTableVal);
    }
    else {
      return;
    }

  }

  void jScrollPaneV2_mouseEntered(MouseEvent e) {
    // The table and its scroll pane each set and clear dropTable, so a release over either one
    // counts as a drop.
    dropTable = jTableVal;
  }

  void jScrollPaneV2_mouseExited(MouseEvent e) {
    dropTable = null;
  }

  void jTableVal_mouseEntered(MouseEvent e) {
    // Needed as well as the scroll-pane handlers because the table covers the viewport and
    // receives its own enter and exit events.
    dropTable = jTableVal;
  }

  void jTableVal_mouseExited(MouseEvent e) {
    dropTable = null;
  }
}
