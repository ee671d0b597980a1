package com.evdaren.report.ide.property;

import javax.swing.JComboBox;

//边框下拉框，条目为ReportEditor.setCellBorder的边框代码：
//0无 1左 2右 3上 4下 5外框 6外框及内线 8内横线 9内竖线
public class BorderComboBox extends JComboBox {

    public BorderComboBox() {
        int[] codes = {0, 1, 2, 3, 4, 5, 6, 8, 9};
        for (int i = 0; i < codes.length; i++) {
            addItem(new Integer(codes[i]));
        }
        setRenderer(new BorderRendererer());
        setEditor(new BorderComboBoxEditor(this));
        setEditable(true);
    }

    //当前边框代码（getBorder已为JComponent所用）
    public Integer getBorder2() {
        return (Integer) getSelectedItem();
    }
}
