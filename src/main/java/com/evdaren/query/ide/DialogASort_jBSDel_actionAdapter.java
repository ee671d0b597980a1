/*
 * Registered on the delete button; forwards each click to DialogASort.jBSDel_actionPerformed,
 * which removes the sort table's selected rows.
 */
package com.evdaren.query.ide;

import java.awt.event.ActionEvent;

class DialogASort_jBSDel_actionAdapter implements java.awt.event.ActionListener {
    DialogASort adaptee;

    DialogASort_jBSDel_actionAdapter(DialogASort adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jBSDel_actionPerformed(e);
    }
}
