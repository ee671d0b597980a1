/*
 * Registered on the confirm button, forwards each action event to jButton2_actionPerformed, which
 * sets the option to 0 and disposes the dialog.
 */
package com.evdaren.report.ide.property;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogColPropertyDefine_jButton2_actionAdapter implements ActionListener
{
  DialogColPropertyDefine adaptee;

  DialogColPropertyDefine_jButton2_actionAdapter(DialogColPropertyDefine adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jButton2_actionPerformed(e);
  }
}
