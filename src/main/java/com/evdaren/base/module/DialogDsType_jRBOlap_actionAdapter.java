/*
 * Passes the OLAP radio button's action event to DialogDsType.jRBOlap_actionPerformed, which
 * deselects the relational button.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogDsType_jRBOlap_actionAdapter implements ActionListener {
	DialogDsType adaptee;

	DialogDsType_jRBOlap_actionAdapter(DialogDsType adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jRBOlap_actionPerformed(e);
	}
}
