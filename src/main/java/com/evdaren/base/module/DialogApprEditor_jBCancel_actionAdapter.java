/*
 * Forwards Cancel button clicks to the dialog's cancel handler, which records CANCEL_OPTION and
 * disposes the dialog.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogApprEditor_jBCancel_actionAdapter implements ActionListener {
	DialogApprEditor adaptee;

	DialogApprEditor_jBCancel_actionAdapter(DialogApprEditor adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jBCancel_actionPerformed(e);
	}
}
