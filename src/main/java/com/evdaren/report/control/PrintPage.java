/*
 * Builds one printed sheet as a Swing panel: the constructor works out the printable area from the
 * PageFormat and shrinks it by the page header and footer heights when those repeat on every
 * sheet. create() must then be called to fill pagesPanel with ReportPage components, either one
 * page stretched over the whole area or a rows-by-cols grid of pages. paintComponent attaches the
 * header, page and footer panels as children, and print renders the whole panel through printAll.
 * The zoom factor is static, so it is shared by every instance.
 */
package com.evdaren.report.control;

import com.evdaren.report.cellset.CellPropertyDefine;
import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.cellset.CellSetParser;
import com.evdaren.report.cellset.Field;
import com.evdaren.report.pager.PageBuilder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JPanel;

public class PrintPage extends JPanel implements Printable {

	/**
	 * Static, so setScale changes the zoom of every PrintPage; it is read by paintComponent and
	 * getPreferredSize.
	 */
	private static double scale = 1.0;

	private PageFormat pf;

	private PageBuilder pb;

	/**
	 * Set to true only at the end of create().
	 */
	boolean isCreated = false;

	private Field pageHeader;

	private Field pageFooter;

	private boolean editable;

	ContentPanel headerPanel;

	ContentPanel footerPanel;

	JPanel pagesPanel;

	private int pointX;

	private int pointY;

	private int W; // 打印区宽度

	private int H; // 打印区高度
	
	private int pageNo;//页号

	public PrintPage(PageBuilder pb, PageFormat pf, int pageNo, boolean editable) {
		this.pf = pf; // 打印页面格式
		this.pb = pb; // 打印内容来源
		this.pageNo = pageNo;
		this.editable = editable;

		pointX = (int) pf.getImageableX();
		pointY = (int) pf.getImageableY();

		// Two pixels are added to the imageable size; H is reduced below by the header and footer
		// heights.
		W = (int) pf.getImageableWidth() + 2;
		H = (int) pf.getImageableHeight() + 2;

		CellSet cs = pb.getCellSet();
		CellSetParser parser = new CellSetParser(cs);
		pageHeader = parser.getPageHeader();
		pageFooter = parser.getPageFooter();
		boolean headerAllPages = false;
		boolean footerAllPages = false;
		// The value is cast to Integer, so a missing or non-Integer property throws here.
		Object mode = parser.getPropertyValue(0, 0, 1210);
		int printMode = ((Integer)mode).intValue();
		if (pageHeader != null) {
			if (printMode == CellPropertyDefine.CPS_PAPER.intValue())
				headerAllPages = true;
			// In rows mode, key 1215 decides: CHS_ALL leaves the flag false and CHS_ONE sets it
			// true; any other value leaves it false. The footer block below follows the same rule.
			if (printMode == CellPropertyDefine.CPS_ROWS.intValue()) {
				mode = parser
						.getPropertyValue(0, 0, 1215);

				if (((Integer)mode).intValue() == CellPropertyDefine.CHS_ALL
						.intValue())
					headerAllPages = false;
				if (((Integer)mode).intValue() == CellPropertyDefine.CHS_ONE
						.intValue())
					headerAllPages = true;

			}
		}
		if (pageFooter != null) {
			if (printMode == CellPropertyDefine.CPS_PAPER.intValue())
				footerAllPages = true;

			if (printMode == CellPropertyDefine.CPS_ROWS.intValue()) {
				mode = parser
						.getPropertyValue(0, 0, 1215);
				if (((Integer)mode).intValue() == CellPropertyDefine.CHS_ALL
						.intValue())
					footerAllPages = false;
				if (((Integer)mode).intValue() == CellPropertyDefine.CHS_ONE
						.intValue())
					footerAllPages = true;

			}

		}

		// A repeating header moves the content area down and shrinks it, while a footer only
		// shrinks it. Example: imageable Y 72 and height 648 give H 650; a 30-pixel header makes
		// pointY 102 and H 620, and a 20-pixel footer then makes H 600.
		if (headerAllPages) {
			int h = parser.getFieldScanHeight(pageHeader);
			pointY += h;
			H -= h;
		}

		if (footerAllPages) {
			int h = parser.getFieldScanHeight(pageFooter);
			H -= h;
		}

		// Null layout, so every child is placed only by its setBounds call.
		pagesPanel = new JPanel(null);
		pagesPanel.setBackground(Color.white);
		pagesPanel.setBounds(pointX, pointY, W , H );

		this.setBackground(Color.white);
		this.setPreferredSize(new Dimension((int) pf.getWidth() + 1, (int) pf
				.getHeight() + 1));

		this.setLayout(null);
	}

