/*
 * Forwards mouse enter and exit on GGroupBy to DialogAGroup, so that table becomes or stops being
 * the drop target.
 */
package com.evdaren.query.ide;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DialogAGroup_GGroupBy_mouseAdapter extends MouseAdapter {
  DialogAGroup adaptee;

  DialogAGroup_GGroupBy_mouseAdapter(DialogAGroup adaptee) {
    this.adaptee = adaptee;
  }

  public void mouseEntered(MouseEvent e) {
    adaptee.GGroupBy_mouseEntered(e);
  }

  public void mouseExited(MouseEvent e) {
    adaptee.GGroupBy_mouseExited(e);
  }
}
