/*
 * Registered on the sort table's scroll pane; forwards mouse enter and exit events to DialogASort,
 * which sets or clears the CANDROP drop flag.
 */
package com.evdaren.query.ide;

import java.awt.event.MouseEvent;

class DialogASort_jScrollPane3_mouseAdapter extends java.awt.event.MouseAdapter {
    DialogASort adaptee;

    DialogASort_jScrollPane3_mouseAdapter(DialogASort adaptee) {
        this.adaptee = adaptee;
    }

    public void mouseExited(MouseEvent e) {
        adaptee.jScrollPane3_mouseExited(e);
    }

    public void mouseEntered(MouseEvent e) {
        adaptee.jScrollPane3_mouseEntered(e);
    }
}
