/*
 * Relays every selection change in the dialog's m_Tree to DialogDimension.m_Tree_valueChanged,
 * passing the event unchanged so the dialog does all the work.
 */
package com.evdaren.query.ide;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class DialogDimension_m_Tree_treeSelectionAdapter implements TreeSelectionListener {
  DialogDimension adaptee;

  DialogDimension_m_Tree_treeSelectionAdapter(DialogDimension adaptee) {
    this.adaptee = adaptee;
  }
  public void valueChanged(TreeSelectionEvent e) {
    adaptee.m_Tree_valueChanged(e);
  }
}
