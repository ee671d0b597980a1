/*
 * Stand-in for JBuilder's com.borland.jbcl.layout.XYLayout (the JBuilder
 * layout library is not served anywhere). Places every component at the
 * x, y, width, height of its XYConstraints, relative to the container's insets;
 * a width or height <= 0 is replaced by the component's preferred one.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

public class XYLayout implements LayoutManager2 {
    private int width;
    private int height;
    private Map constraints = new HashMap();
    private static final XYConstraints DEFAULT = new XYConstraints(0, 0, 0, 0);

    public XYLayout() {
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void addLayoutComponent(Component comp, Object constraint) {
        if (constraint instanceof XYConstraints) {
            constraints.put(comp, constraint);
        } else {
            constraints.remove(comp);
        }
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
        constraints.remove(comp);
    }

    private XYConstraints getConstraints(Component comp) {
        XYConstraints c = (XYConstraints) constraints.get(comp);
        return c == null ? DEFAULT : c;
    }

    // the size comp gets: the constraint's, or the preferred one where that is <= 0
    private Dimension sizeOf(Component comp, XYConstraints c) {
        Dimension d = (c.width <= 0 || c.height <= 0) ? comp.getPreferredSize() : null;
        return new Dimension(c.width > 0 ? c.width : d.width,
                c.height > 0 ? c.height : d.height);
    }

    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets in = parent.getInsets();
            int n = parent.getComponentCount();
            for (int i = 0; i < n; i++) {
                Component comp = parent.getComponent(i);
                XYConstraints c = getConstraints(comp);
                Dimension d = sizeOf(comp, c);
                comp.setBounds(in.left + c.x, in.top + c.y, d.width, d.height);
            }
        }
    }

    public Dimension preferredLayoutSize(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets in = parent.getInsets();
            int w = width, h = height;
            if (w <= 0 || h <= 0) {
                int maxX = 0, maxY = 0;
                int n = parent.getComponentCount();
                for (int i = 0; i < n; i++) {
                    Component comp = parent.getComponent(i);
                    XYConstraints c = getConstraints(comp);
                    Dimension d = sizeOf(comp, c);
                    maxX = Math.max(maxX, c.x + d.width);
                    maxY = Math.max(maxY, c.y + d.height);
                }
                if (w <= 0)
                    w = maxX;
                if (h <= 0)
                    h = maxY;
            }
            return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
        }
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    public void invalidateLayout(Container target) {
    }
}
