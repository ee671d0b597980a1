/*
 * Forwards the window-closing request to this_windowClosing on the given DialogCrossEditor.
 */
package com.evdaren.report.ide.wizard;

import java.awt.event.WindowEvent;

/**
 * Every other window event keeps WindowAdapter's empty body, so those events do nothing.
 */
class DialogCrossEditor_this_windowAdapter extends java.awt.event.WindowAdapter {
  DialogCrossEditor adaptee;

  DialogCrossEditor_this_windowAdapter(DialogCrossEditor adaptee) {
    this.adaptee = adaptee;
  }
  public void windowClosing(WindowEvent e) {
    adaptee.this_windowClosing(e);
  }
}
