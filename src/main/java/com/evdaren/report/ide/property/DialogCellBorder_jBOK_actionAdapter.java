/*
 * Relays each action event to the DialogCellBorder given at construction by calling its
 * jBOK_actionPerformed.
 */
package com.evdaren.report.ide.property;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogCellBorder_jBOK_actionAdapter implements ActionListener {
    /**
     * Set once by the constructor and never reassigned in this class.
     */
    DialogCellBorder adaptee;

    DialogCellBorder_jBOK_actionAdapter(DialogCellBorder adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jBOK_actionPerformed(e);
    }
}
