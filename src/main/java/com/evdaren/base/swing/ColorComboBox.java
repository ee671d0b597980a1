package com.evdaren.base.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * 类功能说明: 颜色下拉框, 条目为颜色的 ARGB 整数值(Integer)
 */
public class ColorComboBox extends JComboBox {

    static final Color[] PALETTE = {
            Color.black, Color.white, Color.red, Color.green, Color.blue,
            Color.yellow, Color.magenta, Color.cyan, Color.gray, Color.lightGray,
            Color.darkGray, Color.orange, Color.pink, new Color(128, 0, 0),
            new Color(0, 128, 0), new Color(0, 0, 128), new Color(128, 128, 0),
            new Color(128, 0, 128), new Color(0, 128, 128), new Color(255, 255, 204)};

    public ColorComboBox() {
        for (int i = 0; i < PALETTE.length; i++)
            addItem(new Integer(PALETTE[i].getRGB()));
        setRenderer(new SwatchRenderer());
    }

    /* 选中的颜色, 未选时为 null */
    public Integer getColor() {
        return (Integer) getSelectedItem();
    }

    /* 可接受 Integer 或 Color, 调色板中没有的颜色先加入 */
    public void setSelectedItem(Object item) {
        if (item instanceof Color)
            item = new Integer(((Color) item).getRGB());
        if (item instanceof Integer && ((DefaultComboBoxModel) getModel()).getIndexOf(item) < 0)
            addItem(item);
        super.setSelectedItem(item);
    }

    static class SwatchRenderer extends JLabel implements ListCellRenderer, Icon {
        Color color;

        SwatchRenderer() {
            setOpaque(true);
            setIcon(this);
            setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 2));
        }

        public Component getListCellRendererComponent(JList list, Object value, int index,
                                                      boolean isSelected, boolean cellHasFocus) {
            color = value instanceof Integer ? new Color(((Integer) value).intValue(), true) : null;
            setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
            return this;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            if (color == null)
                return;
            g.setColor(color);
            g.fillRect(x, y, getIconWidth(), getIconHeight());
            g.setColor(Color.gray);
            g.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
        }

        public int getIconWidth() {
            return 32;
        }

        public int getIconHeight() {
            return 14;
        }
    }
}
