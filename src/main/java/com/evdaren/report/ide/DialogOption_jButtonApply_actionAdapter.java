/*
 * Forwards action events from the dialog's OK button to DialogOption.jButtonApply_actionPerformed,
 * which saves the options and closes that dialog.
 */
package com.evdaren.report.ide;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogOption_jButtonApply_actionAdapter
    implements ActionListener {
  DialogOption adaptee;

  DialogOption_jButtonApply_actionAdapter(DialogOption adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonApply_actionPerformed(e);
  }
}
