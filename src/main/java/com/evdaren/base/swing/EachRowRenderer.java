/*
 * Chooses a renderer for each row of a property table. It reads an integer property id from model
 * column 3 of that row, then sends a fixed set of ids to a checkbox renderer, a smaller set to a
 * color renderer, and all other ids to a default renderer. Before delegating, it converts the cell
 * value with CellPropertyDefine.E2C. Every call overwrites the shared renderer field.
 */
package com.evdaren.base.swing;

import com.evdaren.base.tool.Tools;
import com.evdaren.report.cellset.CellPropertyDefine;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class EachRowRenderer implements TableCellRenderer {
    private TableCellRenderer renderer;
    //自定义模板属性单元表格渲染器
    private TableCellRenderer defaultRenderer = new DefaultTableCellRenderer();
    //属性单元值渲染器，布尔值
    private CheckBoxRenderer checkBoxRenderer = new CheckBoxRenderer();
    //属性单元值渲染器，颜色值
    private ColorCellRendererer colorRenderer = new ColorCellRendererer();

    public void add(String dataType, TableCellRenderer r) {

    }

    public Component getTableCellRendererComponent(JTable table,
                                                   Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        int id = 0;
        try {
            // Column 3 of the model holds the row's property id; a non-Integer there makes the
            // method return null instead of a component.
            Object oo = table.getModel().getValueAt(row, 3);
            if (!(oo instanceof Integer)) {
                return null;
            } else {
                id = ((Integer) oo).intValue();
            }
        } catch (ArrayIndexOutOfBoundsException ex) {
            // If the lookup is out of range, id stays 0, so the row falls through to the default
            // renderer.
            Tools.showException(ex);
        }
        renderer = null;
        //id标识属性单元
        switch (id) {
            //属性单元是check，也就是属性单元值为bool型
            case 1109:
            case 1218:
            case 2103:
            case 3102:
            case 3104:
            case 4106:
            case 4107:
            case 4108:
            case 4111:
            case 4304:
            case 4305:
            case 4306:
            case 4601:
            case 4602:
            case 4804:
                renderer = checkBoxRenderer;
                break;
            //属性单元是颜色
            case 4303:
            case 4413:
            case 4415:
                renderer = colorRenderer;
                break;
            default:
                renderer = defaultRenderer;
                break;
        }

        // The value is converted using the same id that picked the renderer.
        Object v = CellPropertyDefine.E2C(id, value);
        return renderer.getTableCellRendererComponent(table,
                v,
                isSelected,
                hasFocus,
                row,
                column);
    }

}
