/*
 * Forwards each ActionEvent it receives, unchanged, to jMenuFileExit_actionPerformed on the
 * FraMain given at construction, which does all the actual handling.
 */
package com.evdaren.report.dbexplorer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FraMain_jMenuFileExit_ActionAdapter
        implements ActionListener {
    FraMain adaptee;

    FraMain_jMenuFileExit_ActionAdapter(FraMain framain)
    {
        adaptee = framain;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        adaptee.jMenuFileExit_actionPerformed(actionevent);
    }
}
