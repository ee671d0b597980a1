/*
 * Renders one cell of a cell set onto a Graphics2D. A CellSetParser resolves merges, spans,
 * visibility and cell type, and each cell property is read under a numeric key. drawCell fills the
 * background first, then draws the content the cell type selects (text, a LeanLine, a nested
 * subreport or an image), then the border. All of this stays inside the rectangle taken from the
 * caller's edge arrays xPos and yPos. A subreport builds its own edge arrays and creates a PdfCell
 * for each visible nested cell, so drawing recurses through drawCell.
 */
package com.evdaren.report.view.pdf;

import com.lowagie.text.pdf.PdfPCell;
import com.sun.media.jai.codec.SeekableStream;
import com.evdaren.base.util.ImageTransparencyFilter;
import com.evdaren.base.util.ReportError;
import com.evdaren.report.cellset.CellPropertyDefine;
import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.cellset.CellSetParser;
import com.evdaren.report.cellset.Field;
import com.evdaren.report.control.CellBorder;
import com.evdaren.report.control.ControlUtils;
import com.evdaren.report.control.LeanLine;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.io.ByteArrayInputStream;

import javax.media.jai.JAI;
import javax.media.jai.RenderedOp;

public class PdfCell
{
	/**
	 * Source for the property getters behind text, font, alignment, indent and background; cp
	 * serves merge, span, type, image and border lookups.
	 */
	private CellSet cs;
	private CellSetParser cp;
	/**
	 * Row and column are one-based: row r spans yPos[r-1] to yPos[r], and column c spans xPos[c-1]
	 * to xPos[c].
	 */
	int row;
	int col;

	public PdfCell(CellSet cs, int row, int col, CellSetParser cp)
	{
		this.cs = cs;
		this.cp = cp;
		this.row = row;
		this.col = col;
	}

	/**
	 * Tries property 4105 first and falls back to 4102; returns "" when both are null. A byte
	 * array is decoded with the platform default charset, and any other object is turned into text
	 * with toString.
	 */
	private String getText()
	{
		Object obj = cs.getPropertyValue(row, col, 4105);
		if (obj == null)
			obj = cs.getPropertyValue(row, col, 4102);
		if (obj == null)
			return "";
		String retStr = "";
		if (obj instanceof byte[])
			retStr = new String((byte[]) obj);
		else
			retStr = obj.toString();
		return retStr;
	}

	/**
	 * Static, so it works from a parser alone. It draws nothing when property 4102 is null, and it
	 * truncates the float rectangle to ints, so the image is scaled to w by h.
	 */
	public static void drawImage(Graphics2D g2, CellSetParser ctlSet, int row, int col, float x, float y, float w,
			float h)
	{
		byte[] b = (byte[]) ctlSet.getPropertyValue(row, col, 4102);
		if (b == null)
			return;
		// get image
		SeekableStream stream = SeekableStream.wrapInputStream(new ByteArrayInputStream(b), false);
		// JAI's "stream" operator decodes the bytes in whatever image format it recognises;
		// ImageTransparencyFilter then processes the result before it is drawn.
		RenderedOp im1 = JAI.create("stream", stream);
		Image image = im1.getAsBufferedImage();
		image = ImageTransparencyFilter.filter(image);
		g2.drawImage(image, (int) x, (int) y, (int) w, (int) h, null);
	}

