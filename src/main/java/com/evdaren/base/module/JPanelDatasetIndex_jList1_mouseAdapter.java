/*
 * Forwards press and release on the available-field list to the panel, where press starts and
 * release finishes the drag into the table.
 */
package com.evdaren.base.module;

import java.awt.event.MouseEvent;

class JPanelDatasetIndex_jList1_mouseAdapter
    extends java.awt.event.MouseAdapter {
  JPanelDatasetIndex adaptee;

  JPanelDatasetIndex_jList1_mouseAdapter(JPanelDatasetIndex adaptee) {
    this.adaptee = adaptee;
  }

  public void mousePressed(MouseEvent e) {
    adaptee.jList1_mousePressed(e);
  }

  public void mouseReleased(MouseEvent e) {
    adaptee.jList1_mouseReleased(e);
  }
}
