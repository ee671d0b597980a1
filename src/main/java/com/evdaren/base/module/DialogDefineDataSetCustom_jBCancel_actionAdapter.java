/*
 * Passes each action event it receives, unchanged, to jBCancel_actionPerformed of the
 * DialogDefineDataSetCustom given at construction, keeping no state of its own.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogDefineDataSetCustom_jBCancel_actionAdapter implements ActionListener {
  DialogDefineDataSetCustom adaptee;

  DialogDefineDataSetCustom_jBCancel_actionAdapter(DialogDefineDataSetCustom
                                                   adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBCancel_actionPerformed(e);
  }
}
