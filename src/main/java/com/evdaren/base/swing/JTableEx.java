package com.evdaren.base.swing;

import java.awt.Container;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.Writer;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * 类功能说明: 可编辑表格, 按标题操作列, 支持隐藏列/只读列, 块复制粘贴及点击事件
 */
public class JTableEx extends JTable implements JTableExListener {

    public static final int ALIGN_CENTER = SwingConstants.CENTER;

    // 表格数据
    public DefaultTableModel data;

    // 只读列的标题
    private HashSet readonlyCols = new HashSet();

    private Vector exListeners = new Vector();

    private boolean rowfocusEnabled = true;

    // 当前焦点行
    private int focusRow = -1;

    public JTableEx() {
        super(new DefaultTableModel());
        init();
    }

    public JTableEx(String titles) {
        super(new DefaultTableModel(new Vector(Arrays.asList(titles.split(","))), 0));
        init();
    }

    private void init() {
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                dispatchClick(e.getX(), e.getY(), e);
            }
        });
        getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (e.getValueIsAdjusting())
                    return;
                int newRow = getSelectedRow();
                if (newRow < 0 || newRow == focusRow)
                    return;
                int oldRow = focusRow;
                focusRow = newRow;
                if (rowfocusEnabled)
                    rowfocusChanged(oldRow, newRow);
            }
        });
    }

    public void setModel(TableModel model) {
        if (model instanceof DefaultTableModel)
            data = (DefaultTableModel) model;
        super.setModel(model);
    }

    public void tableChanged(TableModelEvent e) {
        // 删除行后调整焦点行
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            focusRow = -1;
        } else if (e.getType() == TableModelEvent.DELETE && focusRow >= e.getFirstRow()) {
            focusRow = focusRow > e.getLastRow() ? focusRow - (e.getLastRow() - e.getFirstRow() + 1) : -1;
        }
        super.tableChanged(e);
    }

    public void acceptText() {
        if (isEditing())
            getCellEditor().stopCellEditing();
    }

    public int addRow() {
        return addRow(new Object[0]);
    }

    public int addRow(Object[] values) {
        data.addRow(values);
        selectRow(data.getRowCount() - 1);
        return data.getRowCount() - 1;
    }

    public int addRow(Vector values) {
        data.addRow(values);
        return data.getRowCount() - 1;
    }

    /* 删除行, 返回随后应选中的行 */
    public int removeRow(int row) {
        data.removeRow(row);
        return row < data.getRowCount() ? row : data.getRowCount() - 1;
    }

    public int removeCurrentRow() {
        int row = getSelectedRow();
        if (row < 0)
            return -1;
        return removeRow(row);
    }

    public void deleteSelectedRows() {
        acceptText();
        int[] rows = getSelectedRows();
        for (int i = rows.length - 1; i >= 0; i--)
            data.removeRow(rows[i]);
    }

    public void selectRow(int row) {
        if (row < 0 || row >= getRowCount())
            return;
        setRowSelectionInterval(row, row);
        scrollRectToVisible(getCellRect(row, 0, true));
    }

    public void addColumn(String title) {
        boolean auto = autoCreateColumnsFromModel;
        autoCreateColumnsFromModel = false;
        data.addColumn(title);
        autoCreateColumnsFromModel = auto;
        addColumn(new TableColumn(data.getColumnCount() - 1));
    }

    /* 从视图中删除列, 同时删除其数据 */
    public void deleteColumn(TableColumn c) {
        acceptText();
        int mi = c.getModelIndex();
        removeColumn(c);
        Vector ids = new Vector();
        for (int i = 0; i < data.getColumnCount(); i++) {
            if (i != mi)
                ids.add(data.getColumnName(i));
        }
        Vector rows = data.getDataVector();
        for (int i = 0; i < rows.size(); i++) {
            Vector row = (Vector) rows.get(i);
            if (mi < row.size())
                row.remove(mi);
        }
        boolean auto = autoCreateColumnsFromModel;
        autoCreateColumnsFromModel = false;
        data.setColumnIdentifiers(ids);
        autoCreateColumnsFromModel = auto;
        for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
            TableColumn tc = getColumnModel().getColumn(i);
            if (tc.getModelIndex() > mi)
                tc.setModelIndex(tc.getModelIndex() - 1);
        }
    }

    public void hideColumn(String title) {
        if (isColumnVisible(title))
            removeColumn(getColumn(title));
    }

    public boolean isColumnVisible(String title) {
        for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
            if (title.equals(getColumnModel().getColumn(i).getIdentifier()))
                return true;
        }
        return false;
    }

    public void setColumnEnable(String title, boolean editable) {
        if (editable)
            readonlyCols.remove(title);
        else
            readonlyCols.add(title);
    }

    public boolean isCellEditable(int row, int col) {
        if (readonlyCols.contains(getColumnModel().getColumn(col).getIdentifier()))
            return false;
        return super.isCellEditable(row, col);
    }

    public void setColumnWidth(String title, int width) {
        getColumn(title).setPreferredWidth(width);
    }

    public void setColumnAlign(String title, int align) {
        DefaultTableCellRenderer r = new DefaultTableCellRenderer();
        r.setHorizontalAlignment(align);
        getColumn(title).setCellRenderer(r);
    }

    /* 选中块(无选择时为全表)的文本, 单元格以Tab分隔, 行以换行分隔 */
    public String getBlockData() {
        acceptText();
        int[] rows = getSelectedRows();
        int[] cols = getSelectedColumns();
        if (rows.length == 0 || cols.length == 0) {
            rows = new int[getRowCount()];
            for (int i = 0; i < rows.length; i++)
                rows[i] = i;
            cols = new int[getColumnCount()];
            for (int i = 0; i < cols.length; i++)
                cols[i] = i;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < rows.length; i++) {
            if (i > 0)
                sb.append('\n');
            for (int j = 0; j < cols.length; j++) {
                if (j > 0)
                    sb.append('\t');
                Object v = getValueAt(rows[i], cols[j]);
                sb.append(v == null ? "" : v.toString());
            }
        }
        return sb.toString();
    }

    /* 从选中单元格(或左上角)开始粘贴文本块, 行数不足时增加行 */
    public void setBlockData(String text) {
        if (text == null || text.length() == 0)
            return;
        acceptText();
        int row0 = Math.max(getSelectedRow(), 0);
        int col0 = Math.max(getSelectedColumn(), 0);
        String[] lines = text.split("\r?\n");
        for (int i = 0; i < lines.length; i++) {
            int row = row0 + i;
            while (row >= getRowCount())
                addRow();
            String[] cells = lines[i].split("\t", -1);
            for (int j = 0; j < cells.length && col0 + j < getColumnCount(); j++)
                setValueAt(cells[j], row, col0 + j);
        }
    }

    /* 以Tab分隔的文本输出表格数据 */
    public void exportData(boolean withTitles, Writer out, boolean allRows) throws IOException {
        acceptText();
        int cols = getColumnCount();
        if (withTitles) {
            for (int j = 0; j < cols; j++) {
                if (j > 0)
                    out.write('\t');
                out.write(getColumnName(j));
            }
            out.write("\r\n");
        }
        int[] rows = getSelectedRows();
        int count = allRows ? getRowCount() : rows.length;
        for (int i = 0; i < count; i++) {
            int row = allRows ? i : rows[i];
            for (int j = 0; j < cols; j++) {
                if (j > 0)
                    out.write('\t');
                Object v = getValueAt(row, j);
                out.write(v == null ? "" : v.toString());
            }
            out.write("\r\n");
        }
    }

    public void addTableExListener(JTableExListener l) {
        exListeners.add(l);
    }

    public void disableRowfocusChanged() {
        rowfocusEnabled = false;
    }

    public void enableRowfocusChanged() {
        rowfocusEnabled = true;
    }

    /* 编辑器内点击, x,y 为顶层窗口中的坐标 */
    public void fireClicked(int x, int y, MouseEvent e) {
        Container top = getTopLevelAncestor();
        Point p = top == null ? new Point(x, y) : SwingUtilities.convertPoint(top, x, y, this);
        dispatchClick(p.x, p.y, e);
    }

    private void dispatchClick(int x, int y, MouseEvent e) {
        Point p = new Point(x, y);
        int row = rowAtPoint(p);
        int col = columnAtPoint(p);
        if (row < 0 || col < 0)
            return;
        col = convertColumnIndexToModel(col);
        if (SwingUtilities.isRightMouseButton(e))
            rightClicked(x, y, row, col, e);
        else if (e.getClickCount() == 2)
            doubleClicked(x, y, row, col, e);
        else
            clicked(x, y, row, col, e);
    }

    public void rowfocusChanged(int oldRow, int newRow) {
        for (int i = 0; i < exListeners.size(); i++)
            ((JTableExListener) exListeners.get(i)).rowfocusChanged(oldRow, newRow);
    }

    public void rightClicked(int x, int y, int row, int col, MouseEvent e) {
        for (int i = 0; i < exListeners.size(); i++)
            ((JTableExListener) exListeners.get(i)).rightClicked(x, y, row, col, e);
    }

    public void doubleClicked(int x, int y, int row, int col, MouseEvent e) {
        for (int i = 0; i < exListeners.size(); i++)
            ((JTableExListener) exListeners.get(i)).doubleClicked(x, y, row, col, e);
    }

    public void clicked(int x, int y, int row, int col, MouseEvent e) {
        for (int i = 0; i < exListeners.size(); i++)
            ((JTableExListener) exListeners.get(i)).clicked(x, y, row, col, e);
    }
}
