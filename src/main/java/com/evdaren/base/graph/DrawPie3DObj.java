package com.evdaren.base.graph;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;

/**
 * <p>Title:三维饼型图</p>
 *
 * <p>Description:椭圆饼面加厚度，前半部分画出侧面</p>
 */
public class DrawPie3DObj implements DrawBase {

    GraphParam gp;

    public DrawPie3DObj(GraphParam param) {
        gp = param;
    }

    public void drawGraph(StringBuffer graphHTML, String graphMap, String graphID) {
        gp.initGraphInset();
        StatisticGraph.drawLegend(graphHTML, graphMap, graphID, gp);
        StatisticGraph.drawTitle(gp);
        StatisticGraph.keepGraphSpace(gp);

        int rotation = gp.pieRotation;
        if (rotation < 10)
            rotation = 10;
        if (rotation > 100)
            rotation = 100;
        int height = gp.pieHeight;
        if (height < 0)
            height = 0;
        if (height > 100)
            height = 100;

        double[] values = DrawPie.getValues(gp);
        String[] labels = DrawPie.getLabels(gp, values);
        Rectangle space = DrawPie.getLabelSpace(gp, labels);

        int graphWidth = gp.graphWidth - gp.leftInset - gp.rightInset - 2 * space.width;
        int graphHeight = gp.graphHeight - gp.topInset - gp.bottomInset - 2 * space.height;
        //椭圆宽w，高w*rotation/100，厚度为纵半径的height%
        double ratio = rotation / 100.0 * (1 + height / 200.0);
        int w = graphWidth;
        if (w * ratio > graphHeight)
            w = (int) (graphHeight / ratio);
        int h = w * rotation / 100;
        int depth = h / 2 * height / 100;
        int x = gp.leftInset + space.width + (graphWidth - w) / 2;
        int y = gp.topInset + space.height + (graphHeight - h - depth) / 2;

        gp.graphRect = new Rectangle(x, y, w, h + depth);
        gp.gRect2 = new Rectangle(gp.graphRect);
        if (w < 10 || h < 10)
            return;

        double[][] angles = DrawPie.getAngles(values);
        if (angles == null)
            return;

        Composite oldComposite = gp.g.getComposite();
        if (gp.graphTransparent)
            gp.g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f));
        gp.g.setStroke(new BasicStroke(1.0f));
        double cx = x + w / 2.0;
        double cy = y + h / 2.0;
        double a = w / 2.0;
        double b = h / 2.0;

        //前半部分（180度至360度）的侧面
        if (depth > 0) {
            for (int i = 0; i < angles.length; i++) {
                double lo = Math.max(angles[i][0] + angles[i][1], -180);
                double hi = Math.min(angles[i][0], 0);
                if (lo >= hi)
                    continue;
                GeneralPath side = new GeneralPath();
                side.moveTo((float) (cx + a * Math.cos(Math.toRadians(lo))), (float) (cy - b * Math.sin(Math.toRadians(lo))));
                for (double t = lo; ; t += 2) {
                    if (t > hi)
                        t = hi;
                    double r = Math.toRadians(t);
                    side.lineTo((float) (cx + a * Math.cos(r)), (float) (cy - b * Math.sin(r)));
                    if (t == hi)
                        break;
                }
                for (double t = hi; ; t -= 2) {
                    if (t < lo)
                        t = lo;
                    double r = Math.toRadians(t);
                    side.lineTo((float) (cx + a * Math.cos(r)), (float) (cy - b * Math.sin(r) + depth));
                    if (t == lo)
                        break;
                }
                side.closePath();
                Color c = gp.getColor(i);
                gp.g.setColor(new Color(Math.max(c.getRed() - 64, 0), Math.max(c.getGreen() - 64, 0), Math.max(c.getBlue() - 64, 0)));
                gp.g.fill(side);
                gp.g.setColor(gp.coorColor);
                gp.g.draw(side);
            }
        }

        //饼面
        for (int i = 0; i < angles.length; i++) {
            Arc2D arc = new Arc2D.Double(x, y, w, h, angles[i][0], angles[i][1], Arc2D.PIE);
            gp.g.setColor(gp.getColor(i));
            gp.g.fill(arc);
            gp.g.setColor(gp.coorColor);
            gp.g.draw(arc);
        }
        gp.g.setComposite(oldComposite);

        for (int i = 0; i < angles.length; i++) {
            DrawPie.outLabel(gp, labels[i], angles[i], cx, cy, a, b, depth);
        }
    }
}
