package com.evdaren.report.ide.property;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogUpdateConfig_jBSAdd_actionAdapter implements ActionListener {
    DialogUpdateConfig adaptee;

    DialogUpdateConfig_jBSAdd_actionAdapter(DialogUpdateConfig adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jBSAdd_actionPerformed(e);
    }
}
