/*
 * Only focus loss is forwarded, unchanged, to the panel's handler; focus gain stays with the empty
 * method inherited from FocusAdapter.
 */
package com.evdaren.report.ide.wizard;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class PanelGroup_jTextAreaGroup_focusAdapter extends FocusAdapter {
  PanelGroup adaptee;

  PanelGroup_jTextAreaGroup_focusAdapter(PanelGroup adaptee) {
    this.adaptee = adaptee;
  }
  public void focusLost(FocusEvent e) {
    adaptee.jTextAreaGroup_focusLost(e);
  }
}
