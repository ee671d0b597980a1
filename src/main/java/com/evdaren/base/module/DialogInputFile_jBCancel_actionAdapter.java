/*
 * Forwards the Cancel button's action events to jBCancel_actionPerformed on the given dialog,
 * which records CANCEL_OPTION and closes it.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>Title: DialogInputFile内部类</p>
 * <p>Description: DialogInputFile内部类</p>
 */

class DialogInputFile_jBCancel_actionAdapter
    implements ActionListener {
  DialogInputFile adaptee;

  DialogInputFile_jBCancel_actionAdapter(DialogInputFile adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBCancel_actionPerformed(e);
  }
}
