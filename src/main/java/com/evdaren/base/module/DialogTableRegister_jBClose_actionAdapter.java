/*
 * Sends the close button's action event to the table-register dialog's jBClose_actionPerformed
 * handler.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class  DialogTableRegister_jBClose_actionAdapter implements ActionListener{
  DialogTableRegister adaptee;

  DialogTableRegister_jBClose_actionAdapter(DialogTableRegister adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBClose_actionPerformed(e);
  }
}
