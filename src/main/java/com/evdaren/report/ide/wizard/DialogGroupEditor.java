/*
 * Builds a modal dialog for defining a report's grouping and its output expressions, with one tab
 * for each. The grouping tab delegates to PanelGroup, and the output tab fills a table of
 * expressions by dragging field names from a list. setDS must be called before showing: it stores
 * the data-set map, fills the data-set combo and passes the same map to PanelGroup. OK, Cancel and
 * closing the window all dispose the dialog after setting m_option. The caller then reads
 * getOption, getGroup, getGroupString and getFields.
 */
package com.evdaren.report.ide.wizard;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.evdaren.base.swing.JListEx;
import com.evdaren.base.swing.JTableEx;
import com.evdaren.base.tool.Tools;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;

public class DialogGroupEditor extends JDialog
{
  JPanel panel1 = new JPanel();
  XYLayout xYLayout1 = new XYLayout();
  JButton jButtonOK = new JButton();
  JButton jButtonCancel = new JButton();
  TitledBorder titledBorder1;
  TitledBorder titledBorder2;
  JTabbedPane jTabbedPane1 = new JTabbedPane();
  JPanel jPanelGroup = new JPanel();
  JPanel jPanelField = new JPanel();
  XYLayout xYLayout2 = new XYLayout();
  XYLayout xYLayout3 = new XYLayout();
  JComboBox jComboBoxDS2 = new JComboBox();
  JScrollPane jScrollPane6 = new JScrollPane();
  JListEx jListCols2 = new JListEx();
  JButton jButtonAdd2 = new JButton();
  JButton jButtonDel2 = new JButton();
  JScrollPane jScrollPane7 = new JScrollPane();
  JTableEx jTableFields = new JTableEx("表达式");
  PanelGroup panelGroup=new PanelGroup();
  //-----------------------------------------------------------------------
  private int m_option = 0;
  /**
   * Maps each data-set name to a Vector of its field names. The combo listener reads it, so it
   * must be set before the combo fires.
   */
  private HashMap m_ds;
  //-----------------------------------------------------------------------
  /**
   * 获得编辑选项:0-确定;2-取消
   */
  public int getOption()
  {
    return m_option;
  }

  public Vector getGroup()
  {
    return panelGroup.getGroup();
  }
  public Vector getGroupString()
  {
	  return panelGroup.getGroupString();
  }
  /**
   * 获得输出表格中的表达式向量表,没有行时返回null
   */
  public Vector getFields()
  {
    // Stays null when the table has no rows, so callers get null rather than an empty Vector.
    Vector v=null;
    // Commits any cell still being edited, so a half-typed expression is included in the result.
    jTableFields.acceptText();
    for(int i=0;i<jTableFields.getRowCount();i++)
    {
      if(v==null)
      {
        v=new Vector();
      }
      v.add(jTableFields.getValueAt(i,0));
    }
    return v;
  }

  /**
   * 增加数据集字段
   * @param ds
   *
   * ds
   *  |__data set name--fields
   */
  public void setDS(HashMap ds)
  {
    // Assigned before the combo is filled because addItem on an empty combo selects the first
    // item, which fires jComboBoxDS2_itemStateChanged, and that reads m_ds.
    m_ds=ds;
    Iterator it;
    String s;
    jComboBoxDS2.removeAllItems();
    // Combo order follows HashMap key iteration, not the order in which the data sets were put
    // into the map.
    it=m_ds.keySet().iterator();
    while(it.hasNext())
    {
      s=(String)it.next();
      jComboBoxDS2.addItem(s);
    }
    jComboBoxDS2.setSelectedIndex(0);
    //group
    panelGroup.setDS(ds);
  }


  public DialogGroupEditor(Frame owner, String title, boolean modal)
  {
    super(owner, title, modal);
    try
    {
      jbInit();
      pack();
      Tools.centerWindow(this);
    }
    catch(Exception ex)
    {
      // A failure in jbInit is only printed, so the dialog is still constructed, possibly with an
      // incomplete layout.
      ex.printStackTrace();
    }
  }

