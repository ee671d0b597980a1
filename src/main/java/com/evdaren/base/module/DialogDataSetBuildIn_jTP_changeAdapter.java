/*
 * Forwards each tab change event it receives to jTP_stateChanged on the DialogDataSetBuildIn
 * instance given at construction.
 */
package com.evdaren.base.module;

import javax.swing.event.ChangeEvent;

class DialogDataSetBuildIn_jTP_changeAdapter implements javax.swing.event.ChangeListener {
  DialogDataSetBuildIn adaptee;

  DialogDataSetBuildIn_jTP_changeAdapter(DialogDataSetBuildIn adaptee) {
    this.adaptee = adaptee;
  }
  public void stateChanged(ChangeEvent e) {
    adaptee.jTP_stateChanged(e);
  }
}
