/*
 * Non-modal dialog that shows a caller-supplied JTextArea, with Close, Copy and Clear buttons
 * stacked on the right. The dialog holds the caller's own area rather than a separate one, so
 * setText, Clear and anything the caller writes all act on the same component. Button presses
 * arrive through the three DialogConsole_*_actionAdapter classes, which call the package-private
 * handlers here. Close records option 0 and disposes the dialog.
 */
package com.evdaren.base.tool;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * 显示控制台信息
 */

public class DialogConsole extends JDialog {
  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JScrollPane jScrollPane1 = new JScrollPane();
  JPanel jPanel1 = new JPanel();
  JButton jBOK = new JButton();
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  /**
   * Supplied by the constructor and assigned before jbInit, so the scroll pane receives it.
   */
  JTextArea jTextArea1 ;
  /**
   * Stays -1 until Close is pressed, which sets it to 0; any other way of closing leaves it at -1.
   */
  protected int m_option = -1;
  JButton jBCopy = new JButton();
  JButton jBClean = new JButton();

  public DialogConsole(Frame frame, JTextArea jt) {
    super(frame, "系统信息输出", false);
    jTextArea1 = jt ;
    try {
      jbInit();
      setSize(800, 600);
      // Enter triggers Close, and the window is centered only after its size has been set.
      this.getRootPane().setDefaultButton(jBOK);
      Tools.centerWindow(this);
    }
    catch (Exception e) {
      Tools.showException(e);
    }

  }
  public void setText(String txt){
      jTextArea1.setText(txt);
      // Selecting everything lets a following Copy put the whole text on the clipboard, because
      // copy() takes only the selection.
      jTextArea1.selectAll() ;
  }

  public String getText(){
      return jTextArea1.getText() ;
  }
  public int getOption() {
    return m_option;
  }

  private void jbInit() throws Exception {
    panel1.setLayout(borderLayout1);
    jBOK.setActionCommand("");
    jBOK.setMnemonic('X');
    jBOK.setText("关闭(X)");
    jBOK.addActionListener(new DialogConsole_jBOK_actionAdapter(this));
    jPanel1.setLayout(verticalFlowLayout1);
    jBCopy.setMnemonic('C');
    jBCopy.setText("复制(C)");
    jBCopy.addActionListener(new DialogConsole_jBCopy_actionAdapter(this));
    jBClean.setMnemonic('D');
    jBClean.setText("清除(D)");
    jBClean.setVerticalAlignment(SwingConstants.CENTER);
    jBClean.addActionListener(new DialogConsole_jBClean_actionAdapter(this));
    this.getContentPane().add(panel1);
    panel1.add(jScrollPane1, BorderLayout.CENTER);
    jScrollPane1.getViewport().add(jTextArea1, null);
    panel1.add(jPanel1, BorderLayout.EAST);
    jPanel1.add(jBOK, null);
    jPanel1.add(jBCopy, null);
    jPanel1.add(jBClean, null);
  }

  void jBOK_actionPerformed(ActionEvent e) {
    m_option = 0;
    this.dispose();
  }

  void jBCopy_actionPerformed(ActionEvent e) {
      jTextArea1.copy();
  }

  void jBClean_actionPerformed(ActionEvent e) {
      jTextArea1.setText("");
  }
}
