/*
 * Disposes the DialogDefineDataSet given at construction when a window-closing event arrives;
 * other window events do nothing.
 */
package com.evdaren.base.module;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogDefineDataSet_this_windowAdapter extends WindowAdapter {
  DialogDefineDataSet adaptee;

  DialogDefineDataSet_this_windowAdapter(DialogDefineDataSet adaptee) {
    this.adaptee = adaptee;
  }

  public void windowClosing(WindowEvent e) {
    adaptee.dispose();
  }
}
