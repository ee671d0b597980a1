/*
 * Passes each action event to jBDel_actionPerformed of the DialogDefineDataSetText given at
 * construction; jbInit registers it on the delete button.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogDefineDataSetText_jBDel_actionAdapter implements ActionListener {
  DialogDefineDataSetText adaptee;

  DialogDefineDataSetText_jBDel_actionAdapter(DialogDefineDataSetText adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBDel_actionPerformed(e);
  }
}
