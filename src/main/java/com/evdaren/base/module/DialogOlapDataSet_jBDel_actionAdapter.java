/*
 * Forwards each action event it receives to jBDel_actionPerformed on the DialogOlapDataSet given
 * at construction, which does the handling.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogOlapDataSet_jBDel_actionAdapter implements ActionListener
{
  DialogOlapDataSet adaptee;

  DialogOlapDataSet_jBDel_actionAdapter(DialogOlapDataSet adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jBDel_actionPerformed(e);
  }
}
