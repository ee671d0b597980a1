package com.evdaren.report.ide.property;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogUpdateConfig_jBSDel_actionAdapter implements ActionListener {
    DialogUpdateConfig adaptee;

    DialogUpdateConfig_jBSDel_actionAdapter(DialogUpdateConfig adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jBSDel_actionPerformed(e);
    }
}
