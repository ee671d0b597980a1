/*
 * Passes each action event from the integral radio button to
 * DialogAChaji.jRBIntegral_actionPerformed, which relabels the field table as integral fields.
 */
package com.evdaren.query.ide;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogAChaji_jRBIntegral_actionAdapter implements ActionListener {
  DialogAChaji adaptee;

  DialogAChaji_jRBIntegral_actionAdapter(DialogAChaji adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jRBIntegral_actionPerformed(e);
  }
}
