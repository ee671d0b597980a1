/*
 * Registered on the join dialog's cancel button; forwards each click to jBCancel_actionPerformed,
 * which sets option 2 and closes.
 */
package com.evdaren.query.ide;

import java.awt.event.ActionEvent;

class DialogAJoin_jBCancel_actionAdapter implements java.awt.event.ActionListener {
    DialogAJoin adaptee;

    DialogAJoin_jBCancel_actionAdapter(DialogAJoin adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jBCancel_actionPerformed(e);
    }
}
