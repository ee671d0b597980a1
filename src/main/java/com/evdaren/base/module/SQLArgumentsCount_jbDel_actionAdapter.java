/*
 * Forwards delete-button action events to the owning SQLArgumentsCount panel's jbDelClicked, which
 * removes the selected rows and renumbers.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SQLArgumentsCount_jbDel_actionAdapter implements ActionListener {
  SQLArgumentsCount adaptee;

  SQLArgumentsCount_jbDel_actionAdapter(SQLArgumentsCount adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jbDelClicked(e);
  }
}
