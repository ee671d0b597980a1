/*
 * Forwards mouse enter and exit on the index table to the panel, which sets dropTable on entry and
 * clears it on exit.
 */
package com.evdaren.base.module;

import java.awt.event.MouseEvent;

class JPanelDatasetIndex_jTableIndexCols_mouseAdapter
    extends java.awt.event.MouseAdapter {
  JPanelDatasetIndex adaptee;

  JPanelDatasetIndex_jTableIndexCols_mouseAdapter(JPanelDatasetIndex adaptee) {
    this.adaptee = adaptee;
  }

  public void mouseEntered(MouseEvent e) {
    adaptee.jTableIndexCols_mouseEntered(e);
  }

  public void mouseExited(MouseEvent e) {
    adaptee.jTableIndexCols_mouseExited(e);
  }
}
