/*
 * Forwards action events from the difference radio button to DialogAChaji.jRBDiff_actionPerformed,
 * which relabels the field table.
 */
package com.evdaren.query.ide;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogAChaji_jRBDiff_actionAdapter implements ActionListener {
  DialogAChaji adaptee;

  DialogAChaji_jRBDiff_actionAdapter(DialogAChaji adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jRBDiff_actionPerformed(e);
  }
}
