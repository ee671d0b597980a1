/*
 * Forwards each action event it receives to DialogDefineArguments.jBCancel_actionPerformed on the
 * dialog passed to the constructor, adding no logic.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;

class DialogDefineArguments_jBCancel_actionAdapter implements java.awt.event.ActionListener {
  DialogDefineArguments adaptee;

  DialogDefineArguments_jBCancel_actionAdapter(DialogDefineArguments adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBCancel_actionPerformed(e);
  }
}
