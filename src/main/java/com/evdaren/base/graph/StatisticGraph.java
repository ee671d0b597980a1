/*
 * Renders a statistical chart into a BufferedImage and encodes it as JPEG, GIF or PNG, with all
 * drawing state held in the shared GraphParam. drawImage allocates the canvas, stores its
 * Graphics2D in gp.g, sets up the stroke and antialiasing, and paint hands gp to a DrawBase
 * subclass chosen by gp.graphType. The public static helpers place the title, axis labels, legend
 * and warning lines on that same gp.g, and each one that reserves room grows the matching inset
 * field, so elements placed later fit into the area that is left. drawLegend records
 * legendBoxWidth and legendBoxHeight, which drawTitle and drawLabel read to center their text
 * beside the legend. drawGraph encodes the finished image to a caller-owned stream.
 */
package com.evdaren.base.graph;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;
import com.evdaren.base.util.GifEncoder;
import com.evdaren.base.util.Sentence;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Vector;

import javax.media.jai.JAI;

/**
 * Each instance renders one GraphParam, while the static helpers take a GraphParam explicitly and
 * need gp.g to be set, which happens inside drawImage.
 */
public class StatisticGraph{

    /**
     * Supplies the chart data and settings and receives the Graphics2D, so every drawer and helper
     * writes to the same canvas.
     */
    private GraphParam gp;
    /**
     * Scratch text-size rectangle, overwritten by each title, label and legend measurement;
     * because it is static, every instance shares it.
     */
    private static Rectangle TR;


    public StatisticGraph(GraphParam gp) {
        this.gp = gp;
    }

