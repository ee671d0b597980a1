/*
 * Routes dimension-view radio clicks to DialogEssDSType.jRBDimView_actionPerformed, which
 * deselects the cube-data button.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogEssDSType_jRBDimView_actionAdapter implements ActionListener {
  DialogEssDSType adaptee;

  DialogEssDSType_jRBDimView_actionAdapter(DialogEssDSType adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jRBDimView_actionPerformed(e);
  }
}
