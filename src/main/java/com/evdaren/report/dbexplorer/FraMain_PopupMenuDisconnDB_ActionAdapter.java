/*
 * Forwards each ActionEvent it receives, unchanged, to jPopupMenuDisconnDB_actionPerformed on the
 * FraMain given at construction, which does all the actual handling.
 */
package com.evdaren.report.dbexplorer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FraMain_PopupMenuDisconnDB_ActionAdapter
        implements ActionListener {
    FraMain adaptee;

    FraMain_PopupMenuDisconnDB_ActionAdapter(FraMain framain)
    {
        adaptee = framain;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        adaptee.jPopupMenuDisconnDB_actionPerformed(actionevent);
    }
}
