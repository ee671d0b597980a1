package com.evdaren.base.swing;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * 类功能说明: 颜色单元格渲染器, 值为 Integer 时以该颜色填充
 */
public class ColorCellRendererer extends JLabel implements TableCellRenderer {

    public ColorCellRendererer() {
        setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {
        Color edge = isSelected ? table.getSelectionBackground() : table.getBackground();
        setBorder(BorderFactory.createLineBorder(edge, 3));
        if (value instanceof Integer)
            setBackground(new Color(((Integer) value).intValue(), true));
        else
            setBackground(edge);
        return this;
    }
}
