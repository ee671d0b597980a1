/*
 * Forwards each action event it receives to the jBCancel_actionPerformed method of the
 * DialogAInsertColumn instance given to its constructor.
 */
package com.evdaren.query.ide;

import java.awt.event.ActionEvent;

class DialogAInsertColumn_jBCancel_actionAdapter implements java.awt.event.ActionListener {
    DialogAInsertColumn adaptee;

    DialogAInsertColumn_jBCancel_actionAdapter(DialogAInsertColumn adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jBCancel_actionPerformed(e);
    }
}
