/*
 * Forwards every mouse click on the chosen-tables list to
 * DialogQueryDataSet.jListSelects_mouseClicked, which acts only on double-clicks.
 */
package com.evdaren.query.ide;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DialogQueryDataSet_jListSelects_mouseAdapter extends MouseAdapter {
  DialogQueryDataSet adaptee;

  DialogQueryDataSet_jListSelects_mouseAdapter(DialogQueryDataSet adaptee) {
    this.adaptee = adaptee;
  }
  public void mouseClicked(MouseEvent e) {
    adaptee.jListSelects_mouseClicked(e);
  }
}
