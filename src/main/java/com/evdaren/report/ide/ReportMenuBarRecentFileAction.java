package com.evdaren.report.ide;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

/**
 * 最近文件菜单项: 打开所选文件
 */
final class ReportMenuBarRecentFileAction extends AbstractAction {
	final ReportMenuBar menuBar;

	ReportMenuBarRecentFileAction(ReportMenuBar menuBar) {
		this.menuBar = menuBar;
	}

	/**
	 * The item text is passed to openSpecifiedFile as the file to open.
	 */
	public void actionPerformed(ActionEvent e) {
		menuBar.openSpecifiedFile(((JMenuItem) e.getSource()).getText());
	}
}
