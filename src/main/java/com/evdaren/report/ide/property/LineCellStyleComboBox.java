package com.evdaren.report.ide.property;

import com.evdaren.report.cellset.CellPropertyDefine;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

//边框线型下拉框，条目为CellPropertyDefine中的线型常量
public class LineCellStyleComboBox extends JComboBox {

    public LineCellStyleComboBox() {
        addItem(CellPropertyDefine.CBS_SOLID);
        addItem(CellPropertyDefine.CBS_DASHED);
        addItem(CellPropertyDefine.CBS_DOTTED);
        addItem(CellPropertyDefine.CBS_DOUBLE);
        setRenderer(new LineRenderer());
    }

    public Object getLineStyle() {
        return getSelectedItem();
    }

    //画一段所选线型的短线代替文字
    static class LineRenderer extends JPanel implements ListCellRenderer {
        Object style;

        LineRenderer() {
            setOpaque(true);
            setPreferredSize(new Dimension(50, 16));
        }

        public Component getListCellRendererComponent(JList list, Object value,
                int index, boolean isSelected, boolean cellHasFocus) {
            style = value;
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
            return this;
        }

        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            Graphics2D g2 = (Graphics2D) g;
            Stroke old = g2.getStroke();
            g2.setColor(getForeground());
            int x1 = 4, x2 = getWidth() - 4, y = getHeight() / 2;
            if (style == CellPropertyDefine.CBS_DASHED) {
                g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT,
                        BasicStroke.JOIN_MITER, 10, new float[] {6, 3}, 0));
                g2.drawLine(x1, y, x2, y);
            } else if (style == CellPropertyDefine.CBS_DOTTED) {
                g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT,
                        BasicStroke.JOIN_MITER, 10, new float[] {6, 2, 1, 2}, 0));
                g2.drawLine(x1, y, x2, y);
            } else if (style == CellPropertyDefine.CBS_DOUBLE) {
                g2.drawLine(x1, y - 1, x2, y - 1);
                g2.drawLine(x1, y + 1, x2, y + 1);
            } else if (style != null) {
                g2.drawLine(x1, y, x2, y);
            }
            g2.setStroke(old);
        }
    }
}
