/*
 * Relays mouse clicks to jListRows_mouseClicked on the given DialogOlapDimSet; other mouse events
 * keep MouseAdapter's empty defaults.
 */
package com.evdaren.base.module;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DialogOlapDimSet_jListRows_mouseAdapter extends MouseAdapter {
  DialogOlapDimSet adaptee;

  DialogOlapDimSet_jListRows_mouseAdapter(DialogOlapDimSet adaptee) {
    this.adaptee = adaptee;
  }

  /**
   * Runs after a press and a release at the same spot.
   */
  public void mouseClicked(MouseEvent e) {
    adaptee.jListRows_mouseClicked(e);
  }
}
