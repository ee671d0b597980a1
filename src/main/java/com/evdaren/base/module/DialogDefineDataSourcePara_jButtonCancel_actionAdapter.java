/*
 * Forwards each action event to the dialog's jButtonCancel_actionPerformed method; any exception
 * thrown there leaves actionPerformed uncaught.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogDefineDataSourcePara_jButtonCancel_actionAdapter 
implements ActionListener 
{
  DialogDefineDataSourcePara adaptee;

  DialogDefineDataSourcePara_jButtonCancel_actionAdapter(DialogDefineDataSourcePara adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonCancel_actionPerformed(e);
  }
}
