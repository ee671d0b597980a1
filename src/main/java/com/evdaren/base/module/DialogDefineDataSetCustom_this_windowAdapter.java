/*
 * Disposes the DialogDefineDataSetCustom given at construction when a window-closing event
 * arrives; every other window event falls through to WindowAdapter's empty methods.
 */
package com.evdaren.base.module;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogDefineDataSetCustom_this_windowAdapter extends WindowAdapter {
  DialogDefineDataSetCustom adaptee;

  DialogDefineDataSetCustom_this_windowAdapter(DialogDefineDataSetCustom
                                               adaptee) {
    this.adaptee = adaptee;
  }

  public void windowClosing(WindowEvent e) {
    adaptee.dispose();
  }
}
