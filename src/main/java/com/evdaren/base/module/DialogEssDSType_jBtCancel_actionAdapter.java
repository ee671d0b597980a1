/*
 * Routes Cancel button clicks to DialogEssDSType.jBtCancel_actionPerformed, which records option 2
 * and disposes the dialog.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogEssDSType_jBtCancel_actionAdapter implements ActionListener {
	DialogEssDSType adaptee;

	DialogEssDSType_jBtCancel_actionAdapter(DialogEssDSType adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jBtCancel_actionPerformed(e);
	}
}
