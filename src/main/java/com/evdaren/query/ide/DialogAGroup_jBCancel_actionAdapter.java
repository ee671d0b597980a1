/*
 * Routes Cancel button clicks to DialogAGroup, which records option 2 and disposes the dialog.
 */
package com.evdaren.query.ide;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogAGroup_jBCancel_actionAdapter implements ActionListener {
  DialogAGroup adaptee;

  DialogAGroup_jBCancel_actionAdapter(DialogAGroup adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBCancel_actionPerformed(e);
  }
}
