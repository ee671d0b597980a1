/*
 * Forwards each action event from the add-column button to the dialog's jBAddC_actionPerformed
 * handler, keeping no state of its own.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;

 class DialogTableCols_jBAddC_actionAdapter implements java.awt.event.ActionListener {
	DialogTableCols adaptee;

	DialogTableCols_jBAddC_actionAdapter(DialogTableCols adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jBAddC_actionPerformed(e);
	}
}
