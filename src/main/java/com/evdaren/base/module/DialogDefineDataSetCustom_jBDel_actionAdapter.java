/*
 * Passes each action event it receives, unchanged, to jBDel_actionPerformed of the
 * DialogDefineDataSetCustom given at construction, keeping no state of its own.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogDefineDataSetCustom_jBDel_actionAdapter implements ActionListener {
  DialogDefineDataSetCustom adaptee;

  DialogDefineDataSetCustom_jBDel_actionAdapter(DialogDefineDataSetCustom
                                                adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBDel_actionPerformed(e);
  }
}
