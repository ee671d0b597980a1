/*
 * Forwards action events from the vertical orientation radio button to
 * DialogOption.jRBPrintPaperDirectionV_actionPerformed, which selects it and clears the horizontal
 * button.
 */
package com.evdaren.report.ide;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogOption_jRBPrintPaperDirectionV_actionAdapter
    implements ActionListener {
  DialogOption adaptee;

  DialogOption_jRBPrintPaperDirectionV_actionAdapter(DialogOption adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jRBPrintPaperDirectionV_actionPerformed(e);
  }
}
