/*
 * Modal dialog that shows a message in a scrollable, read-only, line-wrapped text area with a
 * single OK button. Each constructor passes its owner frame or dialog to JDialog and then calls
 * init to build the contents. show sets a fixed 300×185 size, centers the window and then blocks
 * until OK disposes it.
 */
package com.evdaren.base.tool;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * 消息显示框
 */

public class MessageBox extends JDialog implements ActionListener {
  private JTextArea textArea;

  public MessageBox(JFrame window, String messageHint) {
    // The two-argument forms default to black text and a 12-point plain font.
    this(window, messageHint, Color.black, new Font("宋体",Font.PLAIN, 12));
  }

  public MessageBox(JDialog window, String messageHint) {
    this(window, messageHint, Color.black, new Font("宋体",Font.PLAIN, 12));
  }

  public MessageBox(JFrame window, String messageHint,
                    Color color, Font font) {
    super(window);
    init(messageHint, color, font);
  }

  public MessageBox(JDialog window, String messageHint,
                    Color color, Font font) {
    super(window);
    init(messageHint, color, font);
  }

  private void init(String messageHint, Color color, Font font) {
    this.setTitle("提示");
    this.setModal(true);
    Container contentPane = this.getContentPane();
    contentPane.setLayout(new BorderLayout());
    textArea = new JTextArea(messageHint);

    textArea.setForeground(color);
    textArea.setLineWrap(true);
    // Read-only, so the message can be selected and scrolled but not edited.
    textArea.setEditable(false);
    textArea.setBackground(Color.lightGray);
    JScrollPane scrollPane = new JScrollPane(textArea);
    scrollPane.setVerticalScrollBar(new JScrollBar());
    contentPane.add(scrollPane);
    JPanel buttonPane = new JPanel();
    JButton buttonOK = new JButton("确定(O)");
    buttonOK.setMnemonic('O');

    buttonOK.addActionListener(this);
    buttonPane.add(buttonOK);
    contentPane.add(buttonPane, BorderLayout.SOUTH);
    // OK is the default button, so Enter closes the dialog as well as Alt+O.
    this.getRootPane().setDefaultButton(buttonOK);

    buttonOK.requestFocus();

  }

  /**
   * Only the OK button registers this listener, so any action received here closes the dialog.
   */
  public void actionPerformed(ActionEvent ev) {
    dispose();
  }

  public void show() {
    // The fixed size is applied on every show, replacing any size set earlier.
    this.setSize(300, 185);
    Tools.centerWindow(this);

    this.setResizable(true);

    super.show() ;

  }

}
