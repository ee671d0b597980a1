/*
 * Forwards each action from the dialog's Cancel button to
 * DialogQueryDataSet.jBCancel_actionPerformed, which sets the result code to 2 and disposes the
 * dialog.
 */
package com.evdaren.query.ide;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogQueryDataSet_jBCancel_actionAdapter implements ActionListener {
  DialogQueryDataSet adaptee;

  DialogQueryDataSet_jBCancel_actionAdapter(DialogQueryDataSet adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBCancel_actionPerformed(e);
  }
}
