package com.evdaren.base.graph;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Composite;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;
import java.text.DecimalFormat;

/**
 * <p>Title:饼型图</p>
 *
 * <p>Description:各分类按第一个系列的值分配扇形</p>
 */
public class DrawPie implements DrawBase {

    GraphParam gp;

    public DrawPie(GraphParam param) {
        gp = param;
    }

    public void drawGraph(StringBuffer graphHTML, String graphMap, String graphID) {
        gp.initGraphInset();
        StatisticGraph.drawLegend(graphHTML, graphMap, graphID, gp);
        StatisticGraph.drawTitle(gp);
        StatisticGraph.keepGraphSpace(gp);

        double[] values = getValues(gp);
        String[] labels = getLabels(gp, values);
        Rectangle space = getLabelSpace(gp, labels);

        int graphWidth = gp.graphWidth - gp.leftInset - gp.rightInset - 2 * space.width;
        int graphHeight = gp.graphHeight - gp.topInset - gp.bottomInset - 2 * space.height;
        int x = gp.leftInset + space.width;
        int y = gp.topInset + space.height;
        if (graphWidth < graphHeight) {
            y += (graphHeight - graphWidth) / 2;
            graphHeight = graphWidth;
        } else {
            x += (graphWidth - graphHeight) / 2;
            graphWidth = graphHeight;
        }
        gp.graphRect = new Rectangle(x, y, graphWidth, graphHeight);
        gp.gRect2 = new Rectangle(gp.graphRect);
        if (gp.graphRect.width < 10 || gp.graphRect.height < 10)
            return;

        double[][] angles = getAngles(values);
        if (angles == null)
            return;

        Composite oldComposite = gp.g.getComposite();
        if (gp.graphTransparent)
            gp.g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f));
        gp.g.setStroke(new BasicStroke(1.0f));
        for (int i = 0; i < angles.length; i++) {
            Arc2D arc = new Arc2D.Double(x, y, graphWidth, graphHeight, angles[i][0], angles[i][1], Arc2D.PIE);
            gp.g.setColor(gp.getColor(i));
            gp.g.fill(arc);
            gp.g.setColor(gp.coorColor);
            gp.g.draw(arc);
        }
        gp.g.setComposite(oldComposite);

        double cx = x + graphWidth / 2.0;
        double cy = y + graphHeight / 2.0;
        for (int i = 0; i < angles.length; i++) {
            outLabel(gp, labels[i], angles[i], cx, cy, graphWidth / 2.0, graphHeight / 2.0, 0);
        }
    }

    /**
     * 各扇形的值，取第一个系列，无效值和负值按0计
     */
    static double[] getValues(GraphParam gp) {
        double[] values = new double[gp.category.size()];
        for (int i = 0; i < values.length; i++) {
            Object v = rawValue(gp, i);
            if (GraphParam.isValid(v) && v instanceof Number) {
                values[i] = ((Number) v).doubleValue();
                if (values[i] < 0)
                    values[i] = 0;
            }
        }
        return values;
    }

    /**
     * 第i个分类的第一个系列的值
     */
    static Object rawValue(GraphParam gp, int i) {
        GraphDataSource gds = (GraphDataSource) gp.graphData.get(gp.category.get(i));
        if (gds == null || gp.series.size() == 0)
            return null;
        return gds.get(gp.series.get(0));
    }

    /**
     * 各扇形的起始角和角度（逆时针为正，自正上方顺时针排列），合计为0时返回null
     */
    static double[][] getAngles(double[] values) {
        double total = 0;
        for (int i = 0; i < values.length; i++)
            total += values[i];
        if (total <= 0)
            return null;
        double[][] angles = new double[values.length][2];
        double start = 90;
        double used = 0;
        for (int i = 0; i < values.length; i++) {
            double extent = 360 * values[i] / total;
            if (i == values.length - 1)
                extent = 360 - used; //最后一块补足，保证闭合
            angles[i][0] = start;
            angles[i][1] = -extent;
            start -= extent;
            used += extent;
        }
        return angles;
    }

    /**
     * 数值标注：值及百分比，不显示数值时为null
     */
    static String[] getLabels(GraphParam gp, double[] values) {
        String[] labels = new String[values.length];
        if (!gp.dispValueOntop)
            return labels;
        double total = 0;
        for (int i = 0; i < values.length; i++)
            total += values[i];
        DecimalFormat df = new DecimalFormat("0.0", GraphParam.dfs);
        for (int i = 0; i < values.length; i++) {
            double p = total > 0 ? values[i] * 100 / total : 0;
            Object v = rawValue(gp, i);
            if (!(v instanceof Number) || values[i] != ((Number) v).doubleValue())
                v = new Double(values[i]);
            labels[i] = gp.getFormattedValue(v) + " (" + df.format(p) + "%)";
        }
        return labels;
    }

    /**
     * 标注所需的留边：宽为最宽标注，高为最高标注
     */
    static Rectangle getLabelSpace(GraphParam gp, String[] labels) {
        Rectangle space = new Rectangle();
        for (int i = 0; i < labels.length; i++) {
            if (labels[i] == null)
                continue;
            Rectangle r = gp.GFV_VALUE.getTextSize(labels[i]);
            if (r.width + 4 > space.width)
                space.width = r.width + 4;
            if (r.height + 4 > space.height)
                space.height = r.height + 4;
        }
        return space;
    }

    /**
     * 在扇形中间角度、轮廓外侧输出标注；dy为扇形下半部分的下移量（三维饼的厚度）
     */
    static void outLabel(GraphParam gp, String label, double[] angle, double cx, double cy, double a, double b, int dy) {
        if (label == null)
            return;
        double m = Math.toRadians(angle[0] + angle[1] / 2);
        double cos = Math.cos(m);
        double sin = Math.sin(m);
        DrawBase.TR.setBounds(gp.GFV_VALUE.getTextSize(label));
        int x = (int) (cx + (a + 4) * cos);
        int y = (int) (cy - (b + 4) * sin);
        if (cos < 0)
            x -= DrawBase.TR.width;
        if (sin < 0)
            y += DrawBase.TR.height + dy;
        gp.GFV_VALUE.outText(x, y, label);
    }
}
