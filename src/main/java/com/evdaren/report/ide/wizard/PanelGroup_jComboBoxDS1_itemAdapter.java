/*
 * Sends every item state change to the panel's handler without checking its kind, so a combo box's
 * deselect and select events both arrive there.
 */
package com.evdaren.report.ide.wizard;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PanelGroup_jComboBoxDS1_itemAdapter implements ItemListener {
  PanelGroup adaptee;

  PanelGroup_jComboBoxDS1_itemAdapter(PanelGroup adaptee) {
    this.adaptee = adaptee;
  }
  public void itemStateChanged(ItemEvent e) {
    adaptee.jComboBoxDS1_itemStateChanged(e);
  }
}
