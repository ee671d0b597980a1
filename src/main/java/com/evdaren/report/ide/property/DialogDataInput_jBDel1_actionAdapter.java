/*
 * Relays each action event to the DialogDataInput given at construction, calling its
 * jBDel1_actionPerformed with the same event object.
 */
package com.evdaren.report.ide.property;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogDataInput_jBDel1_actionAdapter implements ActionListener{
  DialogDataInput adaptee;

  DialogDataInput_jBDel1_actionAdapter(DialogDataInput adaptee){
    this.adaptee=adaptee;
  }
  public void actionPerformed(ActionEvent e){
     adaptee.jBDel1_actionPerformed(e);
  }
}
