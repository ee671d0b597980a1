/*
 * Passes every action event it receives to the Clear handler of its DialogConsole, which empties
 * the shared text area.
 */
package com.evdaren.base.tool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogConsole_jBClean_actionAdapter implements ActionListener {
  DialogConsole adaptee;

  DialogConsole_jBClean_actionAdapter(DialogConsole adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBClean_actionPerformed(e);
  }
}
