/*
 * Sends the window-closing event to DialogInputArguments.this_windowClosing, which disposes the
 * dialog without changing its option.
 */
package com.evdaren.base.module;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogInputArguments_this_windowAdapter extends WindowAdapter {
  DialogInputArguments adaptee;

  DialogInputArguments_this_windowAdapter(DialogInputArguments adaptee) {
    this.adaptee = adaptee;
  }
  public void windowClosing(WindowEvent e) {
    adaptee.this_windowClosing(e);
  }
}