	/**
	 * Draws in a fixed order: background, then content, then border, so the border always lies on
	 * top. A cell at col 3 with colSpan 2 spans xPos[2] to xPos[4].
	 */
	public void drawCell(Graphics2D g2, int[] xPos, int[] yPos)
	{
		// Only the first cell of a merged block draws, and it covers the whole span; the other
		// cells of the block draw nothing at all, not even a border.
		if (cp.isMerged(row, col) && !cp.isMergedFirstCell(row, col))
			return;
		int colSpan = cp.getColSpan(row, col, true);
		int rowSpan = cp.getRowSpan(row, col, true);
		drawBackground(g2, xPos[col - 1], yPos[row - 1], xPos[col + colSpan - 1], yPos[row + rowSpan - 1]);

		// A missing type counts as text. The value is parsed through toString, so it may be stored
		// as an Integer or as a numeric string.
		Object obj = cp.getPropertyValue(row, col, 4101);
		if (obj == null)
			obj = CellPropertyDefine.CDT_TEXT;
		int cellType = Integer.parseInt(obj.toString());

		try
		{
			if (cellType == CellPropertyDefine.CDT_TEXT.intValue())
			{
				obj = cp.getPropertyValue(row, col, 4414);
				// A null 4414 or CLL_NONE draws plain text; any other value makes LeanLine fill
				// the cell rectangle instead of the text.
				if (obj == null || ((Integer) obj).intValue() == CellPropertyDefine.CLL_NONE.intValue())
					drawText(g2, xPos[col - 1], yPos[row - 1], xPos[col + colSpan - 1], yPos[row + rowSpan - 1]);
				else
				{
					LeanLine ll = new LeanLine(cp, row, col);
					ll.draw(g2, xPos[col - 1], yPos[row - 1], xPos[col + colSpan - 1] - xPos[col - 1], yPos[row + rowSpan
							- 1]
							- yPos[row - 1]);
				}
			}
			else if (cellType == CellPropertyDefine.CDT_SUBREPORT.intValue())
			{
				obj = cp.getPropertyValue(row, col, 4102);
				// When 4102 does not hold a CellSet, the cell falls back to drawing its text.
				if (obj instanceof CellSet)
				{
					if (cp.isCellVisible(row, col))
						drawSubReport((CellSet) obj, g2, xPos[col - 1], yPos[row - 1], xPos[col + colSpan - 1]
								- xPos[col - 1], yPos[row + rowSpan - 1] - yPos[row - 1]);
				}
				else
					drawText(g2, xPos[col - 1], yPos[row - 1], xPos[col + colSpan - 1], yPos[row + rowSpan - 1]);
			}
			else if (cp.isMerged(row, col) && !cp.isMergedFirstCell(row, col))
				;// merged cells other than the first one are not drawn
			else if (cellType == CellPropertyDefine.CDT_GRAPH.intValue()
					|| cellType == CellPropertyDefine.CDT_PIC_DB.intValue()
					|| cellType == CellPropertyDefine.CDT_PIC_FILE.intValue())
				drawImage(g2, cp, row, col, xPos[col - 1], yPos[row - 1], xPos[col + colSpan - 1] - xPos[col - 1],
						yPos[row + rowSpan - 1] - yPos[row - 1]);
		}
		catch (Exception e)
		{
			// Content failures are only printed, so the border below is still drawn.
			e.printStackTrace(System.out);
		}
		drawBorder(g2, xPos[col - 1], yPos[row - 1], xPos[col + colSpan - 1], yPos[row + rowSpan - 1]);
	}

	/**
	 * Returns null for every cell, including the first cell of a merge.
	 */
	public PdfPCell getPdfPCell(int[] xPos, int[] yPos)
	{
		if (cp.isMerged(row, col) && !cp.isMergedFirstCell(row, col))
			return null;
		cp.getColSpan(row, col, true);
		cp.getRowSpan(row, col, true);

		return null;
	}

