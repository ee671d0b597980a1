/*
 * Forwards OK-button clicks to DialogAbout's package-private jBOK_actionPerformed, which disposes
 * that dialog.
 */
package com.evdaren.report.ide;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogAbout_jBOK_actionAdapter implements ActionListener {
  DialogAbout adaptee;

  DialogAbout_jBOK_actionAdapter(DialogAbout adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBOK_actionPerformed(e);
  }
}
