/*
 * Forwards OK-button clicks to the dialog, which saves and closes only when the entered values
 * pass its checks.
 */
package com.evdaren.report.ide.property;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogSubRptDefine_jBOK_actionAdapter implements
		ActionListener {
	DialogSubRptDefine adaptee;

	DialogSubRptDefine_jBOK_actionAdapter(DialogSubRptDefine adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jBOK_actionPerformed(e);
	}
}
