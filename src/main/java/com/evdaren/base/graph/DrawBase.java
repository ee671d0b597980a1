/*
 * Contract for chart renderers; TR is a shared mutable rectangle for measuring label text.
 */
package com.evdaren.base.graph;

import java.awt.Rectangle;

public interface DrawBase {
    final public static int VALUE_RADIUS = 3;
    final public static Rectangle TR = new Rectangle();
    public void drawGraph(StringBuffer javascript, String divName, String eventHandler);
}
