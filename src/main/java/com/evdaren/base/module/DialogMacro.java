/*
 * A modal editor that parses a macro string into a three-column table of name, title and
 * definition, lets the user add and delete rows, then rebuilds a string from the rows. The dialog
 * is the single action listener for its four buttons and dispatches on the event source. Callers
 * check getOption for OK_OPTION and then call getMacroString, which drops rows whose name is
 * blank.
 */
package com.evdaren.base.module;

import com.evdaren.base.util.Macros;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

/**
 * <p>Title: 宏变量编辑</p>
 * <p>Description: 编辑报表宏变量的框</p>
 */

public class DialogMacro extends JDialog implements FocusListener,ActionListener {

  private JTable macroTable;
  private String macroString;
  private JButton addButton;
  private JButton delButton;
  private JButton okButton;
  private JButton cancelButton;
  /**
   * Defaults to CANCEL_OPTION, so closing through the window frame reads the same as pressing
   * Cancel.
   */
  private int m_option=JOptionPane.CANCEL_OPTION;

  public DialogMacro(String macroString,JFrame owner) {

    super(owner);
    this.setTitle("报表宏编辑");
    this.setModal(true);
    this.setSize(450,300);

    Dimension dim1 =this.getSize();
    Dimension dim2 = Toolkit.getDefaultToolkit().getScreenSize();
    // Centers on screen: a 1920x1080 screen and a 450x300 dialog give (735, 390).
    int x=(dim2.width-dim1.width)/2;
    int y=(dim2.height-dim1.height)/2;
    this.setLocation(x,y);

    String[][] defaultMacros;
    this.macroString=macroString;
    // A null or blank string yields an empty three-column table instead of being passed to Macros.
    if(macroString==null||macroString.trim().length()==0){
      defaultMacros=new String[0][3];
    }
    else{
      Macros ms=new Macros(macroString);
      int k=ms.size();
      defaultMacros=new String[k][3];
      for(int i=0;i<k;i++){
        defaultMacros[i][0]=ms.getName(i);
        defaultMacros[i][1]=ms.getTitle(i);
        defaultMacros[i][2]=ms.getValue(i);
      }
    }
    String[] heads={"宏名称","宏中文名","宏定义"};
    // Every cell starts as a String, matching the casts in getMacroString.
    DefaultTableModel defaultTableModel=new DefaultTableModel(defaultMacros,heads);
    this.macroTable = new JTable(defaultTableModel);
    this.macroTable.addFocusListener(this);
    this.macroTable.setRowHeight(22);

    Container contentPane = this.getContentPane();
    contentPane.add(new JScrollPane(macroTable));
    // Acts only on rows that exist now, so it must run after the model is filled and again after
    // each added row.
    setClickCount();//设置鼠标单击进入编辑模式

    // The add and delete buttons sit at the top, OK and Cancel at the bottom, in a panel on the
    // east side; the table scroll pane fills the center.
    JPanel buttonPanel=new JPanel(new BorderLayout());
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
    JPanel lPanel=new JPanel(new BorderLayout());
    JPanel rPanel=new JPanel(new BorderLayout());
    buttonPanel.add(lPanel, BorderLayout.NORTH);
    buttonPanel.add(rPanel, BorderLayout.SOUTH);

    addButton=new JButton("添加(A)");
    addButton.setMnemonic('A');
    initButton(addButton);
    lPanel.add(addButton, BorderLayout.NORTH);

    delButton=new JButton("删除(D)");
    delButton.setMnemonic('D');
    initButton(delButton);
    lPanel.add(delButton, BorderLayout.SOUTH);

    JPanel jp = new JPanel();
    jp.setSize(1,10);//做空白
    lPanel.add(jp);

    okButton=new JButton("确定(O)");
    okButton.setMnemonic('O');
    initButton(okButton);
    rPanel.add(okButton, BorderLayout.NORTH);

    cancelButton=new JButton("取消(C)");
    cancelButton.setMnemonic('C');
    initButton(cancelButton);
    rPanel.add(cancelButton, BorderLayout.SOUTH);

    jp = new JPanel();
    jp.setSize(1,10);//做空白
    rPanel.add(jp);

    contentPane.add(buttonPanel, BorderLayout.EAST);

    // Enter activates OK.
    this.getRootPane().setDefaultButton(okButton);
    okButton.requestFocus();
  }
 @Override
public void actionPerformed(ActionEvent evt) {
    // initButton registers this listener on each of the four buttons, so the source is one of
    // them.
    JComponent button=(JComponent)evt.getSource();
    if(button.equals(okButton)){
      m_option=JOptionPane.OK_OPTION;
      this.dispose();
    }
    else if(button.equals(cancelButton)){
      m_option=JOptionPane.CANCEL_OPTION;
      this.dispose();
    }
    else if(button.equals(addButton)){
      DefaultTableModel dtm=(DefaultTableModel)macroTable.getModel();
      // Appended as three empty strings; unless a name is typed, getMacroString skips the row.
      Object[] params={"","",""};
      dtm.addRow(params);
      setClickCount();//添加到结尾，同样设置鼠标单击进入编辑模式
    }
    else if(button.equals(delButton)){
      // -1 means no row is selected; with no row sorter set, this view index is also the model
      // index.
      int k=macroTable.getSelectedRow();
      if(k<0){
        JOptionPane.showMessageDialog(this,"请选择要删除的宏!");
        return;
      }
      DefaultTableModel dtm=(DefaultTableModel)macroTable.getModel();
      dtm.removeRow(k);
    }
    // Ends any edit still in progress so the typed value reaches the model before getMacroString
    // reads it; the early return for no selection skips this.
    TableCellEditor tce= macroTable.getCellEditor();
    if(tce!=null) tce.stopCellEditing();//保证主窗口确定后，不再处用编辑状态
  }
  /**
   * 设置鼠标单击进入编辑模式(数据输入状态)
   */
  private void setClickCount(){
    int rows=macroTable.getRowCount();
    int cols=macroTable.getColumnCount();
    for(int i=0;i<rows;i++){
      for(int j=0;j<cols;j++){
        TableCellEditor tce=macroTable.getCellEditor(i,j);
        // Text editors need two clicks by default; one click now starts editing.
        if (tce != null && tce instanceof DefaultCellEditor)
          ( (DefaultCellEditor) tce).setClickCountToStart(1);
      }
    }
  }
  private void initButton(JButton button){
    button.setMargin(new Insets(2,2,2,2));
    // A fixed 60x22 size with 2-pixel margins keeps the four buttons the same size.
    button.setPreferredSize(new Dimension(60,22));
    button.addActionListener(this);
  }
  @Override
  public void focusGained(FocusEvent evt) {

  }
  @Override
  public void focusLost(FocusEvent evt) {

  }
  /**
   * 返回用户选择的按钮
   * @return int
   */
  public int getOption(){
    return this.m_option;
  }
  /**
   * 返回编辑完成后的宏
   * @return String
   */
  public String getMacroString() {
    // Rows are read in table order; rows ("A","t","1") and ("","x","2") give a Macros holding only
    // A.
    Macros ms=new Macros();
    TableModel tm = this.macroTable.getModel();
    int k=this.macroTable.getRowCount();
    for(int i=0;i<k;i++){
      String macro=(String)tm.getValueAt(i,0);
      String title=(String)tm.getValueAt(i,1);
      String value=(String)tm.getValueAt(i,2);
      // Names made only of spaces count as blank too.
      if(macro==null||macro.trim().length()==0) continue;//忽略没有定义名称的宏
      ms.add(macro,title,value);

    }
    return ms.toString();
  }
}
