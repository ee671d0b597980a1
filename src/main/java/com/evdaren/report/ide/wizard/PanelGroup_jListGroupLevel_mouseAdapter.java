/*
 * Passes only mouse presses to the panel's handler; releases and clicks reach the empty methods
 * inherited from MouseAdapter and do nothing.
 */
package com.evdaren.report.ide.wizard;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PanelGroup_jListGroupLevel_mouseAdapter extends MouseAdapter {
  PanelGroup adaptee;

  PanelGroup_jListGroupLevel_mouseAdapter(PanelGroup adaptee) {
    this.adaptee = adaptee;
  }
  public void mousePressed(MouseEvent e) {
    adaptee.jListGroupLevel_mousePressed(e);
  }
}
