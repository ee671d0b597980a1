/*
 * Disposes the dialog directly when its window is closing instead of calling a separate handler
 * method.
 */
package com.evdaren.base.module;

import java.awt.event.WindowEvent;

 class DialogSqlEditor_this_windowAdapter extends java.awt.event.WindowAdapter {
	DialogSqlEditor adaptee;

	DialogSqlEditor_this_windowAdapter(DialogSqlEditor adaptee) {
		this.adaptee = adaptee;
	}

	public void windowClosing(WindowEvent e) {
		adaptee.dispose();
	}
}
