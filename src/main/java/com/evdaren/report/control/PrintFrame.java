/*
 * Shows a modal print preview for a CellSet. CellSetParser supplies the column count and page
 * format, a PageBuilder lays the content out at the effective page size, and initPrintWindow
 * creates numbered PrintPages until one fails, keeping them in a hidden panel and in a Book.
 * setCurrentPage moves one page into the scroll pane, and changeDisplayScale sizes it through the
 * static PrintPage scale. Every control reports to actionPerformed; changes to columns, shrink
 * mode or page size rebuild the PageBuilder first and the pages second. print and directPrint pass
 * a Book to a PrinterJob and then dispose the dialog.
 */
package com.evdaren.report.control;

import com.evdaren.base.util.LLObject;
import com.evdaren.report.cellset.CellPropertyDefine;
import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.cellset.CellSetParser;
import com.evdaren.report.pager.PageBuilder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Serves as the one ActionListener for every control it creates, and actionPerformed tells them
 * apart by event source.
 */
public class PrintFrame extends JDialog implements ActionListener {
	private CellSet cellSet;
	// 当前设置分区
	private int columns = 1;
	// 当前设置页
	private PageFormat pf;

	/**
	 * Built for truePf's imageable size and the current columns, and handed to each PrintPage;
	 * createPageBuilder replaces it.
	 */
	private PageBuilder pb;

	// 显示视图
	private JScrollPane dispPane;
	// 显示JPanel
	private JPanel dispPanel;
	// 隐藏JPanel
	private JPanel hidePanel;
	// 功能按钮
	private JLabel pageMarkLabel;
	/**
	 * Holds the entries "1" to pageCounts, and initPrintWindow refills it on every rebuild.
	 */
	private JComboBox gotoPageBox;
	private JButton firstPageButton = new JButton();
	private JButton prevPageButton = new JButton();
	private JButton nextPageButton = new JButton();
	private JButton lastPageButton = new JButton();

	private JComboBox ratioBox;
	private JComboBox alignBox;
	private JComboBox printedPagesBox;
	private JComboBox shrinkBox;

	private JButton zoomoutButton = new JButton();
	private JButton zoominButton = new JButton();
	private JButton pageSetupButton = new JButton();
	private JButton printButton = new JButton();
	private JButton closeButton = new JButton();

	private JTextField columnsField;

	/**
	 * Holds the pages in order, index 0 being page 1, and serves both page switching and printing.
	 */
	private Book printBook;
	/**
	 * One-based number of the page now in the scroll pane.
	 */
	private int currPageNo = 1;
	private int pageCounts;
	// 当前显示缩放
	double currScale = 1.0;
	private boolean editable;

	/**
	 * Last size at which the dialog did not match the screen size, recorded by the resize
	 * listener.
	 */
	Dimension oldSize;
	boolean isMaxized;
	/**
	 * 0 centre, 1 left, 2 right, mapped from alignBox's three entries.
	 */
	private int align = 0;
	/**
	 * Becomes false in init when the property checks there match, and then no alignBox is built.
	 */
	private boolean canSetAlign = true;
	// 所有, 奇数, 偶数
	private int printedPages = 0;

	// 无, 调整页宽, 调整页高
	private int shrink = 1;
	/**
	 * Page format used for layout and preview: pf itself when shrink is 1, otherwise pf scaled by
	 * 1 / shrinkScale.
	 */
	private PageFormat truePf;
	/**
	 * Stays 1 when shrink is 1; print and directPrint pass it to PrintPage.setScale.
	 */
	private double shrinkScale = 1.0;

	/**
	 * Initial dialog size, which initScale also reads to pick the first zoom.
	 */
	private int frameW = 700;
	private int frameH = 560;

