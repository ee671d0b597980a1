/*
 * Lays out one printable page as a white panel with absolute positioning. It holds up to three
 * ContentPanel views of one CellSet: a page header band at the top, a page footer band at the
 * bottom and the body rows between them. Each band covers column 1 through the last column and is
 * cut to the page width, and the body is also cut to the height the bands leave. setAlign later
 * shifts every band sideways.
 */
package com.evdaren.report.control;

import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.cellset.CellSetParser;
import com.evdaren.report.cellset.Field;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JPanel;

public class ReportPage extends JPanel
{
    /**
     * 构造函数
     * 
     * @param cellset CellSet
     * @param dim Dimension
     * @param printHeaderFooter boolean
     * @param printGrid boolean
     */
    public ReportPage(CellSet cellset, Dimension dim,
            boolean printHeaderFooter, boolean printGrid)
    {
        setBackground(Color.white);
        setPreferredSize(dim);
        // With no layout manager, children are placed only by the setBounds calls below and by
        // setAlign.
        setLayout(null);
        CellSetParser parser = new CellSetParser(cellset);

        Field head = parser.getPageHeader();
        Field foot = parser.getPageFooter();

        // startY moves down by the header height, while height starts as the full page and loses
        // each band's height.
        int startY = 0; //内容面板起始Y值
        int width = 0;
        int height = dim.height;

        // 根据页眉调整容器位置
        if (head != null && printHeaderFooter)
        {
            // A band is created only when the parser finds one and printHeaderFooter is set.
            ContentPanel headPanel = new ContentPanel(cellset,
                    head.getStartRow(), head.getEndRow(), 1, parser.getColCount() - 1,
                    false, false, null, printGrid, null, null, null,
                    1);

            Dimension hdim = headPanel.getPreferredSize();
            // A band wider than the page is cut to the page width: 700 on a 600-wide page gives
            // 600.
            width = hdim.width >= dim.width ? dim.width : hdim.width;
            headPanel.setBounds(0, 0, width, hdim.height);
            headPanel.setBackground(Color.white);
            startY += hdim.height;
            height -= hdim.height;
            add(headPanel);
        }

        // 根据页脚调整容器位置
        if (foot != null && printHeaderFooter)
        {
            ContentPanel footPanel = new ContentPanel(cellset,
                    foot.getStartRow(), foot.getEndRow(), 1, parser.getColCount() - 1,
                    false, false, null, printGrid, null, null, null,
                    1);

            Dimension hdim = footPanel.getPreferredSize();
            width = hdim.width >= dim.width ? dim.width : hdim.width;
            // The footer is anchored to the page bottom: on an 800-high page, a 40-high footer
            // starts at 760.
            footPanel.setBounds(0, dim.height - hdim.height, width, hdim.height);
            footPanel.setBackground(Color.white);
            height -= hdim.height;
            add(footPanel);
        }
        // 页眉页脚之外的主体行范围
        int nStartRow = (head != null ? head.getEndRow() + 1 : 1);
        int nEndRow = (foot != null ? foot.getStartRow() - 1 : parser.getRowCount() - 1);
        // 报表主体容器
        ContentPanel contentPanel = new ContentPanel(cellset, nStartRow, nEndRow,
        		1, parser.getColCount() - 1, false, false, null, printGrid,
                null, null, null, 1);

        Dimension hdim = contentPanel.getPreferredSize();
        width = hdim.width >= dim.width ? dim.width : hdim.width;
        // The body height is capped by what the bands leave: 800 minus 60 and 40 gives at most
        // 700.
        height = hdim.height >= height ? height : hdim.height;
        contentPanel.setBounds(0, startY, width, height);
        contentPanel.setBackground(Color.white);
        add(contentPanel);
    }

    /** 绘制背景 */
    public void paintComponent(Graphics g)
    {
        // Clears a large fixed area, then fills the panel white, 5 pixels past its bounds.
        g.clearRect(0, 0, 999999, 999999);
        g.setColor(Color.white);
        g.fillRect(0, 0, getWidth() + 5, getHeight() + 5);
    }

    /**
     * 设置表格在页面中对齐方式
     * 
     * @param align 对齐方式: 0 居中, 2 靠右, 其他靠左
     */
    void setAlign(int align)
    {
        Component[] comps = getComponents();
        for (int i = 0; i < comps.length; i++)
        {
            Component c = comps[i];
            if (c instanceof JPanel)
            {
                JPanel panel = (JPanel) c;
                int w = panel.getWidth();
                int pw = getWidth();
                int x = 0;
                // With page width 600 and band width 400, x is 100 when centred, 200 when
                // right-aligned and 0 otherwise; only x changes.
                if (align == 0)
                {
                    x = (pw - w) / 2;
                }
                else if (align == 2)
                {
                    x = pw - w;
                }
                Rectangle re = panel.getBounds();
                re.x = x;
                panel.setBounds(re);
            }
        }
    }
}
