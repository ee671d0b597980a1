package com.evdaren.base.swing;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * 类功能说明: 按钮单元格编辑器, 按下按钮时调用 clicked()
 */
public abstract class ButtonEditor extends AbstractCellEditor implements TableCellEditor {
    protected JTable table;
    protected int editingRow;
    int editingColumn;
    protected String editingExp;
    Object editingValue;
    JButton button = new JButton("…");

    public ButtonEditor() {
        button.setMargin(new Insets(0, 0, 0, 0));
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                clicked();
                fireEditingCanceled();
            }
        });
    }

    protected abstract void clicked();

    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected, int row, int column) {
        this.table = table;
        this.editingRow = row;
        this.editingColumn = column;
        this.editingValue = value;
        return button;
    }

    public Object getCellEditorValue() {
        return editingValue;
    }
}
