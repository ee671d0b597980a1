/*
 * Commits any in-progress cell edit in a JTable whenever its column widths or margins change, so
 * that resizing does not leave a stale editor over a moved column. The other column-model events
 * are received but ignored.
 */
package com.evdaren.report.ide;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

//列表列集合事件监听类。
class TableColListener implements TableColumnModelListener {
    //监听的对象
    private JTable table;

    //构造函数惟一的参数：监听的列表对象实例
    public TableColListener(JTable table) {
        this.table = table;
    }

    //以下公共函数为事件发生时执行的动作
    //当列表加入列时执行此操作
    public void columnAdded(TableColumnModelEvent e) {
    }

    //当列宽发生改变时执行此操作
    public void columnMarginChanged(ChangeEvent e) {
        // stopCellEditing's result is ignored, so an editor that rejects its value stays open.
        if (table.isEditing()) {
            //如果正在编辑一个单元格，取得当前单元格编辑器并停止编辑，保存用户的输入
            table.getCellEditor().stopCellEditing();
        }
    }

    //当改变列的次序时执行的动作
    public void columnMoved(TableColumnModelEvent e) {}

    //当删除列表的一列时执行的代码
    public void columnRemoved(TableColumnModelEvent e) {}

    //列的选择发生改变时执行的代码
    public void columnSelectionChanged(ListSelectionEvent e) {}
}
