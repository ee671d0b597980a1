/*
 * A combo box in a 12-point font that lists the five legend positions. Its static helpers convert
 * between a shown label and the stored codes "1" to "5", and either direction falls back to the
 * right side.
 */
package com.evdaren.report.graph;

import java.awt.Font;

import javax.swing.JComboBox;

/**
 * 设置图例显示位置的下拉框,供用户选择所需要的位置.<br>
 * 1:左边<br>
 * 2:右边<br>
 * 3:上边<br>
 * 4:下边<br>
 * 5:无<br>
 * 默认为：右边<br>
 */
public class LegendLocationBox extends JComboBox {

    /**
     * Order matches the codes: index i holds the label for code i+1.
     */
    private static String[] items = {"左边", "右边", "上边", "下边", "无"};

    public LegendLocationBox() {
        super(items);
        this.setFont(new Font("宋体", Font.PLAIN, 12));
    }

    public static String dispToValue(String disp) {
        if (disp.equals("左边")) return "1";
        if (disp.equals("右边")) return "2";
        if (disp.equals("上边")) return "3";
        if (disp.equals("下边")) return "4";
        if (disp.equals("无")) return "5";
        // Any unrecognised label, such as an empty string, gives "2", the right side.
        return "2";
    }

    public static String valueToDisp(String value) {
        if (value.equals("1")) return "左边";
        if (value.equals("2")) return "右边";
        if (value.equals("3")) return "上边";
        if (value.equals("4")) return "下边";
        if (value.equals("5")) return "无";
        // Unknown codes such as "0" display as the right side, matching dispToValue's fallback.
        return "右边";
    }


}
