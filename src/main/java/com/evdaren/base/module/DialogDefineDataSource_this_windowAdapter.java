/*
 * Forwards the window-closing event of a DialogDefineDataSource to that dialog's own
 * this_windowClosing method, which decides what closing does.
 */
package com.evdaren.base.module;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogDefineDataSource_this_windowAdapter extends WindowAdapter
{
  DialogDefineDataSource adaptee;

  DialogDefineDataSource_this_windowAdapter(DialogDefineDataSource adaptee)
  {
    this.adaptee = adaptee;
  }
  public void windowClosing(WindowEvent e)
  {
    adaptee.this_windowClosing(e);
  }
}
