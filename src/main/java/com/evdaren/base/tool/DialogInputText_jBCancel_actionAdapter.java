/*
 * Passes every action event it receives to jBCancel_actionPerformed on the DialogInputText
 * supplied to the constructor.
 */
package com.evdaren.base.tool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogInputText_jBCancel_actionAdapter implements ActionListener {
  DialogInputText adaptee;

  DialogInputText_jBCancel_actionAdapter(DialogInputText adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBCancel_actionPerformed(e);
  }
}
