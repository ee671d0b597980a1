/*
 * A combo box in a 12-point font that lists six line styles. Its static helpers convert between a
 * shown label and the stored codes "1" to "6", and unknown input in either direction falls back to
 * no line.
 */
package com.evdaren.report.graph;

import java.awt.Font;

import javax.swing.JComboBox;

/**
 * 线型选择下拉框类,供用户选择所需要的线型.<br>
 * 1:无 <br>
 * 2:实线<br>
 * 3:长虚线<br>
 * 4:短虚线<br>
 * 5:点划线<br>
 * 6:双点划线<br>
 * 默认为：无<br>
 */
public class LineTypeBox extends JComboBox {

    /**
     * Order matches the codes: index i holds the label for code i+1.
     */
    private static String[] items = {"无", "实线", "长虚线", "短虚线", "点划线", "双点划线"};

    /**
     * 构造函数
     */
    public LineTypeBox() {
        super(items);
        this.setFont(new Font("宋体", Font.PLAIN, 12));
    }

    public static String dispToValue(String disp) {
        if (disp.equals("无")) return "1";
        if (disp.equals("实线")) return "2";
        if (disp.equals("长虚线")) return "3";
        if (disp.equals("短虚线")) return "4";
        if (disp.equals("点划线")) return "5";
        if (disp.equals("双点划线")) return "6";
        // Any unrecognised label gives "1", no line.
        return "1";
    }

    public static String valueToDisp(String value) {
        if (value.equals("1")) return "无";
        if (value.equals("2")) return "实线";
        if (value.equals("3")) return "长虚线";
        if (value.equals("4")) return "短虚线";
        if (value.equals("5")) return "点划线";
        if (value.equals("6")) return "双点划线";
        // Unknown codes such as "7" display as no line, so valueToDisp(dispToValue(x)) always
        // yields one of the listed labels.
        return "无";
    }

}
