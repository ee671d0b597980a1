/*
 * Passes each key press to the dialog's jTextPaneSql_keyPressed handler; key releases and typed
 * keys keep the empty inherited behaviour.
 */
package com.evdaren.base.module;

import java.awt.event.KeyEvent;

 class DialogSqlEditor_jTextPaneSql_keyAdapter extends java.awt.event.KeyAdapter {
	DialogSqlEditor adaptee;

	DialogSqlEditor_jTextPaneSql_keyAdapter(DialogSqlEditor adaptee) {
		this.adaptee = adaptee;
	}

	public void keyPressed(KeyEvent e) {
		adaptee.jTextPaneSql_keyPressed(e);
	}
}
