/*
 * Forwards each ActionEvent it receives, unchanged, to jMenuHelpAbout_actionPerformed on the
 * FraMain given at construction, which does all the actual handling.
 */
package com.evdaren.report.dbexplorer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FraMain_jMenuHelpAbout_ActionAdapter implements ActionListener
{
    FraMain adaptee;

    FraMain_jMenuHelpAbout_ActionAdapter(FraMain framain)
    {
        super();
        adaptee = framain;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        adaptee.jMenuHelpAbout_actionPerformed(actionevent);
    }
}
