/*
 * Passes every action event it receives straight to jBCancel_actionPerformed on the
 * DialogDataInput held since construction, adding no logic of its own.
 */
package com.evdaren.report.ide.property;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogDataInput_jBCancel_actionAdapter implements ActionListener {
    DialogDataInput adaptee;

    DialogDataInput_jBCancel_actionAdapter(DialogDataInput adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jBCancel_actionPerformed(e);
    }
}
