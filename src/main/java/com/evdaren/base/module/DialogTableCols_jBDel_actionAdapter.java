/*
 * Forwards each action event from the delete-table button to the dialog's jBDel_actionPerformed
 * handler, keeping no state of its own.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;

 class DialogTableCols_jBDel_actionAdapter implements java.awt.event.ActionListener {
	DialogTableCols adaptee;

	DialogTableCols_jBDel_actionAdapter(DialogTableCols adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jBDel_actionPerformed(e);
	}
}
