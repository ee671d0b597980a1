/*
 * Passes every action event it receives to jBCopy_actionPerformed on the DialogInputText supplied
 * to the constructor.
 */
package com.evdaren.base.tool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogInputText_jBCopy_actionAdapter implements ActionListener {
  DialogInputText adaptee;

  DialogInputText_jBCopy_actionAdapter(DialogInputText adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBCopy_actionPerformed(e);
  }
}
