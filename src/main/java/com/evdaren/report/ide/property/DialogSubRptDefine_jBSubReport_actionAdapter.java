/*
 * Routes define-sub-report clicks to the dialog, which opens the report property dialog and
 * reloads the sub-report names after a confirmed edit.
 */
package com.evdaren.report.ide.property;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>Title: DialogSubRptDefine_jBSubReport_actionAdapter</p>
 * <p>Description: 定义子报表</p>
 */
class DialogSubRptDefine_jBSubReport_actionAdapter implements
		ActionListener {
	DialogSubRptDefine adaptee;

	DialogSubRptDefine_jBSubReport_actionAdapter(DialogSubRptDefine adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jBSubReport_actionPerformed(e);
	}
}
