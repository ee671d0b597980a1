/*
 * Exports a cell-set report to PDF with iText. The constructor resolves page size, margins and
 * column count, then hands the content area to a PageBuilder, which splits the report into one
 * cell set per page. out opens an iText Document on the stream and draws each page through a
 * Graphics2D over the direct content. drawReport turns a page's column widths and row heights into
 * edge arrays and places header rows above the top margin line and footer rows from the bottom
 * margin line. It then draws every visible cell with PdfCell.
 */
package com.evdaren.report.view.pdf;

import com.evdaren.base.util.LLObject;
import com.evdaren.base.util.ReportError;
import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.cellset.CellSetParser;
import com.evdaren.report.cellset.Field;
import com.evdaren.report.pager.PageBuilder;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class PdfReport
{
	/**
	 * Full page size, passed to the iText Document in out.
	 */
	private com.lowagie.text.Rectangle rect;

	private com.lowagie.text.pdf.IntHashtable firstProps;

	/**
	 * Source of the per-page cell sets; pages are numbered from 1 to getPageCount.
	 */
	private PageBuilder pb;

	private int pageWidth;

	private int pageHeight;

	private int leftMargin;

	private int rightMargin;

	private int topMargin;

	private int bottomMargin;

	/**
	 * When non-empty, it is drawn in red at the top of every page.
	 */
	String verMessage = "";

	public PdfReport(CellSet cs)
	{
		this(cs, 0, 0, 0);
	}

	public PdfReport(CellSet cs, int width, int height)
	{
		this(cs, width, height, 0);
	}

	/**
	 * A zero width, height or column count falls back to the parser's page format or column
	 * setting.
	 */
	public PdfReport(CellSet cs, int width, int height, int columns)
	{
		CellSetParser cp = new CellSetParser(cs);
		if (columns == 0)
			columns = cp.getColumns();
		java.awt.print.PageFormat pf = cp.getPageFormat();
		if (width == 0)
			width = (int) pf.getWidth();
		if (height == 0)
			height = (int) pf.getHeight();

		rect = new com.lowagie.text.Rectangle(0, 0, width, height);
		try
		{
			// Each margin is derived from the page format's imageable area and falls back to 5 if
			// its computation throws.
			leftMargin = (int) pf.getImageableX();
		}
		catch (Exception e)
		{
			leftMargin = 5;
		}
		try
		{
			// For example, width 595, imageableX 36 and imageableWidth 523 give a right margin of
			// 595-523-36=36.
			rightMargin = (int) (pf.getWidth() - pf.getImageableWidth()) - leftMargin;
		}
		catch (Exception e)
		{
			rightMargin = 5;
		}
		try
		{
			topMargin = (int) pf.getImageableY();
		}
		catch (Exception e)
		{
			topMargin = 5;
		}
		try
		{
			bottomMargin = (int) (pf.getHeight() - pf.getImageableHeight()) - topMargin;
		}
		catch (Exception e)
		{
			bottomMargin = 5;
		}
		try
		{
			// The PageBuilder receives only the area inside the margins, for example 595-36-36=523
			// wide.
			pb = new PageBuilder(cs, width - leftMargin - rightMargin, height - topMargin - bottomMargin,
					columns, false);
		}
		catch (Exception e)
		{
			throw new ReportError(e.getMessage(), e);
		}
		pageWidth = width;
		pageHeight = height;
	}

	/**
	 * Draws one page onto a fresh Graphics2D the size of the page, covering the current page's
	 * direct content.
	 */
	private void outputPage(int pageNum, com.lowagie.text.pdf.PdfContentByte cb) throws Exception
	{
		java.awt.Graphics2D g2 = cb.createGraphicsShapes(pageWidth, pageHeight);
		g2.setRenderingHint(java.awt.RenderingHints.KEY_STROKE_CONTROL, java.awt.RenderingHints.VALUE_STROKE_PURE);
		g2.setRenderingHint(java.awt.RenderingHints.KEY_RENDERING, java.awt.RenderingHints.VALUE_RENDER_QUALITY);
		g2.setRenderingHint(java.awt.RenderingHints.KEY_FRACTIONALMETRICS,
				java.awt.RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		g2.setRenderingHint(java.awt.RenderingHints.KEY_DITHERING, java.awt.RenderingHints.VALUE_DITHER_ENABLE);
		g2.setRenderingHint(java.awt.RenderingHints.KEY_INTERPOLATION,
				java.awt.RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);

		CellSet cs = pb.getPage(pageNum);
		drawReport(g2, cs, leftMargin, topMargin, rightMargin, bottomMargin, pageHeight);
		// dispose finishes the Graphics2D so its drawing is written into the page content; the
		// next page needs a new one.
		g2.dispose();
	}

	// writes all pages of the report as PDF to the stream
	public void out(OutputStream os)
	{
		// When LLObject.get() returns null or checkExpiration fails, nothing is written to the
		// stream.
		LLObject llob = LLObject.get();
		if (llob == null || !llob.checkExpiration())
		{
			return;
		}
		llob.check();

		com.lowagie.text.Document doc = new com.lowagie.text.Document(rect, leftMargin, rightMargin, topMargin,
				bottomMargin);
		try
		{
			com.lowagie.text.pdf.PdfWriter writer = com.lowagie.text.pdf.PdfWriter.getInstance(doc, os);
			doc.open();

			com.lowagie.text.pdf.PdfContentByte cb = writer.getDirectContent();
			// newPage must come before each outputPage call so every page cell set lands on its
			// own PDF page.
			for (int i = 1; i <= pb.getPageCount(); i++)
			{
				doc.newPage();
				outputPage(i, cb);
			}
		}
		catch (ReportError re)
		{
			// A ReportError passes through unchanged, while any other exception is wrapped in one.
			throw re;
		}
		catch (Exception e)
		{
			throw new ReportError(e.getMessage(), e);
		}
		finally
		{
			// Closing the document finishes the PDF, and it runs even after a failure if the
			// document was opened.
			if (doc.isOpen())
				doc.close();
		}
	}

	/**
	 * startY is the top margin and height is the bottom margin, as passed by outputPage; only
	 * height and pageHeight are used to place the footer.
	 */
	private void drawReport(Graphics2D g2, CellSet cs, int startX, int startY, int width, int height, int pageHeight)
	{
		if (verMessage.length() > 0)
		{
			// Pushes the body start to at least 50 so the message drawn at y=25 sits above it.
			if (startY < 50)
				startY = 50;
			g2.setColor(Color.red);
			g2.setFont(new Font("宋体", Font.PLAIN, 20));
			g2.drawString(verMessage, 100, 25);
		}
		CellSetParser p = new CellSetParser(cs);
		try
		{
			int colCount = p.getColCount();
			int rowCount = p.getRowCount();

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
			Field headerField = p.getPageHeader();
			if (headerField != null)
			{
				headerStart = headerField.getStartRow();
				headerEnd = headerField.getEndRow();
				if (headerStart != headerEnd)
				{
					// Header rows are stacked upward from the top margin. With startY 36 and
					// header rows 1..3 of heights 10 and 15 for rows 2 and 3: yPos[3]=36,
					// yPos[2]=21, yPos[1]=11, and any result below 0 is clamped to 0.
					yPos[headerEnd] = y;
					for (int i = headerEnd; i > headerStart; i--)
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
			// Footer rows start at pageHeight minus the bottom margin, for example 842-36=806, and
			// stack downward into the margin.
			y = pageHeight - height;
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
			// Body rows restart at the top margin from index headerEnd and skip the header and
			// footer ranges filled above.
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

			// Index 0 of each axis is only a start edge, so drawing begins at row 1 and column 1
			// and skips hidden rows, columns and cells.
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
	 * Writes a one-page PDF holding a two-column table, adding the phrase once wrapped in a
	 * PdfPCell and once directly.
	 */
	public static void main(String[] args)
	{
		FileOutputStream os = null;
		com.lowagie.text.Document document = new com.lowagie.text.Document(new com.lowagie.text.Rectangle(0, 0, 595,
				842), 5, 5, 5, 5);
		try
		{
			os = new FileOutputStream("d:\\b.pdf");
			com.lowagie.text.pdf.PdfWriter.getInstance(document, os);
			document.open();
			document.newPage();
			com.lowagie.text.Phrase f = new com.lowagie.text.Phrase("123");
			com.lowagie.text.pdf.PdfPTable table = new com.lowagie.text.pdf.PdfPTable(2);
			com.lowagie.text.pdf.PdfPCell cell = new com.lowagie.text.pdf.PdfPCell(f);
			table.addCell(cell);
			table.addCell(f);
			document.add(table);
		}
		catch (Exception e)
		{
			e.printStackTrace(System.out);
		}
		finally
		{
			document.close();
		}
	}
}