	public void create() throws Exception{

		CellSet cellSet = pb.getCellSet();

		Object mode = cellSet.getPropertyValue(0, 0, 1210);

		// Paper mode fetches page pageNo alone and sizes it to the full W by H area, and the
		// header and footer are taken from that page.
		if (((Integer)mode).intValue() == CellPropertyDefine.CPS_PAPER.intValue()) {
			// 整张按比例输出

			CellSet page = null;
			try {
				page = pb.getPage(pageNo);
			} catch (Exception e) {
				throw e;
			}

			CellSetParser parser = new CellSetParser(page);
			pageHeader = parser.getPageHeader();
			createPageHeader(page);

			pageFooter = parser.getPageFooter();
			createPageFooter(page);

			ReportPage report = new ReportPage(page, new Dimension(W, H),
					false, editable);
			report.setBounds(0, 0, W, H);
			pagesPanel.add(report);
		} else if (((Integer)mode)
				.intValue() == CellPropertyDefine.CPS_ROWS.intValue()) {
			// 按分割的格子输出
			mode = cellSet.getPropertyValue(0, 0, 1212);
			// Rows and columns fall back to 1 when the property cannot be parsed or is below 1.
			int rows = 1;
			try {
				rows = Integer.parseInt(mode.toString());
				if (rows < 1)
					rows = 1;
			} catch (Exception ef) {
			}

			mode = cellSet.getPropertyValue(0, 0, 1213);
			int cols = 1;
			try {
				cols = Integer.parseInt(mode.toString());
				if (cols < 1)
					cols = 1;
			} catch (Exception ef) {
			}

			byte gapX = (byte) 10;
			byte gapY = (byte) 10;

			// Example: W 600 with 3 columns and a 10-pixel gap gives (600 - 20) / 3 = 193.33,
			// truncated to 193.
			int sW = (int) ((W - (cols - 1) * gapX) * 1.0 / cols);
			int sH = (int) ((H - (rows - 1) * gapY) * 1.0 / rows);

			mode = cellSet
					.getPropertyValue(0, 0, 1215);
			// When rowSame is true, the header and footer panels are not created in this method,
			// and each ReportPage receives true.
			boolean rowSame = ((Integer)mode).intValue() == CellPropertyDefine.CHS_ALL
					.intValue();

			// 装入所有的分页,如果分页不足,其余格子留空
			ReportPage[] pms = new ReportPage[rows * cols];//一张纸的单元格数
			//获取一张报表中起始的页
			int startPage = (pageNo-1)*rows*cols + 1;
			for (int i = 0; i < pms.length; i++) {
				CellSet page = null;
				try {
					// A failure on the first cell is rethrown, while a later failure stops the
					// loop and leaves the remaining cells null.
					page = pb.getPage(startPage + i);
				} catch (Exception ex) {
					// 如果得不到第一样,为系统错误
					if (i == 0)
						throw ex;
					// 其它的生成空白样
					break;
				}

				// Only the first page on the sheet supplies the header and footer.
				if (i == 0 && !rowSame) {// 获得每张报表的页眉页脚
					// 创建页眉,页脚
					CellSetParser parser = new CellSetParser(page);
					pageHeader = parser.getPageHeader();
					pageFooter = parser.getPageFooter();

					//创建页眉页脚的组件
					createPageHeader(page);
					createPageFooter(page);

				}

				pms[i] = new ReportPage(page, new Dimension(sW, sH), rowSame,
						editable);
			}

			mode = cellSet
					.getPropertyValue(0, 0, 1214);
			int ls = CellPropertyDefine.CPLI_ROW;

			try {
				ls = Integer.parseInt(mode.toString());
			} catch (Exception ef) {
			}

			int y = 0;
			for (int r = 1; r <= rows; r++) {
				if (r > 1)
					y += sH + gapY;
				int x = 0;
				for (int c = 1; c <= cols; c++) {
					if (c > 1)
						x += sW + gapX;

					int p = 0;

					// Row order fills across first and column order fills down first; with 2 rows
					// and 3 columns, cell r=2, c=1 is index 3 in row order and index 1 in column
					// order.
					if (ls == CellPropertyDefine.CPLI_ROW.intValue())
						p = (r - 1) * cols + (c - 1);
					else {
						if (ls == CellPropertyDefine.CPLI_COL.intValue())
							p = (c - 1) * rows + (r - 1);
					}

					// Null cells, left over when pages ran out, stay blank.
					if (pms[p] != null) {
						pms[p].setBounds(x, y, sW, sH);
						pagesPanel.add(pms[p]);
					}
				}
			}
		}
		isCreated = true;
	}

