/*
 * Draws each TypeItem by returning that item's own JLabel, with a raised bevel border when it is
 * selected. The same label object comes back every time that item is painted, so each call sets or
 * clears the border.
 */
package com.evdaren.report.graph;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class TypeSelectBoxRenderer implements ListCellRenderer
{

    public TypeSelectBoxRenderer()
    {

    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                  boolean cellHasFocus)
    {
        JLabel label = null;
        TypeItem obj = (TypeItem) value;
        label = (JLabel) (obj.getItem());
        if (isSelected == true)
            label.setBorder(BorderFactory.createRaisedBevelBorder());
        else
            label.setBorder(null);
        return label;
    }
}
