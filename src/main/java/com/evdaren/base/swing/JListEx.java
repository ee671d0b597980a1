package com.evdaren.base.swing;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.text.Collator;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.DropMode;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.TransferHandler;

/**
 * 类功能说明: 可编辑列表, 显示值可带对应的代码值(x_方法), 支持列表间拖放
 */
public class JListEx extends JList {

    // 列表数据(显示值)
    public DefaultListModel data;

    // 与显示值对应的代码值
    Vector codes = new Vector();

    // x_setData 传入的显示值
    Vector disps;

    // 正在拖动的列表
    static JComponent dragSource;

    /**
     * DropMode.ON together with the shared handler lets items be dragged between lists.
     */
    public JListEx() {
        super(new DefaultListModel());
        data = (DefaultListModel) getModel();
        setTransferHandler(new ListTransferHandler());
        setDropMode(DropMode.ON);
    }

    public JListEx(String items) {
        this();
        setListData(items);
    }

    /* 以逗号分隔的条目重置列表 */
    public void setListData(String items) {
        Vector v = new Vector();
        if (items != null && items.length() > 0) {
            String[] s = items.split(",");
            for (int i = 0; i < s.length; i++)
                v.add(s[i]);
        }
        setListData(v);
    }

    public void setListData(Vector items) {
        codes = new Vector();
        disps = null;
        data.removeAllElements();
        for (int i = 0; i < items.size(); i++)
            data.addElement(items.get(i));
    }

    /* 所有条目, 以逗号连接 */
    public String totalItems() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < data.size(); i++) {
            if (i > 0)
                sb.append(',');
            sb.append(data.get(i));
        }
        return sb.toString();
    }

    public void removeSelectedItems() {
        // Items are removed from the highest index down so the lower indices stay valid. disps is
        // dropped because it no longer matches.
        int[] idx = getSelectedIndices();
        for (int i = idx.length - 1; i >= 0; i--) {
            data.remove(idx[i]);
            if (idx[i] < codes.size())
                codes.remove(idx[i]);
        }
        disps = null;
    }

    public void sort(boolean ascending) {
        sortPairs(data, disps, codes, ascending);
    }

    public void x_setData(Vector codes, Vector disps) {
        data.removeAllElements();
        for (int i = 0; i < disps.size(); i++)
            data.addElement(disps.get(i));
        this.codes = codes;
        this.disps = disps;
    }

    /**
     * data is replaced as well, so later edits go to the new model.
     */
    public void x_setModel(Vector codes, DefaultListModel disps) {
        this.codes = codes;
        this.disps = null;
        data = disps;
        setModel(disps);
    }

    public void x_sort(boolean ascending, boolean byDisp) {
        sort(ascending);
    }

    /* 选中条目的代码值, 无代码值时为条目本身 */
    public Object[] x_getSelectedValues() {
        // Indices beyond codes yield the display value.
        int[] idx = getSelectedIndices();
        Object[] r = new Object[idx.length];
        for (int i = 0; i < idx.length; i++)
            r[i] = idx[i] < codes.size() ? codes.get(idx[i]) : data.get(idx[i]);
        return r;
    }

    public String x_SelectedItems() {
        Object[] v = x_getSelectedValues();
        // Returns null on an empty selection, otherwise the codes joined by commas.
        if (v.length == 0)
            return null;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < v.length; i++) {
            if (i > 0)
                sb.append(',');
            sb.append(v[i]);
        }
        return sb.toString();
    }

    public void x_removeAllElements() {
        data.removeAllElements();
        codes.clear();
        disps = null;
    }

    /* 拖放到本列表时调用, lastTarget 为拖来的条目(以换行分隔) */
    public boolean moveDropTarget(String lastTarget, JComponent newTarget) {
        // Empty lines and items already present are skipped. Subclasses that override this may
        // ignore the text altogether.
        String[] items = lastTarget.split("\n");
        for (int i = 0; i < items.length; i++) {
            if (items[i].length() > 0 && !data.contains(items[i]))
                data.addElement(items[i]);
        }
        return true;
    }

    /* 按显示值排序, 代码值随之调整; model 与 disps(若有) 同步 */
    static void sortPairs(Object model, Vector disps, Vector codes, boolean ascending) {
        // Display values are sorted with a Chinese-locale Collator, reversed when ascending is
        // false, and each code moves with its display value. Rows past codes.size() pair with
        // null, and only the first codes.size() codes are rewritten.
        ListModel lm = (ListModel) model;
        int n = disps != null ? disps.size() : lm.getSize();
        Object[][] pairs = new Object[n][];
        for (int i = 0; i < n; i++)
            pairs[i] = new Object[]{disps != null ? disps.get(i) : lm.getElementAt(i),
                    i < codes.size() ? codes.get(i) : null};
        final Collator c = Collator.getInstance(Locale.CHINA);
        final int sign = ascending ? 1 : -1;
        Arrays.sort(pairs, new Comparator() {
            public int compare(Object a, Object b) {
                return sign * c.compare(String.valueOf(((Object[]) a)[0]), String.valueOf(((Object[]) b)[0]));
            }
        });
        for (int i = 0; i < n; i++) {
            if (disps != null)
                disps.set(i, pairs[i][0]);
            if (i < codes.size())
                codes.set(i, pairs[i][1]);
        }
        // A combo model keeps its selected item by value across the rebuild.
        if (model instanceof DefaultComboBoxModel) {
            DefaultComboBoxModel m = (DefaultComboBoxModel) model;
            Object sel = m.getSelectedItem();
            m.removeAllElements();
            for (int i = 0; i < n; i++)
                m.addElement(pairs[i][0]);
            m.setSelectedItem(sel);
        } else {
            DefaultListModel m = (DefaultListModel) model;
            m.removeAllElements();
            for (int i = 0; i < n; i++)
                m.addElement(pairs[i][0]);
        }
    }

    /* 以文本导出选中条目, 放入其他 JListEx 时调用其 moveDropTarget */
    static class ListTransferHandler extends TransferHandler {

        /**
         * COPY only, so the source list keeps its items.
         */
        public int getSourceActions(JComponent c) {
            return COPY;
        }

        protected Transferable createTransferable(JComponent c) {
            Object[] v = ((JList) c).getSelectedValues();
            // Selected values are joined by newline, the separator that moveDropTarget splits on.
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < v.length; i++) {
                if (i > 0)
                    sb.append('\n');
                sb.append(v[i]);
            }
            // The source is remembered so canImport and importData refuse a drop back onto the
            // same list, and exportDone clears it.
            dragSource = c;
            return new StringSelection(sb.toString());
        }

        protected void exportDone(JComponent source, Transferable data, int action) {
            dragSource = null;
        }

        public boolean canImport(JComponent c, DataFlavor[] flavors) {
            if (c == dragSource)
                return false;
            for (int i = 0; i < flavors.length; i++) {
                if (DataFlavor.stringFlavor.equals(flavors[i]))
                    return true;
            }
            return false;
        }

        public boolean importData(JComponent c, Transferable t) {
            if (c == dragSource || !(c instanceof JListEx))
                return false;
            // Any failure to read the string is reported as a drop that was not imported.
            try {
                String s = (String) t.getTransferData(DataFlavor.stringFlavor);
                return ((JListEx) c).moveDropTarget(s, c);
            } catch (Exception e) {
                return false;
            }
        }
    }
}
