/*
 * Renders a spreadsheet-style report (CellSet) into a Swing panel and hosts an in-place text
 * editor for the active cell. paint walks the visible rows and columns, records each drawn cell's
 * pixel rectangle in the cellX/cellY/cellW/cellH arrays, and draws backgrounds, text, images,
 * sub-reports and borders, then the selection box. After drawing, paint commits the editor's text
 * and repositions the editor. The editor therefore always uses the coordinates from the latest
 * paint. setActiveCell and the toXxxCell methods move the active cell by updating the selection
 * held by the enclosing ReportControl and then repainting.
 */
package com.evdaren.report.control;

import com.evdaren.base.util.Escape;
import com.evdaren.report.cellset.CellPosition;
import com.evdaren.report.cellset.CellPropertyDefine;
import com.evdaren.report.cellset.CellRegion;
import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.cellset.CellSetParser;
import com.evdaren.report.cellset.Field;
import com.evdaren.report.graph.GraphProperty;
import com.evdaren.report.graph.GraphUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;
import java.awt.font.TextHitInfo;
import java.awt.im.InputMethodRequests;
import java.awt.print.PageFormat;
import java.io.InputStream;
import java.text.AttributedCharacterIterator;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.text.JTextComponent;

/**
 * Works in two modes: with isEditing true every row and column from 1 to count-1 is shown (design
 * view), and with it false hidden rows and columns are skipped and only content values are drawn.
 * When editable is set together with isEditing, jsp is cast to ReportControl, so it must be one.
 */
