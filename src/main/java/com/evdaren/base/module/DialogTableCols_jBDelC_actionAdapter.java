/*
 * Forwards each action event from the delete-column button to the dialog's jBDelC_actionPerformed
 * handler, keeping no state of its own.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;

 class DialogTableCols_jBDelC_actionAdapter implements java.awt.event.ActionListener {
	DialogTableCols adaptee;

	DialogTableCols_jBDelC_actionAdapter(DialogTableCols adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jBDelC_actionPerformed(e);
	}
}
