package com.evdaren.report.ide.property;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DialogUpdateConfig_jListFields_mouseAdapter extends MouseAdapter {
    DialogUpdateConfig adaptee;

    DialogUpdateConfig_jListFields_mouseAdapter(DialogUpdateConfig adaptee) {
        this.adaptee = adaptee;
    }

    public void mouseClicked(MouseEvent e) {
        adaptee.jListFields_mouseClicked(e);
    }
}
