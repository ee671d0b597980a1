/*
 * Shows the selected border style of a combo box as an icon-only label, used as the box's editor
 * component. setItem stores the item, casts it to Integer and loads its icon through
 * PropertiesDefine.getBorderURL and Tools.getImageIcon. Pressing on the label swaps its etched
 * border for a lowered bevel so it looks like a button. Releasing restores the etched border and
 * re-selects the combo's current item.
 */
package com.evdaren.report.ide.property;

import com.evdaren.base.swing.AbstractComboBoxEditor;
import com.evdaren.base.tool.Tools;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.border.Border;

class BorderComboBoxEditor extends AbstractComboBoxEditor {
	JComboBox parentContainer = null;
	JLabel editorLabel = new javax.swing.JLabel();
	/**
	 * A plain Object until setItem is first called, so getItem returns a non-Integer before then.
	 */
	Object item = new Object();
	Border lowerBorder;
	Border etchedBorder;

	public BorderComboBoxEditor(JComboBox comboBox) {
		parentContainer = comboBox;
		lowerBorder = BorderFactory.createLoweredBevelBorder();
		etchedBorder = BorderFactory.createEtchedBorder();
		editorLabel.setBorder(etchedBorder);
		editorLabel.addMouseListener(new MouseAdapter() {

			public void mousePressed(MouseEvent event) {
				editorLabel.setBorder(lowerBorder);
			}

			public void mouseReleased(MouseEvent event) {
				editorLabel.setBorder(etchedBorder);
				// re-select the current item so the combo box reacts to the click
				parentContainer.setSelectedItem(parentContainer.getSelectedItem());
			}
		});
	}

	public Component getEditorComponent() {
		return editorLabel;
	}

	public Object getItem() {
		return item;
	}

	public void setItem(Object newItem) {
		this.item = newItem;
		// Items must be Integers; any other type throws ClassCastException here.
		Integer borderStyle = (Integer) item;
		editorLabel.setIcon(getIcon(borderStyle));
		editorLabel.setText(" ");
	}

	/**
	 * Nothing to select, since a JLabel holds no editable text.
	 */
	public void selectAll() {
	}

	public ImageIcon getIcon(Integer borderStyle) {
		String url = PropertiesDefine.getBorderURL(borderStyle);
		return Tools.getImageIcon(url);
	}
}
