/*
 * Forwards every mouse click on the available-tables list to
 * DialogQueryDataSet.jListTables_mouseClicked, which acts only on double-clicks.
 */
package com.evdaren.query.ide;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DialogQueryDataSet_jListTables_mouseAdapter extends MouseAdapter {
  DialogQueryDataSet adaptee;

  DialogQueryDataSet_jListTables_mouseAdapter(DialogQueryDataSet adaptee) {
    this.adaptee = adaptee;
  }
  public void mouseClicked(MouseEvent e) {
    adaptee.jListTables_mouseClicked(e);
  }
}
