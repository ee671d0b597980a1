/*
 * Forwards each action event, unchanged, to one handler on the panel given at construction, so the
 * panel need not implement ActionListener.
 */
package com.evdaren.report.ide.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelGroup_jButtonDel_actionAdapter implements ActionListener {
  PanelGroup adaptee;

  PanelGroup_jButtonDel_actionAdapter(PanelGroup adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonDel_actionPerformed(e);
  }
}
