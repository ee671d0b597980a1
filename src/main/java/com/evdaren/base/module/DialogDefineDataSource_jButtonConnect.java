/*
 * Forwards each action event to the dialog's jButtonConnect_actionPerformed method and reports
 * anything it throws through Tools.showException.
 */
package com.evdaren.base.module;

import com.evdaren.base.tool.Tools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogDefineDataSource_jButtonConnect implements ActionListener {
  DialogDefineDataSource adaptee;

  DialogDefineDataSource_jButtonConnect(DialogDefineDataSource adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    try {
      adaptee.jButtonConnect_actionPerformed(e);
    }
    catch (Throwable ex) {
      Tools.showException(ex);
    }
  }
}
