/*
 * Relays window-closing events to the dialog's this_windowClosing method; every other window event
 * keeps WindowAdapter's empty default.
 */
package com.evdaren.base.module;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogOlapDsPara_this_windowAdapter extends WindowAdapter {

	DialogOlapDsPara adaptee;

	DialogOlapDsPara_this_windowAdapter(DialogOlapDsPara adaptee) {
		this.adaptee = adaptee;
	}

	public void windowClosing(WindowEvent e) {
		adaptee.this_windowClosing(e);
	}
}
