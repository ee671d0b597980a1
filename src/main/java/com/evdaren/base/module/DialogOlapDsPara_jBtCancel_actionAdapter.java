/*
 * Relays each action event to the dialog's jBtCancel_actionPerformed method, passing the event
 * object unchanged.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogOlapDsPara_jBtCancel_actionAdapter implements ActionListener {

	DialogOlapDsPara adaptee;

	DialogOlapDsPara_jBtCancel_actionAdapter(DialogOlapDsPara adaptee) {
		// A null dialog is accepted here but makes actionPerformed throw NullPointerException.
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jBtCancel_actionPerformed(e);
	}
}
