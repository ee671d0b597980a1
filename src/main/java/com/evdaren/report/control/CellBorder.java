/*
 * Draws the four border lines of one report cell onto an AWT Graphics, reading each edge's width,
 * line style and colour from the CellSetParser by property id. A caller builds it for one row and
 * column, may call setPageHeaderAndFooter to narrow the data rows, then calls the public
 * drawBorder with the cell's pixel box. That method splits a merged area's edges into segments of
 * one row or one column and passes each segment to the private drawBorder. The private drawBorder
 * picks colour and stroke, and for double lines it shifts the line inward using the first and last
 * row and column checks.
 */
package com.evdaren.report.control;

import com.evdaren.report.cellset.CellPropertyDefine;
import com.evdaren.report.cellset.CellSetParser;
import com.evdaren.report.cellset.Field;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

public class CellBorder 
{
	private CellSetParser parser;
	private int row;
	private int col;
	/**
	 * Edge selectors used by the switches in the private drawBorder and in isBorderDouble.
	 */
	private static final int TOP         = 1;
	private static final int BOTTOM      = 2;
	private static final int LEFT        = 3;
	private static final int RIGHT       = 4;
	
	/**
	 * Bit flags that tell a segment which corners of a merged area it touches. MERGE_MIDDLE is the
	 * base value and corner bits are added to it, so MERGE_MIDDLE plus MERGE_LEFTTOP is 17. A set
	 * bit lets a double line be shortened at that corner. MERGE_NOT marks an unmerged cell, whose
	 * segments count as touching every corner.
	 */
	private static final int MERGE_NOT         = 0;
	private static final int MERGE_LEFTTOP     = 1;
	private static final int MERGE_RIGHTTOP    = 2;
	private static final int MERGE_LEFTBOTTOM  = 4;
	private static final int MERGE_RIGHTBOTTOM = 8;
	private static final int MERGE_MIDDLE      = 16;
	
	private boolean isEditing; //是否为编辑状态，即区分为预览状态；在编辑状态下，对锁定的行或列，将不会进行隐藏处理
	private int reportStartRow; //报表数据的开始行
	private int reportEndRow; //报表数据的结束行
	private Graphics g;
	
	/**
	 * 构造函数，根据指定附件补充，画笔、行、列以及单元格的边框信息
	 * @param g
	 * @param parser
	 * @param row
	 * @param col
	 * @param isEditing true为编辑状态，false为预览状态及 报表输出
	 */
    public CellBorder(Graphics g, CellSetParser parser, int row, int col, boolean isEditing) 
    {
    	this.g = g;
    	this.parser = parser;
    	this.row = row;
    	this.col = col;
    	this.isEditing = isEditing;
    	// Row 1 is the default first data row, and isFirstRow and isFirstCol compare against 1, so
    	// index 0 never counts as first.
    	reportStartRow = 1;
    	reportEndRow = parser.getRowCount() - 1; //默认数据结束行为非零行
	}
    
    /**
     * 设置报表数据起始行及结束行，起始行为页头结束之后，结束行为页脚开始之前
     * @param header 页头
     * @param footer 页脚
     */
    public void setPageHeaderAndFooter(Field header, Field footer) //设置数据起始行
    {
    	// In editing mode the defaults stay, so the first/last row checks use the whole sheet.
    	// Otherwise a header ending at row 3 makes row 4 the first data row, and a footer starting
    	// at row 20 makes row 19 the last. A null field keeps that bound's current value.
    	if (!isEditing) //非编辑状态，页头、页脚可以设置，编辑状态不直接设置
    	{
	    	if (header != null)
	    		reportStartRow = header.getEndRow() + 1;
	    	if (footer != null)
	    		reportEndRow = footer.getStartRow() - 1;
    	}
    }

