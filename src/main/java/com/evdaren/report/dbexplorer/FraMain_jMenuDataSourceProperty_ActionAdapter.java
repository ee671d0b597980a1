/*
 * Forwards each ActionEvent it receives, unchanged, to
 * jPopupMenuDataSourceProperty_actionPerformed on the FraMain given at construction, so that frame
 * handles the data source property action.
 */
package com.evdaren.report.dbexplorer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FraMain_jMenuDataSourceProperty_ActionAdapter
        implements ActionListener {
    FraMain adaptee;

    FraMain_jMenuDataSourceProperty_ActionAdapter(FraMain framain)
    {
        adaptee = framain;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        adaptee.jPopupMenuDataSourceProperty_actionPerformed(actionevent);
    }
}
