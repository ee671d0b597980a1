/*
 * Static helpers for a cell-grid report view: they grow a selected region to cover whole merged
 * cells, scroll a viewport to a cell, map mouse coordinates to header indexes or cells, read a
 * cell's display text from a CellSetParser, paint header boxes and cell text with alignment,
 * wrapping, clipping and underline, and read a stream fully. The public drawText computes margins
 * and baselines, then calls wrapString or getCanDisplayText to fit the text, and the private
 * drawText to paint each line. Index 0 of the row and column arrays is the header strip, so the
 * lookups start at 1.
 */
package com.evdaren.report.control;

import com.evdaren.base.util.ArgumentTokenizer;
import com.evdaren.base.util.IntHashtable;
import com.evdaren.base.util.StringUtils;
import com.evdaren.report.cellset.CellPosition;
import com.evdaren.report.cellset.CellProperty;
import com.evdaren.report.cellset.CellPropertyDefine;
import com.evdaren.report.cellset.CellRegion;
import com.evdaren.report.cellset.CellSetParser;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.io.InputStream;
import java.util.ArrayList;

import javax.swing.JViewport;

/**
 * Title:        报表控件
 */

public class ControlUtils
{

  /**
   * 根据合并单元格的情况修改选择区域
   */
  public static CellRegion adjustCellRegion(ReportControl control,CellRegion region)
  {
    int top=region.getTop();
    int bottom=region.getBottom();
    int left=region.getLeft();
    int right=region.getRight();

    for(int i=top;i<=bottom;i++)
      for(int j=left;j<=right;j++)
      {
        if(control.m_parser.isMerged(i,j))
        {
          int newTop=control.m_parser.getMergedStartRow(i,j);
          if(newTop<top)
          {
            region=new CellRegion(newTop,left,bottom,right);
            return adjustCellRegion(control,region);
          }

          int newLeft=control.m_parser.getMergedStartCol(i,j);
          if(newLeft<left)
          {
            region=new CellRegion(top,newLeft,bottom,right);
            return adjustCellRegion(control,region);
          }

          int newRight=control.m_parser.getMergedEndCol(i,j);
          if(newRight>right)
          {
            region=new CellRegion(top,left,bottom,newRight);
            return adjustCellRegion(control,region);
          }

          int newBottom=control.m_parser.getMergedEndRow(i,j);
          if(newBottom>bottom)
          {
            region=new CellRegion(top,left,newBottom,right);
            return adjustCellRegion(control,region);
          }

        }
      }

    return region;
  }


  /**
   * 如果单元格不可视,滚动到可视位置
   * @param  row 行号
   * @param  col 列号
   * @return 是否需要滚动
   */
  public static boolean scrollToVisible(JViewport viewport,
                                        ReportControl control,int row,int col)
  {
    Rectangle visibleRegion=viewport.getViewRect();
    Rectangle cellRegion=new Rectangle();
    cellRegion.x=control.cellX[col];
    cellRegion.y=control.cellY[row];
    // Row 0 is the column header strip, 20 pixels high, and column 0 is the row header, 40 pixels
    // wide; these match the CornerPanel size.
    if(row==0)
    {
      cellRegion.width=control.cellW[col];
      cellRegion.height=20;
    }
    else if(col==0)
    {
      cellRegion.width=40;
      cellRegion.height=control.cellH[row];
    }
    else
    {
      // Body cells use their full merged size, so a merged block is brought fully into view.
      cellRegion.width=control.m_parser.getMergedWidth(row,col,true);
      cellRegion.height=control.m_parser.getMergedHeight(row,col,true);
    }

    if(visibleRegion.contains(cellRegion)) return false;

    Point p=new Point();
    p.x=visibleRegion.x;
    // If the cell's right edge is past the view, shift right until it fits with 5 pixels to spare.
    // Example: view x 0, width 300, cell x 280, width 50 gives 330-300+5 = 35.
    if(cellRegion.x+cellRegion.width>visibleRegion.x+visibleRegion.width)
      p.x=cellRegion.x+cellRegion.width-visibleRegion.width+5;

    // A cell starting left of the chosen position wins, placing its left edge 5 pixels inside the
    // view.
    p.x=(p.x<=cellRegion.x?p.x:cellRegion.x-5);

    // Clamps so the view never scrolls past the right end of the content.
    if(p.x+visibleRegion.width>viewport.getView().getWidth())
      p.x=viewport.getView().getWidth()-visibleRegion.width;

    // The vertical position follows the same three steps as the horizontal one.
    p.y=visibleRegion.y;
    if(cellRegion.y+cellRegion.height>visibleRegion.y+visibleRegion.height)
      p.y=cellRegion.y+cellRegion.height-visibleRegion.height+5;

    p.y=(p.y<=cellRegion.y?p.y:cellRegion.y-5);

    if(p.y+visibleRegion.height>viewport.getView().getHeight())
      p.y=viewport.getView().getHeight()-visibleRegion.height;

    viewport.setViewPosition(p);

    return true;
  }


