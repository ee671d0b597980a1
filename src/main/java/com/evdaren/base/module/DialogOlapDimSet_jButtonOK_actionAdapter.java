/*
 * Relays each ActionEvent it receives, unchanged, to jButtonOK_actionPerformed on the
 * DialogOlapDimSet given at construction.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogOlapDimSet_jButtonOK_actionAdapter implements ActionListener {
  /**
   * Set only by the constructor; a null target fails on the first event.
   */
  DialogOlapDimSet adaptee;

  DialogOlapDimSet_jButtonOK_actionAdapter(DialogOlapDimSet adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonOK_actionPerformed(e);
  }
}
