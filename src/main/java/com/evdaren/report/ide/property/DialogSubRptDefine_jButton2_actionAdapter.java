/*
 * Forwards delete-button clicks to the dialog, which commits any cell edit in progress before
 * removing the current parameter row.
 */
package com.evdaren.report.ide.property;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>
 * Title: 子报表定义适配器
 * </p>
 * <p>
 * Description: 子报表定义的ActionListener适配器
 * </p>
 */
class DialogSubRptDefine_jButton2_actionAdapter implements
		ActionListener {
	DialogSubRptDefine adaptee;

	DialogSubRptDefine_jButton2_actionAdapter(DialogSubRptDefine adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jButton2_actionPerformed(e);
	}
}
