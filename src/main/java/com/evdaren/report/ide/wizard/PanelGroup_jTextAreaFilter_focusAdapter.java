/*
 * Forwards only focus-lost events to the panel's handler unchanged; focus-gained events reach the
 * empty inherited method and are dropped.
 */
package com.evdaren.report.ide.wizard;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class PanelGroup_jTextAreaFilter_focusAdapter extends FocusAdapter {
  PanelGroup adaptee;

  PanelGroup_jTextAreaFilter_focusAdapter(PanelGroup adaptee) {
    this.adaptee = adaptee;
  }
  public void focusLost(FocusEvent e) {
    adaptee.jTextAreaFilter_focusLost(e);
  }
}