	/**
	 * 补充单元格边框
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
    public void drawBorder(int x, int y, int width, int height)
    {
    	// x, y, width and height serve as the box of the whole merged area: its right edge is at
    	// x+width and its bottom at y+height. The left and right edges are walked row by row and
    	// the top and bottom edges column by column, so each segment reads the border properties
    	// of the edge cell it lies on.
    	if (parser.isMerged(row, col))//如果合并则按合并区域四边绘制
    	{
    		int startRow = parser.getMergedStartRow(row, col);
    		int endRow = parser.getMergedEndRow(row, col);
    		int startCol = parser.getMergedStartCol(row, col);
    		int endCol = parser.getMergedEndCol(row, col);
    		
    		// Corner bits are added when the loop reaches the start and end row. If that row is
    		// hidden in preview, it is skipped before its bit is added.
    		int merge = MERGE_MIDDLE; //默认为普通合并
    		int x1 = x;
    		int y1 = y;
    		int x2 = x;
    		//画左边
    		for (int r=startRow; r<=endRow; r++)
    		{
    			// A hidden row adds no height in preview, so the next visible segment starts where
    			// the previous one ended.
    			if (!isEditing && !parser.isRowVisible(r)) //隐藏行
    				continue;    			
    			
    			// Example: rows of height 20 and 25 starting at y=100 give the segments 100-120
    			// and 120-145.
    			int y2 = y1 + parser.getRowHeight(r);
    			if (r == startRow)
    				merge ++;
    			if (r == endRow)
    				merge += MERGE_LEFTBOTTOM;
    			
    			// Left segments read the left border of column startCol at row r, and right
    			// segments read the right border of endCol.
    			drawBorder(g, x1, y1, x2, y2, LEFT, merge, r, startCol);
    			y1 = y2;
    		}
    		//画右边
    		
    		merge = MERGE_MIDDLE; //恢复为默认
    		x1 = x + width; //画右边时，起始点向右移动的整个合并节点的宽度
    		y1 = y;
    		x2 = x + width;
    		for (int r=startRow; r<=endRow; r++)
    		{
    			if (!isEditing && !parser.isRowVisible(r)) //隐藏行
    				continue; 
    			
    			int y2 = y1 + parser.getRowHeight(r);
    			if (r == startRow)
    				merge += MERGE_RIGHTTOP;
    			if (r == endRow)
    				merge += MERGE_RIGHTBOTTOM;
    			
    			drawBorder(g, x1, y1, x2, y2, RIGHT, merge, r, endCol);
    			y1 = y2;
    		}
        	//画上边
    		merge = MERGE_MIDDLE; //恢复为默认
    		x1 = x;
    		y1 = y;
    		int y2 = y;
    		// Top segments read the top border of startRow in each column, and bottom segments
    		// read the bottom border of endRow.
    		for (int c=startCol; c<=endCol; c++)
    		{
    			if (!isEditing && !parser.isColVisible(c)) //隐藏列
    				continue;
    			
    			x2 = x1 + parser.getColWidth(c);
    			if (c == startCol)
    				merge ++;
    			if (c == endCol)
    				merge += MERGE_RIGHTTOP;
    			
    			drawBorder(g, x1, y1, x2, y2, TOP, merge, startRow, c);
    			x1 = x2;
    		}
    		//画下边
    		merge = MERGE_MIDDLE; //恢复为默认
    		x1 = x;
    		y1 = y + height;
    		y2 = y + height;
    		for (int c=startCol; c<=endCol; c++)
    		{
    			if (!isEditing && !parser.isColVisible(c)) //隐藏列
    				continue;
    			
    			x2 = x1 + parser.getColWidth(c);
    			if (c == startCol)
    				merge += MERGE_LEFTBOTTOM;
    			if (c == endCol)
    				merge += MERGE_RIGHTBOTTOM;
    			
    			drawBorder(g, x1, y1, x2, y2, BOTTOM, merge, endRow, c);
    			x1 = x2;
    		}
    		
    		return;
    	}
    	else
    	{
        	//画上边
        	int x1 = x;
        	int y1 = y;
            int x2 = x + width;
            int y2 = y;
            // An unmerged cell passes MERGE_NOT and its own row and column for all four edges.
            drawBorder(g, x1, y1, x2, y2, TOP, MERGE_NOT, row, col);
            //画下边
            x1 = x;
            y1 = y + height;
            x2 = x + width;
            y2 = y + height;
            drawBorder(g, x1, y1, x2, y2, BOTTOM, MERGE_NOT, row, col);
            //画左边
            x1 = x;
            y1 = y;
            x2 = x;
            y2 = y + height;
            drawBorder(g, x1, y1, x2, y2, LEFT, MERGE_NOT, row, col);
            //画右边
            x1 = x + width;
            y1 = y;
            x2 = x + width;
            y2 = y + height;
            drawBorder(g, x1, y1, x2, y2, RIGHT, MERGE_NOT, row, col);
    	}
    }
 
	/**
	 * 绘制边框属性
	 * @param g
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @param BorderBase 绘制边框的标志，边框的类型，为TOP，BOTTOM，RIGHT，LEFT其中之一
	 * @param merge 
	 * @param row
	 * @param col
	 */
    private void drawBorder(Graphics g, int x1, int y1, int x2, int y2, int BorderBase, int merge, int row, int col)
    {
    	char propId_Width = 0;
    	char propId_LineStyle = 0;
    	char propId_Color = 0;
    	
    	//各边框的宽度、线型、颜色属性号
    	switch(BorderBase)
    	{
    	case TOP :
    		propId_Width = 4408;
    		propId_LineStyle = 4407;
    		propId_Color = 4409;
    		break;
    	case BOTTOM :
    		propId_Width = 4411;
    		propId_LineStyle = 4410;
    		propId_Color = 4412;
    		break;
    	case LEFT :
    		propId_Width = 4402;
    		propId_LineStyle = 4401;
    		propId_Color = 4403;
    		break;
    	case RIGHT :
    		propId_Width = 4405;
    		propId_LineStyle = 4404;
    		propId_Color = 4406;
    		break;
    	}
    	//Drawing properties
    	Object width = parser.getPropertyValue(row, col, propId_Width);
    	Object lineStyle = parser.getPropertyValue(row, col, propId_LineStyle);
    	Object color = parser.getPropertyValue(row, col, propId_Color);
    	//Color
    	Graphics2D g2d = (Graphics2D)g;//必须采用Graphics2D处理Stroke
    	if (color == null)
    		g2d.setColor(Color.lightGray);
    	else
    		g2d.setColor(new Color(Integer.parseInt(color.toString()), true));
    	//Stroke
    	float width_float = 0.5f;
    	if (width != null) //Stroke的默认宽度
    	{
    		// A non-numeric value makes parseFloat throw NumberFormatException, which leaves the
    		// method before any line is drawn.
    		width_float = Float.parseFloat(width.toString());
    	}
    	BasicStroke stroke = new BasicStroke(width_float);//默认的线条样式
    	
    	int linesytle = -1; //为-1时进行默认属性的处理
    	if (lineStyle != null)
    	{
    		linesytle = Integer.parseInt(lineStyle.toString());
    		
    		if (linesytle == CellPropertyDefine.CBS_NONE.intValue())
    		{
        		if (!isEditing) //预览及输出不显示属性为NONE的线
        			return;
        		// In editing mode a NONE edge still shows as a thin grey line so the grid stays
        		// visible.
        		stroke = new BasicStroke(0.5f); //编辑时不再采用原来的stroke
        		g2d.setColor(Color.lightGray);
    		} 
    		
    		if (linesytle == CellPropertyDefine.CBS_DASHED.intValue())
    		{
    			// Dash {5,3} draws 5 pixels on and 3 off from phase 0, and the dotted pattern
    			// below alternates 10 on, 3 off, 2 on, 3 off.
    			float dash[] = { 5.0f, 3.0f };
				stroke = new BasicStroke(width_float, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1.0f, dash, 0.0f);
    		}
    		if (linesytle == CellPropertyDefine.CBS_DOTTED.intValue())
    		{
    			float dash[] = { 10.0f, 3.0f, 2.0f, 3.0f };
				stroke = new BasicStroke(width_float, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1.0f, dash, 0.0f);
    		}
    		if (linesytle == CellPropertyDefine.CBS_NOTMODIFIED.intValue())
    		{
    			// This style sets its own colour and width: a 2-pixel light grey line of 1-pixel
    			// dots, whatever width is stored.
    			g2d.setColor(Color.lightGray);
    			width_float = 2;
    			float dash[] = { 1.0f, 1.0f };
				stroke = new BasicStroke(width_float, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1.0f, dash, 0.0f);
    		}
    	}
    	else if (!isEditing) //预览模式的默认处理为无属性不显示
    		return;
    	
    	// Every return comes before this point, so each path that changes the stroke restores it
    	// at the end. The colour set above is not restored.
    	Stroke oldStroke = g2d.getStroke(); //保存原画笔
    	g2d.setStroke(stroke); 
    	
    	
    	// A double border becomes two parallel lines of the same stroke. The line is moved inward
    	// by one pixel. At the report's outer edge a line is first drawn on the edge itself and
    	// the move is two pixels. Example: a TOP edge at y=50 in the first data row draws at 50
    	// and again at 52. An inner TOP edge draws only at 51, and a cell above with a double
    	// bottom draws its line at 49.
    	if (linesytle == CellPropertyDefine.CBS_DOUBLE.intValue())
    	{
    		switch(BorderBase)
    		{
    		    case TOP :
    		    {
    		        // isFirstRow and the other position checks use this instance's row and col,
    		        // not the segment's row and col parameters.
    		        if (isFirstRow()) //第一行不下移
    		        {
    		            g2d.drawLine(x1,y1,x2,y2); //移动之前先画一条
    		            y1++;
    		            y2++;
    		        }
    		        
    		    	y1++;
        	    	y2++;
        	    	// If the LEFT edge is also double and this segment touches the left corner
        	    	// (unmerged, or carrying MERGE_LEFTTOP), the start moves right so the inner
        	    	// lines meet instead of crossing. The move is two pixels at the first column,
        	    	// matching the left edge's two-pixel shift there.
        	    	if (isBorderDouble(row, col, LEFT) && (!(merge!=MERGE_NOT) || ((merge&MERGE_LEFTTOP)!=0)))
        	    	{
        	    		x1++;
        	    		if (isFirstCol()) //在当前表第一列，则右移两个单位
        	    			x1++;
        	    	}
        	    	if (isBorderDouble(row, col, RIGHT) && (!(merge!=MERGE_NOT) || ((merge&MERGE_RIGHTTOP)!=0)))
        	    	{
        	    		x2--;
        	    		if (isLastCol())
        	    			x2--;
        	    	}
    		    }
    		    break;
    		case BOTTOM :
    		{ 
    		    // BOTTOM mirrors TOP: the line moves up, the extra line is drawn on the last data
    		    // row, and the bottom corner bits are checked.
    		    if (isLastRow()) //最后一行不上移  
    		    {
    		        g2d.drawLine(x1,y1,x2,y2); //移动之前先画一条
    		        y1--;
    		        y2--;
    		    }
    			y1--;
    	    	y2--;
    	    	if (isBorderDouble(row, col, LEFT) && (!(merge!=MERGE_NOT) || ((merge&MERGE_LEFTBOTTOM)!=0)))
    	    	{
    	    		x1++;
    	    		if (isFirstCol())//在当前表第一列，则右移两个单位
    	    			x1++;
    	    	}
    	    	if (isBorderDouble(row, col, RIGHT) && (!(merge!=MERGE_NOT) || ((merge&MERGE_RIGHTBOTTOM)!=0)))
    	    	{
    	    		x2--;
    	    		if (isLastCol())
    	    			x2--;
    	    	}
    		}
    		break;
    		case LEFT :
    		{
    		    // LEFT and RIGHT mirror this along x. Column 1 and the last column get the extra
    		    // line, and the line's ends are pulled in where TOP or BOTTOM is also double.
    		    if (isFirstCol()) //第一列不右移
    		    {
    		        g2d.drawLine(x1,y1,x2,y2); //移动之前先画一条
    		        x1++;
    		        x2++;
    		    }
    			x1++;
    	    	x2++;
    	    	if (isBorderDouble(row, col, TOP) && (!(merge!=MERGE_NOT) || ((merge&MERGE_LEFTTOP)!=0)))
    	    	{
    	    		y1++;
    	    		if (isFirstRow())//在当前表第一行，则下移两个单位
    	    			y1++;
    	    	}
    	    	if (isBorderDouble(row, col, BOTTOM) && (!(merge!=MERGE_NOT) || ((merge&MERGE_LEFTBOTTOM)!=0)))
    	    	{
    	    		y2--;
    	    		if (isLastRow())
    	    			y2--;
    	    	}
    		}
    	    break;
    		case RIGHT :
    		{
    		    if (isLastCol()) //最后一列不左移
    		    {
    		        g2d.drawLine(x1,y1,x2,y2); //移动之前先画一条
    		        x1--;
    		        x2--;
    		    }
    			x1--;
    	    	x2--;
    	    	if (isBorderDouble(row, col, TOP) && (!(merge!=MERGE_NOT) || ((merge&MERGE_RIGHTTOP)!=0)))
    	    	{
    	    		y1++;
    	    		if (isFirstRow())//在当前表第一行，则下移两个单位
    	    			y1++;
    	    	}
    	    	if (isBorderDouble(row, col, BOTTOM) && (!(merge!=MERGE_NOT) || ((merge&MERGE_RIGHTBOTTOM)!=0)))
    	    	{
    	    		y2--;
    	    		if (isLastRow())
    	    			y2--;
    	    	}
    			break;
    		}
        	    
    		}
    	}
    	// Draws the single line, or the inner line of a double border, and then puts the saved
    	// stroke back.
    	g2d.drawLine(x1,y1,x2,y2);//重绘
    	g2d.setStroke(oldStroke);
    }
    //判断该方向上是否是双线，并没有真正的绘制
    private boolean isBorderDouble(int row, int col, int BorderBase)
    {
    	Object o = null;
    	switch(BorderBase)
    	{
    	case TOP :
    		o = parser.getPropertyValue(row, col, 4407);
    		break;
    	case BOTTOM :
    		o = parser.getPropertyValue(row, col, 4410);
    		break;
    	case LEFT :
    		o = parser.getPropertyValue(row, col, 4401);
    		break;
    	case RIGHT :
    		o = parser.getPropertyValue(row, col, 4404);
    		break;
    	}
    	if (o == null)
    		return false;
    	
    	if (((Integer)o).intValue() == CellPropertyDefine.CBS_DOUBLE.intValue())
    		return true;
    	else
    		return false;
    }
    