	/**
	 * Lays out a nested cell set inside the cell rectangle. The rectangle is shrunk to the
	 * subreport's own size and aligned by the host cell's 4201 and 4202 properties. Edge arrays
	 * are then built the same way PdfReport.drawReport builds them, and each visible nested cell
	 * is drawn. Any failure is rethrown as a ReportError.
	 */
	private void drawSubReport(CellSet cs, Graphics2D g2, int startX, int startY, int width, int height)
	{
		CellSetParser p = new CellSetParser(cs);
		try
		{
			int totalHeight = p.getCellSetHeight();
			int totalWidth = p.getCellSetWidth();
			// Clamps the subreport to the cell, so an oversized subreport is cut to the cell's
			// width and height.
			totalWidth = totalWidth <= width ? totalWidth : width;
			totalHeight = totalHeight <= height ? totalHeight : height;

			//show subreport hor align
			Object alignObj = cp.getPropertyValue(row, col, 4201);
			int hAlign = alignObj == null ? CellPropertyDefine.CA_LEFT : ((Integer) alignObj).intValue();
			// For example, width 200 and totalWidth 150 give centering startX+25 and right
			// alignment startX+50; left alignment is the default and keeps startX unchanged.
			if (hAlign == CellPropertyDefine.CA_CENTER.intValue())
				startX = startX + (width - totalWidth) / 2;
			else if (hAlign == CellPropertyDefine.CA_RIGHT.intValue())
				startX = startX + width - totalWidth;
			//show subreport vert align
			alignObj = cp.getPropertyValue(row, col, 4202);
			// With no vertical setting the subreport is centred vertically.
			int vAlign = alignObj == null ? CellPropertyDefine.CVA_MIDDLE : ((Integer) alignObj).intValue();
			if (vAlign == CellPropertyDefine.CVA_MIDDLE.intValue())
				startY = startY + (height - totalHeight) / 2;
			else if (vAlign == CellPropertyDefine.CVA_BOTTOM.intValue())
				startY = startY + height - totalHeight;
			// adjust rect of subreport
			width = totalWidth;
			height = totalHeight;

			int colCount = p.getColCount();
			int rowCount = p.getRowCount();

			// xPos[0] is the left edge, and each later entry adds that column's width; a hidden
			// column adds 0, so it collapses to zero width.
			int[] xPos = new int[colCount];
			int x = startX;
			xPos[0] = x;
			for (int i = 1; i < colCount; i++)
			{
				int d = p.getColWidth(i);
				if (!p.isColVisible(i))
					d = 0;
				x += d;
				xPos[i] = x;
			}
			xPos[colCount - 1] = x;
			int[] yPos = new int[rowCount];
			int y = startY;

			// get header & footer info
			int headerStart = 0, headerEnd = 0, footerStart = 0, footerEnd = 0;
			// Header rows are stacked upward from startY and clamped at 0. For example, with rows
			// 1..3 as header, yPos[2]=startY, yPos[1]=startY-h(2) and yPos[0]=yPos[1]-h(1).
			Field headerField = p.getPageHeader();
			if (headerField != null)
			{
				headerStart = headerField.getStartRow();
				headerEnd = headerField.getEndRow();
				if (headerStart != headerEnd)
				{
					yPos[headerEnd - 1] = y;
					for (int i = headerEnd - 1; i >= headerStart; i--)
					{
						int d = p.getRowHeight(i);
						if (!p.isRowVisible(i))
							d = 0;
						y -= d;
						if (y < 0)
							y = 0;
						yPos[i - 1] = y;
					}
				}
			}
			Field footerField = p.getPageFooter();
			// Footer rows are stacked downward from the bottom of the clamped subreport rectangle,
			// starting at index footerStart.
			y = startY + height;
			if (footerField != null)
			{
				footerStart = footerField.getStartRow();
				footerEnd = footerField.getEndRow();
				if (footerStart != footerEnd)
				{
					for (int i = footerStart + 1; i <= footerEnd; i++)
					{
						yPos[i - 1] = y;
						int d = p.getRowHeight(i);
						if (!p.isRowVisible(i))
							d = 0;
						y += d;
					}
					yPos[footerEnd] = y;
				}
			}
			y = startY;
			// Body rows start at startY from index headerEnd. Rows inside the header or footer
			// ranges are skipped, so they keep the positions set above; with no header or footer
			// both ranges are 0..0 and no row is skipped.
			yPos[headerEnd] = y;
			for (int i = 1; i < rowCount; i++)
			{
				if (i >= headerStart && i <= headerEnd)
					continue;
				if (i >= footerStart && i <= footerEnd)
					continue;
				int d = p.getRowHeight(i);
				if (!p.isRowVisible(i))
					d = 0;
				y += d;
				yPos[i] = y;
			}

			for (int i = 1; i < rowCount; i++)
			{
				if (!p.isRowVisible(i))
					continue;
				for (int j = 1; j < colCount; j++)
				{
					if (!p.isColVisible(j))
						continue;
					if (!p.isCellVisible(i, j))
						continue;
					// Here cs is the subreport parameter, which shadows the field, so nested cells
					// read their properties from the subreport itself.
					PdfCell cell = new PdfCell(cs, i, j, p);
					cell.drawCell(g2, xPos, yPos);
				}
			}
		}
		catch (Exception e)
		{
			throw new ReportError(e.getMessage(), e);
		}
	}

