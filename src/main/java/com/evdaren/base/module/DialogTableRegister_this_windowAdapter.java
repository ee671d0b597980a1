/*
 * Disposes the table-register dialog whenever the user closes its window through the window frame.
 */
package com.evdaren.base.module;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class  DialogTableRegister_this_windowAdapter extends WindowAdapter{
  DialogTableRegister adaptee;

  DialogTableRegister_this_windowAdapter(DialogTableRegister adaptee) {
    this.adaptee = adaptee;
  }
  public void windowClosing(WindowEvent e) {
    adaptee.dispose();
  }
}
