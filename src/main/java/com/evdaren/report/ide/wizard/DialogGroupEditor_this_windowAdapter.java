/*
 * Forwards only window-closing events to the held DialogGroupEditor's this_windowClosing.
 * WindowAdapter's empty defaults swallow every other window event.
 */
package com.evdaren.report.ide.wizard;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogGroupEditor_this_windowAdapter extends WindowAdapter
{
  DialogGroupEditor adaptee;

  DialogGroupEditor_this_windowAdapter(DialogGroupEditor adaptee)
  {
    this.adaptee = adaptee;
  }

  public void windowClosing(WindowEvent e)
  {
    adaptee.this_windowClosing(e);
  }
}
