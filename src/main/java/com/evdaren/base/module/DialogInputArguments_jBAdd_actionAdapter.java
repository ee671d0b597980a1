/*
 * Routes Add button clicks to DialogInputArguments.jBAdd_actionPerformed, which appends a row to
 * the parameter table.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogInputArguments_jBAdd_actionAdapter implements ActionListener {
  DialogInputArguments adaptee;

  DialogInputArguments_jBAdd_actionAdapter(DialogInputArguments adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBAdd_actionPerformed(e);
  }
}
