/*
 * Forwards each focus-lost event to the PanelGroup given at construction by calling its
 * jTextAreaSort_focusLost handler.
 */
package com.evdaren.report.ide.wizard;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class PanelGroup_jTextAreaSort_focusAdapter extends FocusAdapter {
  PanelGroup adaptee;

  PanelGroup_jTextAreaSort_focusAdapter(PanelGroup adaptee) {
    this.adaptee = adaptee;
  }
  public void focusLost(FocusEvent e) {
    adaptee.jTextAreaSort_focusLost(e);
  }
}
