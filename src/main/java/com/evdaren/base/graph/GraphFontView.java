package com.evdaren.base.graph;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;

/**
 * 统计图中一类文字（标题、图例、坐标轴标题及刻度、数值）的字体、颜色和内容，
 * 在 gp.g 上测量及输出该文字
 */
public class GraphFontView {
    GraphParam gp;
    public String text = ""; //文字
    public String text2 = ""; //双Y轴图第2Y轴的标题
    private Font font = new Font("Dialog", Font.PLAIN, 12);
    private Color color = Color.black;
    private boolean vertical = false; //竖排
    private int angle = 0; //旋转角度

    public GraphFontView(GraphParam gp) {
        this.gp = gp;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    /**
     * 设置文字，双Y轴图的 "左;右" 标题分开存放
     */
    public void setText(String s) {
        if (s == null) {
            return;
        }
        int pos = s.indexOf(';');
        if (gp.is2YGraph() && pos >= 0) {
            text = s.substring(0, pos);
            text2 = s.substring(pos + 1);
        } else {
            text = s;
        }
    }

    public Rectangle getTextSize() {
        return getTextSize(text);
    }

    /**
     * 文字所占区域大小
     */
    public Rectangle getTextSize(String s) {
        Rectangle r = new Rectangle();
        if (s == null || s.length() == 0 || font.getSize() == 0) {
            return r;
        }
        FontMetrics fm = gp.g.getFontMetrics(font);
        if (vertical) {
            int w = 0;
            for (int i = 0; i < s.length(); i++) {
                int cw = fm.charWidth(s.charAt(i));
                if (cw > w) {
                    w = cw;
                }
            }
            r.width = w;
            r.height = fm.getAscent() * s.length();
        } else if (angle != 0) {
            double a = Math.toRadians(angle);
            double w = fm.stringWidth(s);
            double h = fm.getAscent();
            r.width = (int) Math.round(Math.abs(w * Math.cos(a)) + Math.abs(h * Math.sin(a)));
            r.height = (int) Math.round(Math.abs(w * Math.sin(a)) + Math.abs(h * Math.cos(a)));
        } else {
            r.width = fm.stringWidth(s);
            r.height = fm.getAscent();
        }
        return r;
    }

    public void outText(int x, int y) {
        outText(x, y, text);
    }

    /**
     * 在(x,y)处（基线左端）输出文字
     */
    public void outText(int x, int y, String s) {
        if (s == null || s.trim().length() == 0 || font.getSize() == 0) {
            return;
        }
        gp.g.setColor(color);
        StatisticGraph.drawString(s, x, y, angle, vertical, font, gp);
    }
}
