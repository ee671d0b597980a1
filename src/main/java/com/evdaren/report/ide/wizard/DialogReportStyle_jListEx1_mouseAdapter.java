/*
 * Overrides only mouseClicked from MouseAdapter, so each click goes unchanged to the dialog's
 * handler while other mouse events do nothing.
 */
package com.evdaren.report.ide.wizard;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DialogReportStyle_jListEx1_mouseAdapter extends MouseAdapter {
  DialogReportStyle adaptee;

  DialogReportStyle_jListEx1_mouseAdapter(DialogReportStyle adaptee) {
    this.adaptee = adaptee;
  }
  public void mouseClicked(MouseEvent e) {
    adaptee.jListEx1_mouseClicked(e);
  }
}