	/**
	 * The call order matters: init reads shrink and creates dispPane, addFunctionBar needs columns
	 * and shrink, createPageBuilder needs pf, initPrintWindow needs pb and the combo boxes, and
	 * initScale needs truePf and the dispPanel left by setCurrentPage.
	 */
	public PrintFrame(CellSet cellset, boolean flag, JFrame pdfrmMain)
			throws Exception {
		super(pdfrmMain);
		setModal(true);
		try {
			this.cellSet = cellset;
			this.editable = flag;

			// Title prefix that remains when the name lookup below throws.
			String lid = "示例报表试用版";

			try {
				lid = LLObject.get().getCustName();
			} catch (Exception ex) {
			}

			init(lid);

			CellSetParser csp = new CellSetParser(cellSet);
			this.columns = csp.getColumns();
			this.pf = csp.getPageFormat();
			this.addFunctionBar();
			createPageBuilder();
			initPrintWindow();
			initScale();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Takes the title prefix directly and does not call setModal.
	 */
	public PrintFrame(CellSet cellset, String lid, boolean flag)
			throws Exception {
		try {
			this.cellSet = cellset;
			this.editable = flag;

			init(lid);

			CellSetParser csp = new CellSetParser(cellSet);
			this.columns = csp.getColumns();
			this.pf = csp.getPageFormat();
			this.addFunctionBar();
			createPageBuilder();
			initPrintWindow();
			initScale();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	private void init(String lid) {
		this.setSize(frameW, frameH);

		// An empty prefix gives a title without the " -- " separator.
		if (lid.length() > 0) {
			lid = lid + " -- ";
		}

		this.setTitle(lid + "打印预览 (双击右边功能面板空白处，对话框最大化或还原)");

		Dimension scrSize = this.getSize();
		this.oldSize = this.getSize();
		Dimension sSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the dialog; a 1920x1080 screen with a 700x560 dialog gives (610, 260).
		int initWidth = (sSize.width - scrSize.width) / 2;
		int initHeight = (sSize.height - scrSize.height) / 2;
		this.setLocation(initWidth, initHeight);

		this.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				PrintFrame me = (PrintFrame) e.getSource();
				Dimension size = me.getSize();
				// Holds the dialog at 500 wide and 560 high or more, raising only the dimension
				// that is too small.
				if (size.width < 500 && size.height < 560) {
					me.setSize(500, 560);
				} else if (size.width < 500) {
					me.setSize(500, size.height);
				} else if (size.height < 560) {
					me.setSize(size.width, 560);
				}

				// 非全屏时记录当前大小, 用于还原
				Dimension osize = Toolkit.getDefaultToolkit().getScreenSize();
				Dimension nsize = me.getSize();
				// Records the size only when both dimensions differ from the screen's.
				if (nsize.width != osize.width && nsize.height != osize.height) {
					me.oldSize = nsize;
				}
			}
		});

		this.addMouseListener(new PrintFrameMaximizeListener(this));

		// Property 1210 of cell (0,0) is compared with CPS_ROWS, and only on a match is property
		// 1213 read; a value above 1 disables alignment.
		Object val = this.cellSet.getPropertyValue(0, 0, 1210);

		if (((Integer) val).intValue() == CellPropertyDefine.CPS_ROWS
				.intValue()) {
			val = this.cellSet.getPropertyValue(0, 0, 1213);
			int drawRows = ((Integer) val).intValue();
			if (drawRows > 1) {
				canSetAlign = false;
			}
		}

		// Read once as the initial mode; shrinkBox later shows it at index shrink - 1.
		val = cellSet.getPropertyValue(0, 0, 1217);
		this.shrink = ((Integer) val).intValue();

		dispPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// 将隐藏面板和显示面板加入主面板
		Container cont = this.getContentPane();
		cont.setLayout(new BorderLayout());

		hidePanel = new JPanel();

		// Both are added with no constraint, so both go to CENTER; BorderLayout lays out only the
		// last one, which leaves hidePanel holding the pages that are off view while dispPane is
		// shown.
		cont.add(hidePanel);
		cont.add(dispPane);
	}

	/**
	 * Finds shrinkScale, derives truePf and builds pb. Worked example: shrink 2, imageable width
	 * 500 and a cell set width of 998 give items 1000 and shrinkScale 0.5, so truePf is pf doubled
	 * and the builder lays out 1000 units across.
	 */
	private void createPageBuilder() throws Exception {
		if (this.shrink == 1) {
			this.truePf = pf;
			shrinkScale = 1;
		} else {
			CellSetParser cet = new CellSetParser(this.cellSet);
			if (this.shrink == 2) {
				int items = cet.getCellSetWidth() + 2;
				shrinkScale = (double) pf.getImageableWidth() / items;
			} else if (this.shrink == 3) {
				int items = cet.getCellSetHeight() + 2;
				shrinkScale = (double) pf.getImageableHeight() / items;
			}

			truePf = getTruePageFormat(1 / shrinkScale);
		}

		// The imageable size is truncated to whole units for the PageBuilder.
		int h = (int) truePf.getImageableWidth();
		int v = (int) truePf.getImageableHeight();
		pb = new PageBuilder(cellSet, h, v, columns, false);
	}

	/**
	 * Scales the paper size and imageable area by the same factor and copies the orientation; a
	 * scale of 2 turns a 612x792 paper into 1224x1584.
	 */
	private PageFormat getTruePageFormat(double scale) {
		PageFormat tpf = new PageFormat();
		Paper p = new Paper();

		Paper paper = pf.getPaper();
		p.setSize(paper.getWidth() * scale, paper.getHeight() * scale);
		double x = paper.getImageableX() * scale;
		double y = paper.getImageableY() * scale;
		double w = paper.getImageableWidth() * scale;
		double h = paper.getImageableHeight() * scale;

		p.setImageableArea(x, y, w, h);
		tpf.setPaper(p);
		tpf.setOrientation(pf.getOrientation());

		return tpf;
	}

	/**
	 * Rebuilds every page from pb; hidePanel and gotoPageBox are emptied first so that old pages
	 * and numbers don't remain.
	 */
	private void initPrintWindow() {
		hidePanel.removeAll();
		gotoPageBox.removeAllItems();

		PrintPage printPage;
		printBook = new Book();

		pageCounts = 0;
		// The loop has no bound and ends only when create or setAlign throws, so the first page
		// number that fails marks the end.
		for (int i = 1;; i++) {
			printPage = new PrintPage(pb, truePf, i, editable);
			try {
				printPage.create();

				if (canSetAlign) {
					printPage.setAlign(this.align);
				}
			} catch (Exception e) {
				// 初始化显示, 第一页做当前页
				setCurrentPage(1);
				// Index 0 is "整页" (whole page); the selection goes through actionPerformed, which
				// fits the page into the viewport.
				this.ratioBox.setSelectedIndex(0);
				return;
			}
			hidePanel.add(printPage);
			// The Book receives pf, the printer's page format, not truePf.
			printBook.append(printPage, pf);
			this.gotoPageBox.addItem(String.valueOf(i));
			pageCounts++;
		}
	}

	// 添加功能按钮
	private void addFunctionBar() {
		// Single-column GridBag layout in which each control takes the next row through row++.
		JPanel functionPanel = new JPanel();
		functionPanel.setLayout(new GridBagLayout());

		int row = 0;

		Font font = new Font("宋体", Font.PLAIN, 12);

		pageMarkLabel = new JLabel();
		pageMarkLabel.setFont(font);
		functionPanel.add(pageMarkLabel, createGBC(row++));

		JPanel gotoPanel = new JPanel();
		JLabel lb = new JLabel("到第");
		lb.setFont(font);
		gotoPanel.add(lb);

		this.gotoPageBox = new JComboBox();
		this.gotoPageBox.setFont(font);
		this.gotoPageBox.setPreferredSize(new Dimension(40, 20));
		this.gotoPageBox.addActionListener(this);

		gotoPanel.add(this.gotoPageBox);

		lb = new JLabel("页");
		lb.setFont(font);
		gotoPanel.add(lb);

		// Composite rows pass a top inset of 3 or 0 in place of the default 6.
		functionPanel.add(gotoPanel, createGBC(row++, 3));

		addButton(functionPanel, firstPageButton, "最前页", row++, font);
		addButton(functionPanel, prevPageButton, "上一页", row++, font);
		addButton(functionPanel, nextPageButton, "下一页", row++, font);
		addButton(functionPanel, lastPageButton, "最后页", row++, font);
		addButton(functionPanel, zoominButton, "放  大", row++, font);
		addButton(functionPanel, zoomoutButton, "缩  小", row++, font);

		JPanel ratoPanel = new JPanel();
		lb = new JLabel("比例");
		lb.setFont(font);
		ratoPanel.add(lb);
		this.ratioBox = new JComboBox(new String[] { "整页", "50%", "75%", "100%",
				"150%", "200%" });
		this.ratioBox.setFont(font);
		// Editable so that a typed value such as "120" or "120%" is accepted and parsed in
		// actionPerformed.
		this.ratioBox.setEditable(true);
		this.ratioBox.setPreferredSize(new Dimension(55, 20));
		this.ratioBox.addActionListener(this);
		ratoPanel.add(ratioBox);
		functionPanel.add(ratoPanel, createGBC(row++, 3));

		if (canSetAlign) {
			JPanel alPanel = new JPanel();
			lb = new JLabel("对齐");
			lb.setFont(font);
			alPanel.add(lb);
			this.alignBox = new JComboBox(new String[] { "居中", "靠左", "靠右" });
			this.alignBox.setFont(font);
			this.alignBox.setPreferredSize(new Dimension(55, 20));
			this.alignBox.addActionListener(this);
			alPanel.add(alignBox);
			functionPanel.add(alPanel, createGBC(row++, 0));
		}

		JPanel columnsPanel = new JPanel();
		lb = new JLabel("分栏");
		lb.setFont(font);
		columnsPanel.add(lb);

		columnsField = new JTextField(String.valueOf(columns));
		columnsField.setFont(font);
		columnsField.setPreferredSize(new Dimension(56, 20));
		columnsField.setHorizontalAlignment(SwingConstants.CENTER);
		// 回车后生效
		columnsField.addActionListener(this);
		columnsPanel.add(columnsField);
		functionPanel.add(columnsPanel, createGBC(row++, 0));

		JPanel pagesPanel = new JPanel();
		lb = new JLabel("页数");
		lb.setFont(font);
		pagesPanel.add(lb);
		printedPagesBox = new JComboBox(new String[] { "全部", "奇数", "偶数" });
		printedPagesBox.setFont(font);
		printedPagesBox.setPreferredSize(new Dimension(55, 20));
		printedPagesBox.addActionListener(this);
		pagesPanel.add(printedPagesBox);
		functionPanel.add(pagesPanel, createGBC(row++, 0));

		JPanel shrinkPanel = new JPanel();
		lb = new JLabel("缩放");
		lb.setFont(font);
		shrinkPanel.add(lb);
		shrinkBox = new JComboBox(new String[] { "无", "按宽", "按高" });
		shrinkBox.setFont(font);
		shrinkBox.setPreferredSize(new Dimension(55, 20));
		// Set before the listener is added, so the initial selection doesn't trigger a rebuild.
		shrinkBox.setSelectedIndex(this.shrink - 1);
		shrinkBox.addActionListener(this);
		shrinkPanel.add(shrinkBox);
		functionPanel.add(shrinkPanel, createGBC(row++, 0));

		addButton(functionPanel, pageSetupButton, "页面设置", row++, font);
		addButton(functionPanel, printButton, "打  印", row++, font);
		addButton(functionPanel, closeButton, "关  闭", row++, font);

		// A trailing filler with weighty 1 takes up spare height, so the controls stay packed at
		// the top.
		GridBagConstraints s = createGBC(row++);
		s.weighty = 1.0;
		functionPanel.add(new JPanel(), s);

		getContentPane().add(functionPanel, BorderLayout.EAST);
	}

	private void addButton(JPanel panel, JButton button, String label, int row,
			Font font) {
		button.setText(label);
		button.setFont(font);
		button.setPreferredSize(new Dimension(85, 25));
		button.setMargin(new Insets(1, 5, 1, 5));
		button.addActionListener(this);
		panel.add(button, createGBC(row));
	}

	public void actionPerformed(ActionEvent e) {
		JComponent c = (JComponent) e.getSource();
		// Selection changes caused by refilling the box also arrive here; an empty or non-numeric
		// item is dropped by the catch.
		if (c.equals(gotoPageBox)) {
			try {
				int pageNo = Integer.parseInt(this.gotoPageBox
						.getSelectedItem().toString());
				setCurrentPage(pageNo);
			} catch (Exception ee) {
			}
		} else if (c.equals(firstPageButton)) {
			setCurrentPage(1);
		} else if (c.equals(lastPageButton)) {
			setCurrentPage(pageCounts);
		} else if (c.equals(prevPageButton)) {
			int no = currPageNo - 1;
			if (no < 1) {
				return;
			}
			setCurrentPage(no);
		} else if (c.equals(nextPageButton)) {
			int no = currPageNo + 1;
			if (no > pageCounts) {
				return;
			}
			setCurrentPage(no);
		} else if (c.equals(zoominButton)) {
			this.hideEditor();
			// Setting the text fires ratioBox, which parses and applies it; 1.0 becomes 1.5, shown
			// as "150%".
			currScale *= 1.5;
			String no = String.valueOf((int) (currScale * 100)) + "%";
			this.ratioBox.setSelectedItem(no);
		} else if (c.equals(zoomoutButton)) {
			this.hideEditor();
			// The text is truncated, so 1.0 × 0.667 shows "66%", and ratioBox then sets currScale
			// to 0.66.
			currScale *= 0.667;
			String no = String.valueOf((int) (currScale * 100)) + "%";
			this.ratioBox.setSelectedItem(no);
		} else if (c.equals(ratioBox)) {
			this.hideEditor();
			String no = this.ratioBox.getSelectedItem().toString();
			// The whole-page branch is under else. For other values, a trailing "%" is removed and
			// the number is divided by 100; unparsable text leaves the scale unchanged.
			if (!no.equals("整页")) {
				no = no.trim();
				if (no.endsWith("%")) {
					no = no.substring(0, no.length() - 1);
				}
				try {
					currScale = Double.parseDouble(no) / 100;
				} catch (NumberFormatException ee) {
					return;
				}
				changeDisplayScale();
				return;
			} else {
				Rectangle rect = dispPane.getViewport().getViewRect();
				int w = (int) this.truePf.getWidth();
				int h = (int) this.truePf.getHeight();

				// Fits the whole page with 20 and 10 pixels of slack: a 600x500 view and a 612x792
				// page give 0.95 and 0.625, so 0.625 is used.
				double wScale = (rect.width - 20) * 1.0 / w;
				double hScale = (rect.height - 10) * 1.0 / h;

				currScale = Math.min(wScale, hScale);
				changeDisplayScale();
			}
		} else if (c.equals(this.alignBox)) {
			String align = this.alignBox.getSelectedItem().toString();
			if (align.equals("居中")) {
				this.align = 0;
			} else if (align.equals("靠左")) {
				this.align = 1;
			} else if (align.equals("靠右")) {
				this.align = 2;
			}

			// Applies the new alignment to every built page, not only the visible one.
			int amount = this.printBook.getNumberOfPages();
			for (int i = 0; i < amount; i++) {
				PrintPage pp = (PrintPage) this.printBook.getPrintable(i);
				pp.setAlign(this.align);
			}

			changeDisplayScale();
		} else if (c.equals(this.printedPagesBox)) {
			// Only print reads printedPages; the preview does not change.
			String allPages = this.printedPagesBox.getSelectedItem().toString();

			if (allPages.equals("全部")) {
				this.printedPages = 0;
			} else if (allPages.equals("奇数")) {
				this.printedPages = 1;// 奇数
			} else if (allPages.equals("偶数")) {
				this.printedPages = 2; // 偶数
			}
		} else if (c.equals(columnsField)) {
			// Non-numeric text restores the previous value, values above 5 are capped (for example
			// "8" becomes 5), and an unchanged value returns without rebuilding.
			int newColumns = 1;
			try {
				newColumns = Integer.parseInt(this.columnsField.getText());
			} catch (Exception ee) {
				columnsField.setText(String.valueOf(columns));
				return;
			}

			if (newColumns > 5) {
				newColumns = 5;
				columnsField.setText(String.valueOf(newColumns));
			}

			if (newColumns == columns) {
				return;
			}

			columns = newColumns;

			try {
				createPageBuilder();
			} catch (Exception ee) {
				JOptionPane.showMessageDialog(this, ee.getMessage());
			}
			initPrintWindow();
		} else if (c.equals(this.shrinkBox)) {
			String mode = this.shrinkBox.getSelectedItem().toString();
			if (mode.equals("无")) {
				this.shrink = 1;
			} else if (mode.equals("按宽")) {
				this.shrink = 2;
			} else if (mode.equals("按高")) {
				this.shrink = 3;
			}

			// 强制刷新分区
			columns = Integer.parseInt(columnsField.getText());

			try {
				createPageBuilder();
			} catch (Exception ee) {
				JOptionPane.showMessageDialog(this, ee.getMessage());
			}

			initPrintWindow();
		} else if (c.equals(pageSetupButton)) {
			PageFormat originalPF = this.pf;

			int oldWidth = (int) originalPF.getImageableWidth();
			int oldHeight = (int) originalPF.getImageableHeight();

			PrinterJob printerJob = PrinterJob.getPrinterJob();
			// pageDialog returns the format it was given when the user cancels, so the size
			// comparison below finds no change.
			pf = printerJob.pageDialog(pf);

			// In landscape, the imageable origin is mirrored: a paper 612 wide with a 540-wide
			// area at x 36 keeps newX 36, while unequal margins swap sides.
			if (pf.getOrientation() == PageFormat.LANDSCAPE) {
				Paper paper = pf.getPaper();
				double oldX = paper.getImageableX();
				double oldY = paper.getImageableY();

				double paperWidth = paper.getWidth();
				double paperHeight = paper.getHeight();

				double pageWidth = paper.getImageableWidth();
				double pageHeight = paper.getImageableHeight();

				double newX = paperWidth - pageWidth - oldX;
				double newY = paperHeight - pageHeight - oldY;

				paper.setImageableArea(newX, newY, pageWidth, pageHeight);
				pf.setPaper(paper);
			}

			int newWidth = (int) pf.getImageableWidth();
			int newHeight = (int) pf.getImageableHeight();

			// Rebuilds only when the truncated imageable width or height changed.
			if (oldWidth != newWidth || oldHeight != newHeight) { // 页面发生变化
				// 强制刷新分区
				columns = Integer.parseInt(columnsField.getText());
				try {
					createPageBuilder();
				} catch (Exception ee) {
					JOptionPane.showMessageDialog(this, ee.getMessage());
				}
				initPrintWindow();
			}
		} else if (c.equals(printButton)) {
			print();
		} else if (c.equals(this.closeButton)) {
			this.hide();
			this.dispose();
		}
	}

	/**
	 * Sets the static PrintPage scale to shrinkScale, replacing the preview's zoom. For odd pages,
	 * indices 0, 2, 4 are taken; for even pages, 1, 3; with five pages this gives pages 1, 3, 5 or
	 * pages 2, 4.
	 */
	public void print() {
		// 打印
		PrinterJob print = PrinterJob.getPrinterJob();
		PrintPage.setScale(shrinkScale);

		if (this.printedPages == 0) {
			print.setPageable(printBook);
		} else {
			Book book = new Book();

			if (this.printedPages == 1) { // 奇数
				for (int i = 0; i < printBook.getNumberOfPages(); i += 2) {
					book.append((PrintPage) printBook.getPrintable(i), pf);
				}
			} else if (this.printedPages == 2) { // 偶数
				for (int i = 1; i < printBook.getNumberOfPages(); i += 2) {
					book.append((PrintPage) printBook.getPrintable(i), pf);
				}
			}

			print.setPageable(book);
		}

		// The dialog closes only when the user confirms printing; a cancel leaves the preview
		// open.
		if (print.printDialog()) {
			try {
				print.print();
			} catch (Exception ee) {
				ee.printStackTrace();
			}
			this.hide();
			this.dispose();
		}
	}

	/**
	 * Always sends every page, without the odd/even filter, and disposes the dialog even when the
	 * print dialog is cancelled.
	 */
	public void directPrint(boolean dialog) {
		// 打印
		PrinterJob print = PrinterJob.getPrinterJob();
		PrintPage.setScale(shrinkScale);
		print.setPageable(printBook);

		try {
			if (dialog) {
				if (print.printDialog()) {
					print.print();
				}
			} else {
				print.print();
			}
		} catch (Exception ee) {
			ee.printStackTrace();
		}

		this.hide();
		this.dispose();
	}

	/**
	 * 改变显示大小
	 */
	void changeDisplayScale() {
		PrintPage.setScale(currScale);
		double w = this.truePf.getWidth() * currScale;
		double h = truePf.getHeight() * currScale;

		dispPanel.setPreferredSize(new Dimension((int) w, (int) h));
		dispPane.getViewport().setView(dispPanel);
	}

	/**
	 * The previous page goes back to hidePanel first, since a component has only one parent; each
	 * call creates a new dispPanel for the page.
	 */
	private void setCurrentPage(int pageNo) {
		try {
			PrintPage pp = (PrintPage) printBook.getPrintable(currPageNo - 1);
			if (pp != null) {
				hidePanel.add(pp);
			}
		} catch (Exception ee) {
		}
		PrintPage np = (PrintPage) printBook.getPrintable(pageNo - 1);

		dispPanel = new JPanel();
		dispPanel.add(np);
		dispPane.getViewport().setView(dispPanel);
		repaint();

		currPageNo = pageNo;
		pageMarkLabel.setText("页码: " + pageNo + "/" + pageCounts);

		// With a single page, all four navigation buttons end up disabled.
		if (pageNo == 1) {
			firstPageButton.setEnabled(false);
			prevPageButton.setEnabled(false);
		} else {
			firstPageButton.setEnabled(true);
			prevPageButton.setEnabled(true);
		}

		if (pageNo == pageCounts) {
			lastPageButton.setEnabled(false);
			nextPageButton.setEnabled(false);
		} else {
			lastPageButton.setEnabled(true);
			nextPageButton.setEnabled(true);
		}
	}

	/**
	 * Relies on dispPanel holding the page as its only child, at index 0.
	 */
	private PrintPage getCurrentPage() {
		JPanel panel = (JPanel) dispPane.getViewport().getView();
		return (PrintPage) panel.getComponent(0);
	}

	/**
	 * 创建控制面板GridBagContraints对象
	 */
	private GridBagConstraints createGBC(int y, int topInset) {
		GridBagConstraints gbc = new GridBagConstraints();
		// Default attributes
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridx = 0;
		gbc.gridy = y;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.insets = new Insets(topInset, 5, 0, 5);
		return gbc;
	}

	/**
	 * 创建控制面板GridBagContraints对象
	 */
	private GridBagConstraints createGBC(int y) {
		// Standard rows use a top inset of 6.
		return createGBC(y, 6);
	}

	/**
	 * Runs only in editable mode: before a zoom it submits every ContentPanel editor on the
	 * visible page.
	 */
	private void hideEditor() {
		if (!this.editable) {
			return;
		}
		PrintPage pp = getCurrentPage();
		hideEditor(pp);
	}

	/**
	 * A depth-first walk: each ContentPanel is submitted and, if it has an editor, the editor is
	 * hidden and its active cell cleared; other children are searched, and a leaf stops at the
	 * empty check.
	 */
	private void hideEditor(Container comp) {
		Component[] comps = comp.getComponents();
		if (comps.length == 0) {
			return;
		}
		for (int i = 0; i < comps.length; i++) {
			if (comps[i] instanceof ContentPanel) {
				ContentPanel cp = (ContentPanel) comps[i];
				cp.submitEditor();
				if (cp.editor == null) {
					continue;
				} else {
					cp.editor.setVisible(false);
					cp.m_activeCell = null;
					continue;
				}
			} else {
				hideEditor((Container) comps[i]);
			}
		}
	}

	/**
	 * The first zoom comes from the fixed initial dialog size, not from the viewport: (700 - 130)
	 * / 612 ≈ 0.93 and (560 - 40) / 792 ≈ 0.657 give 0.657.
	 */
	private void initScale() {
		int w = (int) this.truePf.getWidth();
		int h = (int) this.truePf.getHeight();
		double wScale = (frameW - 130) * 1.0 / w;
		double hScale = (frameH - 40) * 1.0 / h;
		currScale = Math.min(wScale, hScale);
		changeDisplayScale();
	}

	/**
	 * Also disposes every PrintPage in printBook; print, directPrint and the close button all
	 * reach this method.
	 */
	public void dispose() {
		super.dispose();
		cellSet = null;
		pb = null;
		for (int i = 0; i < printBook.getNumberOfPages(); i++) {
			PrintPage pp = (PrintPage) printBook.getPrintable(i);
			pp.dispose();
		}
	}
}
