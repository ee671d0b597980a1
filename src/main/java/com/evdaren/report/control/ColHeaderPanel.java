package com.evdaren.report.control;

import com.evdaren.report.cellset.CellPropertyDefine;
import com.evdaren.report.cellset.CellSetParser;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.print.PageFormat;

import javax.swing.JPanel;

public class ColHeaderPanel extends JPanel {
    private ReportControl control;
    private static final String[] colLabels = {"A", "B", "C", "D", "E", "F",
            "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
            "T", "U", "V", "W", "X", "Y", "Z"};

    public ColHeaderPanel(ReportControl control) {
        this.control = control;
        control.cellX = new int[control.m_cellSet.getColumn()];
        control.cellW = new int[control.m_cellSet.getColumn()];
        this.setPreferredSize(new Dimension(control.m_parser.
                                            getCellSetEditWidth(), 21));
    }

    public void paintComponent(Graphics g) {
        //为了完全覆盖掉，宽度改为999999像素
        int h = 20;
        g.clearRect(0, 0, 999999, h + 1);
        int col = control.m_cellSet.getColumn();
        if (col != control.cellX.length) {
            control.cellX = new int[col];
            control.cellW = new int[col];
        }
        Rectangle clip = control.getViewport().getViewRect();
        for (int j = 1; j < col; j++) {
            if (j == 1)
                control.cellX[j] = 1;
            else
                control.cellX[j] = control.cellX[j - 1] + control.cellW[j - 1];
            control.cellW[j] = control.m_parser.getColWidth(j);
            if (control.cellX[j] + control.cellW[j] <= clip.x ||
                control.cellX[j] >= clip.x + clip.width)
                continue;
            Color bg = new Color(239, 235, 222);
            String s = getColLabel(j - 1);
            //如果格式为表头，则加上标记并换底色显示
            Object cellType = control.m_parser.getPropertyValue(0, j,
                    2102);
            if (cellType != null) {
                int ct = ( (Integer) cellType).intValue();
                if (ct == CellPropertyDefine.CCT_TABLE_HEADER.intValue()) {
                    s = s + "(头)";
                    bg = new Color(221, 160, 221);
                }
            }
            byte selType = 0;
            //判断该列是否选择
            if (control.m_selectedRegion != null) {
                int left = control.m_selectedRegion.getLeft();
                int right = control.m_selectedRegion.getRight();
                if (j >= left && j <= right)
                    selType = 1;
            }
            //如果整列都选择了，则突出显示
            if (control.m_selectedCols != null) {
                for (int k = 0; k < control.m_selectedCols.size(); k++) {
                    if (j == ( (Integer) control.m_selectedCols.get(k)).intValue()) {
                        selType = 2;
                        break;
                    }
                }
            }

            int x = control.cellX[j];
            int width = control.cellW[j];
            if (j > 1) {
                x = x + 1;
                width = width - 1;
            }

            ControlUtils.drawHeader(g, x, 0, width, h, s, bg, selType);
        }
      this.setPreferredSize(new Dimension(control.m_parser.
                                            getCellSetEditWidth(), 21));
      g.dispose();
    }

    private String getColLabel(int j) {
        if (j < 26)
            return colLabels[j];
        int big = j / 26;
        int small = j % 26;
        String s = colLabels[big - 1] + colLabels[small];
        return s;
    }

    public Dimension getPreferredSize() {
        int width = 0;
        CellSetParser parser = control.m_parser;
        for (int j = 1; j < parser.getColCount(); j++) {
            width = width + parser.getColWidth(j);
        }
        PageFormat pf = parser.getPageFormat();
        int mw = (int)pf.getImageableWidth();
        if (width <mw )
        width = mw ;
        return new Dimension(width + 2, 21);
    }
}
