/*
 * Relays mouse press and release on the field list to DialogAFilter, where a press starts dragging
 * a field name and a release inserts it into the expression.
 */
package com.evdaren.query.ide;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DialogAFilter_jListFields_mouseAdapter extends MouseAdapter {
  DialogAFilter adaptee;

  DialogAFilter_jListFields_mouseAdapter(DialogAFilter adaptee) {
    this.adaptee = adaptee;
  }
  public void mousePressed(MouseEvent e) {
    adaptee.jListFields_mousePressed(e);
  }
  public void mouseReleased(MouseEvent e) {
    adaptee.jListFields_mouseReleased(e);
  }
}
