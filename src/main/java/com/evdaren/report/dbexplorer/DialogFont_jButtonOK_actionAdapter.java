/*
 * Forwards action events from the font dialog's OK button to jButtonOK_actionPerformed, which
 * checks the size and builds the chosen font.
 */
package com.evdaren.report.dbexplorer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogFont_jButtonOK_actionAdapter implements
	ActionListener
{
    DialogFont adaptee;

    DialogFont_jButtonOK_actionAdapter(DialogFont adaptee)
    {
	this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
	adaptee.jButtonOK_actionPerformed(e);
    }
}