	/**
	 * The border object is told about the page header and footer fields before it draws over the
	 * full cell rectangle.
	 */
	private void drawBorder(Graphics2D g2, int minX, int minY, int maxX, int maxY)
	{
		CellBorder border = new CellBorder(g2, cp, row, col, false);
		border.setPageHeaderAndFooter(cp.getPageHeader(), cp.getPageFooter());
		border.drawBorder(minX, minY, maxX - minX, maxY - minY);
	}

	/**
	 * Defaults to CA_LEFT when the cell has no 4201 value.
	 */
	private int getHAlign()
	{
		Object obj = cs.getPropertyValue(row, col, 4201);
		if (obj == null)
			return CellPropertyDefine.CA_LEFT;
		return ((Integer) obj).intValue();
	}

	/**
	 * Defaults to CVA_MIDDLE when the cell has no 4202 value.
	 */
	private int getVAlign()
	{
		Object obj = cs.getPropertyValue(row, col, 4202);
		if (obj == null)
			return CellPropertyDefine.CVA_MIDDLE;
		return ((Integer) obj).intValue();
	}

	/**
	 * Defaults are DialogInput, size 12 and plain. The size is parsed from text, so a non-numeric
	 * value throws NumberFormatException.
	 */
	private Font getFont()
	{
		Object obj = cs.getPropertyValue(row, col, 4301);
		String name = "DialogInput";
		if (obj != null)
		{
			name = obj.toString();
		}
		obj = cs.getPropertyValue(row, col, 4302);
		int size = 12;
		if (obj != null)
		{
			size = Integer.parseInt(obj.toString());
		}
		int style = Font.PLAIN;
		obj = cs.getPropertyValue(row, col, 4304);
		// Adding 1 for bold and 2 for italic matches Font.BOLD and Font.ITALIC, so having both
		// gives 3, which is BOLD|ITALIC.
		if (obj != null && ((Boolean) obj).booleanValue() == true)
			style++;//Font.BOLD;
		obj = cs.getPropertyValue(row, col, 4305);
		if (obj != null && ((Boolean) obj).booleanValue() == true)
			style += 2;//Font.ITALIC;
		return new Font(name, style, size);
	}

	/**
	 * The stored integer is read as packed RGB with full opacity; with no value the colour is
	 * black.
	 */
	private Color getFontColor()
	{
		Object obj = cs.getPropertyValue(row, col, 4303);
		if (obj != null)
			return new Color(Integer.parseInt(obj.toString()));
		return Color.black;
	}

	private boolean getUnderLine()
	{
		Object obj = cs.getPropertyValue(row, col, 4306);
		if (obj == null)
			return false;
		return ((Boolean) obj).booleanValue();
	}

	private boolean getWordWrap()
	{
		boolean ret = false;
		Object obj = cs.getPropertyValue(row, col, 4107);
		if (obj != null)
			if (((Boolean) obj).booleanValue())
				ret = true;
		return ret;
	}

	/**
	 * The indent is 0 when unset and is passed through unchanged to ControlUtils.drawText.
	 */
	private int getIndent()
	{
		int indent = 0;
		Object obj = cs.getPropertyValue(row, col, 4203);
		if (obj != null)
		{
			indent = Integer.parseInt(obj.toString());
		}
		return indent;
	}

	/**
	 * Paints nothing when 4413 is null, leaving whatever lies beneath visible; otherwise it fills
	 * the rectangle from min to max with the parsed RGB colour.
	 */
	private void drawBackground(Graphics2D g2, int minX, int minY, int maxX, int maxY)
	{
		Object obj = cs.getPropertyValue(row, col, 4413);
		if (obj == null)
			return;
		Color c = new Color(Integer.parseInt(obj.toString()));
		try
		{
			g2.setColor(c);
			g2.fillRect(minX, minY, maxX - minX, maxY - minY);
		}
		catch (Exception e)
		{
			e.printStackTrace(System.out);
		}
	}

	/**
	 * Converts the edge coordinates to a width and height and gathers every text style from the
	 * cell's properties.
	 */
	private void drawText(Graphics2D g2, int minX, int minY, int maxX, int maxY)
	{
		ControlUtils.drawText(g2, getText(), minX, minY, maxX - minX, maxY - minY, getWordWrap(), getUnderLine(),
				getHAlign(), getVAlign(), getIndent(), getFont(), getFontColor());
	}
}
