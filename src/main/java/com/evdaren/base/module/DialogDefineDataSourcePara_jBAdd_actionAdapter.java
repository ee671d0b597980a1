/*
 * Passes each action event, unchanged, to the dialog's jBAdd_actionPerformed method, which does
 * all the work.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogDefineDataSourcePara_jBAdd_actionAdapter 
implements ActionListener 
{
  /**
   * Receiver of the forwarded events; this class sets it only in the constructor.
   */
  DialogDefineDataSourcePara adaptee;

  DialogDefineDataSourcePara_jBAdd_actionAdapter(DialogDefineDataSourcePara adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBAdd_actionPerformed(e);
  }
}
