/*
 * Forwards each action event from the add-table button to the dialog's jBAdd_actionPerformed
 * handler, keeping no state of its own.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;

 class DialogTableCols_jBAdd_actionAdapter implements java.awt.event.ActionListener {
	DialogTableCols adaptee;

	DialogTableCols_jBAdd_actionAdapter(DialogTableCols adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jBAdd_actionPerformed(e);
	}
}
