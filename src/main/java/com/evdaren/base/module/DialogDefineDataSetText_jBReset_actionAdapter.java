/*
 * Passes each action event to jBReset_actionPerformed of the DialogDefineDataSetText given at
 * construction, which jbInit registers on the reset button.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogDefineDataSetText_jBReset_actionAdapter implements ActionListener {
  DialogDefineDataSetText adaptee;

  DialogDefineDataSetText_jBReset_actionAdapter(DialogDefineDataSetText
                                                adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBReset_actionPerformed(e);
  }
}
