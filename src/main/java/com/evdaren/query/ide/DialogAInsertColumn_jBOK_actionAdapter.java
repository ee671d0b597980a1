/*
 * Forwards each action event it receives to the jBOK_actionPerformed method of the
 * DialogAInsertColumn instance given to its constructor.
 */
package com.evdaren.query.ide;

import java.awt.event.ActionEvent;

class DialogAInsertColumn_jBOK_actionAdapter implements java.awt.event.ActionListener {
    DialogAInsertColumn adaptee;

    DialogAInsertColumn_jBOK_actionAdapter(DialogAInsertColumn adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jBOK_actionPerformed(e);
    }
}
