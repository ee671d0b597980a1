/*
 * Reacts only to loss of focus, passing that event to the panel's handler; gaining focus falls to
 * the inherited empty method.
 */
package com.evdaren.report.ide.wizard;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class PanelGroup_jCheckBoxSort_focusAdapter extends FocusAdapter {
  PanelGroup adaptee;

  PanelGroup_jCheckBoxSort_focusAdapter(PanelGroup adaptee) {
    this.adaptee = adaptee;
  }
  public void focusLost(FocusEvent e) {
    adaptee.jCheckBoxSort_focusLost(e);
  }
}
