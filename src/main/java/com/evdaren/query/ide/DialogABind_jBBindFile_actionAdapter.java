/*
 * Action listener that forwards each event to DialogABind.jBBindFile_actionPerformed, so the
 * bind-file handling lives in the dialog.
 */
package com.evdaren.query.ide;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogABind_jBBindFile_actionAdapter implements ActionListener {
    DialogABind adaptee;

    DialogABind_jBBindFile_actionAdapter(DialogABind adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jBBindFile_actionPerformed(e);
    }
}
