package com.evdaren.report.ide;

import com.evdaren.base.tool.Tools;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

/**
 * 最近连接菜单项: 连接所选数据源
 */
final class ReportMenuBarRecentConnAction extends AbstractAction {
	final ReportMenuBar menuBar;

	ReportMenuBarRecentConnAction(ReportMenuBar menuBar) {
		this.menuBar = menuBar;
	}

	/**
	 * The item text is the data source name to connect to. The cursor is reset in finally even
	 * when connecting throws.
	 */
	public void actionPerformed(ActionEvent e) {
		try {
			JMenuItem item = (JMenuItem) e.getSource();
			menuBar.parentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			menuBar.parentFrame.connect(item.getText());
		} catch (Throwable ex) {
			Tools.showException(ex);
		} finally {
			menuBar.parentFrame.setCursor(Cursor.getDefaultCursor());
		}
	}
}
