/*
 * Forwards each action from the jBCancel button to the adaptee's jBCancel_actionPerformed method,
 * passing the event through unchanged and holding no other state.
 */
package com.evdaren.query.ide;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogEditAction_jBCancel_actionAdapter implements ActionListener {
  DialogAChaji adaptee;

  DialogEditAction_jBCancel_actionAdapter(DialogAChaji adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBCancel_actionPerformed(e);
  }
}
