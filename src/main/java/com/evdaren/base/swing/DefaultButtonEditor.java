package com.evdaren.base.swing;

/**
 * 类功能说明: 按钮单元格编辑器, 按下按钮时以单元格的值调用 clicked(Object), 由 setValue 写回新值
 */
public abstract class DefaultButtonEditor extends ButtonEditor {

    public DefaultButtonEditor() {
    }

    protected void clicked() {
        clicked(editingValue);
    }

    protected abstract void clicked(Object cellValue);

    protected void setValue(Object v) {
        editingValue = v;
        table.setValueAt(v, editingRow, editingColumn);
    }
}
