/*
 * Disposes the title dialog when its window is closing, without setting m_option, so getOption()
 * still returns -1 afterwards.
 */
package com.evdaren.base.module;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogDefineDataSetText_this_windowAdapter extends WindowAdapter {
  DialogDefineDataSetText adaptee;

  DialogDefineDataSetText_this_windowAdapter(DialogDefineDataSetText adaptee) {
    this.adaptee = adaptee;
  }

  public void windowClosing(WindowEvent e) {
    adaptee.dispose();
  }
}
