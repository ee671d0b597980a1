/*
 * Forwards each action event to the dialog's jButtonOK_actionPerformed method, holding no state
 * besides the dialog reference given at construction.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogDefineDataSourcePara_jButtonOK_actionAdapter 
implements ActionListener 
{
  DialogDefineDataSourcePara adaptee;

  DialogDefineDataSourcePara_jButtonOK_actionAdapter(DialogDefineDataSourcePara adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonOK_actionPerformed(e);
  }
}
