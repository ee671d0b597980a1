package com.evdaren.base.swing;

import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ComboBoxEditor;

/**
 * 类功能说明: 下拉框编辑器基类, 管理动作监听器
 */
public abstract class AbstractComboBoxEditor implements ComboBoxEditor {
    Vector listeners = new Vector();

    public void addActionListener(ActionListener l) {
        listeners.add(l);
    }

    public void removeActionListener(ActionListener l) {
        listeners.remove(l);
    }
}
