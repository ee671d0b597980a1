/*
 * Sends the close button's action event to the import dialog, which disposes itself in response.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class  DialogTableImport_jBClose_actionAdapter implements ActionListener{
  DialogTableImport adaptee;

  DialogTableImport_jBClose_actionAdapter(DialogTableImport adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBClose_actionPerformed(e);
  }
}
