/*
 * Routes clicks of the second Add button to DialogAGroup, which appends a row to GCollect.
 */
package com.evdaren.query.ide;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogAGroup_jBGAdd2_actionAdapter implements ActionListener {
  DialogAGroup adaptee;

  DialogAGroup_jBGAdd2_actionAdapter(DialogAGroup adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBGAdd2_actionPerformed(e);
  }
}
