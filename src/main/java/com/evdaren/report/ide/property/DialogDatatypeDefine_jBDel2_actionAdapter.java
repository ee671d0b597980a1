/*
 * Relays each action event to the DialogDatatypeDefine given at construction, calling its
 * jBDel2_actionPerformed with the same event object unchanged.
 */
package com.evdaren.report.ide.property;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogDatatypeDefine_jBDel2_actionAdapter implements ActionListener{
  DialogDatatypeDefine adaptee;

  DialogDatatypeDefine_jBDel2_actionAdapter(DialogDatatypeDefine adaptee){
    this.adaptee=adaptee;
  }
  public void actionPerformed(ActionEvent e){
     adaptee.jBDel2_actionPerformed(e);
  }
}
