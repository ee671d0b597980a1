/*
 * Relays each ActionEvent it receives, unchanged, to jBtCancel_actionPerformed on the
 * DialogOlapDimSet given at construction.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogOlapDimSet_jBtCancel_actionAdapter implements ActionListener {
  /**
   * Set only by the constructor; if it is null, every event throws NullPointerException.
   */
  DialogOlapDimSet adaptee;

  DialogOlapDimSet_jBtCancel_actionAdapter(DialogOlapDimSet adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBtCancel_actionPerformed(e);
  }
}
