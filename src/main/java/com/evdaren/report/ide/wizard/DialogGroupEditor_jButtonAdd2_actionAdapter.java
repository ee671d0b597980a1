/*
 * Implements ActionListener by handing every action event, unchanged, to the
 * jButtonAdd2_actionPerformed method of the DialogGroupEditor given to the constructor.
 */
package com.evdaren.report.ide.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogGroupEditor_jButtonAdd2_actionAdapter implements
		ActionListener
{
  DialogGroupEditor adaptee;

  DialogGroupEditor_jButtonAdd2_actionAdapter(DialogGroupEditor adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jButtonAdd2_actionPerformed(e);
  }
}
