/*
 * Relays every list selection change, as received, to one handler on the dialog given at
 * construction; it filters nothing, so events with the adjusting flag set pass through too.
 */
package com.evdaren.report.ide.wizard;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class DialogReportStyle_jListEx1_listSelectionAdapter implements ListSelectionListener {
  DialogReportStyle adaptee;

  DialogReportStyle_jListEx1_listSelectionAdapter(DialogReportStyle adaptee) {
    this.adaptee = adaptee;
  }
  public void valueChanged(ListSelectionEvent e) {
    adaptee.jListEx1_valueChanged(e);
  }
}
