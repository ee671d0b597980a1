package com.evdaren.report.ide.property;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogDatatypeDefine_jCBTreeDS_actionAdapter implements ActionListener {
    DialogDatatypeDefine adaptee;

    DialogDatatypeDefine_jCBTreeDS_actionAdapter(DialogDatatypeDefine adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jCBTreeDS_actionPerformed(e);
    }
}
