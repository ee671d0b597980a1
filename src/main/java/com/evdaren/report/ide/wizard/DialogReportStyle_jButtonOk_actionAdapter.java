/*
 * Passes every action event it receives, unchanged, to one handler method on the dialog supplied
 * at construction, and keeps no other state.
 */
package com.evdaren.report.ide.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogReportStyle_jButtonOk_actionAdapter implements ActionListener {
  DialogReportStyle adaptee;

  DialogReportStyle_jButtonOk_actionAdapter(DialogReportStyle adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonOk_actionPerformed(e);
  }
}
