/*
 * Registered on the "..." button, forwards each action event to jButton1_actionPerformed, which
 * opens the expression editor for the width.
 */
package com.evdaren.report.ide.property;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogColPropertyDefine_jButton1_actionAdapter implements ActionListener
{
  DialogColPropertyDefine adaptee;
  DialogColPropertyDefine_jButton1_actionAdapter(DialogColPropertyDefine adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.jButton1_actionPerformed(e);
  }
}
