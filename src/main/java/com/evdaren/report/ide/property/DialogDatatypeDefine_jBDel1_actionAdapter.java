/*
 * Relays each action event to the DialogDatatypeDefine given at construction, calling its
 * jBDel1_actionPerformed with the same event object unchanged.
 */
package com.evdaren.report.ide.property;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogDatatypeDefine_jBDel1_actionAdapter implements ActionListener{
  DialogDatatypeDefine adaptee;

  DialogDatatypeDefine_jBDel1_actionAdapter(DialogDatatypeDefine adaptee){
    this.adaptee=adaptee;
  }
  public void actionPerformed(ActionEvent e){
     adaptee.jBDel1_actionPerformed(e);
  }
}
