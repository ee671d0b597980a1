/*
 * Forwards each action event it receives to jBCopy_actionPerformed on the DialogDataSetBuildIn
 * instance passed to its constructor.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;

class DialogDataSetBuildIn_jBCopy_actionAdapter implements java.awt.event.ActionListener {
  DialogDataSetBuildIn adaptee;

  DialogDataSetBuildIn_jBCopy_actionAdapter(DialogDataSetBuildIn adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBCopy_actionPerformed(e);
  }
}
