/*
 * Forwards cancel clicks to the dialog, which sets its option to 2 and disposes without saving any
 * expression.
 */
package com.evdaren.report.ide.property;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogSubRptDefine_jButton4_actionAdapter implements
		ActionListener {
	DialogSubRptDefine adaptee;

	DialogSubRptDefine_jButton4_actionAdapter(DialogSubRptDefine adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jButton4_actionPerformed(e);
	}
}
