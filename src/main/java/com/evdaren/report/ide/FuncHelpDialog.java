/*
 * Shows a function's help text in a modal, read-only window that opens flush against the right
 * edge of the screen and is centred vertically. Callers put the function name into the title with
 * setFuncName and the help body into the text area with setFuncHelp. The OK button only hides the
 * window, so the same instance keeps its title and text.
 */
package com.evdaren.report.ide;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * 函数帮助提示窗口
 */

class FuncHelpDialog extends JDialog {

  private JTextArea dispArea;

  public FuncHelpDialog (JDialog owner) {
    super(owner);
    setTitle("函数帮助");
    setModal(true);
    setSize(500, 500);
    Dimension frameSize = getSize();
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Screen width minus dialog width puts the right edge on the screen edge; y centres
    // vertically, e.g. a 1080-high screen gives (1080 - 500) / 2 = 290.
    int x = screenSize.width - frameSize.width;
    int y = (screenSize.height - frameSize.height) / 2;
    setLocation(x, y);

    Font font = new Font("宋体", Font.PLAIN, 12);
    dispArea = new JTextArea();
    dispArea.setBackground(new Color(240, 240, 166));
    dispArea.setFont(font);
    // Read-only, so the help text can be selected and copied but not changed.
    dispArea.setEditable(false);
    getContentPane().add(new JScrollPane(dispArea));

    JPanel btsPanel = new JPanel(new FlowLayout());
    JButton okButton = new JButton("确定");
    okButton.setFont(font);
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        // Hides without disposing, so the components and the last title and text stay set on this
        // instance.
        hide();
      }
    });

    btsPanel.add(okButton);
    getContentPane().add(btsPanel, BorderLayout.SOUTH);
  }

  public void setFuncName(String funcName) {
    setTitle("函数帮助 -- " + funcName);
  }

  public void setFuncHelp(String help) {
    dispArea.setText(help);
  }
}