  /**
   * 绘制表头
   * @param  g 画图对象
   * @param  x X坐标
   * @param  y Y坐标
   * @param  width 表头宽度
   * @param  height 表头高度
   * @param  headerDesc 标题描述
   * @param  bkColor 背景颜色
   * @param  type 边框类型
   */
  public static void drawHeader(Graphics g,int x,int y,int width,int height,
                                String headerDesc,
                                Color bkColor,
                                int type)
  {
    Font f=new Font("宋体",Font.PLAIN,12);
    Color textColor=Color.black;
    // Types 1 and 2 replace the caller's background with a fixed colour and use bold text; any
    // other type keeps the bkColor argument.
    switch(type)
    {
      case 1:
        f=new Font("宋体",Font.BOLD,12);
        bkColor=new Color(255, 192, 111);
        break;
      case 2:
        f=new Font("宋体",Font.BOLD,12);
        textColor=Color.white;
        bkColor=new Color(0, 63, 144);
        break;
      default:
    }

    g.setFont(f);
    g.setColor(bkColor);
    g.fillRect(x,y,width,height);
    g.setColor(bkColor);
    g.drawLine(x,y,x+width,y);
    g.drawLine(x,y,x,y+height);
    // Bottom and right edges are drawn darker than the top and left to give a raised look.
    g.setColor(new Color(126,125,104));
    g.drawLine(x+width,y+height,x,y+height);
    g.drawLine(x+width,y+height,x+width,y);
    g.setColor(textColor);
    FontMetrics fm=g.getFontMetrics(f);
    int textWidth=fm.stringWidth(headerDesc);
    // Text is centred horizontally; the baseline sits 5 pixels below the vertical middle.
    g.drawString(headerDesc,x+(width-textWidth)/2,y+height/2+5);
  }


  /**
   * 获取单元格文本
   * @param row 行号
   * @param col 列号
   * @param isFromCache 是否从缓存读取信息
   * @return 单元格文本
   */
  public static String getCellText(CellSetParser parser,int row,int col,
                                   boolean isFromCache)
  {
    String text=null;
    IntHashtable proMap=parser.getPropertyMap(row,col);
    // A cell with no property map has no text.
    if(proMap==null) return "";
    Object value=null;

    //如果值可见,取值信息,忽略表达式
    value=parser.getPropertyValue(row,col,4106);
    // The visibility check and the stored text are used only when not reading from the cache;
    // otherwise the text comes from the property read with 4102 alone.
    if(!isFromCache)
    {
      if(value!=null&&!((Boolean)value).booleanValue())
        return "";

      //读取值信息
      text=(String)parser.getPropertyValue(row,col,4105);
      if(text!=null) return text;

    }

    //从表达式计算值信息
    CellProperty proExp=(CellProperty)proMap.get(4102);
    if(proExp!=null)
    {
      //读取表达式
      String exp=proExp.getPropertyExpression();
      if(exp!=null&&exp.trim().length()>0)
      {
        // A non-blank expression is shown with a leading "=" instead of its value.
        text="=".concat(exp);
      }
      else
      {
        //读取属性值
        Object obj=parser.getPropertyValue(row,col,4102);
        if(obj!=null)
        {
          // Byte array values are decoded as GBK; if decoding throws, text stays null and an empty
          // string is returned.
          if(obj instanceof byte[])
          {
            try
            {
              text=new String((byte[])obj,"GBK");
            }
            catch(Exception e)
            {
            }
          }
          else
          {
            text=obj.toString();
          }
        }
      }

      if(text!=null&&text.length()>0)
        return text;

    }
    return "";
  }

