/*
 * Forwards enter and exit on the expression pane to DialogAInsertColumn, which sets or clears
 * exeReplace for the list release handler.
 */
package com.evdaren.query.ide;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DialogAInsertColumn_ICExp_mouseAdapter extends MouseAdapter {
  DialogAInsertColumn adaptee;

  DialogAInsertColumn_ICExp_mouseAdapter(DialogAInsertColumn adaptee) {
    this.adaptee = adaptee;
  }

  public void mouseEntered(MouseEvent e) {
    adaptee.ICExp_mouseEntered(e);
  }

  public void mouseExited(MouseEvent e) {
    adaptee.ICExp_mouseExited(e);
  }
}
