/*
 * Action listener that forwards every event it receives to DialogABind.BDimFile_actionPerformed,
 * so the handling logic stays on the dialog.
 */
package com.evdaren.query.ide;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogABind_BDimFile_actionAdapter implements ActionListener {
    DialogABind adaptee;

    DialogABind_BDimFile_actionAdapter(DialogABind adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.BDimFile_actionPerformed(e);
    }
}
