/*
 * Passes each action event it receives, unchanged, to jButtonOK_actionPerformed of the
 * DialogDefineDataSetCustom given at construction, holding nothing else.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogDefineDataSetCustom_jButtonOK_actionAdapter implements ActionListener {
  DialogDefineDataSetCustom adaptee;

  DialogDefineDataSetCustom_jButtonOK_actionAdapter(DialogDefineDataSetCustom
      adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonOK_actionPerformed(e);
  }
}
