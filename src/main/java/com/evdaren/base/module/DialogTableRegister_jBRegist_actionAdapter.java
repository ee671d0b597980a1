/*
 * Sends the register button's action event to the table-register dialog's jBRegist_actionPerformed
 * handler.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class  DialogTableRegister_jBRegist_actionAdapter implements ActionListener{
  DialogTableRegister adaptee;

  DialogTableRegister_jBRegist_actionAdapter(DialogTableRegister adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBRegist_actionPerformed(e);
  }
}
