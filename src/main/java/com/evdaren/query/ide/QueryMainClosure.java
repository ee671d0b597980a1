package com.evdaren.query.ide;

import com.evdaren.base.swing.JTableEx;

import java.awt.event.MouseEvent;

final  class QueryMainClosure extends JTableEx {
	final QueryMain queryMain;

	QueryMainClosure(QueryMain queryMain, String columnString) {
		super(columnString);
		this.queryMain = queryMain;
	}

	public void doubleClicked(int x, int y, int selectedRow, int selectedCol,
							  MouseEvent e) {
	}

}
