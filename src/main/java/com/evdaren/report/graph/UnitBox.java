/*
 * Offers twelve scale labels in a combo box, and its two static methods map each label to a scale
 * string and back. The second label, commented as automatic calculation, maps to "2". The others
 * map to their factor, for example "1000" or "0.0001". Unknown input falls back to "1" and the
 * first label in both directions.
 */
package com.evdaren.report.graph;

import java.awt.Font;

import javax.swing.JComboBox;

public class UnitBox extends JComboBox
{

    /**
     * Display order of the entries; dispToValue matches these exact strings.
     */
    private static String[] items = { "\u65e0\u7f29\u653e",  //无缩放
                                      "\u81ea\u52a8\u8ba1\u7b97",  //自动计算
                                      "\u5343",  //千
                                      "\u4e07",  //万
                                      "\u767e\u4e07",  //百万
                                      "\u5343\u4e07",  //千万
                                      "\u4ebf",  //亿
                                      "\u5341\u4ebf",  //十亿
                                      "\u767e\u5206\u4e4b\u4e00",  //百分之一
                                      "\u5343\u5206\u4e4b\u4e00",  //千分之一
                                      "\u4e07\u5206\u4e4b\u4e00",  //万分之一
                                      "\u767e\u4e07\u5206\u4e4b\u4e00"}; //百万分之一

    public UnitBox()
    {
        super(items);
        this.setFont(new Font("\u5b8b\u4f53", Font.PLAIN, 12));
    }

    /**
     * Matching is exact string equality and sDisp must not be null; a label not in items gives
     * "1", the same as the first entry.
     */
    public static String dispToValue(String sDisp)
    {
        if (sDisp.equals("\u65e0\u7f29\u653e"))
            return "1";  //无缩放
        if (sDisp.equals("\u81ea\u52a8\u8ba1\u7b97"))
            return "2";
        if (sDisp.equals("\u5343"))
            return "1000";  //千
        if (sDisp.equals("\u4e07"))
            return "10000";  //万
        if (sDisp.equals("\u767e\u4e07"))
            return "1000000";  //百万
        if (sDisp.equals("\u5343\u4e07"))
            return "10000000";  //千万
        if (sDisp.equals("\u4ebf"))
            return "100000000";  //亿
        if (sDisp.equals("\u5341\u4ebf"))
            return "1000000000";  //十亿
        if (sDisp.equals("\u767e\u5206\u4e4b\u4e00"))
            return "0.01";  //百分之一
        if (sDisp.equals("\u5343\u5206\u4e4b\u4e00"))
            return "0.001";  //千分之一
        if (sDisp.equals("\u4e07\u5206\u4e4b\u4e00"))
            return "0.0001";  //万分之一
        if (sDisp.equals("\u767e\u4e07\u5206\u4e4b\u4e00"))
            return "0.000001";  //百万分之一

        return "1";
    }

    /**
     * Values must match exactly as written: "1000.0", "1E3" or "0.010" reach no case and return
     * the first label.
     */
    public static String valueToDisp(String sValue)
    {
        if (sValue.equals("1"))
            return "\u65e0\u7f29\u653e";
        if (sValue.equals("2"))
            return "\u81ea\u52a8\u8ba1\u7b97";
        if (sValue.equals("1000"))
            return "\u5343";
        if (sValue.equals("10000"))
            return "\u4e07";
        if (sValue.equals("1000000"))
            return "\u767e\u4e07";
        if (sValue.equals("10000000"))
            return "\u5343\u4e07";
        if (sValue.equals("100000000"))
            return "\u4ebf";
        if (sValue.equals("1000000000"))
            return "\u5341\u4ebf";
        if (sValue.equals("0.01"))
            return "\u767e\u5206\u4e4b\u4e00";
        if (sValue.equals("0.001"))
            return "\u5343\u5206\u4e4b\u4e00";
        if (sValue.equals("0.0001"))
            return "\u4e07\u5206\u4e4b\u4e00";
        if (sValue.equals("0.000001"))
            return "\u767e\u4e07\u5206\u4e4b\u4e00";

        return "\u65e0\u7f29\u653e";

    }
}
