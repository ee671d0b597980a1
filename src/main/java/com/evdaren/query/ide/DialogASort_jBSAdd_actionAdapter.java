/*
 * Registered on the add button; forwards each click to DialogASort.jBSAdd_actionPerformed, which
 * appends a row with an empty name.
 */
package com.evdaren.query.ide;

import java.awt.event.ActionEvent;

class DialogASort_jBSAdd_actionAdapter implements java.awt.event.ActionListener {
    DialogASort adaptee;

    DialogASort_jBSAdd_actionAdapter(DialogASort adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jBSAdd_actionPerformed(e);
    }
}
