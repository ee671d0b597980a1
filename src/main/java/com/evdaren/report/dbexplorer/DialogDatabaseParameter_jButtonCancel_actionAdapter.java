/*
 * Forwards action events from the row-limit dialog's Cancel button to
 * jButtonCancel_actionPerformed, which closes the dialog and leaves its stored values as they
 * were.
 */
package com.evdaren.report.dbexplorer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogDatabaseParameter_jButtonCancel_actionAdapter implements
	ActionListener
{
    DialogDatabaseParameter adaptee;

    DialogDatabaseParameter_jButtonCancel_actionAdapter(
	    DialogDatabaseParameter adaptee)
    {
	this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
	adaptee.jButtonCancel_actionPerformed(e);
    }
}
