/*
 * Forwards action events from the dialog's log-file browse button to
 * DialogOption.jBlogfile_actionPerformed on the dialog passed at construction.
 */
package com.evdaren.report.ide;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogOption_jBlogfile_actionAdapter
    implements ActionListener {
  DialogOption adaptee;

  DialogOption_jBlogfile_actionAdapter(DialogOption adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBlogfile_actionPerformed(e);
  }
}
