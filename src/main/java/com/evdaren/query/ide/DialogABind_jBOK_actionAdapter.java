/*
 * Action listener that relays each event to DialogABind.jBOK_actionPerformed, so the OK handling
 * stays in the dialog it belongs to.
 */
package com.evdaren.query.ide;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogABind_jBOK_actionAdapter implements ActionListener {
    DialogABind adaptee;

    DialogABind_jBOK_actionAdapter(DialogABind adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jBOK_actionPerformed(e);
    }
}
