/*
 * Forwards only window-closing events to this_windowClosing on the held DialogOlapDataSet; other
 * window events use WindowAdapter's empty defaults and do nothing.
 */
package com.evdaren.base.module;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogOlapDataSet_this_windowAdapter extends WindowAdapter
{
  DialogOlapDataSet adaptee;

  DialogOlapDataSet_this_windowAdapter(DialogOlapDataSet adaptee)
  {
    this.adaptee = adaptee;
  }

  public void windowClosing(WindowEvent e)
  {
    adaptee.this_windowClosing(e);
  }
}
