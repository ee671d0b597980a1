/*
 * Forwards OK button clicks to the dialog's handler, which records OK_OPTION and disposes the
 * dialog.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogApprEditor_jBOK_actionAdapter implements ActionListener {
	DialogApprEditor adaptee;

	DialogApprEditor_jBOK_actionAdapter(DialogApprEditor adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jBOK_actionPerformed(e);
	}
}
