/*
 * Sends entry and exit of the pointer to two distinct handlers on the panel, one for each; every
 * other mouse or motion event is left to MouseAdapter's empty methods.
 */
package com.evdaren.report.ide.wizard;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PanelGroup_jTextAreaGroup_mouseAdapter extends MouseAdapter {
  PanelGroup adaptee;

  PanelGroup_jTextAreaGroup_mouseAdapter(PanelGroup adaptee) {
    this.adaptee = adaptee;
  }
  public void mouseEntered(MouseEvent e) {
    adaptee.jTextAreaGroup_mouseEntered(e);
  }

  public void mouseExited(MouseEvent e) {
    adaptee.jTextAreaGroup_mouseExited(e);
  }
}