    /**
     * Compares against reportEndRow, so a footer set in preview changes which row counts as last.
     * A merged cell uses its area's end row.
     */
    private boolean isLastRow()
    {
		if (parser.isMerged(row, col)) //如果合并，使用合并区域的结束行判断
		{
			int endRow = parser.getMergedEndRow(row, col);			
			if (endRow == reportEndRow) //预览或 输出 模式下已经不含隐藏行
				return true;
			else
				return false;
		}
		else 
		{
			if (row == reportEndRow)
				return true;
			else
				return false;
		}
    }
    /**
     * Columns have no footer bound, so the last column is getColCount()-1 in every mode.
     */
    private boolean isLastCol()
    {
		if (parser.isMerged(row, col)) //如果合并，使用合并区域的结束列判断
		{
			int endCol = parser.getMergedEndCol(row, col);
			if (endCol == parser.getColCount()-1) //预览 输出模式下 已经不含隐藏列
				return true;
			else
				return false;
		}
		else 
		{
			if (col == parser.getColCount()-1)
				return true;
			else
				return false;
		}
    }
    /**
     * Compares against reportStartRow, so a header set in preview moves the first row down.
     */
    private boolean isFirstRow()
    {
		if (parser.isMerged(row, col)) //如果合并，使用合并左上角的行号判断
		{
			int startRow = parser.getMergedStartRow(row, col);			
			if (startRow == reportStartRow) //预览或 输出 模式下已经不含隐藏行
				return true;
			else
				return false;
		}
		else 
		{
			if (row == reportStartRow)
				return true;
			else
				return false;
		}
    }
    /**
     * The first column is column 1 in every mode. A merged cell uses its area's start column.
     */
    private boolean isFirstCol()
    {
		if (parser.isMerged(row, col)) //如果合并，使用合并左上角的列号判断
		{
			int startCol = parser.getMergedStartCol(row, col);
			if (startCol == 1) //是否为第一列  预览 输出模式下 已经不含隐藏列
				return true;
			else
				return false;
		}
		else 
		{
			if (col == 1)
				return true;
			else
				return false;
		}
    }
}
