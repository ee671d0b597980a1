/*
 * Relays mouse presses to jTree1_mousePressed on the given DialogOlapDimSet, ignoring other mouse
 * events.
 */
package com.evdaren.base.module;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DialogOlapDimSet_jTree1_mouseAdapter extends MouseAdapter {
  DialogOlapDimSet adaptee;

  DialogOlapDimSet_jTree1_mouseAdapter(DialogOlapDimSet adaptee) {
    this.adaptee = adaptee;
  }

  /**
   * Runs on press, before release or click.
   */
  public void mousePressed(MouseEvent e) {
    adaptee.jTree1_mousePressed(e);
  }
}
