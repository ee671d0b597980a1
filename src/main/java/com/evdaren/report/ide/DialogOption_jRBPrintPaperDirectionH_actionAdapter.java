/*
 * Forwards action events from the horizontal orientation radio button to
 * DialogOption.jRBPrintPaperDirectionH_actionPerformed, which selects it and clears the vertical
 * button.
 */
package com.evdaren.report.ide;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogOption_jRBPrintPaperDirectionH_actionAdapter
    implements ActionListener {
  DialogOption adaptee;

  DialogOption_jRBPrintPaperDirectionH_actionAdapter(DialogOption adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jRBPrintPaperDirectionH_actionPerformed(e);
  }
}
