/*
 * Paints a table cell as a solid swatch of the colour stored in it, inside a 3-pixel white border.
 */
package com.evdaren.report.graph;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 背景色渲染器
 */
public class ColorRenderer extends DefaultTableCellRenderer {
	public ColorRenderer() {
		this.setBorder(BorderFactory.createLineBorder(Color.white, 3));
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		Integer c = (Integer) value;

		// The value must be an Integer in ARGB form; true keeps its top byte as alpha.
		this.setBackground(new Color(c.intValue(), true));

		return this;
	}

}
