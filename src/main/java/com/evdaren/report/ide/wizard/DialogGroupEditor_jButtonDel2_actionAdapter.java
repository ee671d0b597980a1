/*
 * Implements ActionListener by handing every action event, unchanged, to the
 * jButtonDel2_actionPerformed method of the DialogGroupEditor given to the constructor.
 */
package com.evdaren.report.ide.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogGroupEditor_jButtonDel2_actionAdapter implements
		ActionListener
{
  DialogGroupEditor adaptee;

  DialogGroupEditor_jButtonDel2_actionAdapter(DialogGroupEditor adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jButtonDel2_actionPerformed(e);
  }
}
