/*
 * Forwards clicks on the panel's add button to JPanelDatasetIndex.jBAdd_actionPerformed, which
 * appends a table row.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;

class JPanelDatasetIndex_jBAdd_actionAdapter
    implements java.awt.event.ActionListener {
  JPanelDatasetIndex adaptee;

  JPanelDatasetIndex_jBAdd_actionAdapter(JPanelDatasetIndex adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBAdd_actionPerformed(e);
  }
}