	private void createPageHeader(CellSet page) {
		// 创建页眉显示

		if (pageHeader == null)
			return;

		// Covers the header rows from column 1 through the header's end column.
		headerPanel = new ContentPanel(page, pageHeader.getStartRow(),
				pageHeader.getEndRow(), 1, pageHeader.getEndColumn(), false,
				false, null, editable, null, null, null, 1);

		Dimension dim = headerPanel.getPreferredSize();
		// Places the header directly above pointY, in the strip the constructor reserved by moving
		// pointY down.
		int setY = pointY - dim.height + 1;
		headerPanel.setBounds(pointX, setY, dim.width, dim.height - 1);
		headerPanel.setBackground(Color.white);
	}

	private void createPageFooter(CellSet page) {
		// 创建页脚显示
		if (pageFooter == null)
			return;
		footerPanel = new ContentPanel(page, pageFooter.getStartRow(),
				pageFooter.getEndRow(), 1, pageFooter.getEndColumn(), false,
				false, null, editable, null, null, null, 1);

		Dimension dim = footerPanel.getPreferredSize();
		// The footer starts right below the content area.
		int setY = pointY + H;
		footerPanel.setBounds(pointX, setY, dim.width, dim.height);
		footerPanel.setBackground(Color.white);
	}

	public void paintComponent(Graphics g) {

		// Clears the background
		g.clearRect(0, 0, 999999, 999999);

		Graphics2D g2 = (Graphics2D) g;

		g2.scale(scale, scale); // Scales the Graphics2D
		g2.setColor(Color.white);
		g2.fillRect(0, 0, (int) pf.getWidth() + 1, (int) pf.getHeight() + 1);

		// The children are attached here, so header, pages and footer show only once a paint or
		// printAll has run; re-adding a component that already belongs to this container moves it
		// rather than duplicating it.
		if (headerPanel != null)
			this.add(headerPanel);

		this.add(pagesPanel);

		if (footerPanel != null)
			this.add(footerPanel);
	}

	public int print(Graphics g, PageFormat pf, int pageIndex)
			throws PrinterException {
		// Returns 0 (Printable.PAGE_EXISTS) for any pageIndex, and the PageFormat argument is not
		// used.
		printAll(g);
		return 0;
	}

	public static void setScale(double scale) {
		PrintPage.scale = scale;
	}

	public static double getScale() {
		return PrintPage.scale;
	}

	/**
	 * Scaled paper size plus one pixel.
	 */
	public Dimension getPreferredSize() {
		return new Dimension((int) (pf.getWidth() * scale) + 1,
				(int) (pf.getHeight() * scale) + 1);
	}

	public void setAlign(int align) {
		Component[] c = pagesPanel.getComponents();
		for (int i = 0; i < c.length; i++) {
			if (c[i] instanceof ReportPage) {
				((ReportPage) c[i]).setAlign(align);
			}
		}

		// 0 居中, 2 靠右, 其它靠左
		if (headerPanel != null) {
			// Example: W 600 and a header 200 wide give x 200 when centred or 400 when
			// right-aligned, each shifted by pointX.
			int w = headerPanel.getWidth();
			int x = 0;
			if (align == 0)
				x = (W - w) / 2;
			else if (align == 2)
				x = W - w;

			Rectangle r = headerPanel.getBounds();
			r.x = pointX + x;
			headerPanel.setBounds(r);
		}

		if (footerPanel != null) {
			int w = footerPanel.getWidth();
			int x = 0;
			if (align == 0)
				x = (W - w) / 2;
			else if (align == 2)
				x = W - w;

			Rectangle r = footerPanel.getBounds();
			r.x = pointX + x;
			footerPanel.setBounds(r);
		}
	}

	/**
	 * Releases the page builder and disposes the header and footer panels; the ReportPage children
	 * of pagesPanel are not disposed here.
	 */
	public void dispose() {
		pb = null;
		if (headerPanel != null) {
			headerPanel.dispose();
		}

		if (footerPanel != null) {
			footerPanel.dispose();
		}
	}
}
