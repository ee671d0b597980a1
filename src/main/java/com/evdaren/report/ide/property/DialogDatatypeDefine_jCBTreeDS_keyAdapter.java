package com.evdaren.report.ide.property;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DialogDatatypeDefine_jCBTreeDS_keyAdapter extends KeyAdapter {
    DialogDatatypeDefine adaptee;

    DialogDatatypeDefine_jCBTreeDS_keyAdapter(DialogDatatypeDefine adaptee) {
        this.adaptee = adaptee;
    }

    public void keyReleased(KeyEvent e) {
        adaptee.jCBTreeDS_keyReleased(e);
    }
}
