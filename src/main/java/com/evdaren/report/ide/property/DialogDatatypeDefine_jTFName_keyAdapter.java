package com.evdaren.report.ide.property;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DialogDatatypeDefine_jTFName_keyAdapter extends KeyAdapter {
    DialogDatatypeDefine adaptee;

    DialogDatatypeDefine_jTFName_keyAdapter(DialogDatatypeDefine adaptee) {
        this.adaptee = adaptee;
    }

    public void keyReleased(KeyEvent e) {
        adaptee.jTFName_keyReleased(e);
    }
}
