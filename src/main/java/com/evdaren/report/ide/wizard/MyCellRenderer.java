package com.evdaren.report.ide.wizard;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

//报表样式列表（空白,网格式,交叉式,分组式）的条目显示
class MyCellRenderer extends DefaultListCellRenderer {

  public Component getListCellRendererComponent(JList list, Object value,
      int index, boolean isSelected, boolean cellHasFocus) {
    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));
    return this;
  }
}
