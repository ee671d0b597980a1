/*
 * Forwards each mouse press and release it receives to the jListResult_mousePressed and
 * jListResult_mouseReleased methods of the DialogAInsertColumn given to its constructor.
 */
package com.evdaren.query.ide;

import java.awt.event.MouseEvent;

class DialogAInsertColumn_jListResult_mouseAdapter extends java.awt.event.MouseAdapter {
    DialogAInsertColumn adaptee;

    DialogAInsertColumn_jListResult_mouseAdapter(DialogAInsertColumn adaptee) {
        this.adaptee = adaptee;
    }

    public void mousePressed(MouseEvent e) {
        adaptee.jListResult_mousePressed(e);
    }

    public void mouseReleased(MouseEvent e) {
        adaptee.jListResult_mouseReleased(e);
    }
}
