/*
 * Forwards a window-closing event to the dialog's this_windowClosing method; all other window
 * callbacks keep WindowAdapter's empty behaviour.
 */
package com.evdaren.base.module;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogDefineDataSourcePara_WindowAdapter 
extends WindowAdapter 
{
  DialogDefineDataSourcePara adaptee;

  DialogDefineDataSourcePara_WindowAdapter(DialogDefineDataSourcePara adaptee) {
    this.adaptee = adaptee;
  }
  public void windowClosing(WindowEvent e) {
    adaptee.this_windowClosing(e);
  }
}
