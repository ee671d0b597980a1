/*
 * Passes every action event it receives to jBPaste_actionPerformed on the DialogInputText supplied
 * to the constructor.
 */
package com.evdaren.base.tool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogInputText_jBPaste_actionAdapter implements ActionListener {
  DialogInputText adaptee;

  DialogInputText_jBPaste_actionAdapter(DialogInputText adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBPaste_actionPerformed(e);
  }
}
