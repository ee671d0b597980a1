/*
 * Forwards focus-lost events to the dialog's jTable1_focusLost method; focus-gained keeps
 * FocusAdapter's empty default.
 */
package com.evdaren.base.module;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class DialogDefineDataSourcePara_jTable1_focusAdapter
extends FocusAdapter
{
  DialogDefineDataSourcePara adaptee;

  DialogDefineDataSourcePara_jTable1_focusAdapter(DialogDefineDataSourcePara adaptee) {
    this.adaptee = adaptee;
  }
  public void focusLost(FocusEvent e) {
    adaptee.jTable1_focusLost(e);
  }
}
