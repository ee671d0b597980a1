/*
 * Forwards every item state change, both selections and deselections, to
 * jComboBoxVal_itemStateChanged on the DialogCrossEditor given at construction.
 */
package com.evdaren.report.ide.wizard;

import java.awt.event.ItemEvent;

class DialogCrossEditor_jComboBoxVal_itemAdapter implements java.awt.event.ItemListener {
  DialogCrossEditor adaptee;

  DialogCrossEditor_jComboBoxVal_itemAdapter(DialogCrossEditor adaptee) {
    this.adaptee = adaptee;
  }
  public void itemStateChanged(ItemEvent e) {
    adaptee.jComboBoxVal_itemStateChanged(e);
  }
}
