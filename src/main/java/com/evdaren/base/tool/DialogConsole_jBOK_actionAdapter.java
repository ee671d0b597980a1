/*
 * Passes every action event it receives to the Close handler of its DialogConsole, which sets
 * option 0 and disposes.
 */
package com.evdaren.base.tool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogConsole_jBOK_actionAdapter implements ActionListener {
  DialogConsole adaptee;

  DialogConsole_jBOK_actionAdapter(DialogConsole adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBOK_actionPerformed(e);
  }
}
