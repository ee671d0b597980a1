/*
 * Implements ItemListener by handing every item state change, unchanged, to the
 * jComboBoxDS2_itemStateChanged method of the DialogGroupEditor it holds.
 */
package com.evdaren.report.ide.wizard;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DialogGroupEditor_jComboBoxDS2_itemAdapter implements
		ItemListener
{
  DialogGroupEditor adaptee;

  DialogGroupEditor_jComboBoxDS2_itemAdapter(DialogGroupEditor adaptee)
  {
    this.adaptee = adaptee;
  }

  public void itemStateChanged(ItemEvent e)
  {
    adaptee.jComboBoxDS2_itemStateChanged(e);
  }
}
