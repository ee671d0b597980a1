/*
 * Forwards each action from the dialog's OK button, including Enter as the default button, to
 * DialogQueryDataSet.jBOK_actionPerformed for validation.
 */
package com.evdaren.query.ide;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogQueryDataSet_jBOK_actionAdapter implements ActionListener {
  DialogQueryDataSet adaptee;

  DialogQueryDataSet_jBOK_actionAdapter(DialogQueryDataSet adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBOK_actionPerformed(e);
  }
}
