/*
 * Passes mouse enter and exit events to the matching jScrollPane7 methods of the held
 * DialogGroupEditor. Every other mouse event falls through to MouseAdapter's empty defaults.
 */
package com.evdaren.report.ide.wizard;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DialogGroupEditor_jScrollPane7_mouseAdapter extends MouseAdapter
{
  DialogGroupEditor adaptee;

  DialogGroupEditor_jScrollPane7_mouseAdapter(DialogGroupEditor adaptee)
  {
    this.adaptee = adaptee;
  }

  public void mouseEntered(MouseEvent e)
  {
    adaptee.jScrollPane7_mouseEntered(e);
  }

  public void mouseExited(MouseEvent e)
  {
    adaptee.jScrollPane7_mouseExited(e);
  }
}
