/*
 * A table built from a column string that keeps a reference to its QueryMain and does nothing on
 * double click.
 */
package com.evdaren.query.ide;

import com.evdaren.base.swing.JTableEx;

import java.awt.event.MouseEvent;

final  class QueryMainActionTable extends JTableEx {
	final QueryMain queryMain;

	QueryMainActionTable(QueryMain queryMain, String columnString) {
		super(columnString);
		this.queryMain = queryMain;
	}

	public void doubleClicked(int x, int y, int selectedRow, int selectedCol,
							  MouseEvent e) {
	}

}
