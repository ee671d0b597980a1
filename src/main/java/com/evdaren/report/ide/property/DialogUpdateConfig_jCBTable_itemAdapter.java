package com.evdaren.report.ide.property;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DialogUpdateConfig_jCBTable_itemAdapter implements ItemListener {
    DialogUpdateConfig adaptee;

    DialogUpdateConfig_jCBTable_itemAdapter(DialogUpdateConfig adaptee) {
        this.adaptee = adaptee;
    }

    public void itemStateChanged(ItemEvent e) {
        adaptee.jCBTable_itemStateChanged(e);
    }
}
