package com.evdaren.base.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * 类功能说明: 纵向流式布局, 组件自上而下排列, 宽度充满容器, 高度取首选高度
 */
public class VFlowLayout implements LayoutManager {
    int hgap = 5;
    int vgap = 5;

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        return layoutSize(parent, true);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return layoutSize(parent, false);
    }

    Dimension layoutSize(Container parent, boolean preferred) {
        synchronized (parent.getTreeLock()) {
            int w = 0, h = vgap;
            for (int i = 0; i < parent.getComponentCount(); i++) {
                Component c = parent.getComponent(i);
                if (!c.isVisible())
                    continue;
                Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
                w = Math.max(w, d.width);
                h += d.height + vgap;
            }
            Insets in = parent.getInsets();
            return new Dimension(w + 2 * hgap + in.left + in.right, h + in.top + in.bottom);
        }
    }

    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets in = parent.getInsets();
            int w = parent.getWidth() - in.left - in.right - 2 * hgap;
            int y = in.top + vgap;
            for (int i = 0; i < parent.getComponentCount(); i++) {
                Component c = parent.getComponent(i);
                if (!c.isVisible())
                    continue;
                int h = c.getPreferredSize().height;
                c.setBounds(in.left + hgap, y, w, h);
                y += h + vgap;
            }
        }
    }
}
