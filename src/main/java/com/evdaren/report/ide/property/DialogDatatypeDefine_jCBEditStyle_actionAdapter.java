/*
 * Relays each action event to the DialogDatatypeDefine given at construction, calling its
 * jCBEditStyle_actionPerformed with the same event object, adding nothing else.
 */
package com.evdaren.report.ide.property;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogDatatypeDefine_jCBEditStyle_actionAdapter implements ActionListener{
  DialogDatatypeDefine adaptee;

  DialogDatatypeDefine_jCBEditStyle_actionAdapter(DialogDatatypeDefine adaptee){
    this.adaptee=adaptee;
  }
  public void actionPerformed(ActionEvent e){
     adaptee.jCBEditStyle_actionPerformed(e);
  }
}
