/*
 * Passes each ActionEvent it receives, unchanged, to jPopupMenuDeleteDataSource_actionPerformed on
 * the FraMain given at construction, keeping all handling of the action inside that frame.
 */
package com.evdaren.report.dbexplorer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FraMain_PopupMenuDeleteDataSource_ActionAdapter
        implements ActionListener {
    FraMain adaptee;

    FraMain_PopupMenuDeleteDataSource_ActionAdapter(FraMain framain)
    {
        adaptee = framain;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        adaptee.jPopupMenuDeleteDataSource_actionPerformed(actionevent);
    }
}
