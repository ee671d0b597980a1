/*
 * Forwards each action from the jBOK button to the adaptee's jBOK_actionPerformed method, passing
 * the event through unchanged and holding no other state.
 */
package com.evdaren.query.ide;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogEditAction_jBOK_actionAdapter implements ActionListener {
  DialogAChaji adaptee;

  DialogEditAction_jBOK_actionAdapter(DialogAChaji adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBOK_actionPerformed(e);
  }
}
