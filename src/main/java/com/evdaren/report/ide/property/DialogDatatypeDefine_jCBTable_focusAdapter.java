/*
 * Forwards focus-gained events to jCBTable_focusGained on the held DialogDatatypeDefine;
 * focus-lost events fall to FocusAdapter's empty default.
 */
package com.evdaren.report.ide.property;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class DialogDatatypeDefine_jCBTable_focusAdapter extends FocusAdapter{
  DialogDatatypeDefine adaptee;

  DialogDatatypeDefine_jCBTable_focusAdapter(DialogDatatypeDefine adaptee){
    this.adaptee=adaptee;
  }
  public void focusGained(FocusEvent e){
     adaptee.jCBTable_focusGained(e);
  }
}
