/*
 * Relays each action event to the DialogDatatypeDefine given at construction, calling its
 * jBAdd1_actionPerformed with the same event object unchanged.
 */
package com.evdaren.report.ide.property;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogDatatypeDefine_jBAdd1_actionAdapter implements ActionListener{
  DialogDatatypeDefine adaptee;

  DialogDatatypeDefine_jBAdd1_actionAdapter(DialogDatatypeDefine adaptee){
    this.adaptee=adaptee;
  }
  public void actionPerformed(ActionEvent e){
     adaptee.jBAdd1_actionPerformed(e);
  }
}
