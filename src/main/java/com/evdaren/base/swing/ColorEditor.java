package com.evdaren.base.swing;

import javax.swing.DefaultCellEditor;

/**
 * 类功能说明: 颜色单元格编辑器, 值为颜色的 ARGB 整数值
 */
public class ColorEditor extends DefaultCellEditor {
    ColorComboBox box;

    public ColorEditor(ColorComboBox box) {
        super(box);
        this.box = box;
        setClickCountToStart(1);
    }

    public Object getCellEditorValue() {
        return box.getColor();
    }
}
