/*
 * A modal dialog that collects one file path, typed into the text field or picked through
 * Tools.getFile via the "..." button. A caller builds it, may prefill with setFile, shows it, then
 * reads getOption and getFile once it closes. The OK and Cancel handlers record the choice in
 * m_option and dispose the dialog. Three adapter classes route each button's event to its handler
 * here.
 */
package com.evdaren.base.module;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.evdaren.base.tool.Tools;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * <p>Title: 输入文件名</p>
 * <p>Description: 输入文件名的框</p>
 */

public class DialogInputFile extends JDialog {

  JPanel panel1 = new JPanel();
  XYLayout xYLayout1 = new XYLayout();
  JLabel jLabel1 = new JLabel();
  JTextField jTFFileName = new JTextField();
  JButton jBFile = new JButton();
  JButton jBOK = new JButton();
  JButton jBCancel = new JButton();
  String ext = "";
  /**
   * Starts as CLOSED_OPTION, so closing through the window frame without a button reports neither
   * OK nor Cancel.
   */
  int m_option = JOptionPane.CLOSED_OPTION;

  public DialogInputFile(Frame frame, String title, String ext) {

    // Modal, so showing the dialog blocks the caller until dispose, after which getOption and
    // getFile are read.
    super(frame, title, true);
    this.ext = ext;
    try {
      jbInit();
      // pack must follow jbInit so the size comes from the added components, and centering then
      // uses that packed size.
      pack();
      Tools.centerWindow(this);
      // Enter triggers OK.
      this.getRootPane().setDefaultButton(jBOK);
      jBOK.requestFocus();
    }
    catch (Exception exception) {
      // Setup errors are shown, not thrown, so the constructor still returns a dialog.
      Tools.showException(exception);
    }
  }

  private void jbInit() throws Exception {
    panel1.setLayout(xYLayout1);
    jLabel1.setText("请输入文件名：");
    jBFile.setText("...");
    jBFile.addActionListener(new DialogInputFile_jBFile_actionAdapter(this));
    jBOK.setMnemonic('O');
    jBOK.setText("确定(O)");
    jBOK.addActionListener(new DialogInputFile_jBOK_actionAdapter(this));
    jBCancel.setMnemonic('C');
    jBCancel.setText("取消(C)");
    jBCancel.addActionListener(new DialogInputFile_jBCancel_actionAdapter(this));
    jTFFileName.setText("");
    getContentPane().add(panel1);
    // XYLayout places components at absolute x, y, width, height; -1 keeps the preferred size.
    panel1.add(jLabel1, new XYConstraints(19, 17, -1, -1));
    panel1.add(jTFFileName, new XYConstraints(19, 42, 327, -1));
    panel1.add(jBFile, new XYConstraints(349, 39, 32, -1));
    panel1.add(jBCancel, new XYConstraints(308, 87, -1, -1));
    panel1.add(jBOK, new XYConstraints(230, 87, -1, -1));
  }

  public int getOption() {
    return this.m_option;
  }

  /**
   * 认可并返回
   * @param e ActionEvent
   */
  void jBOK_actionPerformed(ActionEvent e) {
    m_option = JOptionPane.OK_OPTION;
    this.dispose();
  }

  /**
   * 取消
   * @param e ActionEvent
   */
  void jBCancel_actionPerformed(ActionEvent e) {
    m_option = JOptionPane.CANCEL_OPTION;
    this.dispose();
  }

  /**
   * 选择文件
   * @param e ActionEvent
   */
  void jBFile_actionPerformed(ActionEvent e) {
    // A null result counts as no choice and leaves the typed name as it was.
    File file =  Tools.getFile(this.ext);
    if(file != null){
      jTFFileName.setText(file.getAbsolutePath());
    }
  }

  /**
   * 获得文件名
   * @return String
   */
  public String getFile(){
    // Returns the field text even after Cancel, so check getOption first.
    return this.jTFFileName.getText();
  }

  /**
   * 设置文件名
   * @param file String
   */
  public void setFile(String file){
    this.jTFFileName.setText(file);
  }
}
