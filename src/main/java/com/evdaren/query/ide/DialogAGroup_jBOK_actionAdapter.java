/*
 * Routes OK button clicks to DialogAGroup, which records option 0 and disposes the dialog.
 */
package com.evdaren.query.ide;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogAGroup_jBOK_actionAdapter implements ActionListener {
  DialogAGroup adaptee;

  DialogAGroup_jBOK_actionAdapter(DialogAGroup adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBOK_actionPerformed(e);
  }
}