  public DialogGroupEditor() {
    this(null, "分组表达式", false);
  }


  private void jbInit() throws Exception
  {
    titledBorder1 = new TitledBorder("");
    titledBorder2 = new TitledBorder("");
    panel1.setMinimumSize(new Dimension(800, 300));
    panel1.setOpaque(true);
    panel1.setPreferredSize(new Dimension(510, 360));
    panel1.setRequestFocusEnabled(true);
    panel1.setToolTipText("");
    panel1.setVerifyInputWhenFocusTarget(true);
    panel1.setLayout(xYLayout1);
    // Forces the dialog to be modal even when the constructor was passed false, as the no-argument
    // constructor does.
    this.setModal(true);
    this.setResizable(false);
    this.addWindowListener(new DialogGroupEditor_this_windowAdapter(this));
    jButtonOK.setText("确定(O)");
    jButtonOK.addActionListener(new DialogGroupEditor_jButtonOK_actionAdapter(this));
    jButtonOK.setMnemonic('O');
    jButtonCancel.setText("取消(C)");
    jButtonCancel.addActionListener(new DialogGroupEditor_jButtonCancel_actionAdapter(this));
    jButtonCancel.setMnemonic('C');
    jPanelGroup.setLayout(xYLayout2);
    jPanelField.setLayout(xYLayout3);
    jScrollPane6.setBorder(BorderFactory.createLoweredBevelBorder());
    jButtonAdd2.setMnemonic('A');
    jButtonAdd2.setText("增加(A)");
    jButtonAdd2.addActionListener(new DialogGroupEditor_jButtonAdd2_actionAdapter(this));
    jButtonAdd2.setActionCommand("增加(A)");
    jButtonDel2.setMnemonic('D');
    jButtonDel2.setText("删除(D)");
    jButtonDel2.addActionListener(new DialogGroupEditor_jButtonDel2_actionAdapter(this));
    jScrollPane7.setBorder(BorderFactory.createLoweredBevelBorder());
    // Listeners on both the scroll pane and the table keep dropTable set while the pointer is
    // anywhere over the table area, including empty space below the rows.
    jScrollPane7.addMouseListener(new DialogGroupEditor_jScrollPane7_mouseAdapter(this));
    jComboBoxDS2.addItemListener(new DialogGroupEditor_jComboBoxDS2_itemAdapter(this));
    jListCols2.addMouseListener(new DialogGroupEditor_jListCols2_mouseAdapter(this));
    jTableFields.addMouseListener(new DialogGroupEditor_jTableFields_mouseAdapter(this));
    jTabbedPane1.add(jPanelGroup,  "定义分组");
    jPanelGroup.add(panelGroup, new XYConstraints(6, 8, 379, -1));
    jTabbedPane1.add(jPanelField,  "定义输出");
    jPanelField.add(jComboBoxDS2, new XYConstraints(9, 12, 181, 26));
    jPanelField.add(jButtonAdd2, new XYConstraints(197, 12, 90, -1));
    jPanelField.add(jButtonDel2, new XYConstraints(288, 12, 90, -1));
    jPanelField.add(jScrollPane6, new XYConstraints(9, 46, 181, 255));
    jPanelField.add(jScrollPane7,  new XYConstraints(197, 46, 181, 255));
    jScrollPane7.getViewport().add(jTableFields, null);
    jScrollPane6.getViewport().add(jListCols2, null);
    panel1.add(jButtonOK,   new XYConstraints(418, 35, -1, -1));
    panel1.add(jButtonCancel,  new XYConstraints(418, 69, -1, -1));
    panel1.add(jTabbedPane1,  new XYConstraints(12, 10, 392, 341));
    getContentPane().add(panel1, BorderLayout.CENTER);
  }


