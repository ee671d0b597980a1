/*
 * Passes each action event to jBAdd_actionPerformed of the DialogDefineDataSetText given at
 * construction; jbInit registers it on the add button.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogDefineDataSetText_jBAdd_actionAdapter implements ActionListener {
  DialogDefineDataSetText adaptee;

  DialogDefineDataSetText_jBAdd_actionAdapter(DialogDefineDataSetText adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBAdd_actionPerformed(e);
  }
}
