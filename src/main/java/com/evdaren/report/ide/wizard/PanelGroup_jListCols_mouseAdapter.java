/*
 * Forwards mouse presses and releases to two separate handlers on the panel, one per event type;
 * clicks, moves and drags fall to the inherited empty methods.
 */
package com.evdaren.report.ide.wizard;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PanelGroup_jListCols_mouseAdapter extends MouseAdapter {
  PanelGroup adaptee;

  PanelGroup_jListCols_mouseAdapter(PanelGroup adaptee) {
    this.adaptee = adaptee;
  }
  public void mousePressed(MouseEvent e) {
    adaptee.jListCols_mousePressed(e);
  }

  public void mouseReleased(MouseEvent e) {
    adaptee.jListCols_mouseReleased(e);
  }
}
