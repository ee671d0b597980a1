/*
 * Forwards clicks on the panel's delete button to JPanelDatasetIndex.jBDel_actionPerformed, which
 * removes selected table rows.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;

class JPanelDatasetIndex_jBDel_actionAdapter
    implements java.awt.event.ActionListener {
  JPanelDatasetIndex adaptee;

  JPanelDatasetIndex_jBDel_actionAdapter(JPanelDatasetIndex adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBDel_actionPerformed(e);
  }
}
