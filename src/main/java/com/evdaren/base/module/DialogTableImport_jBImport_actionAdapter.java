/*
 * Sends the import button's action event to the import dialog, which copies the selected tables
 * into the config file.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class  DialogTableImport_jBImport_actionAdapter implements ActionListener{
  DialogTableImport adaptee;

  DialogTableImport_jBImport_actionAdapter(DialogTableImport adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBImport_actionPerformed(e);
  }
}
