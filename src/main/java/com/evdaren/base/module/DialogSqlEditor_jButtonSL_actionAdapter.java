/*
 * Forwards each action event from the listener it is registered on to the dialog's
 * jButtonSL_actionPerformed handler, keeping no state of its own.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;

 class DialogSqlEditor_jButtonSL_actionAdapter implements java.awt.event.ActionListener {
	DialogSqlEditor adaptee;

	DialogSqlEditor_jButtonSL_actionAdapter(DialogSqlEditor adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jButtonSL_actionPerformed(e);
	}
}
