/*
 * Sends the source-file button's action event to the import dialog, which opens a file chooser and
 * loads the chosen file.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class  DialogTableImport_jBsfile_actionAdapter implements ActionListener{
  DialogTableImport adaptee;

  DialogTableImport_jBsfile_actionAdapter(DialogTableImport adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBsfile_actionPerformed(e);
  }
}
