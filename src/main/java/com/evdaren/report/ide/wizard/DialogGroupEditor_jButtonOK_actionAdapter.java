/*
 * Implements ActionListener by handing every action event, unchanged, to the
 * jButtonOK_actionPerformed method of the DialogGroupEditor given to the constructor.
 */
package com.evdaren.report.ide.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogGroupEditor_jButtonOK_actionAdapter implements
		ActionListener
{
  DialogGroupEditor adaptee;

  DialogGroupEditor_jButtonOK_actionAdapter(DialogGroupEditor adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jButtonOK_actionPerformed(e);
  }
}
