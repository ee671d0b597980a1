/*
 * Relays each action event it receives to jBCancel_actionPerformed on the DialogUpdateConfig given
 * at construction.
 */
package com.evdaren.report.ide.property;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogUpdateConfig_jBCancel_actionAdapter implements ActionListener
{
	DialogUpdateConfig adaptee;
	DialogUpdateConfig_jBCancel_actionAdapter(DialogUpdateConfig adaptee)
	{
			// Not null-checked, so a null adaptee fails only when an event arrives.
			this.adaptee = adaptee;
	}
	public void actionPerformed( ActionEvent e )
	{
		adaptee.jBCancel_actionPerformed( e );
	}
}
