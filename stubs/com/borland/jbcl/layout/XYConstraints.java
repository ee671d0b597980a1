/*
 * Stand-in for JBuilder's com.borland.jbcl.layout.XYConstraints (the JBuilder
 * layout library is not served anywhere). Holds the position and size of a
 * component under XYLayout; a width or height <= 0 means the preferred one.
 */
package com.borland.jbcl.layout;

public class XYConstraints {
    int x;
    int y;
    int width;
    int height;

    public XYConstraints(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
