/*
 * A modal Swing dialog that edits a main SQL text and an auxiliary SQL text for paged queries,
 * each with its own argument panel, plus index settings. Five tabs hold the main text, its
 * SQLArguments, the auxiliary text, its SQLArgumentsCount and the JPanelDatasetIndex, with OK and
 * Cancel in a column on the right. Each close path stores an option code and disposes the window.
 * After show returns, a caller reads getOption and then the paired getters: getString and getParam
 * for the main query, getCountString and getCountParam for the auxiliary one.
 */
package com.evdaren.base.module;

import com.evdaren.base.swing.VFlowLayout;
import com.evdaren.base.tool.Tools;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

public class DialogInputStringPage extends JDialog {

  /**
   * OK stores JOptionPane.OK_OPTION here. Cancel or closing the window stores CANCEL_OPTION.
   * Callers read it with getOption after the modal show returns.
   */
  private int m_option;
  public SQLArguments args = new SQLArguments();//定义分页参数
  public SQLArgumentsCount countArgs = new SQLArgumentsCount();//汇总分页参数
  private JTabbedPane jTabbedPaneEditor = new JTabbedPane();//定义标签页
  private JScrollPane jScrollPane1 = new JScrollPane();
  private JScrollPane jScrollPane1Count = new JScrollPane();
  private JPanel jPanel1 = new JPanel();
  private JTextArea jTextAreaSQL = new JTextArea();
  private JTextArea jTextAreaCount = new JTextArea();

  private JButton jBtCancel = new JButton("取消(C)");
  private JButton jBtOK = new JButton("确定(O)");
  private JPanelDatasetIndex index = new JPanelDatasetIndex();

  public DialogInputStringPage (Frame parent, boolean modal) {

    super(parent, modal);
    initComponents ();
    // Whatever modal value reached super, the dialog is forced modal here, so the caller's show
    // blocks until a button or the window close calls dispose.
    this.setModal(true);
    this.setSize(500,400);
    this.getRootPane().setDefaultButton(this.jBtOK);
    this.jBtOK.requestFocus();
    Tools.centerWindow(this);
  }

  private void initComponents () {
    this.getContentPane().setLayout(new BorderLayout());
    this.jTextAreaSQL.setLineWrap(true);
    // Both text areas wrap lines, and their scroll panes below turn off horizontal scrolling, so
    // long statements wrap instead of scrolling sideways.
    this.jTextAreaCount.setLineWrap(true);

    jScrollPane1.setViewportView(this.jTextAreaSQL);
    jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.
                                              HORIZONTAL_SCROLLBAR_NEVER);
    jScrollPane1Count.setViewportView(this.jTextAreaCount);
    jScrollPane1Count.setHorizontalScrollBarPolicy(JScrollPane.
                                              HORIZONTAL_SCROLLBAR_NEVER);

    jTabbedPaneEditor.addTab(" 定义 ", jScrollPane1);
    jTabbedPaneEditor.addTab(" 参数 ",args);

    // The auxiliary text and its own argument panel get separate tabs, so their values never mix
    // with the main query's arguments.
    jTabbedPaneEditor.addTab(" 辅助 ",jScrollPane1Count);
    jTabbedPaneEditor.addTab(" 辅参 ",countArgs);

    jTabbedPaneEditor.addTab(" 索引 ",index);

    this.getContentPane().add(jTabbedPaneEditor, BorderLayout.CENTER);

    jPanel1.setLayout(new VFlowLayout());
    this.jBtOK.setMnemonic('O');
    jPanel1.add(jBtOK);
    this.jBtCancel.setMnemonic('C');
    jPanel1.add(jBtCancel);
    this.getContentPane().add(jPanel1, BorderLayout.EAST);

    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        closeDialog(evt);
      }
    });
    jBtOK.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jBtOKActionPerformed(evt);
      }
    });
    jBtCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jBtCancelActionPerformed(evt);
      }
    });
  }

  private void jBtCancelActionPerformed(ActionEvent evt) {
    m_option = JOptionPane.CANCEL_OPTION;
    dispose();
  }
  private void jBtOKActionPerformed(ActionEvent evt) {
    m_option = JOptionPane.OK_OPTION;
    dispose();
  }
  /**
   * Closing the window counts as Cancel, so getOption reports CANCEL_OPTION.
   */
  final void closeDialog (WindowEvent evt) {
    m_option = JOptionPane.CANCEL_OPTION;
    dispose();
  }
  public static void main(String args[]) {
    new DialogInputString(null,true).show();
  }
  public int getOption(){
    return this.m_option;
  }
  public String getString(){
    return this.jTextAreaSQL.getText();
  }
  public HashMap getParam() {
     // Copies the main argument map, then lays the index map over it, so the index value wins on a
     // shared key. The auxiliary arguments are not included here.
     HashMap rtHm=new HashMap(this.args.getArgs());
     rtHm.putAll(index.getIndex());
     return rtHm;
  }
  public HashMap getCountParam() {
    // Returns a copy of the auxiliary arguments only. Unlike getParam, no index entries are merged
    // in.
    HashMap rtHm = new HashMap(this.countArgs.getArgs());
    return rtHm;
  }

  public void setString(String sql){
    this.jTextAreaSQL.setText(sql);
  }

  public String getCountString() {
    return this.jTextAreaCount.getText();
  }
  public void setCountString(String sql) {
    this.jTextAreaCount.setText(sql);
  }

  public void setParam(HashMap hm) {
    // A null map leaves the main arguments and index unchanged. Otherwise the same map goes to
    // both panels.
    if (hm != null) {
        args.setArgs(hm);
        index.setIndex(hm);
    }
  }
  public void setCountParam(HashMap hm) {
    // Only the auxiliary argument panel is updated. A null map leaves it unchanged, and the index
    // panel is never touched here.
    if (hm != null) {
      countArgs.setArgs(hm);
    }
  }
}
