/*
 * Forwards action events from the row-limit dialog's OK button to jButtonOK_actionPerformed, which
 * validates the row count and closes the dialog only when the input is accepted.
 */
package com.evdaren.report.dbexplorer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogDatabaseParameter_jButtonOK_actionAdapter implements
	ActionListener
{
    DialogDatabaseParameter adaptee;

    DialogDatabaseParameter_jButtonOK_actionAdapter(
	    DialogDatabaseParameter adaptee)
    {
	this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
	adaptee.jButtonOK_actionPerformed(e);
    }
}
