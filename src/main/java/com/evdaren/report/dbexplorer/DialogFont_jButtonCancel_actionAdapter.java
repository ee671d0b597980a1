/*
 * Forwards action events from the font dialog's Cancel button to jButtonCancel_actionPerformed,
 * which closes the dialog and leaves the original font in place.
 */
package com.evdaren.report.dbexplorer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogFont_jButtonCancel_actionAdapter implements
	ActionListener
{
    DialogFont adaptee;

    DialogFont_jButtonCancel_actionAdapter(DialogFont adaptee)
    {
	this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
	adaptee.jButtonCancel_actionPerformed(e);
    }
}
