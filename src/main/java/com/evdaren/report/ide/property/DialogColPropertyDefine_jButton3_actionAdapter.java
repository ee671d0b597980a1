/*
 * Registered on the cancel button, forwards each action event to jButton3_actionPerformed, which
 * sets the option to 2 and disposes the dialog.
 */
package com.evdaren.report.ide.property;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogColPropertyDefine_jButton3_actionAdapter implements ActionListener
{
  DialogColPropertyDefine adaptee;

  DialogColPropertyDefine_jButton3_actionAdapter(DialogColPropertyDefine adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jButton3_actionPerformed(e);
  }
}
