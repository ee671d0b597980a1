package com.evdaren.report.control;

import com.evdaren.base.util.StringUtils;
import com.evdaren.report.cellset.CellPropertyDefine;
import com.evdaren.report.cellset.CellSetParser;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

import javax.swing.ImageIcon;

/**
 * 斜线表头: 单元格文本按换行分成n段, 从左上角画n-1条斜线, 各段文字放在各自的区域中
 * (第一段在右上, 最后一段在左下)。边框由视图自己画。
 */
public class LeanLine {
	private CellSetParser parser;
	private int row, col;

	public LeanLine(CellSetParser parser, int row, int col) {
		this.parser = parser;
		this.row = row;
		this.col = col;
	}

	public void draw(Graphics g, int x, int y, int w, int h) {
		// 背景色
		Color bg = Color.white;
		Object v = parser.getPropertyValue(row, col, 4413);
		if (v != null) {
			bg = new Color(Integer.parseInt(v.toString()), true);
		}
		g.setColor(bg);
		g.fillRect(x, y, w, h);

		// 分页时已画成图片
		v = parser.getPropertyValue(row, col, 4105);
		if (v instanceof byte[]) {
			g.drawImage(new ImageIcon((byte[]) v).getImage(), x, y, w, h, null);
			return;
		}

		String text = null;
		if (v instanceof String) {
			text = (String) v;
		}
		if (text == null || text.length() == 0) {
			v = parser.getPropertyValue(row, col, 4102);
			text = v == null ? "" : v.toString();
		}
		text = StringUtils.replace(text, "\\n", "\n");
		String[] labels = text.split("\r\n|\n|\r");
		int n = labels.length;

		// 线宽与线色
		float width = 1.0f;
		v = parser.getPropertyValue(row, col, 4414);
		int type = v == null ? CellPropertyDefine.CLL_NONE.intValue() : Integer.parseInt(v.toString());
		if (type == CellPropertyDefine.CLL_075_LINE.intValue()) {
			width = 0.75f;
		} else if (type == CellPropertyDefine.CLL_150_LINE.intValue()) {
			width = 1.5f;
		} else if (type == CellPropertyDefine.CLL_200_LINE.intValue()) {
			width = 2.0f;
		} else if (type == CellPropertyDefine.CLL_300_LINE.intValue()) {
			width = 3.0f;
		}
		Color lineColor = Color.black;
		v = parser.getPropertyValue(row, col, 4415);
		if (v != null) {
			lineColor = new Color(Integer.parseInt(v.toString()));
		}

		// 分界点: 沿右边(自上而下)再沿底边(自右向左), t从0到2
		int[] px = new int[n + 1];
		int[] py = new int[n + 1];
		for (int k = 0; k <= n; k++) {
			double t = 2.0 * k / n;
			if (t <= 1) {
				px[k] = x + w;
				py[k] = y + (int) Math.round(h * t);
			} else {
				px[k] = x + w - (int) Math.round(w * (t - 1));
				py[k] = y + h;
			}
		}

		g.setColor(lineColor);
		Stroke oldStroke = null;
		if (g instanceof Graphics2D) {
			oldStroke = ((Graphics2D) g).getStroke();
			((Graphics2D) g).setStroke(new BasicStroke(width));
		}
		for (int k = 1; k < n; k++) {
			g.drawLine(x, y, px[k], py[k]);
		}
		if (oldStroke != null) {
			((Graphics2D) g).setStroke(oldStroke);
		}

		// 字体
		String face = "宋体";
		v = parser.getPropertyValue(row, col, 4301);
		if (v != null) {
			face = v.toString();
		}
		int size = 12;
		v = parser.getPropertyValue(row, col, 4302);
		if (v != null) {
			size = Integer.parseInt(v.toString());
		}
		int style = Font.PLAIN;
		v = parser.getPropertyValue(row, col, 4304);
		if (v != null && ((Boolean) v).booleanValue()) {
			style += Font.BOLD;
		}
		v = parser.getPropertyValue(row, col, 4305);
		if (v != null && ((Boolean) v).booleanValue()) {
			style += Font.ITALIC;
		}
		Font font = new Font(face, style, size);
		Color color = Color.black;
		v = parser.getPropertyValue(row, col, 4303);
		if (v != null) {
			color = new Color(Integer.parseInt(v.toString()), true);
		}
		g.setFont(font);
		g.setColor(color);
		FontMetrics fm = g.getFontMetrics(font);

		// 每段文字放在其区域的中心
		for (int k = 0; k < n; k++) {
			String s = labels[k];
			if (s.trim().length() == 0) {
				continue;
			}
			double cx = x + px[k] + px[k + 1];
			double cy = y + py[k] + py[k + 1];
			int m = 3;
			if (2.0 * k / n < 1 && 2.0 * (k + 1) / n > 1) {
				// 区域跨过右下角
				cx += x + w;
				cy += y + h;
				m = 4;
			}
			cx /= m;
			cy /= m;
			int sx = (int) Math.round(cx - fm.stringWidth(s) / 2.0);
			int sy = (int) Math.round(cy + (fm.getAscent() - fm.getDescent()) / 2.0);
			g.drawString(s, sx, sy);
		}
	}
}
