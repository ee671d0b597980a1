/*
 * Passes each action event, unchanged, to jButtonOK_actionPerformed on the DialogOlapDataSet given
 * at construction; this adapter keeps no other state.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogOlapDataSet_jButtonOK_actionAdapter implements ActionListener
{
  DialogOlapDataSet adaptee;

  DialogOlapDataSet_jButtonOK_actionAdapter(DialogOlapDataSet adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jButtonOK_actionPerformed(e);
  }
}
