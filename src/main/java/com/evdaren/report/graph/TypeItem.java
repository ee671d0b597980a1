/*
 * Pairs a chart type number with a JLabel that shows the text beside an icon read from the
 * resource path GraphUtils.getGraphSmallIcon returns for that type. If reading the icon throws,
 * the constructor returns early, so label stays null and type stays 0.
 */
package com.evdaren.report.graph;

import com.evdaren.report.control.ControlUtils;

import java.awt.Image;
import java.io.InputStream;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

class TypeItem
{
    private JLabel label;
    private int type;

    public TypeItem(String text, int type)
    {
        ImageIcon icon = null;
        String imageFile = GraphUtils.getGraphSmallIcon(type);
        InputStream stream = getClass().getResourceAsStream(imageFile);
        try
        {
            byte[] data = ControlUtils.getStreamBytes(stream);
            icon = new ImageIcon(data);
        }
        catch (Exception e)
        {
            return;
        }
        // Scaling to 30 by 20 gives every entry in the list the same icon size.
        Image tempIm = icon.getImage().getScaledInstance(30, 20, Image.SCALE_SMOOTH);
        icon.setImage(tempIm);
        label = new JLabel(text, icon, JLabel.CENTER);
        label.setHorizontalAlignment(JLabel.LEFT);
        this.type = type;
    }

    public JLabel getItem()
    {
        return label;
    }

    public int getType()
    {
        return type;
    }
}
