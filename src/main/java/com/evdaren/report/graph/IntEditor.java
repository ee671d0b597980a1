/*
 * A table cell editor backed by the given text field that accepts only text Integer.parseInt can
 * read. On blank or non-integer input it shows a red message box and hands back the cell text
 * captured when editing began, so the cell keeps its old value.
 */
package com.evdaren.report.graph;

import com.evdaren.base.tool.MessageBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * 整数编辑框.
 */

public class IntEditor extends DefaultCellEditor {

    private JTextField textField = null;
    private String oldText;

    public IntEditor(JTextField textField) {
        super(textField);
        this.textField = textField;
        textField.setBorder(BorderFactory.createLineBorder(Color.black));
    }

    public Object getCellEditorValue() {
        String newText = (String) super.getCellEditorValue();
        if (newText == null || newText.trim().length() <= 0) {
            // The message box's owner is the text field's top-level ancestor cast to JDialog, so
            // the table is expected to sit inside a dialog.
            MessageBox box = new MessageBox((JDialog) textField.getTopLevelAncestor(), "请输入整数值!", Color.red, new Font("宋体", Font.PLAIN, 12));
            box.show();
            return oldText;
        }
        try {
            // Used only as a test: text such as " 12" or "1.5" fails and is rejected, and on
            // success the original string is returned, not a parsed number.
            Integer.parseInt(newText);
        } catch (Throwable e) {
            MessageBox box = new MessageBox((JDialog) textField.getTopLevelAncestor(), "请输入整数值!", Color.red, new Font("宋体", Font.PLAIN, 12));
            box.show();
            return oldText;
        }
        return newText;
    }

    public Component getTableCellEditorComponent(
            JTable table, Object value, boolean isSelected, int row, int column) {
        // Remembers the cell's current value as text so getCellEditorValue can fall back to it;
        // value must not be null here.
        oldText = value.toString();
        return super.getTableCellEditorComponent(
                table, value, isSelected, row, column);
    }

}
