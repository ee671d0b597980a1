package com.evdaren.base.swing;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * 类功能说明: 下拉框, 显示值可带对应的代码值(x_方法)
 */
public class JComboBoxEx extends JComboBox {

    // 下拉框数据(显示值)
    public DefaultComboBoxModel data;

    // 与显示值对应的代码值
    Vector codes = new Vector();

    // x_setData 传入的显示值
    Vector disps;

    public JComboBoxEx() {
        super(new DefaultComboBoxModel());
    }

    public JComboBoxEx(Object[] items) {
        super(new DefaultComboBoxModel(items));
    }

    /**
     * JComboBox's constructors call setModel, so data is set from here. A model that is not a
     * DefaultComboBoxModel leaves data pointing at the previous one.
     */
    public void setModel(ComboBoxModel model) {
        if (model instanceof DefaultComboBoxModel)
            data = (DefaultComboBoxModel) model;
        super.setModel(model);
    }

    /* 以逗号分隔的条目重置下拉框 */
    public void setListData(String items) {
        setListData(items == null || items.length() == 0 ? new Object[0] : items.split(","));
    }

    /**
     * Plain items carry no codes, so the x_ lookups fall back to the display values.
     */
    public void setListData(Object[] items) {
        codes = new Vector();
        disps = null;
        data.removeAllElements();
        for (int i = 0; i < items.length; i++)
            data.addElement(items[i]);
    }

    /**
     * codes and disps are kept by reference and must line up index by index with the displayed
     * list.
     */
    public void x_setData(Vector codes, Vector disps) {
        data.removeAllElements();
        for (int i = 0; i < disps.size(); i++)
            data.addElement(disps.get(i));
        this.codes = codes;
        this.disps = disps;
    }

    public void x_setModel(Vector codes, DefaultComboBoxModel disps) {
        this.codes = codes;
        this.disps = null;
        setModel(disps);
    }

    /**
     * disps grows only when it came from x_setData, otherwise only codes and the model grow.
     */
    public void x_addElement(Object code, Object disp) {
        codes.add(code);
        if (disps != null)
            disps.add(disp);
        data.addElement(disp);
    }

    /* 选中显示值对应的代码值; 不在列表中(输入的文本)时为选中值本身 */
    public Object x_getSelectedItem() {
        // The index is -1 for text typed into an editable box, and then the typed value is
        // returned.
        int i = getSelectedIndex();
        if (i >= 0 && i < codes.size())
            return codes.get(i);
        return getSelectedItem();
    }

    /**
     * An unknown code is selected as an item by itself, as typed text would be.
     */
    public void x_setSelectedCodeItem(Object code) {
        int i = codes.indexOf(code);
        if (i >= 0 && i < getItemCount())
            setSelectedIndex(i);
        else
            setSelectedItem(code);
    }

    public void x_setSelectedDispItem(Object disp) {
        setSelectedItem(disp);
    }

    public Object x_getDispItem(Object code) {
        int i = codes.indexOf(code);
        return i >= 0 && i < getItemCount() ? getItemAt(i) : null;
    }

    public Object x_getCodeItem(Object disp) {
        int i = data.getIndexOf(disp);
        return i >= 0 && i < codes.size() ? codes.get(i) : null;
    }

    /**
     * The selected item is kept by value across the re-sort.
     */
    public void x_sort(boolean ascending, boolean byDisp) {
        JListEx.sortPairs(data, disps, codes, ascending);
    }
}
