package com.evdaren.report.ide.property;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DialogDatatypeDefine_jLbHelp_mouseAdapter extends MouseAdapter {
    DialogDatatypeDefine adaptee;

    DialogDatatypeDefine_jLbHelp_mouseAdapter(DialogDatatypeDefine adaptee) {
        this.adaptee = adaptee;
    }

    public void mouseClicked(MouseEvent e) {
        adaptee.jLbHelp_mouseClicked(e);
    }
}
