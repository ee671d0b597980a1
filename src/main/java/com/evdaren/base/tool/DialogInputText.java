package com.evdaren.base.tool;

import com.evdaren.base.swing.VFlowLayout;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

/**
 * 输入或显示多行文本(也用于显示异常消息)
 */

public class DialogInputText extends JDialog {
  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JScrollPane jScrollPane1 = new JScrollPane();
  JPanel jPanel1 = new JPanel();
  JButton jBOK = new JButton();
  JButton jBCancel = new JButton();
  JButton jBCopy = new JButton();
  JButton jBPaste = new JButton();
  VFlowLayout vFlowLayout1 = new VFlowLayout();
  public JTextPane jTextPane1 = new JTextPane();
  private int m_option = -1;

  public DialogInputText(Frame frame) {
    this(frame, "文本");
  }

  public DialogInputText(Frame frame, String title) {
    super(frame, title, true);
    try {
      jbInit();
      setSize(500, 350);
      this.getRootPane().setDefaultButton(jBOK);
      Tools.centerWindow(this);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setText(String txt) {
    jTextPane1.setText(txt);
    jTextPane1.setCaretPosition(0);
  }

  public String getText() {
    return jTextPane1.getText();
  }

  public int getOption() {
    return m_option;
  }

  private void jbInit() throws Exception {
    panel1.setLayout(borderLayout1);
    jBOK.setMnemonic('O');
    jBOK.setText("确定(O)");
    jBOK.addActionListener(new DialogInputText_jBOK_actionAdapter(this));
    jBCancel.setMnemonic('E');
    jBCancel.setText("取消(E)");
    jBCancel.addActionListener(new DialogInputText_jBCancel_actionAdapter(this));
    jBCopy.setMnemonic('C');
    jBCopy.setText("复制(C)");
    jBCopy.addActionListener(new DialogInputText_jBCopy_actionAdapter(this));
    jBPaste.setMnemonic('P');
    jBPaste.setText("粘贴(P)");
    jBPaste.addActionListener(new DialogInputText_jBPaste_actionAdapter(this));
    jPanel1.setLayout(vFlowLayout1);
    this.getContentPane().add(panel1);
    panel1.add(jScrollPane1, BorderLayout.CENTER);
    jScrollPane1.getViewport().add(jTextPane1, null);
    panel1.add(jPanel1, BorderLayout.EAST);
    jPanel1.add(jBOK, null);
    jPanel1.add(jBCancel, null);
    jPanel1.add(jBCopy, null);
    jPanel1.add(jBPaste, null);
    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        jBCancel_actionPerformed(null);
      }
    });
  }

  void jBOK_actionPerformed(ActionEvent e) {
    m_option = 0;
    this.dispose();
  }

  void jBCancel_actionPerformed(ActionEvent e) {
    m_option = 2;
    this.dispose();
  }

  void jBCopy_actionPerformed(ActionEvent e) {
    String s = jTextPane1.getSelectedText();
    Tools.setClipboardString(s != null ? s : jTextPane1.getText());
  }

  void jBPaste_actionPerformed(ActionEvent e) {
    jTextPane1.replaceSelection(Tools.getClipboardString());
  }
}
