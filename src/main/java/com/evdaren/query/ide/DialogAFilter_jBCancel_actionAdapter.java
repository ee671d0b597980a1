/*
 * Forwards the Cancel button's action events to DialogAFilter.jBCancel_actionPerformed, which
 * records option 2 and closes the dialog.
 */
package com.evdaren.query.ide;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogAFilter_jBCancel_actionAdapter implements ActionListener {
  DialogAFilter adaptee;

  DialogAFilter_jBCancel_actionAdapter(DialogAFilter adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBCancel_actionPerformed(e);
  }
}
