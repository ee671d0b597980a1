/*
 * Relays the window-closing request to this_windowClosing on the given DialogOlapDimSet; other
 * window events do nothing.
 */
package com.evdaren.base.module;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogOlapDimSet_this_windowAdapter extends WindowAdapter {
  DialogOlapDimSet adaptee;

  DialogOlapDimSet_this_windowAdapter(DialogOlapDimSet adaptee) {
    this.adaptee = adaptee;
  }

  /**
   * Runs when the window is asked to close, before it closes.
   */
  public void windowClosing(WindowEvent e) {
    adaptee.this_windowClosing(e);
  }
}
