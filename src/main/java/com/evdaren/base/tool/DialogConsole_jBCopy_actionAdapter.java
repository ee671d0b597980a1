/*
 * Passes every action event it receives to the Copy handler of its DialogConsole, which copies the
 * selected text.
 */
package com.evdaren.base.tool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogConsole_jBCopy_actionAdapter implements ActionListener {
  DialogConsole adaptee;

  DialogConsole_jBCopy_actionAdapter(DialogConsole adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBCopy_actionPerformed(e);
  }
}
