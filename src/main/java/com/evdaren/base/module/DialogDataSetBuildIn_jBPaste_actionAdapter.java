/*
 * Forwards each action event it receives to jBPaste_actionPerformed on the DialogDataSetBuildIn
 * instance passed to its constructor.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;

class DialogDataSetBuildIn_jBPaste_actionAdapter implements java.awt.event.ActionListener {
  DialogDataSetBuildIn adaptee;

  DialogDataSetBuildIn_jBPaste_actionAdapter(DialogDataSetBuildIn adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBPaste_actionPerformed(e);
  }
}
