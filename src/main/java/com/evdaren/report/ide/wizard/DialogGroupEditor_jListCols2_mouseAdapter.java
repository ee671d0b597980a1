/*
 * Passes mouse presses and releases to the matching jListCols2 methods of the held
 * DialogGroupEditor. Every other mouse event falls through to MouseAdapter's empty defaults.
 */
package com.evdaren.report.ide.wizard;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DialogGroupEditor_jListCols2_mouseAdapter extends MouseAdapter
{
  DialogGroupEditor adaptee;

  DialogGroupEditor_jListCols2_mouseAdapter(DialogGroupEditor adaptee)
  {
    this.adaptee = adaptee;
  }

  public void mousePressed(MouseEvent e)
  {
    adaptee.jListCols2_mousePressed(e);
  }

  public void mouseReleased(MouseEvent e)
  {
    adaptee.jListCols2_mouseReleased(e);
  }
}
