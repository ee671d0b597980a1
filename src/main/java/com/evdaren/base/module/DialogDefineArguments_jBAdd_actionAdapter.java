/*
 * Forwards each action event it receives to DialogDefineArguments.jBAdd_actionPerformed on the
 * dialog passed to the constructor, adding no logic.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;

class DialogDefineArguments_jBAdd_actionAdapter implements java.awt.event.ActionListener {
  DialogDefineArguments adaptee;

  DialogDefineArguments_jBAdd_actionAdapter(DialogDefineArguments adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBAdd_actionPerformed(e);
  }
}
