/*
 * Routes Cancel button clicks to DialogInputArguments.jBtCancel_actionPerformed, which sets option
 * 2 and disposes the dialog.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogInputArguments_jBtCancel_actionAdapter implements ActionListener {
  DialogInputArguments adaptee;

  DialogInputArguments_jBtCancel_actionAdapter(DialogInputArguments adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBtCancel_actionPerformed(e);
  }
}
