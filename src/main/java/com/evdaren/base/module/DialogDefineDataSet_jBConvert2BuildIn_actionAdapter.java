/*
 * Passes each action event it receives, unchanged, to jBConvert2BuildIn_actionPerformed of the
 * DialogDefineDataSet given at construction, holding no state of its own.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogDefineDataSet_jBConvert2BuildIn_actionAdapter implements
    ActionListener {
  DialogDefineDataSet adaptee;

  DialogDefineDataSet_jBConvert2BuildIn_actionAdapter(DialogDefineDataSet
      adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBConvert2BuildIn_actionPerformed(e);
  }
}
