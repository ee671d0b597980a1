package com.evdaren.report.ide.property;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DialogDatatypeDefine_jTPTreeWhere_keyAdapter extends KeyAdapter {
    DialogDatatypeDefine adaptee;

    DialogDatatypeDefine_jTPTreeWhere_keyAdapter(DialogDatatypeDefine adaptee) {
        this.adaptee = adaptee;
    }

    public void keyReleased(KeyEvent e) {
        adaptee.jTPTreeWhere_keyReleased(e);
    }
}
