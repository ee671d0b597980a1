package com.evdaren.report.ide;

import com.evdaren.base.tool.Tools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;

/**
 * 菜单命令处理
 */
final class ReportMenuBarAction implements ActionListener {
	final ReportMenuBar menuBar;

	ReportMenuBarAction(ReportMenuBar menuBar) {
		this.menuBar = menuBar;
	}

	/**
	 * The item name carries the numeric command id. Handled ids return without a message; ids in
	 * the long case list go to consumer 5 and all other ids to consumer 1.
	 */
	public void actionPerformed(ActionEvent e) {
		JMenuItem item = (JMenuItem) e.getSource();
		Message message = menuBar.message;
		// Cleared first so arguments from the previous command are never carried into this one.
		menuBar.argument.clear();
		int id;
		try {
			id = Integer.parseInt(item.getName());
		} catch (NumberFormatException ex) {
			// 窗口菜单项以标题命名，激活对应窗口
			((JCheckBoxMenuItem) item).setSelected(true);
			// A non-numeric name reaches the default branch, so consumer 1 gets this id with the
			// item title as its argument.
			id = 430;
			message.setArgument(item.getName());
		}
		try {
			switch (id) {
			case 110:
				menuBar.newDocumentWizard();
				return;
			case 120:
				menuBar.openDocument();
				return;
			case 125:
				menuBar.saveDocument(menuBar.currentFile);
				return;
			case 130:
				menuBar.saveAsDocument();
				return;
			case 135:
				menuBar.close(null);
				return;
			case 150:
				menuBar.printDocument();
				return;
			case 155:
				menuBar.previewDocument();
				return;
			case 309:
				menuBar.importTable();
				return;
			case 338:
				menuBar.setOption();
				return;
			case 205: case 210: case 215: case 220: case 225: case 230:
			case 231: case 232: case 233: case 235: case 240: case 248:
			case 249: case 260: case 270: case 282: case 283: case 284:
			case 286: case 287: case 290: case 295: case 298: case 510:
			case 520: case 525: case 530: case 535: case 540:
				message.setConsumer((short) 5);
				break;
			default:
				message.setConsumer((short) 1);
				break;
			}
			message.setName(id);
			MessageDispatcher.send(message);
		} catch (Throwable ex) {
			Tools.showException(ex);
		}
	}
}
