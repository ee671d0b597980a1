/*
 * Routes clicks of the first Delete button to DialogAGroup, which removes the selected rows of
 * GGroupBy.
 */
package com.evdaren.query.ide;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogAGroup_jBGDel1_actionAdapter implements ActionListener {
  DialogAGroup adaptee;

  DialogAGroup_jBGDel1_actionAdapter(DialogAGroup adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBGDel1_actionPerformed(e);
  }
}