  /**
   * 绘制单元格文本
   *@param g 画图区域
   *@param text 文本内容
   *@param x 水平位置
   *@param y 垂直位置
   *@param width 文本单元格宽度
   *@param height 文本单元格高度
   *@param isWrap 是否自动换行
   *@param isUnderline 是否绘制下划线
   *@param align 水平对齐方式
   *@param valign 垂直对齐方式
   *@param margin 边距
   *@param font 字体
   *@param color 字的颜色
   */
  public static void drawText(Graphics g,String text,
      int x,int y,int width,int height,
      boolean isWrap,
      boolean isUnderline,
      int align,int valign,
      int margin,
      Font font,Color color)
  {
    if(text==null||text.trim().length()==0)
      return;

    g.setColor(color);
    g.setFont(font);

    FontMetrics metrics=g.getFontMetrics(font);

    // Centred text loses the margin on both sides, left-aligned text only on the left,
    // right-aligned text only on the right; any other value leaves the box unchanged.
    if(align==CellPropertyDefine.CA_CENTER.intValue())
    {
      x+=margin;
      width-=2*margin;
    }
    else if(align==CellPropertyDefine.CA_LEFT.intValue())
    {
      x+=margin;
      width-=margin;
    }
    else if(align==CellPropertyDefine.CA_RIGHT.intValue())
    {
      width-=margin;
    }
    // A further 3 pixels of padding is removed at the top and bottom.
    y+=3;
    height-=6;

    int textWidth=metrics.stringWidth(text);
    int lineHeight=metrics.getAscent();
    int bottomWidth=metrics.getDescent();
    if(!isWrap)//不自动换行
    {
      if(textWidth>width)//文字宽度大于单元格宽度，截去超出的部分
      {
        // Without wrapping, overflowing text is cut from the end until it fits the inner width.
        text=getCanDisplayText(text,metrics,width);
        textWidth=metrics.stringWidth(text);
      }

      if(align==CellPropertyDefine.CA_CENTER.intValue())//文本居中
      {
        x=x+(width-textWidth)/2;
      }
      else if(align==CellPropertyDefine.CA_RIGHT.intValue())//文本居右
      {
        x=x+width-textWidth;
      }

      int textY=y+lineHeight;
      if(valign==CellPropertyDefine.CVA_MIDDLE.intValue())//文本置中
      {
        // Centres the ascent-plus-descent box in the height. Example: height 26 becomes 20 after
        // padding; ascent 12 and descent 3 give a baseline at y+(20-15)/2+12 = y+14.
        textY=y+(height-lineHeight-bottomWidth)/2+lineHeight;
      }
      else if(valign==CellPropertyDefine.CVA_BOTTOM.intValue())//文本置底
      {
        textY=y+height-bottomWidth;
      }

      drawText(g,text,x,textY,textWidth,bottomWidth,isUnderline);

    }
    else  //自动换行
    {
      ArrayList strArr=wrapString(text,metrics,width);
      // Each wrapped line takes ascent + descent + leading, so the block height is that times the
      // line count.
      int rowHeight=lineHeight+bottomWidth+metrics.getLeading();

      int tempY=y;
      if(valign==CellPropertyDefine.CVA_MIDDLE.intValue())//文本置中
      {
        tempY=y+(height-rowHeight*(strArr.size()))/2;
      }
      else if(valign==CellPropertyDefine.CVA_BOTTOM.intValue())//文本置底
      {
        tempY=y+height-rowHeight*(strArr.size());
      }
      // A block taller than the cell is pinned to the top, so its first lines show and the
      // overflow is lost at the bottom.
      if(tempY<y)
        tempY=y;

      // Stops once a line's top passes the bottom of the box.
      for(int i=0;i<strArr.size()&&tempY<=y+height;
          i++,tempY+=rowHeight)
      {
        String tempStr=(String)strArr.get(i);
        textWidth=metrics.stringWidth(tempStr);

        int tempX=x;
        if(align==CellPropertyDefine.CA_CENTER.intValue())//文本居中
        {
          tempX=x+(width-textWidth)/2;
        }
        else if(align==CellPropertyDefine.CA_RIGHT.intValue())//文本居右
        {
          tempX=x+width-textWidth;
        }

        int tempY1=tempY+lineHeight;

        drawText(g,tempStr,tempX,tempY1,textWidth,bottomWidth,isUnderline);
      }
    }
  }

  /**
   * y is the baseline; the underline goes lineWidth pixels (the font descent) below it, across
   * width pixels. Underlining casts to Graphics2D, so g must be one.
   */
  private static void drawText(Graphics g,String text,
                        int x,int y,int width,int lineWidth,
                        boolean isUnderline)
  {
    if(text==null||text.length()==0) return;
    g.drawString(text,x,y);

    //绘制下划线
    if(isUnderline)
    {
      Graphics2D g2=(Graphics2D)g;
      Stroke oriStroke=g2.getStroke();
      Stroke newStroke=new BasicStroke(0.75f);
      g2.setStroke(newStroke);
      g2.setPaintMode();
      g2.drawLine(x,y+lineWidth,x+width,y+lineWidth);
      // Restores the caller's stroke so later drawing is not thinned.
      g2.setStroke(oriStroke);
    }
  }

