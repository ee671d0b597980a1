/*
 * Relays each change event to the dialog's jTabbedPaneAttr_stateChanged method; it does no
 * filtering, so every notification the source fires reaches the dialog.
 */
package com.evdaren.base.module;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class DialogDefineDataSourcePara_jTabbedPaneAttr_changeAdapter 
implements ChangeListener 
{
  DialogDefineDataSourcePara adaptee;

  DialogDefineDataSourcePara_jTabbedPaneAttr_changeAdapter(DialogDefineDataSourcePara adaptee) {
    this.adaptee = adaptee;
  }
  public void stateChanged(ChangeEvent e) {
    adaptee.jTabbedPaneAttr_stateChanged(e);
  }
}