public class ContentPanel extends JPanel
		implements
			InputMethodListener,
			InputMethodRequests {

	CellSet cs;
	CellSetParser parser;
	/**
	 * Inclusive range of rows and columns to paint. In editing mode paint overwrites it with
	 * 1..count-1, so row and column 0 are never drawn.
	 */
	int startRow, endRow, startCol, endCol;
	boolean isEditing;
	/**
	 * When true, paint only draws cells that intersect the view rectangle of the scroll-pane part
	 * chosen by location.
	 */
	boolean onlyDrawCellInWin;
	boolean editable;
	JScrollPane jsp;

	/**
	 * Pixel rectangle of each cell, indexed [row][col], as drawn by the last paint. Entries stay 0
	 * for cells skipped in that paint, and a merged block stores its full size at its first cell
	 * only.
	 */
	int[][] cellX, cellY, cellW, cellH;

	public CellPosition m_activeCell;
	/**
	 * Row and column carried across merged blocks during keyboard moves, so that leaving a tall
	 * merge sideways returns to the row the user came from.
	 */
	int rememberedRow = 0;
	int rememberedCol = 0;

	private JTextField singleEditor;
	private JTextArea multiEditor;
	/**
	 * Text last loaded into or committed from the editor; submitEditor compares against it so
	 * unchanged text fires nothing.
	 */
	private String oldText = "";

	/**
	 * Scroll panes that drawSubReport added as children during the last paint; paint removes them
	 * all before drawing again.
	 */
	private ArrayList al_subReport = new ArrayList();

	public JComponent editor;
	int editorType;
	public static final int SINGLE_EDITOR = 1;
	public static final int MULTI_EDITOR = 2;

	private int location = 1;

	/**
	 * The editors are created only when editable. In view mode a click shows the editor; in
	 * editing mode input-method events come to this panel and key and mouse events on the editors
	 * go to the control's listeners. Hyperlink handling is attached only when an applet is given.
	 */
	public ContentPanel(CellSet cellset, int startRow, int endRow, int startCol,
			int endCol, boolean isEditing, boolean onlyDrawCellInWin,
			JScrollPane jsp, boolean editable, JApplet applet, String uri,
			Color linkColor, int location) {
		cs = cellset;
		parser = new CellSetParser(cellset);
		this.startRow = startRow;
		this.endRow = endRow;
		this.startCol = startCol;
		this.endCol = endCol;
		this.isEditing = isEditing;
		this.onlyDrawCellInWin = onlyDrawCellInWin;
		this.jsp = jsp;
		this.editable = editable;
		this.location = location;
		// Sized from the parser's full row and column counts, because cells are addressed by
		// absolute row and column numbers.
		cellX = new int[parser.getRowCount()][parser.getColCount()];
		cellW = new int[parser.getRowCount()][parser.getColCount()];
		cellY = new int[parser.getRowCount()][parser.getColCount()];
		cellH = new int[parser.getRowCount()][parser.getColCount()];

		setLayout(null);

		if (editable) {
			singleEditor = new JTextField();
			singleEditor.setVisible(false);
			multiEditor = new JTextArea();
			multiEditor.setLineWrap(true);
			multiEditor.setWrapStyleWord(true);
			multiEditor.setEditable(true);
			multiEditor.setVisible(false);
			multiEditor.setOpaque(true);
			add(singleEditor);
			add(multiEditor);

			if (!isEditing) {
				addMouseListener(new ShowEditorListener(this));
			} else {
				enableInputMethods(true);
				addInputMethodListener((InputMethodListener) this);

				CellEditingListener listener = new CellEditingListener(
						(ReportControl) jsp, this);
				singleEditor.addKeyListener(listener);
				multiEditor.addKeyListener(listener);

				EditorRightClicked popup = new EditorRightClicked(
						(ReportControl) jsp);
				singleEditor.addMouseListener(popup);
				multiEditor.addMouseListener(popup);
			}

		}

		if (applet != null) {
			HyperLinkListener listener = new HyperLinkListener(this, uri,
					applet, linkColor);
			addMouseListener(listener);
			addMouseMotionListener(listener);
		}
	}

	/**
	 * Sums the widths and heights over the inclusive range, skipping hidden ones in view mode. In
	 * editing mode the result is raised to at least the page's imageable size. The +2 covers the
	 * 1-pixel offset paint uses on each side; for example, columns of 80, 80 and 40 with the
	 * middle one hidden give a width of 122 in view mode.
	 */
	public Dimension getPreferredSize() {
		int width = 0;
		for (int i = startCol; i <= endCol; i++) {
			if (isEditing) {
				width += parser.getColWidth(i);
			} else if (parser.isColVisible(i)) {
				width += parser.getColWidth(i);
			}
		}

		int height = 0;
		for (int i = startRow; i <= endRow; i++) {
			if (isEditing) {
				height += parser.getRowHeight(i);
			} else if (parser.isRowVisible(i)) {
				height += parser.getRowHeight(i);
			}
		}

		if (isEditing) {
			PageFormat pf = parser.getPageFormat();
			int pageWidth = (int) pf.getImageableWidth();
			int pageHeight = (int) pf.getImageableHeight();
			if (width < pageWidth)
				width = pageWidth;
			if (height < pageHeight)
				height = pageHeight;
		}

		return new Dimension(width + 2, height + 2);
	}

	public void paint(Graphics g) {

		int rows = parser.getRowCount();
		int cols = parser.getColCount();
		// The sheet may have gained or lost rows or columns since the arrays were made;
		// reallocating keeps rowNo and colNo indexes within bounds.
		if (cols != cellX[0].length || rows != cellX.length) {
			cellX = new int[rows][cols];
			cellW = new int[rows][cols];
			cellY = new int[rows][cols];
			cellH = new int[rows][cols];
		}
		// Zeroing first means any cell not drawn this time reports an empty rectangle.
		clearCoordinate();

		// Sub-reports are real child components rebuilt on every paint, so the old ones must be
		// detached or they would pile up.
		for (int m = 0; m < al_subReport.size(); m++) {
			JComponent compent = (JComponent) al_subReport.get(m);
			remove(compent);
		}
		while (al_subReport.size() > 0) {
			al_subReport.remove(0);
		}

		if (isEditing) {
			startCol = 1;
			startRow = 1;
			endRow = rows - 1;
			endCol = cols - 1;
		}

		g.clearRect(0, 0, 99999, 999999);

		// location: 1 视口, 2 列头, 3 行头
		Rectangle viewRect = null;
		if (onlyDrawCellInWin) {
			if (location == 1) {
				viewRect = jsp.getViewport().getViewRect();
			} else if (location == 2) {
				viewRect = jsp.getColumnHeader().getViewRect();
			} else if (location == 3) {
				viewRect = jsp.getRowHeader().getViewRect();
			}
		}

		// In view mode the visible area (or the whole preferred size) is filled white first, with
		// 5 extra pixels to cover the edge.
		if (!isEditing) {
			g.setColor(Color.white);
			if (onlyDrawCellInWin)
				g.fillRect(viewRect.x, viewRect.y, viewRect.width + 5,
						viewRect.height + 5);
			else {
				Dimension dims = getPreferredSize();
				g.fillRect(0, 0, dims.width + 5, dims.height + 5);
			}
		}

		// When a background image exists, cell background fills are skipped below so the image
		// shows through.
		boolean isBackPicDrawed = false;
		if (jsp != null && jsp instanceof ReportControl) {
			Image backimg = ((ReportControl) jsp).getBackImage();
			if (backimg != null) {
				isBackPicDrawed = true;
				g.drawImage(backimg, 1, 1, null);
			}
		}

		int y = 1; // 坐标偏移1
		int lineStartRow = startRow; // 可视起始行
		// Finds the first row whose bottom edge passes viewRect.y, with y holding that row's top.
		// With rows 20 high and viewRect.y=45: row 1 ends at 21 and row 2 at 41, both at or above
		// 45; row 3 ends at 61, so i=3 and y=41.
		if (viewRect != null && viewRect.y > 1) {
			int i;
			for (i = startRow; i < endRow; i++) {
				if (isEditing || parser.isRowVisible(i)) {
					int h = parser.getRowHeight(i);
					if (y + h > viewRect.y) {
						break; // 第一个可视行就找到了
					}
					y += h;
				}
			}
			// 修正lineStartRow,使其成为viewRect范围内所有行纵向合并影响的最小最起始行
			lineStartRow = i;
			int max = 0;

			// A vertical merge that begins above the first visible row must be drawn from its top.
			// Among such merges in row i, the one reaching furthest up sets lineStartRow, and y
			// moves back by its height; a merge from row 2 over row 3 gives lineStartRow=2 and
			// y=21 in the example above.
			for (int j = startCol; j <= endCol; j++) {
				if (parser.isMerged(i, j)) {
					if (parser.isMergedLeftCell(i, j)) { // 左上角格
						int start = parser.getMergedStartRow(i, j);
						if (start != i) {
							int mergedHeight = 0;
							for (int m = start; m < i; m++) {
								if (isEditing || parser.isRowVisible(m)) {
									mergedHeight += parser.getRowHeight(m); // 合并第一累加的行高
								}
							}
							if (mergedHeight > max) {
								lineStartRow = start;
								max = mergedHeight;
							}
						}
					}
				}
			}
			y -= max;
		}

		Field header = parser.getPageHeader();
		Field footer = parser.getPageFooter();

		for (int rowNo = lineStartRow; rowNo <= endRow; rowNo++) {
			if (!isEditing && !parser.isRowVisible(rowNo))
				continue;
			if (viewRect != null && y >= viewRect.y + viewRect.height)
				break;

			int x = 1; // 坐标偏移1
			for (int colNo = startCol; colNo <= endCol; colNo++) {
				if (!isEditing && !parser.isColVisible(colNo))
					continue;
				if (viewRect != null && x >= viewRect.x + viewRect.width)
					break;

				// x advances by this single column's width, not the merged width, so the covered
				// columns of a merge are each stepped over by the non-first-cell check.
				int w = parser.getColWidth(colNo);

				// 对于非首合并格，不作绘制
				if (parser.isMerged(rowNo, colNo)
						&& !parser.isMergedFirstCell(rowNo, colNo)) {
					x += w;
					continue;
				}

				int mergedWidth = parser.getMergedWidth(rowNo, colNo, isEditing);
				int mergedHeight = parser.getMergedHeight(rowNo, colNo, isEditing);

				// 判断本格是否在可视区内
				if (viewRect != null && x + mergedWidth <= viewRect.x) {
					x += w;
					continue;
				}
				if (viewRect != null && y + mergedHeight <= viewRect.y) {
					x += w;
					continue;
				}

				// These rectangles are what initEditor and drawSelectedBox later position against.
				this.cellX[rowNo][colNo] = x;
				this.cellW[rowNo][colNo] = mergedWidth;
				this.cellY[rowNo][colNo] = y;
				this.cellH[rowNo][colNo] = mergedHeight;

				{ // 填充背景
					Color bg = null;
					Object backcolor = parser.getPropertyValue(rowNo, colNo,
							4413);
					bg = Color.white;
					if (backcolor != null) {
						// The two-argument Color constructor takes alpha from the top byte of the
						// stored int.
						bg = new Color(Integer.parseInt(backcolor.toString()),true );
					}

					if (isEditing) {
						Object cdt = parser.getPropertyValue(rowNo, colNo,
								4101);
						if (((Integer) cdt).intValue() == CellPropertyDefine.CDT_BLANK
								.intValue()) {
							bg = Color.lightGray;
						}
					}

					if (!isBackPicDrawed) {
						g.setColor(bg);
						g.fillRect(x, y, mergedWidth, mergedHeight);
					}
				}

				// The value of property 4101 selects how the cell is drawn, and a missing value
				// counts as text.
				Integer cdt = (Integer) parser.getPropertyValue(rowNo, colNo,
						4101);
				if (cdt == null)
					cdt = CellPropertyDefine.CDT_TEXT;
				if (cdt.intValue() == CellPropertyDefine.CDT_TEXT.intValue()) {

					Object linetype = parser.getPropertyValue(rowNo, colNo,
							4414);

					// A 4414 value other than CLL_NONE draws a LeanLine in place of the text.
					if (linetype != null
							&& ((Integer) linetype).intValue() != CellPropertyDefine.CLL_NONE
									.intValue()) {
						new LeanLine(parser, rowNo, colNo).draw(g, x, y,
								mergedWidth, mergedHeight);
					} else {
						drawText(g, rowNo, colNo, x, y, mergedWidth,
								mergedHeight);
					}

				} else if (cdt.intValue() == CellPropertyDefine.CDT_HTML
						.intValue()
						&& isEditing) {
					drawText(g, rowNo, colNo, x, y, mergedWidth, mergedHeight);
				} else if (cdt.intValue() == CellPropertyDefine.CDT_SUBREPORT
						.intValue()) {
					Object sub = parser.getPropertyValue(rowNo, colNo,
							4102);

					// A CellSet value becomes an embedded panel inset 1 pixel inside the borders;
					// any other value shows a placeholder icon.
					if (sub instanceof CellSet) {
						if (isEditing || parser.isCellVisible(rowNo, colNo)) {
							drawSubReport((CellSet) sub, rowNo, colNo, x + 1, y
									+ 1, mergedWidth - 2, mergedHeight - 2);
						}
					} else {
						ImageIcon imgIcon = getImageIcon("/com/evdaren/report/ide/resources/rs_subreport.gif");
						if (imgIcon != null) {
							Image img = imgIcon.getImage();
							g.drawImage(img, x, y, mergedWidth, mergedHeight,
									null);
						}
					}
				} else {
					Image img = null;
					ImageIcon imgIcon = null;
					// In editing mode pictures and graphs get placeholders: database pictures show
					// their text, file pictures a fixed icon, and graphs an icon picked from the
					// chart type.
					if (isEditing) {
						if (cdt.intValue() == CellPropertyDefine.CDT_PIC_DB
								.intValue()) {
							drawText(g, rowNo, colNo, x, y, mergedWidth,
									mergedHeight);
						} else if (cdt.intValue() == CellPropertyDefine.CDT_PIC_FILE
								.intValue()) {
							imgIcon = getImageIcon("/com/evdaren/report/ide/resources/app_logo.jpg");
						} else if (cdt.intValue() == CellPropertyDefine.CDT_GRAPH
								.intValue()) {

							String graphIconRes = "/com/evdaren/report/ide/resources/graph_col.gif";
							String graphExp = parser.getPropertyExpression(
									rowNo, colNo,
									4102);
							if (graphExp != null
									&& graphExp.trim().length() > 0) {
								// Keeps the text between the first "(" and the final character, so
								// "f(abc)" becomes "abc". If the chart type is missing or not a
								// number, the exception is swallowed and the default icon stays.
								graphExp = graphExp.substring(graphExp
										.indexOf("(") + 1, graphExp.length() - 1);
								graphExp = Escape.removeEscAndQuote(graphExp);
							}
							String chartType = new GraphProperty(graphExp)
									.getPropertyValue("type");
							try {
								graphIconRes = GraphUtils
										.getGraphIcon(Integer
												.parseInt(chartType));
							} catch (Exception ex) {
							}
							imgIcon = getImageIcon(graphIconRes);
						}
						if (imgIcon != null)
							img = imgIcon.getImage();
					} else {
						// In view mode only a visible cell whose 4102 value is a byte array yields
						// an image.
						if (parser.isCellVisible(rowNo, colNo)) {
							Object pic = parser.getPropertyValue(rowNo, colNo,
									4102);
							if (pic != null && pic instanceof byte[]) {
								imgIcon = new ImageIcon((byte[]) pic);
								img = imgIcon.getImage();
							}
						} else {
							img = null;
						}
					}

					if (img != null) {
						// Editing placeholders and graphs are stretched to the cell; other
						// pictures keep their natural size and are aligned by drawImage.
						if (isEditing
								|| cdt.intValue() == CellPropertyDefine.CDT_GRAPH
										.intValue()) {
							g.drawImage(img, x, y, mergedWidth, mergedHeight,
									null);
						} else {
							drawImage(g, img, rowNo, colNo, x, y, mergedWidth,
									mergedHeight);
						}
					}
				}

				// Borders are drawn after the content so the lines sit on top of it.
				CellBorder border = new CellBorder(g, parser, rowNo, colNo,
						isEditing);
				border.setPageHeaderAndFooter(header, footer);
				border.drawBorder(x, y, mergedWidth, mergedHeight);

				x += w;
			}
			// y steps by the single row height for the same reason x steps by w.
			y += parser.getRowHeight(rowNo);
		}

		// The selection box is XOR-painted over the finished cells. submitEditor runs before
		// initEditor so any text typed for the active cell is committed before the editor is
		// reloaded at the freshly computed coordinates.
		drawSelectedBox(g);

		submitEditor();
		initEditor();

		// In editing mode dashed lines mark the right and bottom edges of the printable page area.
		if (isEditing) {
			PageFormat pf = parser.getPageFormat();
			Graphics2D g2 = (Graphics2D) g;
			Stroke s = g2.getStroke();
			float[] dash1 = {2.0f, 2.0f};

			BasicStroke stroke = new BasicStroke(0.75f,
					BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,
					1.0f, dash1, 0.0f);
			g2.setColor(Color.darkGray);
			g2.setStroke(stroke);

			int w = (int) pf.getImageableWidth() - 1;
			int h = (int) pf.getImageableHeight() - 1;
			g2.drawLine(w, 0, w, h);
			g2.drawLine(0, h, w, h);

			g2.setStroke(s);
		}

		g.dispose();
	}

	/**
	 * Reads each text property with a fallback: left alignment, middle vertical alignment, the
	 * default indent, black, no wrapping and no underline. The actual layout is left to
	 * ControlUtils.drawText.
	 */
	private void drawText(Graphics g, int rowNo, int colNo, int x, int y,
			int w, int h) {

		String text = ControlUtils
				.getCellText(parser, rowNo, colNo, isEditing);

		Font font = getFont(rowNo, colNo);

		// 是否自动折行
		boolean isAutoWrap = false;
		Object autoWrap = parser.getPropertyValue(rowNo, colNo,
				4107);
		if (autoWrap != null && ((Boolean) autoWrap).booleanValue()) {
			isAutoWrap = true;
		}

		int align = CellPropertyDefine.CA_LEFT;
		Object a = parser.getPropertyValue(rowNo, colNo,
				4201);
		if (a != null)
			align = Integer.parseInt(a.toString());

		int lineAlign = CellPropertyDefine.CVA_MIDDLE;
		a = parser.getPropertyValue(rowNo, colNo,
				4202);
		if (a != null)
			lineAlign = Integer.parseInt(a.toString());

		int indentation = CellPropertyDefine.DEFAULT_INDENT;
		a = parser.getPropertyValue(rowNo, colNo,
				4203);
		if (a != null)
			indentation = Integer.parseInt(a.toString());

		Color color = Color.black;
		a = parser.getPropertyValue(rowNo, colNo,
				4303);
		if (a != null) {
			color = new Color(Integer.parseInt(a.toString()), true);
		}

		// 是否带下划线
		boolean isUnderLine = false;
		a = parser.getPropertyValue(rowNo, colNo,
				4306);
		if (a != null && ((Boolean) a).booleanValue()) {
			isUnderLine = true;
		}

		ControlUtils.drawText(g, text, x, y, w, h, isAutoWrap, isUnderLine, align,
				lineAlign, indentation, font, color);
	}

	/**
	 * The nested panel is in view mode, unclipped, and has no scroll pane or applet, so it draws
	 * the whole sub-report. Its size is clamped to the cell and then aligned; with w=200, pw=120
	 * and center alignment, ax=x+40. It is added as a child inside a scroll pane with no
	 * scrollbars.
	 */
	private void drawSubReport(CellSet cellset, int rowNo, int colNo, int x,
			int y, int w, int h) {
		ContentPanel cp = new ContentPanel(cellset, 1, cellset.getRow() - 1, 1,
				cellset.getColumn() - 1, false, false, null, this.editable,
				null, null, null, 1);
		int pw = cp.getPreferredSize().width;
		int ph = cp.getPreferredSize().height;
		pw = (pw <= w ? pw : w);
		ph = (ph <= h ? ph : h);

		int ax = x;
		int ay = y;
		int align = (Integer) parser.getPropertyValue(rowNo, colNo,
				4201);
		if (align == CellPropertyDefine.CA_CENTER.intValue()) {
			ax = x + (w - pw) / 2;
		} else if (align == CellPropertyDefine.CA_RIGHT.intValue()) {
			ax = x + w - pw;
		}
		int valign = (Integer) parser.getPropertyValue(rowNo, colNo,
				4202);
		if (valign == CellPropertyDefine.CVA_MIDDLE.intValue()) {
			ay = y + (h - ph) / 2;
		} else if (valign == CellPropertyDefine.CVA_BOTTOM.intValue()) {
			ay = y + h - ph;
		}

		JScrollPane ssp = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_NEVER,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		ssp.setViewportView(cp);
		ssp.setBounds(ax, ay, pw, ph);
		add(ssp);
		ssp.setBorder(null);

		al_subReport.add(ssp);
	}

	/**
	 * The image keeps its natural size. Centering uses (w-iw)/2, so a 60-pixel image in a
	 * 100-pixel cell starts 20 in, and an image wider than the cell overhangs both sides equally.
	 */
	private void drawImage(Graphics g, Image img, int rowNo, int colNo, int x,
			int y, int w, int h) {
		int iw = img.getWidth(null);
		int ih = img.getHeight(null);

		int ax = x;
		int ay = y;

		int align = (Integer) parser.getPropertyValue(rowNo, colNo,
				4201);
		if (align == CellPropertyDefine.CA_CENTER.intValue()) {
			ax = x + (w - iw) / 2;
		} else if (align == CellPropertyDefine.CA_RIGHT.intValue()) {
			ax = x + w - iw;
		}

		int valign = (Integer) parser.getPropertyValue(rowNo, colNo,
				4202);
		if (valign == CellPropertyDefine.CVA_MIDDLE.intValue()) {
			ay = y + (h - ih) / 2;
		} else if (valign == CellPropertyDefine.CVA_BOTTOM.intValue()) {
			ay = y + h - ih;
		}

		g.drawImage(img, ax, ay, iw, ih, null);
	}

	/**
	 * Runs only in editing mode. It first clamps the control's selection to the current sheet
	 * size, because rows or columns may have been deleted. When it does, it rebuilds the selected
	 * row and column lists and fires a selection event before drawing.
	 */
	private void drawSelectedBox(Graphics g) {

		if (!isEditing)
			return;

		ReportControl control = (ReportControl) jsp;
		if (control.m_selectedRegion == null) {
			return;
		}
		// An active cell now outside the sheet is moved to (1,1).
		if (m_activeCell != null) {
			if (m_activeCell.getRow() >= parser.getRowCount()
					|| m_activeCell.getColumn() >= parser.getColCount())
				m_activeCell = new CellPosition(1, 1);
		}
		int top = control.m_selectedRegion.getTop();
		int bottom = control.m_selectedRegion.getBottom();
		int left = control.m_selectedRegion.getLeft();
		int right = control.m_selectedRegion.getRight();

		int oldrow = control.m_parser.getRowCount();
		int oldcol = control.m_parser.getColCount();

		// 从regin的起始坐标来看就不在范围内
		if (top >= oldrow || left >= oldcol) {
			control.m_selectedCols = null;
			control.m_selectedRows = null;
			if (m_activeCell == null) {
				control.m_selectedRegion = null;
				control.fireRegionSelect();
				return;
			}
			control.m_selectedRegion = new CellRegion(this.m_activeCell,
					this.m_activeCell);
			top = control.m_selectedRegion.getTop();
			bottom = control.m_selectedRegion.getBottom();
			left = control.m_selectedRegion.getLeft();
			right = control.m_selectedRegion.getRight();
			control.fireRegionSelect();
		}

		boolean isReSetRegion = false;
		if (bottom >= oldrow) {
			isReSetRegion = true;
			bottom = oldrow - 1;
			if (control.m_selectedRows != null) {
				control.m_selectedRows = new Vector();
				for (int newrow = top; newrow <= bottom; newrow++) {
					control.m_selectedRows.add(new Integer(newrow));
				}
			}
		}
		if (right >= oldcol) {
			isReSetRegion = true;
			right = oldcol - 1;
			if (control.m_selectedCols != null) {
				control.m_selectedCols = new Vector();
				for (int newcol = left; newcol <= right; newcol++) {
					control.m_selectedCols.add(new Integer(newcol));
				}
			}
		}
		if (isReSetRegion) {
			control.m_selectedRegion = new CellRegion(top, left, bottom, right);
			control.fireRegionSelect();
		}

		int boxWidth = 0;
		int boxHeight = 0;

		for (int i = top; i <= bottom; i++) {
			boxHeight += control.m_parser.getRowHeight(i);
		}
		for (int j = left; j <= right; j++) {
			boxWidth += control.m_parser.getColWidth(j);
		}
		int boxLeftTopX = control.cellX[left];
		int boxLeftTopY = control.cellY[top];

		// 以异或方式反色填充选区
		g.setColor(Color.black);
		g.setXORMode(new Color(0x33, 0x00, 0x33));
		g.fillRect(boxLeftTopX, boxLeftTopY, boxWidth, boxHeight);

		if (this.m_activeCell != null) {
			int currentRow = m_activeCell.getRow();
			int currentCol = m_activeCell.getColumn();
			if (currentRow >= top && currentRow <= bottom && currentCol >= left
					&& currentCol <= right) {
				g.fillRect(cellX[currentRow][currentCol],
						cellY[currentRow][currentCol],
						cellW[currentRow][currentCol],
						cellH[currentRow][currentCol]);
			}
		}

		// A thick XOR outline marks the region edge; setPaintMode and the saved stroke restore the
		// Graphics for later drawing.
		BasicStroke newStroke = new BasicStroke(3.0f, BasicStroke.CAP_BUTT,
				BasicStroke.JOIN_MITER);
		Stroke oldStroke = ((Graphics2D) g).getStroke();
		((Graphics2D) g).setStroke(newStroke);

		g.setXORMode(new Color(0xcc, 0xff, 0x00));
		g.setColor(Color.black);
		g.drawRect(boxLeftTopX, boxLeftTopY, boxWidth, boxHeight);
		g.setPaintMode();

		((Graphics2D) g).setStroke(oldStroke);
	}

	private void clearCoordinate() {
		for (int i = 0; i < cellX.length; i++) {
			for (int j = 0; j < cellX[i].length; j++) {
				cellX[i][j] = 0;
				cellY[i][j] = 0;
				cellW[i][j] = 0;
				cellH[i][j] = 0;
			}
		}
	}

	/**
	 * Depends on the rectangles from the current paint. Graph, file-picture and sub-report cells,
	 * and database-picture cells in view mode, get no editor. Cells with property 4107 set use the
	 * wrapping text area, and all others use the single-line field.
	 */
	private void initEditor() {

		if (!editable)
			return;
		if (m_activeCell == null)
			return;

		int rowNo = m_activeCell.getRow();
		int colNo = m_activeCell.getColumn();

		Object cdt = parser.getPropertyValue(rowNo, colNo,
				4101);
		if (cdt == null) {
			cdt = CellPropertyDefine.CDT_TEXT;
		}
		// 图片/图表/子报表类型不能编辑
		if (((Integer) cdt).intValue() == CellPropertyDefine.CDT_GRAPH
				.intValue()
				|| ((Integer) cdt).intValue() == CellPropertyDefine.CDT_PIC_FILE
						.intValue()
				|| (!isEditing && ((Integer) cdt).intValue() == CellPropertyDefine.CDT_PIC_DB
						.intValue())
				|| ((Integer) cdt).intValue() == CellPropertyDefine.CDT_SUBREPORT
						.intValue()) {
			if (editor != null)
				editor.setVisible(false);
			editor = null;
			return;
		}

		Object auto_wrap = parser.getPropertyValue(rowNo, colNo,
				4107);
		if (auto_wrap != null && ((Boolean) auto_wrap).booleanValue()) { // 自动折行

			if (editorType != MULTI_EDITOR && editor != null) {
				editor.setVisible(false);
			}
			editorType = MULTI_EDITOR;
			editor = multiEditor;

		} else {
			if (editorType != SINGLE_EDITOR && editor != null) {
				editor.setVisible(false);
			}
			editorType = SINGLE_EDITOR;
			editor = singleEditor;
		}

		editor.setVisible(true);
		// Insets the editor 2 pixels and shrinks it by 3 so the cell borders stay visible.
		editor.setBounds(cellX[rowNo][colNo] + 2, cellY[rowNo][colNo] + 2,
				cellW[rowNo][colNo] - 3, cellH[rowNo][colNo] - 3);

		if (!isEditing)
			editor.requestFocus();

		String text = ControlUtils
				.getCellText(parser, rowNo, colNo, isEditing);
		oldText = text;

		if (editor instanceof JTextField || editor instanceof JTextArea) {
			((JTextComponent) editor).setText(text);
		}

		// 水平对齐
		Object align = parser.getPropertyValue(rowNo, colNo,
				4201);
		int horAlign = CellPropertyDefine.CA_LEFT;
		if (align != null) {
			// horAlign is only read for the single-line field; for the text area it stays CA_LEFT,
			// so any indent goes on the left.
			if (editor instanceof JTextField) {
				JTextField txtenter = (JTextField) editor;
				horAlign = ((Integer) align).intValue();
				if (horAlign == CellPropertyDefine.CA_LEFT.intValue()) {
					txtenter.setHorizontalAlignment(JTextField.LEFT);
				}
				if (horAlign == CellPropertyDefine.CA_CENTER.intValue()) {
					txtenter.setHorizontalAlignment(JTextField.CENTER);
				}
				if (horAlign == CellPropertyDefine.CA_RIGHT.intValue()) {
					txtenter.setHorizontalAlignment(JTextField.RIGHT);
				}
			}
		}

		// 垂直对齐
		Object align2 = parser.getPropertyValue(rowNo, colNo,
				4202);
		int verAlign = CellPropertyDefine.CVA_MIDDLE;
		if (align2 != null) {
			verAlign = ((Integer) align2).intValue();
			if (verAlign == CellPropertyDefine.CVA_TOP) {
				editor.setAlignmentY(JTextField.TOP_ALIGNMENT);
			}
			if (verAlign == CellPropertyDefine.CVA_MIDDLE) {
				editor.setAlignmentY(JTextField.CENTER_ALIGNMENT);
			}
			if (verAlign == CellPropertyDefine.CVA_BOTTOM) {
				editor.setAlignmentY(JTextField.BOTTOM_ALIGNMENT);
			}
		}

		// 背景色
		Object backcolor = parser.getPropertyValue(rowNo, colNo,
				4413);
		if (backcolor != null) {
			// The one-argument Color constructor makes the background opaque, unlike the
			// foreground below, which keeps the alpha byte.
			editor.setBackground(new Color(Integer.parseInt(backcolor
					.toString())));
		}

		// 前景色
		Object forecolor = parser.getPropertyValue(rowNo, colNo,
				4303);
		if (forecolor != null) {
			editor.setForeground(new Color(Integer.parseInt(forecolor
					.toString()),true ));
		}

		// 字体
		editor.setFont(getFont(rowNo, colNo));

		boolean underLine = false;
		Object font_underline = parser.getPropertyValue(rowNo, colNo,
				4306);
		if (font_underline != null) {
			underLine = ((Boolean) font_underline).booleanValue();
		}
		if (underLine && editor instanceof JTextComponent) {
			editor.setBorder(new UnderLineBorder());
		} else {
			editor.setBorder(null);
		}

		Object indentation = parser.getPropertyValue(rowNo, colNo,
				4203);
		// Indent becomes a border inset on the aligned side, or on both sides when centered; an
		// indent of 4 with center alignment gives 4 left and 4 right. An underline border is
		// rebuilt with the insets so the underline stays.
		if (indentation != null && editor instanceof JTextComponent) {
			int indent = Integer.parseInt(indentation.toString());

			Border oldBorder = ((JTextComponent) editor).getBorder();
			int horIndentLeft = 0;
			int horIndentRight = 0;
			if (horAlign == CellPropertyDefine.CA_LEFT.intValue())
				horIndentLeft = indent;
			else if (horAlign == CellPropertyDefine.CA_CENTER.intValue()) {
				horIndentLeft = indent;
				horIndentRight = indent;
			} else if (horAlign == CellPropertyDefine.CA_RIGHT.intValue()) {
				horIndentRight = indent;
			}

			if (oldBorder instanceof UnderLineBorder) {
				editor.setBorder(new UnderLineBorder(horIndentLeft,
						horIndentRight));
			} else {
				Border border = BorderFactory.createEmptyBorder(0,
						horIndentLeft, 0, horIndentRight);
				editor.setBorder(border);
			}
		}
	}

	/**
	 * Does nothing unless the editor is visible and its text differs from oldText. In editing mode
	 * the text goes to the control as an event; in view mode it is written straight into the cell
	 * set as property 4105 of the active cell.
	 */
	public void submitEditor() {

		if (editor == null)
			return;
		if (!editor.isVisible())
			return;

		String text = ((JTextComponent) editor).getText();
		if (text.equals(oldText))
			return;
		oldText = text;

		if (isEditing) {
			ReportControl control = (ReportControl) jsp;
			control.fireCellTextInput(this.m_activeCell, text);
		} else {
			cs.setPropertyValue(m_activeCell.getRow(), m_activeCell.getColumn(),
					4105, text);
		}

	}

	/**
	 * Font name and size fall back to the defaults below. The BOLD and ITALIC flags are added, so
	 * a cell with both gets style 3.
	 */
	private Font getFont(int rowNo, int colNo) {

		// 字体名称
		Object fontname = parser.getPropertyValue(rowNo, colNo,
				4301);
		String fontName = "宋体"; // 默认值
		if (fontname != null)
			fontName = fontname.toString();

		// 字体大小
		Object fontsize = parser.getPropertyValue(rowNo, colNo,
				4302);
		int fontSize = 12; // 默认值
		if (fontsize != null)
			fontSize = Integer.parseInt(fontsize.toString());

		// 字体样式
		int fontSytle = Font.PLAIN; // 默认值

		Object a = parser.getPropertyValue(rowNo, colNo,
				4304);
		if (a != null && ((Boolean) a).booleanValue()) {
			fontSytle += Font.BOLD;
		}

		a = parser.getPropertyValue(rowNo, colNo,
				4305);
		if (a != null && ((Boolean) a).booleanValue()) {
			fontSytle += Font.ITALIC;
		}

		Font font = new Font(fontName, fontSytle, fontSize);
		return font;
	}

	/**
	 * A merged cell selects its whole block from this cell to the merge's end. The remembered row
	 * or column is kept only if it still falls inside that block, otherwise it resets to this
	 * cell. The old editor text is submitted before m_activeCell changes so it lands in the cell
	 * it was typed for; the repaint then rebuilds the editor for the new cell.
	 */
	void setActiveCell(CellPosition cell) {

		if (cell == null)
			return;

		ReportControl control = (ReportControl) jsp;

		int rowNo = cell.getRow();
		int colNo = cell.getColumn();

		if (control.m_parser.isMerged(rowNo, colNo)) {
			control.m_selectedRegion = new CellRegion(rowNo, colNo,
					control.m_parser.getMergedEndRow(rowNo, colNo),
					control.m_parser.getMergedEndCol(rowNo, colNo));

			if (!control.m_selectedRegion.contains(new CellPosition(
					rememberedRow, colNo)))
				rememberedRow = rowNo;
			if (!control.m_selectedRegion.contains(new CellPosition(rowNo,
					rememberedCol)))
				rememberedCol = colNo;
		} else {
			control.m_selectedRegion = new CellRegion(rowNo, colNo, rowNo, colNo);
			rememberedRow = rowNo;
			rememberedCol = colNo;
		}
		control.m_selectedCols = null;
		control.m_selectedRows = null;
		control.m_cornerSelected = false;

		control.fireRegionSelect();

		this.submitEditor();
		m_activeCell = cell;

		ControlUtils.scrollToVisible(control.getViewport(), control, rowNo,
				colNo);

		control.repaint();

		requestFocus();
	}

	/**
	 * From a merge the move goes to the row after its last row, in the remembered column. Reaching
	 * cs.getRow() wraps to row 1, and landing inside a merge snaps to its first column.
	 */
	void toDownCell() {
		if (m_activeCell == null) {
			return;
		} else {
			int rowNo = m_activeCell.getRow();
			int colNo = m_activeCell.getColumn();
			if (parser.isMerged(rowNo, colNo)) {
				rowNo = parser.getMergedEndRow(rowNo, colNo) + 1;
				colNo = rememberedCol;
			} else
				rowNo++;
			if (rowNo == cs.getRow())
				rowNo = 1;

			if (parser.isMerged(rowNo, colNo)) {
				colNo = parser.getMergedStartCol(rowNo, colNo);
			}
			setActiveCell(new CellPosition(rowNo, colNo));
		}
	}

	/**
	 * Moves up past the start of a merge. Row 0 wraps to the last row, and a merged target snaps
	 * to its top-left cell.
	 */
	void toUpCell() {
		if (m_activeCell == null) {
			return;
		} else {

			int rowNo = m_activeCell.getRow();
			int colNo = m_activeCell.getColumn();
			if (parser.isMerged(rowNo, colNo)) {
				rowNo = parser.getMergedStartRow(rowNo, colNo) - 1;
				colNo = rememberedCol;
			} else
				rowNo--;
			if (rowNo == 0)
				rowNo = cs.getRow() - 1;

			if (parser.isMerged(rowNo, colNo)) {
				rowNo = parser.getMergedStartRow(rowNo, colNo);
				colNo = parser.getMergedStartCol(rowNo, colNo);
			}
			setActiveCell(new CellPosition(rowNo, colNo));
		}
	}

	/**
	 * Moves right past the end of a merge in the remembered row. Reaching cs.getColumn() wraps to
	 * column 1, and a merged target snaps to its top-left cell.
	 */
	void toRightCell() {
		if (m_activeCell == null) {
			return;
		} else {

			int rowNo = m_activeCell.getRow();
			int colNo = m_activeCell.getColumn();
			if (parser.isMerged(rowNo, colNo)) {
				colNo = parser.getMergedEndCol(rowNo, colNo) + 1;
				rowNo = rememberedRow;
			} else
				colNo++;
			if (colNo == cs.getColumn())
				colNo = 1;

			if (parser.isMerged(rowNo, colNo)) {
				rowNo = parser.getMergedStartRow(rowNo, colNo);
				colNo = parser.getMergedStartCol(rowNo, colNo);
			}
			setActiveCell(new CellPosition(rowNo, colNo));
		}
	}

	/**
	 * Moves left past the start of a merge. Column 0 wraps to the last column, and a merged target
	 * snaps to its top-left cell.
	 */
	void toLeftCell() {
		if (m_activeCell == null) {
			return;
		} else {
			int rowNo = m_activeCell.getRow();
			int colNo = m_activeCell.getColumn();
			if (parser.isMerged(rowNo, colNo)) {
				colNo = parser.getMergedStartCol(rowNo, colNo) - 1;
				rowNo = rememberedRow;
			} else
				colNo--;
			if (colNo == 0)
				colNo = cs.getColumn() - 1;

			if (parser.isMerged(rowNo, colNo)) {
				rowNo = parser.getMergedStartRow(rowNo, colNo);
				colNo = parser.getMergedStartCol(rowNo, colNo);
			}
			setActiveCell(new CellPosition(rowNo, colNo));
		}
	}

	public void caretPositionChanged(InputMethodEvent event) {

	}

	/**
	 * Takes only the committed characters, replaces the editor's whole text with them and moves
	 * focus to the editor so later keys go there; uncommitted composed text is ignored.
	 */
	public void inputMethodTextChanged(InputMethodEvent event) {

		int count = event.getCommittedCharacterCount();
		AttributedCharacterIterator iterator = event.getText();
		String s = "";
		if (iterator != null) {
			char ch = iterator.first();
			while (count-- > 0) {
				s += ch;
				ch = iterator.next();
			}

			if (editor != null
					&& editor instanceof JTextComponent) {
				((JTextComponent) editor).setText(s);
				editor.requestFocus();
			}
		}
		event.consume();
	}

	/**
	 * The panel serves as its own request handler, and the query methods below return fixed empty
	 * answers.
	 */
	public InputMethodRequests getInputMethodRequests() {
		return this;
	}

	public AttributedCharacterIterator cancelLatestCommittedText(
			AttributedCharacterIterator.Attribute[] attributes) {
		return null;
	}

	public int getCommittedTextLength() {
		return 0;
	}

	public AttributedCharacterIterator getCommittedText(int beginIndex,
			int endIndex, AttributedCharacterIterator.Attribute[] attributes) {
		return null;
	}

	public Rectangle getTextLocation(TextHitInfo offset) {
		return new Rectangle(0, 0);
	}

	public TextHitInfo getLocationOffset(int x, int y) {
		return null;
	}

	public AttributedCharacterIterator getSelectedText(
			AttributedCharacterIterator.Attribute[] attributes) {
		return null;
	}

	public int getInsertPositionOffset() {
		return 0;
	}

	/**
	 * paint and the navigation methods use these fields, so the panel must not be painted or
	 * driven after this call.
	 */
	public void dispose() {
		cs=null;
		parser=null;
		jsp=null;
		
		cellX = null;
		cellY = null;
		cellW = null;
		cellH = null;
		singleEditor = null;
		multiEditor = null;
		editor = null;
	}

	/**
	 * Reads the classpath resource at the lower-cased path into bytes. Any failure, such as a
	 * missing resource, returns null, and the callers then skip drawing.
	 */
	private ImageIcon getImageIcon(String s) {
		try {
			String resName = s.toLowerCase();
			InputStream inStream = getClass().getResourceAsStream(resName);
			byte bContent[] = ControlUtils.getStreamBytes(inStream);
			inStream.close();
			return new ImageIcon(bContent);
		} catch (Exception ex) {
			return null;
		}
	}

}
