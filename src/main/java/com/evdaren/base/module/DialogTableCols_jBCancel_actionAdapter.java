/*
 * Forwards each action event from the cancel button to the dialog's jBCancel_actionPerformed
 * handler, keeping no state of its own.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;

 class DialogTableCols_jBCancel_actionAdapter implements java.awt.event.ActionListener {
	DialogTableCols adaptee;

	DialogTableCols_jBCancel_actionAdapter(DialogTableCols adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jBCancel_actionPerformed(e);
	}
}
