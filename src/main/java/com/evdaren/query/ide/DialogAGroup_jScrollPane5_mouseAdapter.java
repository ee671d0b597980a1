/*
 * Forwards enter and exit on the aggregate table's scroll pane to DialogAGroup, so empty viewport
 * space also sets the drop target.
 */
package com.evdaren.query.ide;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DialogAGroup_jScrollPane5_mouseAdapter extends MouseAdapter {
  DialogAGroup adaptee;

  DialogAGroup_jScrollPane5_mouseAdapter(DialogAGroup adaptee) {
    this.adaptee = adaptee;
  }

  public void mouseEntered(MouseEvent e) {
    adaptee.jScrollPane5_mouseEntered(e);
  }

  public void mouseExited(MouseEvent e) {
    adaptee.jScrollPane5_mouseExited(e);
  }
}
