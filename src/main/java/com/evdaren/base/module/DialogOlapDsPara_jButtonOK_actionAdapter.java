/*
 * Relays each action event to the dialog's jButtonOK_actionPerformed method, passing the event
 * object unchanged.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogOlapDsPara_jButtonOK_actionAdapter implements ActionListener {

	DialogOlapDsPara adaptee;

	DialogOlapDsPara_jButtonOK_actionAdapter(DialogOlapDsPara adaptee) {
		// A null dialog is accepted here but makes actionPerformed throw NullPointerException.
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jButtonOK_actionPerformed(e);
	}
}
