/*
 * Registered on the dataset list in DialogAJoin.jbInit; forwards each selection change to
 * JDataSet_valueChanged, which reloads the target columns.
 */
package com.evdaren.query.ide;

import javax.swing.event.ListSelectionEvent;

class DialogAJoin_JDataSet_listSelectionAdapter implements javax.swing.event.ListSelectionListener {
    DialogAJoin adaptee;

    DialogAJoin_JDataSet_listSelectionAdapter(DialogAJoin adaptee) {
        this.adaptee = adaptee;
    }

    public void valueChanged(ListSelectionEvent e) {
        adaptee.JDataSet_valueChanged(e);
    }
}
