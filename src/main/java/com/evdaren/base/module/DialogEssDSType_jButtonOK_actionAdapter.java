/*
 * Routes OK button clicks to DialogEssDSType.jButtonOK_actionPerformed, which records option 0 and
 * disposes the dialog.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogEssDSType_jButtonOK_actionAdapter implements ActionListener {
	DialogEssDSType adaptee;

	DialogEssDSType_jButtonOK_actionAdapter(DialogEssDSType adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jButtonOK_actionPerformed(e);
	}
}
