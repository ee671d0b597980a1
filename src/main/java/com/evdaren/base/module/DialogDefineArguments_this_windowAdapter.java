/*
 * Forwards window-closing events to DialogDefineArguments.this_windowClosing on the given dialog;
 * the other WindowAdapter callbacks stay empty no-ops.
 */
package com.evdaren.base.module;

import java.awt.event.WindowEvent;

class DialogDefineArguments_this_windowAdapter extends java.awt.event.WindowAdapter {
  DialogDefineArguments adaptee;

  DialogDefineArguments_this_windowAdapter(DialogDefineArguments adaptee) {
    this.adaptee = adaptee;
  }
  public void windowClosing(WindowEvent e) {
    adaptee.this_windowClosing(e);
  }
}
