/*
 * A Swing panel for editing an ordered list of arguments, each a definition string paired with a
 * data type, in a three-column table whose first column holds fixed row numbers. Data enters
 * through setArgs and leaves through getArgs as a HashMap holding parallel arrays under
 * "countArgs" and "countTypes". ArgumentDataType turns type ids into the names shown in the table
 * and turns them back into ids. Add, delete, move-up and move-down buttons reach their handlers
 * through adapter listeners. Each handler, and getArgs, first commits any open cell edit.
 */
package com.evdaren.base.module;

import com.evdaren.base.swing.JTableEx;
import com.evdaren.base.swing.VFlowLayout;
import com.evdaren.base.util.ArgumentDataType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.EventObject;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class SQLArgumentsCount extends JPanel
{
  JTextArea jTextTip = new JTextArea();
  JScrollPane jScrollTip = new JScrollPane();

  private JPanel jPanelTop = new JPanel();
  private JPanel jPanelRow = new JPanel();
  private JScrollPane jsp = new JScrollPane();
  /**
   * Column 0 holds the 1-based row number, column 1 the argument definition text and column 2 the
   * type name; getArgs and the button handlers rely on these indexes.
   */
  private JTableEx jteArgs = new JTableEx("序号,参数定义,结果类型");

  private JPanel jpBtns = new JPanel();
  private JButton jbAdd = new JButton("增加(A)");
  private JButton jbDel = new JButton("删除(D)");
  private JButton jbShiftUp = new JButton("上移(S)");
  private JButton jbShiftDown = new JButton("下移(X)");

  public SQLArgumentsCount()
  {
    init();
  }

  public void hideRowsPropery()
  {
    jPanelRow.setVisible(false);
  }

  public void showProcTips()
  {
    jScrollTip.setVisible(true);
  }

  /**
   * Builds constraints for a cell at row/col spanning height by width, anchored west and filling
   * horizontally with zero weights.
   */
  private GridBagConstraints createBaseGBC(int row, int col, int height, int width)
  {
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.gridx = col;
    gbc.gridy = row;
    gbc.gridwidth = width;
    gbc.gridheight = height;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(3, 1, 3, 5);
    gbc.fill = GridBagConstraints.HORIZONTAL;
    return gbc;
  }

  /**
   * Component initialization.
   */
  private void init()
  {
    setBorder(BorderFactory.createEmptyBorder(10, 8, 5, 8));
    setLayout(new BorderLayout());
    add(jsp, BorderLayout.CENTER);
    add(jPanelTop, BorderLayout.NORTH);
    jPanelTop.setLayout(new BorderLayout());
    jPanelTop.add(jPanelRow, BorderLayout.CENTER);

    GridBagConstraints gbc = createBaseGBC(0, 1, 1, 1);
    gbc.weightx = 1;

    // Column 0 is fixed at 40 px and its editor refuses every edit, so row numbers change only
    // where this class renumbers them.
    TableColumnModel tcm = jteArgs.getColumnModel();
    TableColumn tc = tcm.getColumn(0);
    tc.setMaxWidth(40);
    tc.setMinWidth(40);
    JTextField jte = new JTextField();
    jte.setBackground(Color.lightGray);
    jte.setHorizontalAlignment(JTextField.CENTER);
    DefaultCellEditor dce = new DefaultCellEditor(jte)
    {
      public boolean isCellEditable(EventObject anEvent)
      {
        return false;
      }
    };
    tc.setCellEditor(dce);
    DefaultTableCellRenderer dtcr = new DefaultTableCellRenderer();
    dtcr.setHorizontalAlignment(SwingConstants.CENTER);
    dtcr.setBackground(Color.lightGray);

    tc.setCellRenderer(dtcr);

    // Column 2 is edited through a combo box listing the first getTotalType() names, so the cell
    // holds a type name that getArgs converts back to an id.
    JComboBox combo = new JComboBox();
    String[] states = ArgumentDataType.getTypeNames();
    for (int i = 0; i < ArgumentDataType.getTotalType(); i++)
    {
      combo.addItem(states[i]);
    }
    dce = new DefaultCellEditor(combo);

    tc = tcm.getColumn(2);
    tc.setCellEditor(dce);
    jsp.getViewport().setView(jteArgs);

    add(jpBtns, BorderLayout.EAST);
    jpBtns.setLayout(new VFlowLayout());
    jbAdd.setMnemonic('A');
    jbDel.setMnemonic('D');
    jbShiftUp.setMnemonic('S');
    jbShiftDown.setMnemonic('X');

    jbAdd.addActionListener(new SQLArgumentsCount_jbAdd_actionAdapter(this));
    jbDel.addActionListener(new SQLArgumentsCount_jbDel_actionAdapter(this));
    jbShiftUp.addActionListener(new SQLArgumentsCount_jbShiftUp_actionAdapter(this));
    jbShiftDown.addActionListener(new SQLArgumentsCount_jbShiftDown_actionAdapter(this));

    jpBtns.add(jbAdd);
    jpBtns.add(jbDel);
    jpBtns.add(jbShiftUp);
    jpBtns.add(jbShiftDown);
    jpBtns.add(jScrollTip);
    // The tip pane is added below the buttons but stays hidden until showProcTips is called.
    jScrollTip.setVisible(false);
  }

  /**
   * Appends one row per countArgs entry after any existing rows, numbering from 1 and showing each
   * countTypes id as its type name; countTypes must be at least as long as countArgs, and a
   * missing countArgs key throws a NullPointerException.
   */
  public void setArgs(HashMap hash)
  {
    String[] args = (String[]) hash.get("countArgs");
    int[] argsTypes = (int[]) hash.get("countTypes");

    int lenth = args.length;
    for (int i = 0; i < lenth; i++)
    {
      int rowIndex = jteArgs.addRow();
      jteArgs.setValueAt(Integer.toString(i + 1), rowIndex, 0);
      jteArgs.setValueAt(args[i], rowIndex, 1);
      int type = argsTypes[i];
      jteArgs.setValueAt(ArgumentDataType.getTypeName(type), rowIndex, 2);
    }
  }

  public HashMap getArgs()
  {
    // Commits an open edit so text still in the editor is read; args[i] and types[i] describe the
    // same row, in table order.
    acceptText();
    
    int rowCount = jteArgs.getRowCount();
    String[] args = new String[rowCount];
    int[] types = new int[rowCount];
    for (int i = 0; i < rowCount; i++)
    {
      args[i] = (String) jteArgs.getValueAt(i, 1);
      String type = (String) jteArgs.getValueAt(i, 2);
      types[i] = ArgumentDataType.getTypeId(type);
    }
    HashMap hash = new HashMap();
    hash.put("countArgs", args);
    hash.put("countTypes", types);
    return hash;
  }

   public static void main(String[] args) {

   }

   /**
    * Stops any active cell edit so its value reaches the table before rows are read, added,
    * removed or swapped.
    */
   private void acceptText()
  {
    if (jteArgs.isEditing())
    {
      jteArgs.getCellEditor().stopCellEditing();
    }
  }

  public void jbAddClicked(ActionEvent e)
  {
    acceptText();

    Object[] o = null;
    jteArgs.data.addRow(o);
    // After the append, row is the new row count, so the new row sits at row-1 and is numbered
    // row; e.g. with 2 rows the new one is index 2, labelled "3", with type id 9 as its default.
    int row = jteArgs.getRowCount();
    jteArgs.setValueAt(Integer.toString(row), row - 1, 0);
    jteArgs.setValueAt(ArgumentDataType.getTypeName(9), row - 1, 2);
  }

  public void jbDelClicked(ActionEvent e)
  {
    acceptText();

    int[] selectedRows = jteArgs.getSelectedRows();
    if (selectedRows.length < 1)
    {
      return;
    }

    // Removes rows from the highest selected index down, so a removal cannot shift rows still
    // waiting; e.g. for rows 1 and 3, removing 1 first would move old row 3 to 2.
    for (int i = selectedRows.length - 1; i > -1; i--)
    {
      jteArgs.data.removeRow(selectedRows[i]);
    }

    // Renumbers column 0 so the numbers run 1..n with no gaps.
    for (int i = 0; i < jteArgs.getRowCount(); i++)
    {
      jteArgs.setValueAt(Integer.toString(i + 1), i, 0);
    }
  }

  public void jbShiftUpClicked(ActionEvent e)
  {
    acceptText();

    // Only the first selected row moves; row 0, or no selection (-1), is left as it is.
    int selectedRow = jteArgs.getSelectedRow();
    if (selectedRow <= 0)
    {
      return;
    }
    Object o;

    // Swaps only columns 1 and 2 with the row above, leaving the column 0 numbers in place, then
    // moves the selection along with the row.
    for (int i = 1; i < 3; i++)
    {
      o = jteArgs.data.getValueAt(selectedRow, i);
      jteArgs.data.
          setValueAt(jteArgs.data.getValueAt(selectedRow - 1,
                                             i), selectedRow, i);
      jteArgs.data.setValueAt(o, selectedRow - 1, i);
    }

    ListSelectionModel model = jteArgs.getSelectionModel();
    model.setSelectionInterval(selectedRow - 1, selectedRow - 1);
  }

  public void jbShiftDownClicked(ActionEvent e)
  {
    acceptText();

    int selectedRow = jteArgs.getSelectedRow();
    // Returns when nothing is selected or the last row is selected; e.g. with 3 rows, row 2 cannot
    // move down.
    if ( (selectedRow < 0) || (selectedRow >= jteArgs.getRowCount() - 1))
    {
      return;
    }
    Object o;

    for (int i = 1; i < 3; i++)
    {
      o = jteArgs.data.getValueAt(selectedRow, i);
      jteArgs.data.
          setValueAt(jteArgs.data.getValueAt(selectedRow + 1,
                                             i), selectedRow, i);
      jteArgs.data.setValueAt(o, selectedRow + 1, i);
    }

    ListSelectionModel model = jteArgs.getSelectionModel();
    model.setSelectionInterval(selectedRow + 1, selectedRow + 1);
  }

}
