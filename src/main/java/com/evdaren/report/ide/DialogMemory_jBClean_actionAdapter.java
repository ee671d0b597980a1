/*
 * Implements ActionListener by handing each ActionEvent, unchanged, to jBClean_actionPerformed on
 * the stored DialogMemory.
 */
package com.evdaren.report.ide;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogMemory_jBClean_actionAdapter implements ActionListener {
    /**
     * Target dialog for every forwarded event; the constructor assigns it.
     */
    DialogMemory adaptee;

    DialogMemory_jBClean_actionAdapter(DialogMemory adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        this.adaptee.jBClean_actionPerformed(e);
    }
}
