/*
 * Forwards each action event it receives to DialogDefineArguments.jBDel_actionPerformed on the
 * dialog passed to the constructor, adding no logic.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;

class DialogDefineArguments_jBDel_actionAdapter implements java.awt.event.ActionListener {
  DialogDefineArguments adaptee;

  DialogDefineArguments_jBDel_actionAdapter(DialogDefineArguments adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBDel_actionPerformed(e);
  }
}
