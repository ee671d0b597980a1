/*
 * Forwards move-up button action events to the SQLArguments instance given at construction by
 * calling its jbShiftUpClicked.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SQLArguments_jbShiftUp_actionAdapter implements ActionListener {
  SQLArguments adaptee;

  SQLArguments_jbShiftUp_actionAdapter(SQLArguments adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jbShiftUpClicked(e);
  }
}
