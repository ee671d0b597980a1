/*
 * Implements ActionListener by handing every action event, unchanged, to the
 * jButtonCancel_actionPerformed method of the DialogReportStyle it holds.
 */
package com.evdaren.report.ide.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogReportStyle_jButtonCancel_actionAdapter implements
		ActionListener
{
  DialogReportStyle adaptee;

  DialogReportStyle_jButtonCancel_actionAdapter(DialogReportStyle adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jButtonCancel_actionPerformed(e);
  }
}
