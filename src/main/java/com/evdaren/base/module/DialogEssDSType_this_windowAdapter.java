/*
 * Sends the window-closing event to DialogEssDSType.this_windowClosing, which disposes the dialog
 * and leaves its option at -1.
 */
package com.evdaren.base.module;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogEssDSType_this_windowAdapter extends WindowAdapter {
	DialogEssDSType adaptee;

	DialogEssDSType_this_windowAdapter(DialogEssDSType adaptee) {
		this.adaptee = adaptee;
	}
	public void windowClosing(WindowEvent e) {
		adaptee.this_windowClosing(e);
	}
}
