package com.evdaren.report.ide.property;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogDatatypeDefine_this_windowAdapter extends WindowAdapter {
    DialogDatatypeDefine adaptee;

    DialogDatatypeDefine_this_windowAdapter(DialogDatatypeDefine adaptee) {
        this.adaptee = adaptee;
    }

    public void windowClosing(WindowEvent e) {
        adaptee.this_windowClosing(e);
    }
}
