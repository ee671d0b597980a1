/*
 * Action listener that passes each event to DialogABind.jBCancel_actionPerformed, so cancel
 * handling is kept inside the dialog class.
 */
package com.evdaren.query.ide;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogABind_jBCancel_actionAdapter implements ActionListener {
    DialogABind adaptee;

    DialogABind_jBCancel_actionAdapter(DialogABind adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jBCancel_actionPerformed(e);
    }
}