    /**
     * ARGB is used for gif and png so unpainted areas can stay transparent, and RGB otherwise; sb,
     * stgLink and stgLinkTgt pass untouched to the chosen drawer for legend area tags.
     */
    public BufferedImage drawImage(String type,StringBuffer sb,String stgLink,String stgLinkTgt)throws Exception {
        BufferedImage image=null;
        //只能分配给定宽度 * 给定高度的画布
        try{
            if(type.equalsIgnoreCase("gif")||type.equalsIgnoreCase("png"))
                image=new BufferedImage(gp.graphWidth,gp.graphHeight,BufferedImage.TYPE_INT_ARGB);
            else
                image=new BufferedImage(gp.graphWidth,gp.graphHeight,BufferedImage.TYPE_INT_RGB);
            // Stored in gp rather than kept local so the static helpers draw on this canvas.
            gp.g=(Graphics2D)image.getGraphics(); //得到画布
            // Without a panel color the canvas keeps its initial pixels, which are transparent for
            // ARGB and black for RGB.
            if(gp.panelBackColor!=null){
                gp.g.setBackground(gp.panelBackColor);
                gp.g.clearRect(0,0,gp.graphWidth,gp.graphHeight);
            }
            gp.g.setStroke(new BasicStroke(1.0f,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND,0.1f));

            gp.readColor();

            if(!type.equalsIgnoreCase("gif"))//不是gif类不进行消除线条锯齿处理
                gp.g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);

            paint(sb,stgLink,stgLinkTgt);

        }catch(Exception e){
            // Logs to standard output, then rethrows so the caller still sees the failure.
            e.printStackTrace(System.out);
            throw e;
        }finally{
            // Runs on success and on failure, so gp.g must not be used for drawing once drawImage
            // returns.
            gp.g.dispose();
        }
        return image;

    }

    //计算相应Date在X轴上的坐标
    public static int calcDateX(GraphParam gp, String tmCurr, double oldXUnitSize) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(new java.util.Date(gp.startTime.getTime()));

        long newXUnitSize = 0;
        long tmp = 0;
        int year = gc.get(Calendar.YEAR);
        int month = gc.get(Calendar.MONTH);
        int day = gc.get(Calendar.DAY_OF_MONTH);
        int hour = gc.get(Calendar.HOUR_OF_DAY);
        int minute = gc.get(Calendar.MINUTE);
        switch (gp.timeScale) {
            case 1: //年
                gc.set(year, Calendar.JANUARY, 1);
                // Years count as 365 days and months as 30 days, so positions follow these nominal
                // lengths, not calendar lengths.
                newXUnitSize = 365L * 24 * 60 * 60 * 1000;
                break;
            case 2: //月
                gc.set(year, month, 1);
                newXUnitSize = 30L * 24 * 60 * 60 * 1000;
                break;
            case 3: //日
                gc.set(year, month, day, 0, 0);
                newXUnitSize = 24 * 60 * 60 * 1000;
                break;
            case 4: //时
                gc.set(year, month, day, hour, 0);
                newXUnitSize = 60 * 60 * 1000;
                break;
            case 5: //分
                gc.set(year, month, day, hour, minute, 0);
                newXUnitSize = 60 * 1000;
                break;
            // Any scale code outside 1 to 5 measures in seconds and leaves the start time
            // unsnapped.
            default:
                newXUnitSize = 1000;
        }
        tmp = gc.getTime().getTime();
        // Timestamp.valueOf accepts only the yyyy-mm-dd hh:mm:ss[.fffffffff] form and throws
        // IllegalArgumentException otherwise.
        Date tmCurrDate = java.sql.Timestamp.valueOf(tmCurr);
        long t = tmCurrDate.getTime();
        t = t - tmp;
        double x = t * 1.0f / newXUnitSize * oldXUnitSize;

        // The cast truncates toward zero; times before the snapped start give x left of
        // graphRect.x.
        return (int)x + gp.graphRect.x;
    }

    //------------------------------------------------------------------------------------------------------------
    //输出图形
    public static void drawGraph(OutputStream ons, String pic_type, BufferedImage image) throws Exception {
        try{
            if(pic_type.equalsIgnoreCase("jpg")){
                JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(ons); //JPEG格式的编码器
                JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(image);
                param.setDensityUnit(JPEGEncodeParam.DENSITY_UNIT_DOTS_INCH);    //设置密度单位
                // Quality 1 is the highest JPEG setting.
                param.setQuality(1f,true);//设置输出质量和是否使用缺省的量化表
                encoder.encode(image,param);
            }else if(pic_type.equalsIgnoreCase("gif")){
                GifEncoder encoder=new GifEncoder(image,ons);
                encoder.encode();
            }else{
                // Every type other than jpg and gif, including png, is written as PNG through JAI.
                JAI.create("encode",image,ons,"PNG",null);
            }
        }catch(Exception ex){
            ex.printStackTrace();
            throw ex;
        }
    }

    //-------------------------------------------------------------------------------------------------------------
    /**
     * 输出统计图形
     * 依据图形类型调用各类图形的输出函数
     */
    private void paint(StringBuffer stg_sb,String stgLink,String stgLinkTgt) { //输出对象
        DrawBase db=null;
        switch (gp.graphType){
            case 18:
                db=new TimeState(gp);
                break;
            case 19:
                db=new TimeTrend(gp);
                break;
            case 20:
                db=new Draw2Y2Line(gp);
                break;
            case 21:
                db=new Draw2YColLine(gp);
                break;
            case 7:
                db=new DrawCol(gp);
                break;
            case 8:
                db=new DrawCol3D(gp);
                break;
            case 9:
                db=new DrawCol3DObj(gp);
                break;
            case 10:
                db=new DrawColStacked(gp);
                break;
            case 11:
                db=new DrawColStacked3DObj(gp);
                break;
            case 2:
                db=new DrawBar(gp);
                break;
            case 3:
            case 4:
                db=new DrawBar3DObj(gp);
                break;
            case 5:
                db=new DrawBarStacked(gp);
                break;
            case 6:
                db=new DrawBarStacked3DObj(gp);
                break;
            case 12:
                db=new DrawLine(gp);
                break;
            case 16:
                db=new DrawLine3DObj(gp);
                break;
            case 1:
                db=new DrawArea(gp);
                break;
            case 15:
                db=new DrawArea3D(gp);
                break;
            case 13:
                db=new DrawPie(gp);
                break;
            case 17:
                db=new DrawPie3DObj(gp);
                break;
            case 14:
                db=new DrawDot(gp);
                break;
            case 22:
                db=new DrawRadar(gp);
                break;
            case 23:
                db=new DrawGantt(gp);
                break;
            default: //默认为DrawCol
                db=new DrawCol(gp);
        }
        db.drawGraph(stg_sb,stgLink,stgLinkTgt);

    }

    //-----------------------------------------------------------Other functions-------------------------------------
    public static void drawString(String oText, int x, int y, int angle, boolean isVMode, Font font, GraphParam gp) {
        if (oText == null || oText.trim().length() == 0) {
            return;
        }
        if (font.getSize() == 0) {
            return;
        }

        gp.g.setFont(font); //设置文本字体大小
        Object hint = gp.g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        Composite c = gp.g.getComposite();
        gp.g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.
                                                                VALUE_ANTIALIAS_OFF);
        gp.g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
            1.0f));
        FontMetrics fm = gp.g.getFontMetrics(font);

        if (isVMode) { //纵向输出，不旋转
            for (int k = 0; k < oText.length(); k++) {
                // The step is the ascent only, so descenders of one character can overlap the
                // next.
                gp.g.drawString(oText.substring(k, k + 1), x, y + k * fm.getAscent());
            }

        } else {//横向输出，进行旋转
            AffineTransform saveTransform = gp.g.getTransform();
            double dx = 0, dy = 0;
            if (angle != 0 && gp.graphType != 13 && gp.graphType != 17) {
                //计算旋转偏移量
                dx = fm.stringWidth(oText) * Math.cos(Math.toRadians(angle));
                dy = fm.stringWidth(oText) * (1 - Math.sin(Math.toRadians(angle)));
            }
            AffineTransform rotateTransform = AffineTransform.getRotateInstance(
                Math.toRadians( -angle), x - dx, y - dy);
            gp.g.transform(rotateTransform);

            TextLayout text_layout=new TextLayout(oText,font,gp.g.getFontRenderContext());
            text_layout.draw(gp.g,(int)(x-dx),(int)(y-dy));

            // Restores the saved transform so drawing after this call is not rotated.
            gp.g.setTransform(saveTransform);
        }
        gp.g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, hint);
        gp.g.setComposite(c);
    }

    //功能:设置文字颜色（标题，提示和标注等）
    public static void drawText(String tdds, int xStart, int yTop, GraphFont graph_font, GraphParam gp) {
        if (!isValidString(tdds)) {
            return;
        }

        gp.g.setColor(new Color(graph_font.getColor().intValue()));
    }

    //图形留边
    public static void keepGraphSpace(GraphParam gp){
        int inset=gp.graphMargin;//边界
        gp.leftInset=gp.leftInset+inset;
        gp.rightInset=gp.rightInset+inset;
        gp.topInset=gp.topInset+inset;
        gp.bottomInset=gp.bottomInset+inset;
    }

    //显示图名
    public static void drawTitle(GraphParam gp){
        int x = 0;
        int y = 0;

        if (!gp.drawTitle) {
            return;
        }
        TR = gp.GFV_TITLE.getTextSize();
        //计算显示区域
        x = gp.leftMargin + (gp.graphWidth - gp.leftMargin - gp.rightMargin -TR.width) / 2;
        y = gp.topInset + TR.height; //确定标题位置
        if (gp.legendPosition == 1) {
            x += gp.legendBoxWidth/2; //与图例保持一致
        } else if (gp.legendPosition == 2) {
            x -= gp.legendBoxWidth/2;
        }
        gp.GFV_TITLE.outText(x,y);
        gp.topInset += TR.height + 4; //边距叠加
    }

    //画图区边框
    public static void drawGraphRect(GraphParam gp) {
        gp.g.setColor(gp.coorColor); //在后面还需要用来画线
        gp.g.setStroke(new BasicStroke(1.0f)); //线宽
        gp.g.drawRect(gp.gRect2.x,gp.gRect2.y,gp.gRect2.width,gp.gRect2.height);
        if(gp.graphBackColor!=null){ //如果背景色不为空
            gp.g.setColor(gp.graphBackColor);
            // The fill starts one pixel inside and is one pixel smaller, so it lies within the
            // border already drawn.
            gp.g.fillRect(gp.gRect2.x+1,gp.gRect2.y+1,gp.gRect2.width-1,gp.gRect2.height-1);
        }
    }

    //显示坐标轴标注
    public static void drawLabel(GraphParam gp){
        int x = 0;
        int y = 0;
        String s = "";
        StringBuffer stg_sb=new StringBuffer("");

        if (!gp.drawLabel) { //如果不显示坐标轴标注
            return;
        }

        if (gp.isBarGraph()) { //如果是条形图
            s = gp.GFV_YTITLE.text;
        }
        else {
            s = gp.GFV_XTITLE.text;
        }
        TR = gp.GFV_XTITLE.getTextSize(s);
        //计算显示区域
        x = gp.leftMargin +
            (gp.graphWidth - gp.leftMargin - gp.rightMargin -TR.width) / 2;
        y = gp.graphHeight - gp.bottomMargin; //确定标注位置
        if (gp.legendPosition == 1) {
            x += gp.legendBoxWidth/2; //与图例保持一致
        } else if (gp.legendPosition == 2) {
            x -= gp.legendBoxWidth/2;
        }
        if (gp.legendPosition == 4) {
            y -= gp.legendBoxHeight + 10;
        }

        gp.GFV_XTITLE.outText(x,y,s);
        gp.bottomInset += TR.height + 4; //边距叠加

        if (gp.isBarGraph()) { //如果是条形图
            s = gp.GFV_XTITLE.text;
        }
        else {
            s = gp.GFV_YTITLE.text;
        }
        //输出Y轴标注
        TR = gp.GFV_YTITLE.getTextSize(s);
        x = gp.leftInset ;
        y = gp.topMargin +(gp.graphHeight - gp.topMargin - gp.bottomMargin) / 2;
        if (gp.legendPosition == 3) {
            y += gp.legendBoxHeight/2;
        } else if (gp.legendPosition == 4) {
            y -= gp.legendBoxHeight/2;
        }

        // Drawn at the current leftInset before that inset grows, so the title sits to the left of
        // the space it reserves.
        gp.GFV_YTITLE.outText(x,y,s);
        gp.leftInset += TR.width + 4;

        // Two-Y graphs get the second title right-aligned against rightInset, which then grows by
        // its width plus 4.
        if(gp.is2YGraph()){ //双Y轴输出Y2轴标注
            TR = gp.GFV_YTITLE.getTextSize(gp.GFV_YTITLE.text2);
            x = gp.graphWidth - gp.rightInset - TR.width;
            y = gp.topMargin +(gp.graphHeight - gp.topMargin - gp.bottomMargin) / 2;
            if (gp.legendPosition == 3) {
                y += gp.legendBoxHeight/2;
            } else if (gp.legendPosition == 4) {
                y -= gp.legendBoxHeight/2;
            }
            gp.GFV_YTITLE.outText(x,y,gp.GFV_YTITLE.text2);
            gp.rightInset += TR.width + 4;
        }

    }

    /**
     * 功能:输出图例,同时将链接信息写入到 stg_sb 中。
     * 分二类,系列图例为一类,分类图例为一类.
     * stg_sb 用于接收图例链接的HTML area标签,为null表示不提供链接信息
     * stg_link 链接文件程序名
     * stg_link_tgt 打开链接文件的方式,为空时默认"_blank"
     */
    public static void drawLegend(StringBuffer stg_sb, String stg_link, String stg_link_tgt, GraphParam gp) {
        int boxSize = 0; //图例色块边长
        int lineWidth = 0; //图例文字最大宽度
        int lineHeight = 0; //图例文字高度
        int legendCount = 0; //图例总数
        int base = 4; //边框和文字之间的空间

        if (!gp.drawLegend) {
            return;
        }
        // A blank target falls back to _blank, which lets drawLegend1 emit area tags whenever a
        // link is given.
        if(!isValidString(stg_link_tgt)){
            stg_link_tgt = "_blank"; //链接文件打开方式
        }

        if (gp.graphType == 13 || gp.graphType == 17 || gp.graphType == 18 || gp.graphType == 23) { //饼状图等按分类显示
            for (int i = 0; i < gp.category.size(); i++) { //计算图例文字高度
                Object tdds = gp.category.get(i);
                TR = gp.GFV_LEGEND.getTextSize(tdds.toString());
                int w = TR.width;
                if (lineWidth < w) {
                    lineWidth = w;
                    lineHeight = TR.height;
                }
            }
        } else if(!gp.hasSeries){ //没有系列时按分类显示
            for (int i = 0; i < gp.category.size(); i++) { //计算图例文字高度
                Object tdds = gp.category.get(i);
                TR = gp.GFV_LEGEND.getTextSize(tdds.toString());
                int w = TR.width;
                if (lineWidth < w) {
                    lineWidth = w;
                    lineHeight = TR.height;
                }
            }
        }else {
            for (int i = 0; i < gp.series.size(); i++) { //计算图例文字高度
                Object tdds = gp.series.get(i);
                TR = gp.GFV_LEGEND.getTextSize(tdds.toString());
                int w = TR.width;
                if (lineWidth < w) {
                    lineWidth = w;
                    lineHeight = TR.height;
                }
            }
            if (gp.is2YGraph()) {
                for (int i = 0; i < gp.series2.size(); i++) { //计算图例文字高度
                    Object tdds = gp.series2.get(i);
                    TR = gp.GFV_LEGEND.getTextSize(tdds.toString());
                    int w = TR.width;
                    if (lineWidth < w) {
                        lineWidth = w;
                        lineHeight = TR.height;
                    }
                }
            }
        }

        if (gp.graphType == 13 || gp.graphType == 17 || gp.graphType == 18 || gp.graphType == 23) {
            legendCount = gp.category.size(); //保存图例总数
        }else if(!gp.hasSeries){
            legendCount = gp.category.size(); //保存图例总数
        } else {
            if (gp.is2YGraph()) {
                legendCount = gp.series.size() + gp.series2.size(); //保存系列总数
            } else {
                legendCount = gp.series.size(); //保存系列总数
            }

        }
        // Splits combined indices: an idx at or above this count refers to series2.
        int seriesNum=gp.series.size();

        boxSize = lineHeight;
        // Each entry is the color box, a gap before it, a gap between box and text, a gap after
        // the text, and the text. Example: box 12 and text 50 give 12 + 12 + 50 = 74.
        int itemWidth = boxSize + 3 * base + lineWidth; //每个图例占用的宽度
        if (gp.legendPosition != 3 && gp.legendPosition != 4) { //左右两侧竖向摆放
            int itemHeight = boxSize + 2 * base; //每个图例占用的高度
            int useHeight = gp.graphHeight - gp.topMargin - gp.bottomMargin;
            // Example: 300 pixels of usable height and itemHeight 20 (box 12 plus two gaps of 4)
            // give 15 per column, and 20 entries then need 2 columns after rounding up.
            int perCol = useHeight / itemHeight; //每列摆放的图例个数
            if (perCol < 1) {
                perCol = 1;
            }
            int nCols = legendCount / perCol; //图例摆放的列数
            if (perCol * nCols < legendCount) {
                nCols++;
            }
            // A right-side legend begins this far left of rightInset, which leaves room for every
            // column and its gaps.
            int rightX = gp.graphWidth - gp.rightInset - ((nCols + 1) * base + nCols * itemWidth);
            int boxY;
            int boxHeight;
            if (nCols > 1) {
                // With several columns the box is as tall as a full column; with one column it
                // fits exactly the number of entries.
                boxY = gp.topMargin + (useHeight - itemHeight * perCol) / 2;
                boxHeight = itemHeight * perCol;
            } else {
                boxY = gp.topMargin + (useHeight - itemHeight * legendCount) / 2;
                boxHeight = itemHeight * legendCount;
            }
            int boxX;
            if (gp.legendPosition == 1) {
                boxX = gp.leftInset;
            } else {
                boxX = rightX;
            }
            int boxWidth = itemWidth * nCols;

            gp.g.setColor(Color.black);
            gp.g.drawRect(boxX, boxY, boxWidth, boxHeight);

            //在背景图利用这二个属性显示图例居中
            gp.legendBoxWidth = boxWidth;
            gp.legendBoxHeight = boxHeight;

            for (int curCol = 0; curCol < nCols; curCol++) { //列
                // y is a text baseline, and drawLegend1 draws each color box upward from it.
                int y = boxY + boxSize + base;
                // The second condition ends the last column once all entries are placed.
                for (int curRow = 0; curRow < perCol && curCol * perCol + curRow < legendCount; curRow++) { //行
                    int x;
                    if (gp.legendPosition == 1) {
                        x = gp.leftInset + curCol * itemWidth;
                    } else {
                        x = rightX + curCol * itemWidth;
                    }
                    Object objTdds = null;
                    int idx = curCol * perCol + curRow;
                    if (gp.graphType == 13 || gp.graphType == 17 || gp.graphType == 18||!gp.hasSeries|| gp.graphType == 23) {
                        objTdds = gp.category.get(idx); //每个扇形对应的分类
                    } else {
                        if(idx>=seriesNum){
                           objTdds = gp.series2.get(idx-seriesNum);
                        }else{
                             objTdds = gp.series.get(idx);
                        }
                    }

                    drawLegend1(stg_sb,stg_link,stg_link_tgt,idx,objTdds,x + base,y,boxSize,base,seriesNum,gp);
                    y += itemHeight;
                }
            }

            if (gp.legendPosition == 1) {
                gp.leftInset += (nCols + 1) * base + nCols * itemWidth + base;
                return;
            }
            gp.rightInset += (nCols + 1) * base + nCols * itemWidth + base;
            return;
        }

        //上下两侧横向摆放
        int useWidth = gp.graphWidth - gp.leftMargin - gp.rightMargin;
        // Example: 360 pixels of usable width and itemWidth 74 give 4 per row, and 10 entries then
        // need 3 rows.
        int perRow = useWidth / itemWidth; //每行摆放的图例个数
        if (perRow < 1) {
            perRow = 1;
        }
        int nRows = legendCount / perRow; //图例摆放的行数
        if (nRows * perRow < legendCount) {
            nRows++;
        }
        // A bottom legend sits just above bottomInset, with its height covering every row and the
        // gaps between rows.
        int bottomY = gp.graphHeight - gp.bottomInset - ((nRows + 1) * base + nRows * boxSize);
        int boxX;
        int boxWidth;
        if (nRows > 1) {
            boxX = gp.leftMargin + (useWidth - itemWidth * perRow) / 2;
            boxWidth = itemWidth * perRow;
        } else {
            boxX = gp.leftMargin + (useWidth - itemWidth * legendCount) / 2;
            boxWidth = itemWidth * legendCount;
        }
        int boxY;
        if (gp.legendPosition == 3) {
            boxY = gp.topInset;
        } else {
            boxY = bottomY;
        }
        int boxHeight = boxSize * nRows + (nRows + 1) * base;
        gp.g.setColor(Color.black);
        gp.g.drawRect(boxX, boxY, boxWidth, boxHeight);

        //用来让背景图形知道图例显示区域
        gp.legendBoxWidth = boxWidth;
        gp.legendBoxHeight = boxHeight;

        for (int curRow = 0; curRow < nRows; curRow++) { //行
            int x = boxX;
            for (int curCol = 0; curCol < perRow && curRow * perRow + curCol < legendCount; curCol++) { //列
                int y;
                if (gp.legendPosition == 3) {
                    // Each row's baseline is one gap plus one box height below the previous one.
                    y = gp.topInset + (curRow + 1) * (base + boxSize);
                } else {
                    y = bottomY + (curRow + 1) * (base + boxSize);
                }
                Object objTdds = null;
                int idx = curRow * perRow + curCol;
                if (gp.graphType == 13 || gp.graphType == 17 || gp.graphType == 18||!gp.hasSeries || gp.graphType == 23) {
                    objTdds = gp.category.get(idx); //每个扇形对应的分类
                } else {
                    if(idx>=seriesNum){
                        objTdds = gp.series2.get(idx-seriesNum);
                    }else{
                        objTdds = gp.series.get(idx);
                    }
                }

                drawLegend1(stg_sb,stg_link,stg_link_tgt,idx,objTdds,x + base,y,boxSize,base,seriesNum,gp);

                x += itemWidth;
            }
        }
        if (gp.legendPosition == 3) {
            gp.topInset += (nRows + 1) * base + nRows * boxSize + base;
        } else {
            gp.bottomInset += (nRows + 1) * base + nRows * boxSize + base;
        }
    }

    /**
     * 内部实现画单个图例图形及文字,并写入链接信息
     */
    private static void drawLegend1(StringBuffer stg_sb, String stg_link, String stg_link_tgt, int idx, Object objTdds, int x, int y, int boxSize, int base, int seriesNum, GraphParam gp) {

            if(gp.is2YGraph()&&gp.hasSeries&&idx>=seriesNum){
                // This very thin stroke is not reset and stays in effect after the call.
                gp.g.setStroke(new BasicStroke(0.00001f)); //线宽
                gp.g.setColor(gp.getColor(idx));
                gp.g.fillOval(x, y - boxSize, boxSize, boxSize); //填充背景色
                gp.g.setColor(Color.black);
                gp.g.drawOval(x, y - boxSize, boxSize, boxSize); //边框
            }else{
                gp.g.setColor(gp.getColor(idx));
                gp.g.fillRect(x, y - boxSize, boxSize, boxSize); //填充背景色
                gp.g.setColor(Color.black);
                gp.g.drawRect(x, y - boxSize, boxSize, boxSize); //边框
            }

            String posi = x + "," + (y - boxSize) + ",";
            x += boxSize + base;
            gp.GFV_LEGEND.outText(x, y, objTdds.toString());
            TR = gp.GFV_LEGEND.getTextSize(objTdds.toString());
            posi = posi + (x + TR.width) + "," + y;
            // A tag is written only when a buffer is supplied and both the link and the target are
            // non-blank.
            if (stg_sb != null && isValidString(stg_link) && isValidString(stg_link_tgt)) {
                stg_sb.append(getStgLinkHtml(stg_link, "rect", posi, stg_link_tgt, objTdds.toString()));
            }

    }


    //辅助判断
    public static boolean isValidString(String s) { //是否有效
        if (s == null) {
            return false;
        }
        if (s.trim().length() == 0) {
            return false;
        }
        return true;
    }


    //--------------------------------------------警报线功能---------------------------------------------------------
    public static void drawWarnLine(GraphParam gp) {
        if (gp.warnLine == null) {
            return;
        }
        int x1 = 0, x2, y1 = 0, y2;
        Stroke oldStk = gp.g.getStroke();
        for (int i = 0; i < gp.warnLine[0].size(); i++) {
            double val = new Double(gp.warnLine[0].get(i).toString()).
                         doubleValue() - gp.baseValue - gp.minValue;
            String typ = gp.warnLine[1].get(i).toString(); //取警报线的线种类
            int col = Integer.parseInt(gp.warnLine[2].get(i).toString()); //取警报线的颜色
            gp.g.setColor(new Color(col)); //设置警报线颜色
            //按线种类设置虚线样式
            float dash[] = null;
            // Codes 3 to 6 select dash patterns, and any other code gets {1}, which repeats as one
            // pixel on and one off.
            if (typ.equals("5"))
                dash = new float[] {3f, 6f, 8f, 6f};
            else if (typ.equals("6"))
                dash = new float[] {3f, 4f, 8f, 4f, 3f, 4f};
            else if (typ.equals("3"))
                dash = new float[] {18f, 6f};
            else if (typ.equals("4"))
                dash = new float[] {4f, 3f};
            else
                dash = new float[] {1f};
            gp.g.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_ROUND,
                                           BasicStroke.JOIN_ROUND, 1.0f, dash, 0.0f));
            //根据数据的正负范围计算警报线的纵坐标
            if (gp.minNegative >= 0) {
                x1 = gp.gRect2.x;
                y1 = (int)(gp.gRect2.y +
                           (1 - val / (gp.maxValue * gp.coorScale)) * gp.gRect2.height);
                x2 = gp.gRect2.x + gp.gRect2.width;
                y2 = (int)(gp.gRect2.y +
                           (1 - val / (gp.maxValue * gp.coorScale)) * gp.gRect2.height);
            } else if (gp.maxPositive <= 0) {
                x1 = gp.gRect2.x;
                y1 = (int)(gp.gRect2.y - val / (gp.maxValue * gp.coorScale) * gp.gRect2.height);
                x2 = gp.gRect2.x + gp.gRect2.width;
                y2 = (int)(gp.gRect2.y - val / (gp.maxValue * gp.coorScale) * gp.gRect2.height);
            } else {
                // Mixed signs: zero is the vertical middle and each half spans the scaled maximum.
                // Example with the numbers above: val 25 gives 50 + (1 - 0.5) * 100 = 100.
                if (val > 0) {
                    x1 = gp.gRect2.x;
                    y1 = (int)(gp.gRect2.y +
                               (1 - val * 2 / (gp.maxValue * gp.coorScale)) *
                               gp.gRect2.height / 2.0);
                    x2 = gp.gRect2.x + gp.gRect2.width;
                    y2 = (int)(gp.gRect2.y +
                               (1 - val * 2 / (gp.maxValue * gp.coorScale)) *
                               gp.gRect2.height / 2.0);
                } else {
                    x1 = gp.gRect2.x;
                    y1 = (int)(gp.gRect2.y + gp.gRect2.height / 2 -
                               val * 2 / (gp.maxValue * gp.coorScale) * gp.gRect2.height / 2.0);
                    x2 = gp.gRect2.x + gp.gRect2.width;
                    y2 = (int)(gp.gRect2.y + gp.gRect2.height / 2 -
                               val * 2 / (gp.maxValue * gp.coorScale) * gp.gRect2.height / 2.0);
                }
            }
            gp.g.drawLine(x1, y1, x2, y2);
        }
        // Only the stroke is restored; the color stays as the last line's.
        gp.g.setStroke(oldStk); //复原线型
    }

    public static String getStgLinkHtml(String stgLink,String shape,String coords,String stgLinkTgt,String legendName){
        StringBuffer html=new StringBuffer(100);
        // The one-argument URLEncoder.encode uses the platform default charset.
        stgLink=Sentence.replace(stgLink,0,"@legend",URLEncoder.encode(legendName),27);
        html.append("<area shape=\"").append(shape).append("\" coords=\"");
        html.append(coords).append("\" href=\"").append(escapeAttribute(stgLink)).append("\" target=\"").
            append(escapeAttribute(stgLinkTgt));
        html.append("\">\n");
        return html.toString();
    }

    /**
     * Null becomes an empty string; the five HTML-special characters become entities, so a"b&c
     * turns into a&quot;b&amp;c.
     */
    private static String escapeAttribute(String s) {
        if (s == null) {
            return "";
        }
        StringBuffer out = new StringBuffer(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            switch (ch) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(ch);
            }
        }
        return out.toString();
    }

    //测试入口
    public static void main(String[] args) {
        Vector<String> names = new Vector<>();
        HashMap<String, HashMap<String, String>> scores = new HashMap<>();
        names.add("\u5f20\u4e09");
        names.add("\u674e\u56db");
        names.add("\u738b\u4e8c");
        names.add("\u5218\u8001\u5927");
        // Each name gets its own map holding the same four key/value pairs.
        for (int i = 0; i < names.size(); i++) {
            HashMap<String, String> score = new HashMap<>();
            score.put("\u8bed\u6587", "80");
            score.put("\u6570\u5b66", "67");
            score.put("\u82f1\u8bed", "78");
            score.put("\u5c0f\u8bf4", "23");
            scores.put(names.elementAt(i), score);
        }
        GraphParam gp = new GraphParam();
        StatisticGraph sg = new StatisticGraph(gp);
        try {
            FileOutputStream out = new FileOutputStream(new File("d:\\test.jpg"));
            BufferedImage image = sg.drawImage("jpg", null, "", "");
            drawGraph(out, "jpg", image);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
