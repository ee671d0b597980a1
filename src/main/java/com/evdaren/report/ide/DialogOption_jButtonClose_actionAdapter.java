/*
 * Forwards action events from the dialog's Cancel button to
 * DialogOption.jButtonClose_actionPerformed, which disposes that dialog without saving.
 */
package com.evdaren.report.ide;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogOption_jButtonClose_actionAdapter
    implements ActionListener {
  DialogOption adaptee;

  DialogOption_jButtonClose_actionAdapter(DialogOption adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonClose_actionPerformed(e);
  }
}
