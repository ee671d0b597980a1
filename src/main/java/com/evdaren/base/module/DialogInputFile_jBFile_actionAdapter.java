/*
 * Forwards the "..." button's action events to jBFile_actionPerformed on the given dialog, which
 * fills the text field from the picked file.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>Title: DialogInputFile内部类</p>
 * <p>Description: DialogInputFile内部类</p>
 */

class DialogInputFile_jBFile_actionAdapter implements ActionListener {
  DialogInputFile adaptee;

  DialogInputFile_jBFile_actionAdapter(DialogInputFile adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBFile_actionPerformed(e);
  }
}
