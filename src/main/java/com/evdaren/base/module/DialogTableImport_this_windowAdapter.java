/*
 * Disposes the import dialog when the user closes its window, just as the close button does.
 */
package com.evdaren.base.module;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class  DialogTableImport_this_windowAdapter extends WindowAdapter{
  DialogTableImport adaptee;

  DialogTableImport_this_windowAdapter(DialogTableImport adaptee) {
    this.adaptee = adaptee;
  }
  public void windowClosing(WindowEvent e) {
    adaptee.dispose();
  }
}
