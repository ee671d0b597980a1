/*
 * Passes each action event it receives, unchanged, to jBText_actionPerformed of the
 * DialogDefineDataSet given at construction, holding no state.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogDefineDataSet_jBText_actionAdapter implements ActionListener {
  DialogDefineDataSet adaptee;

  DialogDefineDataSet_jBText_actionAdapter(DialogDefineDataSet adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBText_actionPerformed(e);
  }
}
