/*
 * Overrides only windowClosing from WindowAdapter, handing that event unchanged to the dialog's
 * handler; every other window event is ignored here.
 */
package com.evdaren.report.ide.wizard;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogReportStyle_this_windowAdapter extends WindowAdapter {
  DialogReportStyle adaptee;

  DialogReportStyle_this_windowAdapter(DialogReportStyle adaptee) {
    this.adaptee = adaptee;
  }
  public void windowClosing(WindowEvent e) {
    adaptee.this_windowClosing(e);
  }
}
