/*
 * Relays every item-state change, both selection and deselection, to the dialog's
 * jDBType_itemStateChanged method without filtering.
 */
package com.evdaren.base.module;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DialogDefineDataSourcePara_jDBType_itemAdapter 
implements ItemListener 
{
  DialogDefineDataSourcePara adaptee;

  DialogDefineDataSourcePara_jDBType_itemAdapter(DialogDefineDataSourcePara adaptee) {
    this.adaptee = adaptee;
  }
  public void itemStateChanged(ItemEvent e) {
    adaptee.jDBType_itemStateChanged(e);
  }
}
