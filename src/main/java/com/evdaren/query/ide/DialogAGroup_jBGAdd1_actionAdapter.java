/*
 * Routes clicks of the first Add button to DialogAGroup, which appends a row to GGroupBy.
 */
package com.evdaren.query.ide;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogAGroup_jBGAdd1_actionAdapter implements ActionListener {
  DialogAGroup adaptee;

  DialogAGroup_jBGAdd1_actionAdapter(DialogAGroup adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBGAdd1_actionPerformed(e);
  }
}
