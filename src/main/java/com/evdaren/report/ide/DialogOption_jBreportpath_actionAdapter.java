/*
 * Forwards action events from the dialog's directory browse button to
 * DialogOption.jBreportpath_actionPerformed on the dialog passed at construction.
 */
package com.evdaren.report.ide;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogOption_jBreportpath_actionAdapter
    implements ActionListener {
  DialogOption adaptee;

  DialogOption_jBreportpath_actionAdapter(DialogOption adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBreportpath_actionPerformed(e);
  }
}
