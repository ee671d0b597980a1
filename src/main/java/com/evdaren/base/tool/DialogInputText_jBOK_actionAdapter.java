/*
 * Passes every action event it receives to jBOK_actionPerformed on the DialogInputText supplied to
 * the constructor.
 */
package com.evdaren.base.tool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogInputText_jBOK_actionAdapter implements ActionListener {
  DialogInputText adaptee;

  DialogInputText_jBOK_actionAdapter(DialogInputText adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBOK_actionPerformed(e);
  }
}
