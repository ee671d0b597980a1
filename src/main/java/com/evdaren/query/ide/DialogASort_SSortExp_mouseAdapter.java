/*
 * Registered on the sort table; forwards its mouse enter and exit events to DialogASort, which
 * sets or clears the CANDROP drop flag.
 */
package com.evdaren.query.ide;

import java.awt.event.MouseEvent;

class DialogASort_SSortExp_mouseAdapter extends java.awt.event.MouseAdapter {
    DialogASort adaptee;

    DialogASort_SSortExp_mouseAdapter(DialogASort adaptee) {
        this.adaptee = adaptee;
    }

    public void mouseEntered(MouseEvent e) {
        adaptee.SSortExp_mouseEntered(e);
    }

    public void mouseExited(MouseEvent e) {
        adaptee.SSortExp_mouseExited(e);
    }
}
