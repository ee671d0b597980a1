/*
 * Forwards enter and exit on the group-by table's scroll pane to DialogAGroup, so empty viewport
 * space also sets the drop target.
 */
package com.evdaren.query.ide;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DialogAGroup_jScrollPane2_mouseAdapter extends MouseAdapter {
  DialogAGroup adaptee;

  DialogAGroup_jScrollPane2_mouseAdapter(DialogAGroup adaptee) {
    this.adaptee = adaptee;
  }

  public void mouseEntered(MouseEvent e) {
    adaptee.jScrollPane2_mouseEntered(e);
  }

  public void mouseExited(MouseEvent e) {
    adaptee.jScrollPane2_mouseExited(e);
  }
}
