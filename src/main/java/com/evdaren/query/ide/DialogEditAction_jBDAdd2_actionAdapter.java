/*
 * Forwards each action from the jBDAdd2 button to the adaptee's jBDAdd2_actionPerformed method,
 * passing the event through unchanged and holding no other state.
 */
package com.evdaren.query.ide;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogEditAction_jBDAdd2_actionAdapter implements ActionListener {
  DialogAChaji adaptee;

  DialogEditAction_jBDAdd2_actionAdapter(DialogAChaji adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBDAdd2_actionPerformed(e);
  }
}
