package com.evdaren.report.ide.property;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogDatatypeDefine_jCBTreeDisp_actionAdapter implements ActionListener {
    DialogDatatypeDefine adaptee;

    DialogDatatypeDefine_jCBTreeDisp_actionAdapter(DialogDatatypeDefine adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jCBTreeDisp_actionPerformed(e);
    }
}
