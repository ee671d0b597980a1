/*
 * Forwards the pointer entering and leaving a component to two separate handlers on the panel;
 * presses, clicks and motion fall to MouseAdapter's empty methods and have no effect.
 */
package com.evdaren.report.ide.wizard;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PanelGroup_jTextAreaFilter_mouseAdapter extends MouseAdapter {
  PanelGroup adaptee;

  PanelGroup_jTextAreaFilter_mouseAdapter(PanelGroup adaptee) {
    this.adaptee = adaptee;
  }
  public void mouseEntered(MouseEvent e) {
    adaptee.jTextAreaFilter_mouseEntered(e);
  }

  public void mouseExited(MouseEvent e) {
    adaptee.jTextAreaFilter_mouseExited(e);
  }
}
