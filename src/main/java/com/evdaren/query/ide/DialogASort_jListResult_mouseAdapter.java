/*
 * Registered on the result column list; forwards mouse presses and releases to DialogASort, whose
 * handlers start a column drag and finish it.
 */
package com.evdaren.query.ide;

import java.awt.event.MouseEvent;

class DialogASort_jListResult_mouseAdapter extends java.awt.event.MouseAdapter {
    DialogASort adaptee;

    DialogASort_jListResult_mouseAdapter(DialogASort adaptee) {
        this.adaptee = adaptee;
    }

    public void mousePressed(MouseEvent e) {
        adaptee.jListResult_mousePressed(e);
    }

    public void mouseReleased(MouseEvent e) {
        adaptee.jListResult_mouseReleased(e);
    }
}
