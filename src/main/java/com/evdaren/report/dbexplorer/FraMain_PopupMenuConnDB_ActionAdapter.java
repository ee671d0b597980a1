/*
 * Forwards each ActionEvent it receives, unchanged, to jPopupMenuConnDB_actionPerformed on the
 * FraMain given at construction, so that frame does all the handling.
 */
package com.evdaren.report.dbexplorer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FraMain_PopupMenuConnDB_ActionAdapter
        implements ActionListener {
    FraMain adaptee;

    FraMain_PopupMenuConnDB_ActionAdapter(FraMain framain)
    {
        adaptee = framain;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        adaptee.jPopupMenuConnDB_actionPerformed(actionevent);
    }
}
