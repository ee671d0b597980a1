/*
 * Relays every action event, unchanged, to jBtCancel_actionPerformed on the DialogOlapDataSet
 * passed to the constructor; it holds no other state.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogOlapDataSet_jBtCancel_actionAdapter implements ActionListener
{
  DialogOlapDataSet adaptee;

  DialogOlapDataSet_jBtCancel_actionAdapter(DialogOlapDataSet adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jBtCancel_actionPerformed(e);
  }
}
