/*
 * Passes mouse enter and exit events to the matching jTableFields methods of the held
 * DialogGroupEditor. Every other mouse event falls through to MouseAdapter's empty defaults.
 */
package com.evdaren.report.ide.wizard;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DialogGroupEditor_jTableFields_mouseAdapter extends MouseAdapter
{
  DialogGroupEditor adaptee;

  DialogGroupEditor_jTableFields_mouseAdapter(DialogGroupEditor adaptee)
  {
    this.adaptee = adaptee;
  }

  public void mouseEntered(MouseEvent e)
  {
    adaptee.jTableFields_mouseEntered(e);
  }

  public void mouseExited(MouseEvent e)
  {
    adaptee.jTableFields_mouseExited(e);
  }
}
