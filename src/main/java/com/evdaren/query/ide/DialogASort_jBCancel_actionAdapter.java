/*
 * Registered on the sort dialog's cancel button; forwards each click to jBCancel_actionPerformed,
 * which sets option 2 and closes.
 */
package com.evdaren.query.ide;

import java.awt.event.ActionEvent;

class DialogASort_jBCancel_actionAdapter implements java.awt.event.ActionListener {
    DialogASort adaptee;

    DialogASort_jBCancel_actionAdapter(DialogASort adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jBCancel_actionPerformed(e);
    }
}
