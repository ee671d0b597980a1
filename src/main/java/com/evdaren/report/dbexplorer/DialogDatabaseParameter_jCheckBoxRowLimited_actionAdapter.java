/*
 * Forwards action events from the row-limit checkbox to jCheckBoxRowLimited_actionPerformed, which
 * enables or disables the row-count text field to match the checkbox state.
 */
package com.evdaren.report.dbexplorer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogDatabaseParameter_jCheckBoxRowLimited_actionAdapter implements
	ActionListener
{
    DialogDatabaseParameter adaptee;

    DialogDatabaseParameter_jCheckBoxRowLimited_actionAdapter(
	    DialogDatabaseParameter adaptee)
    {
	this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
	adaptee.jCheckBoxRowLimited_actionPerformed(e);
    }
}
