package com.evdaren.report.control;

import com.evdaren.report.cellset.CellPosition;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.net.URL;

import javax.swing.JApplet;

/**
 * 小程序中报表单元格的超链接: 鼠标移上时显示手形并以链接色标出, 单击时打开链接
 */
class HyperLinkListener extends MouseAdapter implements MouseMotionListener {
	private ContentPanel panel;
	private String appRoot;
	private JApplet applet;
	private Color linkColor;
	private CellPosition lastCell;

	HyperLinkListener(ContentPanel panel, String appRoot, JApplet applet, Color linkColor) {
		this.panel = panel;
		this.appRoot = appRoot == null ? "" : appRoot;
		this.applet = applet;
		this.linkColor = linkColor == null ? Color.blue : linkColor;
	}

	private String getLink(CellPosition cp) {
		if (cp == null) {
			return null;
		}
		Object value = panel.parser.getPropertyValue(cp.getRow(), cp.getColumn(), 4701);
		if (value == null || value.toString().trim().length() == 0) {
			return null;
		}
		String link = value.toString().trim();
		if (link.indexOf(":") > 0) {
			return link;
		}
		if (!link.startsWith("/")) {
			link = "/" + link;
		}
		return appRoot + link;
	}

	public void mouseMoved(MouseEvent e) {
		CellPosition cp = ControlUtils.lookupCellPosition(e.getX(), e.getY(), panel);
		if (getLink(cp) == null) {
			panel.setCursor(Cursor.getDefaultCursor());
			if (lastCell != null) {
				lastCell = null;
				panel.repaint();
			}
			return;
		}
		panel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		if (cp.equals(lastCell)) {
			return;
		}
		if (lastCell != null) {
			panel.repaint();
		}
		lastCell = cp;
		int r = cp.getRow(), c = cp.getColumn();
		Graphics g = panel.getGraphics();
		if (g == null) {
			return;
		}
		String text = ControlUtils.getCellText(panel.parser, r, c, false);
		int x = panel.cellX[r][c], y = panel.cellY[r][c];
		int w = panel.cellW[r][c], h = panel.cellH[r][c];
		ControlUtils.drawText(g, text, x, y, w, h, false, true,
				com.evdaren.report.cellset.CellPropertyDefine.CA_CENTER.intValue(),
				com.evdaren.report.cellset.CellPropertyDefine.CVA_MIDDLE.intValue(), 0,
				panel.getFont(), linkColor);
		g.dispose();
	}

	public void mouseDragged(MouseEvent e) {
	}

	public void mouseClicked(MouseEvent e) {
		CellPosition cp = ControlUtils.lookupCellPosition(e.getX(), e.getY(), panel);
		String link = getLink(cp);
		if (link == null) {
			return;
		}
		Object target = panel.parser.getPropertyValue(cp.getRow(), cp.getColumn(), 4703);
		String t = target == null || target.toString().trim().length() == 0 ? "_self" : target.toString();
		try {
			applet.getAppletContext().showDocument(new URL(link), t);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
