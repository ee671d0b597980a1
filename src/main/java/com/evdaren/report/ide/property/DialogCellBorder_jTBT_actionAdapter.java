/*
 * Forwards every action event it receives, unchanged, to the jTBT_actionPerformed method of the
 * DialogCellBorder it was constructed with.
 */
package com.evdaren.report.ide.property;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogCellBorder_jTBT_actionAdapter implements ActionListener
{
  DialogCellBorder adaptee;

  DialogCellBorder_jTBT_actionAdapter(DialogCellBorder adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jTBT_actionPerformed(e);
  }
}