  private static String getCanDisplayText(String text,FontMetrics metrics,int width)
  {
    String canDisText=text;
    // Drops one trailing character at a time until the rest fits; once what remains is blank, an
    // empty string is returned.
    while(metrics.stringWidth(canDisText)>width)
    {
      if(canDisText.trim().length()==0)
        return "";
      canDisText=canDisText.substring(0,canDisText.length()-1);
    }
    return canDisText;
  }

  /**
   * 换行函数
   */
  public static ArrayList wrapString(String text,FontMetrics metrics,int width)
  {
    ArrayList strArr=new ArrayList();

    // A literal backslash-n in the text is treated as a line break, like a real newline.
    text=StringUtils.replace(text,"\\n","\n");

    ArgumentTokenizer tokenizer=new ArgumentTokenizer(text,'\n',true,true,true);

    while(tokenizer.hasNext())
    {
      String tokenStr=tokenizer.next();
      String temp="";
      int len=tokenStr.length();
      // Characters are added one at a time; when the line gets wider than width, the line before
      // the last character is stored and the new line starts with that character.
      for(int j=0;j<len;j++)
      {
        char ch=tokenStr.charAt(j);
        temp=new StringBuffer(String.valueOf(temp)).append(String.
          valueOf(ch)).toString();
        if(metrics.stringWidth(temp)>width)
        {
          strArr.add(temp.substring(0,temp.length()-1));
          temp=String.valueOf(ch);
        }
      }
      // The remainder is always stored, so each token adds at least one line, even when empty.
      strArr.add(temp);
    }
    return strArr;
  }


  /**
   * 判断鼠标位置的行号/列号
   * @param  points 行列定位数组
   * @param  pos 鼠标坐标
   * @return 行/列号
   */
  public static int lookupHeaderIndex(int pos,int[] points,int[] sizes)
  {
    // Starts at 1 to skip the header slot; a position matches index i when it lies after points[i]
    // and no further than points[i]+sizes[i]. The first match wins, and -1 means none.
    for(int i=1; i<points.length; i++)
    {
      if(pos>points[i]&&pos<=points[i]+sizes[i])
      {
        return i;
      }
    }
    return -1;
  }


  /**
   * 判断单元格
   * @param  x 水平位置
   * @param  y 垂直位置
   * @return 单元格位置
   */
  public static CellPosition lookupCellPosition(int x,int y,
                                                ContentPanel contentPanel)
  {
    // Scans the per-cell rectangle arrays of the content panel with the same half-open test on
    // both axes; null means the point hits no body cell.
    for(int i=1; i<contentPanel.cellX.length; i++)
    {
      for(int j=1; j<contentPanel.cellX[i].length; j++)
      {
        if(y>contentPanel.cellY[i][j]&&y<=contentPanel.cellY[i][j]+contentPanel.cellH[i][j])
        {
          if(x>contentPanel.cellX[i][j]&&x<=contentPanel.cellX[i][j]+contentPanel.cellW[i][j])
          {
            return new CellPosition(i,j);
          }
        }
      }
    }
    return null;
  }

  /**
   * 获取输入流中的内容
   *@param is 输入流
   *@return 字节数组
   */
  public static byte[] getStreamBytes(InputStream is) throws Exception
  {
    ArrayList blockList = new ArrayList();
    int byteCount=0;
    byte[] buf = new byte[100*1024];
    int tempCount = 0;

    // Each read is copied into a block of its exact length, because buf is reused by the next
    // read; reading ends when read returns 0 or less.
    while((tempCount=is.read(buf))>0)
    {
      byte[] b = new byte[tempCount];
      System.arraycopy(buf,0,b,0,tempCount);
      blockList.add(b);
      byteCount+=tempCount;
    }

    // Joins the blocks in order into one array of the total length.
    buf = new byte[byteCount];
    int startPos=0;
    for(int j=0; j<blockList.size(); j++)
    {
      byte[] b = (byte[])blockList.get(j);
      System.arraycopy(b,0,buf,startPos,b.length);
      startPos+=b.length;
    }

    return buf;
  }

}
