/*
 * Forwards press and release on the column list to DialogAGroup, which starts a drag on press and
 * drops the name on release.
 */
package com.evdaren.query.ide;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DialogAGroup_jListResult_mouseAdapter extends MouseAdapter {
  DialogAGroup adaptee;

  DialogAGroup_jListResult_mouseAdapter(DialogAGroup adaptee) {
    this.adaptee = adaptee;
  }
  public void mousePressed(MouseEvent e) {
    adaptee.jListResult_mousePressed(e);
  }

  public void mouseReleased(MouseEvent e) {
    adaptee.jListResult_mouseReleased(e);
  }
}
