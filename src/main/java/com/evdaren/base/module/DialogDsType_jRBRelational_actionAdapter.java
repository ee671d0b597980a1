/*
 * Passes the relational radio button's action event to DialogDsType.jRBRelational_actionPerformed,
 * which deselects the OLAP button.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogDsType_jRBRelational_actionAdapter implements ActionListener {
	DialogDsType adaptee;

	DialogDsType_jRBRelational_actionAdapter(DialogDsType adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jRBRelational_actionPerformed(e);
	}
}
