/*
 * Passes each action event unchanged to the dialog's jBDel_actionPerformed method; nothing is
 * caught here, so failures propagate to the caller.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogDefineDataSourcePara_jBDel_actionAdapter 
implements ActionListener 
{
  DialogDefineDataSourcePara adaptee;

  DialogDefineDataSourcePara_jBDel_actionAdapter(DialogDefineDataSourcePara adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBDel_actionPerformed(e);
  }
}
