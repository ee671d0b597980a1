/*
 * Routes cube-data radio clicks to DialogEssDSType.jRBCubeData_actionPerformed, which deselects
 * the dimension-view button.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogEssDSType_jRBCubeData_actionAdapter implements ActionListener {
	DialogEssDSType adaptee;

	DialogEssDSType_jRBCubeData_actionAdapter(DialogEssDSType adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jRBCubeData_actionPerformed(e);
	}
}