  public static void main(String[] args)
  {
    DialogGroupEditor dialog = new DialogGroupEditor();
    HashMap h=new HashMap();
    Vector v=new Vector();
    v.addElement("a1");
    v.addElement("a2");
    v.addElement("a3");
    // Cloned because v is cleared and reused for "db"; without the copy both keys would share one
    // Vector holding b1..b3.
    h.put("da",v.clone());
    v.removeAllElements();
    v.addElement("b1");
    v.addElement("b2");
    v.addElement("b3");
    h.put("db",v);
    dialog.setDS(h);
    dialog.setModal(true);
    dialog.show();
    System.exit(0);
  }

  void this_windowClosing(WindowEvent e)
  {
    m_option = 2;
    dispose();
  }

  void jButtonOK_actionPerformed(ActionEvent e)
  {
    //验证合法性
  	if(getGroupString()==null){
	    //提示：表达式不能为空！
	    JOptionPane.showMessageDialog(
	      null,"分组的数据集以及分组表达式不能为空！");
	      return;
  	}
    //提交
    m_option = 0;
    dispose();
  }

  void jButtonCancel_actionPerformed(ActionEvent e)
  {
    m_option = 2;
    dispose();
  }

  void jComboBoxDS2_itemStateChanged(ItemEvent e)
  {
    // Runs for both deselect and select events, clearing the list each time. An unknown name or a
    // null field Vector leaves the list empty.
    jListCols2.data.removeAllElements();
    String s=(String)jComboBoxDS2.getSelectedItem();
    Vector v=(Vector)(m_ds.get(s));
    if(v==null)
      return;
    for(int i=0;i<v.size();i++)
    {
      jListCols2.data.addElement(v.get(i));
    }
  }

  ////////////////////////////////////////////////////////////////////////////
  //
  //从表格中增加/删除表达式
  //
  ////////////////////////////////////////////////////////////////////////////

  void jButtonAdd2_actionPerformed(ActionEvent e)
  {
    // Commits the current cell edit before the row is added so the edit is not lost, then selects
    // the new row.
    jTableFields.acceptText();
    jTableFields.selectRow(jTableFields.addRow());
  }

  void jButtonDel2_actionPerformed(ActionEvent e)
  {
    jTableFields.acceptText();
    int index=jTableFields.getSelectedRow();
    jTableFields.getRowCount();
    jTableFields.getEditingRow();
    // Selects whatever row index removeRow returns after deleting the selected row.
    jTableFields.selectRow(jTableFields.removeRow(index));
  }

  /**
   * Drop target for the list-to-table drag. The enter handlers set it to jTableFields and the exit
   * handlers clear it, and mouse release copies only when it is non-null.
   */
  private JTableEx dropTable=null;
  void jListCols2_mousePressed(MouseEvent e)
  {
    if(jListCols2.getSelectedIndex()==-1)
      return;
    jTableFields.acceptText();
    // The list stays disabled and the hand cursor stays shown until mouse release, which undoes
    // both whether or not a drop happens.
    jListCols2.setEnabled(false);
    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
  }

  void jListCols2_mouseReleased(MouseEvent e)
  {
    jListCols2.setEnabled(true);
    setCursor(Cursor.getDefaultCursor());
    if(dropTable==null)
      return;
    String ds=(String)jComboBoxDS2.getSelectedItem();
    //字段以"数据集名."为前缀拖入表格
    if(Tools.isValidString(ds))
    {
      // With data set "da" selected, the prefix passed is "da.", so fields such as a1 are copied
      // with their data-set name in front.
      ds+=".";
      Tools.copySelectedValue(ds,jListCols2,jTableFields);
    }
  }

  void jScrollPane7_mouseEntered(MouseEvent e)
  {
    dropTable=jTableFields;
  }

  void jScrollPane7_mouseExited(MouseEvent e)
  {
    dropTable=null;
  }

  void jTableFields_mouseEntered(MouseEvent e)
  {
    dropTable=jTableFields;
  }

  void jTableFields_mouseExited(MouseEvent e)
  {
    dropTable=null;
  }

}
