/*
 * Forwards selections in the sub-report name combo to the dialog, which reloads the parameter-name
 * editor for the chosen sub-report.
 */
package com.evdaren.report.ide.property;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogSubRptDefine_jComboBox1_actionAdapter implements
		ActionListener {
	DialogSubRptDefine adaptee;

	DialogSubRptDefine_jComboBox1_actionAdapter(DialogSubRptDefine adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jComboBox1_actionPerformed(e);
	}
}
