/*
 * Relays each action event to the DialogDataInput given at construction, calling its
 * jBAdd1_actionPerformed with the same event object.
 */
package com.evdaren.report.ide.property;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogDataInput_jBAdd1_actionAdapter implements ActionListener{
  DialogDataInput adaptee;

  DialogDataInput_jBAdd1_actionAdapter(DialogDataInput adaptee){
    this.adaptee=adaptee;
  }
  public void actionPerformed(ActionEvent e){
     adaptee.jBAdd1_actionPerformed(e);
  }
}
