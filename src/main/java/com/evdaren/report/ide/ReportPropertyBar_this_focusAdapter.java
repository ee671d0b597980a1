/*
 * Forwards focus-lost events to the ReportPropertyBar given at construction, by calling its
 * this_focusLost handler with the same event.
 */
package com.evdaren.report.ide;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class ReportPropertyBar_this_focusAdapter extends FocusAdapter {
  ReportPropertyBar adaptee;

  ReportPropertyBar_this_focusAdapter(ReportPropertyBar adaptee) {
    this.adaptee = adaptee;
  }
  public void focusLost(FocusEvent e) {
    adaptee.this_focusLost(e);
  }
}
