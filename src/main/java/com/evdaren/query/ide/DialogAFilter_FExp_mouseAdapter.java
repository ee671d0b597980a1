/*
 * Relays mouse enter and exit events on the expression pane to DialogAFilter, which uses them to
 * track whether a dragged field ends there.
 */
package com.evdaren.query.ide;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DialogAFilter_FExp_mouseAdapter extends MouseAdapter {
  DialogAFilter adaptee;

  DialogAFilter_FExp_mouseAdapter(DialogAFilter adaptee) {
    this.adaptee = adaptee;
  }
  public void mouseEntered(MouseEvent e) {
    adaptee.FExp_mouseEntered(e);
  }
  public void mouseExited(MouseEvent e) {
    adaptee.FExp_mouseExited(e);
  }
}
