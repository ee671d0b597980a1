/*
 * Passes each action event it receives, unchanged, to jBedit_actionPerformed of the
 * DialogDefineDataSet given at construction, holding no state.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogDefineDataSet_jBedit_actionAdapter implements ActionListener {
  DialogDefineDataSet adaptee;

  DialogDefineDataSet_jBedit_actionAdapter(DialogDefineDataSet adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBedit_actionPerformed(e);
  }
}
