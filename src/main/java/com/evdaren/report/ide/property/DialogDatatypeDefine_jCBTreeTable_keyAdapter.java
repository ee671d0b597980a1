package com.evdaren.report.ide.property;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DialogDatatypeDefine_jCBTreeTable_keyAdapter extends KeyAdapter {
    DialogDatatypeDefine adaptee;

    DialogDatatypeDefine_jCBTreeTable_keyAdapter(DialogDatatypeDefine adaptee) {
        this.adaptee = adaptee;
    }

    public void keyReleased(KeyEvent e) {
        adaptee.jCBTreeTable_keyReleased(e);
    }
}
