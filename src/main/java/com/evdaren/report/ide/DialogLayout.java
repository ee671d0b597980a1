package com.evdaren.report.ide;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

//对话框布局: 子组件成对排列, 左列为标签(宽度取最宽的标签), 右列为输入域
class DialogLayout implements LayoutManager {
    protected int m_hGap;
    protected int m_vGap;

    public DialogLayout(int hGap, int vGap) {
        m_hGap = hGap;
        m_vGap = vGap;
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        int divider = getDivider(parent);
        int w = 0;
        int h = 0;
        for (int k = 1; k < parent.getComponentCount(); k += 2) {
            Component comp = parent.getComponent(k);
            Dimension d = comp.getPreferredSize();
            Dimension l = parent.getComponent(k - 1).getPreferredSize();
            w = Math.max(w, d.width);
            h += Math.max(d.height, l.height) + m_vGap;
        }
        h -= m_vGap;
        Insets insets = parent.getInsets();
        return new Dimension(divider + w + insets.left + insets.right,
                h + insets.top + insets.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent) {
        int divider = getDivider(parent);
        Insets insets = parent.getInsets();
        int w = parent.getWidth() - insets.left - insets.right - divider;
        int x = insets.left;
        int y = insets.top;
        for (int k = 1; k < parent.getComponentCount(); k += 2) {
            Component comp1 = parent.getComponent(k - 1);
            Component comp2 = parent.getComponent(k);
            Dimension d = comp2.getPreferredSize();
            int h = Math.max(d.height, comp1.getPreferredSize().height);
            comp1.setBounds(x, y, divider - m_hGap, h);
            comp2.setBounds(x + divider, y, w, h);
            y += h + m_vGap;
        }
    }

    protected int getDivider(Container parent) {
        int divider = 0;
        for (int k = 0; k < parent.getComponentCount(); k += 2) {
            Dimension d = parent.getComponent(k).getPreferredSize();
            divider = Math.max(divider, d.width);
        }
        return divider + m_hGap;
    }
}
