/*
 * Offers seven time-unit labels in a combo box, and its two static methods map each label to a
 * code string from "1" to "7" and back. The codes do not follow list order: the third label maps
 * to "7", and the later labels shift down by one. For unknown input both methods fall back to code
 * "3" and its label, so any unknown value comes back as "3" after a round trip.
 */
package com.evdaren.report.graph;

import java.awt.Font;

import javax.swing.JComboBox;

public class TimeTypeBox extends JComboBox
{
    /**
     * These strings are the combo entries in display order; dispToValue matches them exactly.
     */
    private static String[] items = { "\u5e74",
	                                  "\u6708",
	                                  "5\u65e5",
	                                  "\u65e5",
	                                  "\u65f6",
	                                  "\u5206",
	                                  "\u79d2" };

    public TimeTypeBox()
    {
        super(items);
        this.setFont(new Font("\u5b8b\u4f53", Font.PLAIN, 12));
    }

    /**
     * sDisp must not be null; for example, a label not in items returns "3".
     */
    public static String dispToValue(String sDisp)
    {
        if (sDisp.equals("\u5e74"))
            return "1";
        if (sDisp.equals("\u6708"))
            return "2";
        if (sDisp.equals("\u65e5"))
            return "3";
        if (sDisp.equals("\u65f6"))
            return "4";
        if (sDisp.equals("\u5206"))
            return "5";
        if (sDisp.equals("\u79d2"))
            return "6";
        if (sDisp.equals("5\u65e5"))
            return "7";
        return "3";
    }

    /**
     * The reverse of dispToValue; any code outside "1" to "7" gives the label that "3" maps to.
     */
    public static String valueToDisp(String sValue)
    {
        if (sValue.equals("1"))
        {
            return "\u5e74";
        }
        if (sValue.equals("2"))
        {
            return "\u6708";
        }
        if (sValue.equals("3"))
        {
            return "\u65e5";
        }
        if (sValue.equals("4"))
        {
            return "\u65f6";
        }
        if (sValue.equals("5"))
        {
            return "\u5206";
        }
        if (sValue.equals("6"))
        {
            return "\u79d2";
        }
        if (sValue.equals("7"))
        {
            return "5\u65e5";
        }
        return "\u65e5";
    }
}
