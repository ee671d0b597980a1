/*
 * Stand-in for JBuilder's com.borland.jbcl.layout.VerticalFlowLayout (the
 * JBuilder layout library is not served anywhere). Lays the visible
 * components out top to bottom in add order, each at its preferred height and
 * as wide as the container (horizontal fill), with gaps of 5.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class VerticalFlowLayout implements LayoutManager {
    private int hgap = 5;
    private int vgap = 5;

    public VerticalFlowLayout() {
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets in = parent.getInsets();
            int w = 0, h = 0;
            int n = parent.getComponentCount();
            for (int i = 0; i < n; i++) {
                Component comp = parent.getComponent(i);
                if (!comp.isVisible())
                    continue;
                Dimension d = comp.getPreferredSize();
                w = Math.max(w, d.width);
                h += d.height + vgap;
            }
            return new Dimension(w + 2 * hgap + in.left + in.right,
                    h + vgap + in.top + in.bottom);
        }
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets in = parent.getInsets();
            int x = in.left + hgap;
            int w = parent.getWidth() - in.left - in.right - 2 * hgap;
            int y = in.top + vgap;
            int n = parent.getComponentCount();
            for (int i = 0; i < n; i++) {
                Component comp = parent.getComponent(i);
                if (!comp.isVisible())
                    continue;
                int h = comp.getPreferredSize().height;
                comp.setBounds(x, y, w, h);
                y += h + vgap;
            }
        }
    }
}
