/*
 * Relays each action event to the DialogDatatypeDefine given at construction, calling its
 * jBTAdd_actionPerformed with the same event object unchanged.
 */
package com.evdaren.report.ide.property;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogDatatypeDefine_jBTAdd_actionAdapter implements ActionListener{
  DialogDatatypeDefine adaptee;

  DialogDatatypeDefine_jBTAdd_actionAdapter(DialogDatatypeDefine adaptee){
    this.adaptee=adaptee;
  }
  public void actionPerformed(ActionEvent e){
     adaptee.jBTAdd_actionPerformed(e);
  }
}
