package com.evdaren.report.control;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * 单元格编辑器上的右键菜单
 */
class EditorRightClicked extends MouseAdapter {
	private ReportControl control;

	EditorRightClicked(ReportControl control) {
		this.control = control;
	}

	public void mousePressed(MouseEvent e) {
		showPopup(e);
	}

	public void mouseReleased(MouseEvent e) {
		showPopup(e);
	}

	private void showPopup(MouseEvent e) {
		if (e.isPopupTrigger()) {
			control.fireRightClicked(e, ControlConstants.STATUS_CELLRESIZE);
		}
	}
}
