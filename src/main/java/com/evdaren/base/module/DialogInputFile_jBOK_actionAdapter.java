/*
 * Forwards the OK button's action events to jBOK_actionPerformed on the given dialog, which
 * records OK_OPTION and closes it.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>Title: DialogInputFile内部类</p>
 * <p>Description: DialogInputFile内部类</p>
 */

class DialogInputFile_jBOK_actionAdapter
    implements ActionListener {
  DialogInputFile adaptee;

  DialogInputFile_jBOK_actionAdapter(DialogInputFile adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBOK_actionPerformed(e);
  }
}
