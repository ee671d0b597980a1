/*
 * Routes Delete button clicks to DialogInputArguments.jBDel_actionPerformed, which deletes the
 * table's selected rows.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogInputArguments_jBDel_actionAdapter implements ActionListener {
  DialogInputArguments adaptee;

  DialogInputArguments_jBDel_actionAdapter(DialogInputArguments adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBDel_actionPerformed(e);
  }
}
