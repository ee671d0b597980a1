/*
 * Table cell editor built on a text field with a black line border; each time editing starts it
 * records the cell's current text, and it hands back whatever string was typed as the edited
 * value.
 */
package com.evdaren.report.graph;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

public class TimestampEditor extends DefaultCellEditor
{
	private String oldText;
	private JTextField field;
	public TimestampEditor(JTextField textField) 
	{
		super(textField);
		field = textField;
		textField.setBorder(BorderFactory.createLineBorder(Color.black));
	}

 	public Object getCellEditorValue() 
 	{
		// The cast holds because a text-field-based DefaultCellEditor reports the field's text.
		String str = (String) super.getCellEditorValue();
		//dateString必须正确,这里没有处理
		if (str != null && str.trim().length() <= 0) 
		{
                }
		// Blank or whitespace-only text is returned as typed.
		return  str;
	}
 
	public Component getTableCellEditorComponent(
							JTable table,
	 						Object value,
	 						boolean isSelected,
	 						int row,
	 						int column) 
	{
		// A null cell value is recorded as an empty string.
		oldText = value == null ? "" : value.toString();
		return super.getTableCellEditorComponent(table, value, isSelected, row,
				column);
	}

}
