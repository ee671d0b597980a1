/*
 * Registered on the join dialog's OK button; forwards each click to jBOK_actionPerformed, which
 * sets option 0 and closes.
 */
package com.evdaren.query.ide;

import java.awt.event.ActionEvent;

class DialogAJoin_jBOK_actionAdapter implements java.awt.event.ActionListener {
    DialogAJoin adaptee;

    DialogAJoin_jBOK_actionAdapter(DialogAJoin adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jBOK_actionPerformed(e);
    }
}
