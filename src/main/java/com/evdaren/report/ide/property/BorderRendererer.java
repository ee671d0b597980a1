/*
 * Draws each border-style entry of a list as an icon, using the same Integer-to-icon lookup as the
 * combo box editor. Colors come from the list's selection or normal colors.
 */
package com.evdaren.report.ide.property;

import com.evdaren.base.tool.Tools;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class BorderRendererer extends JLabel implements ListCellRenderer {

	public BorderRendererer() {
		// JLabel is transparent by default, so without this the background colors set below would
		// not be painted.
		setOpaque(true);
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		Integer borderStyle = (Integer) value;
		setIcon(getIcon(borderStyle));
		setText(" ");

		if (isSelected) {
			setForeground(list.getSelectionForeground());
			setBackground(list.getSelectionBackground());
		} else {
			setForeground(list.getForeground());
			setBackground(list.getBackground());
		}

		// One label is reused for every cell, so each call must reset its icon and colors.
		return this;
	}

	public ImageIcon getIcon(Integer borderStyle) {
		String url = PropertiesDefine.getBorderURL(borderStyle);
		return Tools.getImageIcon(url);
	}
}
