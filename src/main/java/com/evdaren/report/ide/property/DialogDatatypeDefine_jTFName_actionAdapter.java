package com.evdaren.report.ide.property;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogDatatypeDefine_jTFName_actionAdapter implements ActionListener {
    DialogDatatypeDefine adaptee;

    DialogDatatypeDefine_jTFName_actionAdapter(DialogDatatypeDefine adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jTFName_actionPerformed(e);
    }
}
