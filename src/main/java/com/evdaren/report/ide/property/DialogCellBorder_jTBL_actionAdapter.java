/*
 * Forwards every action event it receives, unchanged, to the jTBL_actionPerformed method of the
 * DialogCellBorder it was constructed with.
 */
package com.evdaren.report.ide.property;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogCellBorder_jTBL_actionAdapter implements ActionListener
{
  DialogCellBorder adaptee;

  DialogCellBorder_jTBL_actionAdapter(DialogCellBorder adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jTBL_actionPerformed(e);
  }
}
