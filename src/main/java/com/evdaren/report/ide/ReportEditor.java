/*
 * Drives one report editing session. It wraps an EditControl grid and turns menu, toolbar,
 * property-bar and popup commands into property changes, keeping the surrounding panels in step
 * through MessageDispatcher. Commands arrive through receive, keyed by producer and command
 * number, or through the EditorListener callbacks for selection, typing, resizing and moving;
 * almost every edit goes through cmdManager so it can be undone. The selection state
 * (selectedRegions, selectedRows, selectedCols, selectStatus) is stored by regionsSelect and read
 * by nearly every other method. Cell (0,0) carries report-wide properties, (row,0) row properties
 * and (0,col) column properties, and one shared Message object is reconfigured before each send.
 */
package com.evdaren.report.ide;

import com.evdaren.base.module.DataSetConfig;
import com.evdaren.base.module.DataSetConfigs;
import com.evdaren.base.module.DataSourceListModel;
import com.evdaren.base.module.DialogInputArguments;
import com.evdaren.base.module.RQConnection;
import com.evdaren.base.tool.AppTools;
import com.evdaren.base.tool.Section;
import com.evdaren.base.tool.Segment;
import com.evdaren.base.tool.Tools;
import com.evdaren.base.util.ArgumentDataType;
import com.evdaren.base.util.Arguments;
import com.evdaren.base.util.IntHashtable;
import com.evdaren.base.util.NStringMap;
import com.evdaren.base.util.SQLParser;
import com.evdaren.report.cellset.CellPosition;
import com.evdaren.report.cellset.CellPropertyDefine;
import com.evdaren.report.cellset.CellRegion;
import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.cellset.CellSetParser;
import com.evdaren.report.control.EditControl;
import com.evdaren.report.control.EditorListener;
import com.evdaren.report.control.PrintFrame;
import com.evdaren.report.graph.GraphEditDialog;
import com.evdaren.report.ide.property.DialogCellBorder;
import com.evdaren.report.ide.property.DialogColPropertyDefine;
import com.evdaren.report.ide.property.DialogDataInput;
import com.evdaren.report.ide.property.DialogDatatypeDefine;
import com.evdaren.report.ide.property.DialogPropertyDefine;
import com.evdaren.report.ide.property.DialogReportPropertyDefine;
import com.evdaren.report.ide.property.DialogRowPropertyDefine;
import com.evdaren.report.ide.property.DialogSubRptDefine;
import com.evdaren.report.ide.property.DialogUpdateConfig;
import com.evdaren.report.ide.property.PropertiesDefine;
import com.evdaren.report.pager.PageBuilder;
import com.evdaren.report.usermodel.Engine;
import com.evdaren.report.usermodel.Env;
import com.evdaren.report.usermodel.Report;
import com.evdaren.report.usermodel.ReportDataSetConfigs;
import com.evdaren.report.usermodel.ReportDefine;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.JTextComponent;

/**
 * Implements MessageAcceptor to take dispatched commands, EditorListener to hear grid events, and
 * PopupMenuListener to adjust popup items just before they open.
 */
public class ReportEditor implements MessageAcceptor, EditorListener,
		PopupMenuListener {
	/**
	 * True when the report type under key 1101 at (0,0) equals CRT_INPUT; it is set on open (120)
	 * and on new (producer 2, 110), and it drives the 295/298 menu items and the data type dialog.
	 */
	boolean isReportInput = false;
	/**
	 * Copied from the cell set's isNewInputVersion on open, then passed to the input and update
	 * dialogs and to the property bar.
	 */
	boolean isNewVersion = true;
	/**
	 * Sized one row and one column larger than the AppOption counts; index 0 of each axis is where
	 * column and row properties are written, as in columnWidthChange and rowHeightChange.
	 */
	public EditControl editControl = new EditControl(AppOption.rowCount
			.intValue() + 1, AppOption.colCount.intValue() + 1);
	ReportFrame parentFrame;
	/**
	 * Undo manager that carries out property, map, insert and delete changes; edits sent through
	 * it are undone by command 205 and redone by 210.
	 */
	public CmdUndoManager cmdManager = new CmdUndoManager(this);
	IntHashtable menuStatus = new IntHashtable();
	/**
	 * Dirty flag sent to the menu by refreshMenu; it is cleared on save (125) and by clearcmd.
	 */
	boolean isDataChanged;
	/**
	 * Live instance count, raised by the constructor, lowered in finalize and read by
	 * getIntstances.
	 */
	private static int count = 0;
	/**
	 * Raised while the deferred toolbar refresh sends its message, so any producer-3 command that
	 * arrives during that send is dropped by receive.
	 */
	boolean refuseMessage;
	/**
	 * Format painter mode: while true, every new selection in regionsSelect receives the
	 * appearance captured in brushCellAppr; command 1355 turns it on and 1356 turns it off.
	 */
	boolean brushCell = false; // Format Painter(Brush)
	IntHashtable brushCellAppr = new IntHashtable(); // Format Painter(Source's
														// appearance)
	public Message message;
	/**
	 * Anchor for paste, written either by getLeftTopCell or by paste when it is given an explicit
	 * target.
	 */
	private CellPosition leftTopCell = null;
	private Clipboard clip = Toolkit.getDefaultToolkit()
			.getSystemClipboard();
	/**
	 * Start folder of the background-image chooser; it is updated to the folder of the last chosen
	 * file.
	 */
	private String currentDirectory = System.getProperty("user.dir");
	/**
	 * Path of the opened or last saved file; it is sent along with preview output and checked for
	 * an "rpt" ending in refreshMenu.
	 */
	private String currentFileName = null;
	/**
	 * Current border width, style and color used by the border buttons; commands 1302–1304 change
	 * them, and setCellBorder(HashMap) swaps them out temporarily while it applies a border
	 * dialog.
	 */
	private Object BorderWidth = new Float(0.75);
	private Object BorderStyle = PropertiesDefine.CBS_SOLID;
	private Object BorderColor = new Integer(Color.black.getRGB());
	/**
	 * Kinds of selection held in selectStatus; regionsSelect tests them in the order all, column,
	 * row, cell.
	 */
	private static final short SELECT_ALL = 0;
	private static final short SELECT_ROW = 1;
	private static final short SELECT_COL = 2;
	private static final short SELECT_CEL = 3;
	/**
	 * Latest selection from the grid. selectedRegions holds CellRegion items, while the row and
	 * column vectors hold Integer indexes and are null unless whole rows or columns are picked.
	 */
	private Vector selectedRegions = null;
	private Vector selectedRows = null;
	private Vector selectedCols = null;
	/**
	 * Starts at 0, which equals SELECT_ALL, and keeps that value until regionsSelect first sets
	 * it.
	 */
	private short selectStatus;
	/**
	 * Context menus for each clicked area, filled with the main menu's items in the constructor
	 * and shown by rightClicked.
	 */
	private JPopupMenu reportPopup = new JPopupMenu();
	private JPopupMenu colPopup = new JPopupMenu();
	private JPopupMenu rowPopup = new JPopupMenu();
	private JPopupMenu cellPopup = new JPopupMenu();
	/**
	 * When true, border commands write the current style as given; when false (toolbar border
	 * button 1305), getStyle2Set may toggle the border off instead.
	 */
	boolean DIRECTBORDER = true;
	/**
	 * Style chosen by the outermost setCellBorder call and reused by its nested calls, so every
	 * edge of one command gets the same style decision.
	 */
	Object parentStyle;
	/**
	 * Border style, color and width of the previous toggle-mode application; getStyle2Set compares
	 * them by identity with the current fields to detect a repeated click.
	 */
	Object OSS = BorderStyle;
	Object OCC = BorderColor;
	Object OWW = BorderWidth;
	/**
	 * Cache mapping data-set name to a Vector of column names, filled by getDSMap; it stays null
	 * until first use.
	 */
	HashMap dsColumnMap = null;

	/**
	 * Disposes the grid and drops the references; most methods read editControl, cmdManager or
	 * message, so the editor cannot be used afterwards.
	 */
	public void dispose() {
		editControl.dispose();

		editControl = null;

		cmdManager = null;
		menuStatus = null;
		message = null;
		leftTopCell = null;
		clip = null;
		currentDirectory = null;
		BorderWidth = null;
		BorderStyle = null;
		BorderColor = null;
		selectedRegions = null;
		selectedRows = null;
		selectedCols = null;
	}

	public void setParentFrame(ReportFrame r) {
		parentFrame = r;
	}

	/**
	 * Registers as grid listener and as a message target under code 5, then builds the four popups
	 * from items of the shared ReportFrame.mainMenu, looked up by command number. mainMenu must
	 * therefore exist before any editor is created.
	 */
	public ReportEditor() {

		count++;
		editControl.addEditorListener(this);
		message = new Message();
		message.setProducer((short) 5);
		MessageDispatcher.addRelativeObject((short) 5, this);

		ReportMenuBar m = ReportFrame.mainMenu;
		reportPopup.add(m.getMenuItem(315));
		reportPopup.add(m.getMenuItem(325));
		reportPopup.add(m.getMenuItem(335));
		reportPopup.add(m.getMenuItem(290));
		reportPopup.add(m.getMenuItem(295));
		reportPopup.add(m.getMenuItem(298));
		reportPopup.addPopupMenuListener(this);

		// The column and row popups differ only in their insert items (520/530 against 510/525)
		// and their format item (270 against 260).
		colPopup.add(m.getMenuItem(215));
		colPopup.add(m.getMenuItem(220));
		colPopup.add(m.getMenuItem(225));
		colPopup.add(m.getMenuItem(230));

		colPopup.add(m.getMenuItem(231));
		colPopup.add(m.getMenuItem(232));
		colPopup.add(m.getMenuItem(233));
		colPopup.add(m.getMenuItem(520));
		colPopup.add(m.getMenuItem(530));
		colPopup.add(m.getMenuItem(270));
		colPopup.add(m.getMenuItem(295));
		colPopup.add(m.getMenuItem(298));
		colPopup.addPopupMenuListener(this);

		rowPopup.add(m.getMenuItem(215));
		rowPopup.add(m.getMenuItem(220));
		rowPopup.add(m.getMenuItem(225));
		rowPopup.add(m.getMenuItem(230));

		rowPopup.add(m.getMenuItem(231));
		rowPopup.add(m.getMenuItem(232));
		rowPopup.add(m.getMenuItem(233));
		rowPopup.add(m.getMenuItem(510));
		rowPopup.add(m.getMenuItem(525));
		rowPopup.add(m.getMenuItem(260));
		rowPopup.add(m.getMenuItem(295));
		rowPopup.add(m.getMenuItem(298));
		rowPopup.addPopupMenuListener(this);

		// The cell popup carries both row and column inserts, plus the cell commands 282, 283,
		// 284, 286 and 287 that formatCel handles.
		cellPopup.add(m.getMenuItem(215));
		cellPopup.add(m.getMenuItem(220));
		cellPopup.add(m.getMenuItem(225));
		cellPopup.add(m.getMenuItem(230));

		cellPopup.add(m.getMenuItem(231));
		cellPopup.add(m.getMenuItem(232));
		cellPopup.add(m.getMenuItem(233));
		cellPopup.add(m.getMenuItem(510));
		cellPopup.add(m.getMenuItem(520));
		cellPopup.add(m.getMenuItem(525));
		cellPopup.add(m.getMenuItem(530));
		cellPopup.add(m.getMenuItem(282));
		cellPopup.add(m.getMenuItem(283));
		cellPopup.add(m.getMenuItem(284));
		cellPopup.add(m.getMenuItem(286));
		cellPopup.add(m.getMenuItem(287));
		cellPopup.add(m.getMenuItem(295));
		cellPopup.add(m.getMenuItem(298));
		cellPopup.addPopupMenuListener(this);

	}

	/**
	 * Number of editors created and not yet finalized.
	 */
	public static int getIntstances() {
		return count;
	}

	public void finalize() {
		count--;
	}

	/**
	 * Routes format commands: 260 goes to rows, 270 to columns, 290 to report properties and
	 * anything else to formatCel. The display is refreshed afterwards even when a dialog was
	 * cancelled.
	 */
	public void format(int cmd) throws Throwable {
		switch (cmd) {
		case 260:
			formatRow();
			break;
		case 270:
			formatCol();
			break;
		case 290:
			formatRaq();
			break;
		default:
			formatCel(cmd);
			break;
		}
		refreshDisplay();
	}

	/**
	 * Opens the dialog for one cell command against the first selected region and applies the
	 * result to every cell of all selected regions, values first and then expressions, each as its
	 * own cmdManager call. The border dialog (283) applies itself and returns. The graph (286) and
	 * sub-report (287) editors act only on the first region's top-left cell and leave both tables
	 * null.
	 */
	public void formatCel(int m_cmd) throws Throwable {
		int topRow;
		int leftCol;
		if (nothingSelected())
			return;
		CellRegion region = (CellRegion) selectedRegions.get(0);
		IntHashtable tempTable = null;
		IntHashtable valueTable = null;
		switch (m_cmd) {
		case 282:
			DialogPropertyDefine pd = new DialogPropertyDefine(editControl,
					region, getDSMap(false));
			pd.show();
			if (pd.getOption() == JOptionPane.OK_OPTION) {
				tempTable = pd.getPropertyExpression();
				valueTable = pd.getPropertyValue();
			}
			break;
		case 283:
			DialogCellBorder bd = new DialogCellBorder(parentFrame, "边框设置",
					true);
			// Prefills the dialog with each side's style, color and width wherever all cells on
			// that side agree.
			setInitBorder(bd);
			bd.redrawDemo();
			bd.show();
			if (bd.getOption() == JOptionPane.OK_OPTION) {
				// Dialog settings are absolute, so toggle mode is switched off before they are
				// applied.
				DIRECTBORDER = true;
				setCellBorder(bd.getBorderSetting());
			}
			return;
		case 284:
			DialogDatatypeDefine dtd = new DialogDatatypeDefine(editControl,
					region);
			dtd.setReportType(isReportInput);
			dtd.show();
			if (dtd.getOption() == JOptionPane.OK_OPTION) {
				valueTable = dtd.getPropertyValue();
			}
			break;
		case 286:
			leftCol = region.getLeft();
			topRow = region.getTop();
			graphEdit(topRow, leftCol);
			break;
		case 287:
			leftCol = region.getLeft();
			topRow = region.getTop();
			subReportEdit(topRow, leftCol);
			break;
		default:
			break;
		}
		if (valueTable != null) {
			cmdManager.setPropertyValue(getSelectedCells(6, false),
					valueTable);
		}
		if (tempTable != null) {
			cmdManager.setPropertyExpression(getSelectedCells(6, false),
					tempTable);
		}
	}

	/**
	 * Requires a whole-row selection and throws otherwise. On OK, values and then expressions go
	 * to the (row,0) cells of each selected row; the dialog is disposed either way.
	 */
	public void formatRow() throws Throwable {
		if (getSelectedRows() == null)
			throw new Exception("请先选择某一行。");
		DialogRowPropertyDefine rd = new DialogRowPropertyDefine(editControl,
				getSelectedRows(), getDSMap(false));
		rd.show();
		if (rd.getOption() == JOptionPane.OK_OPTION) {
			IntHashtable tempTable = rd.getPropertyExpression();
			IntHashtable tableValue = rd.getPropertyValue();
			cmdManager.setPropertyValue(getSelectedRowCells(), tableValue);
			cmdManager.setPropertyExpression(getSelectedRowCells(), tempTable);
		}
		rd.dispose();
	}

	/**
	 * Column counterpart of formatRow, writing to the (0,col) cells of the selected columns.
	 */
	public void formatCol() throws Throwable {
		if (getSelectedCols() == null)
			throw new Exception("请先选择某一列。");
		DialogColPropertyDefine cd = new DialogColPropertyDefine(editControl,
				getSelectedCols(), getDSMap(false));
		cd.show();
		if (cd.getOption() == JOptionPane.OK_OPTION) {
			IntHashtable tempTable = cd.getPropertyExpression();
			IntHashtable tableValue = cd.getPropertyValue();
			cmdManager.setPropertyValue(getSelectedColCells(), tableValue);
			cmdManager.setPropertyExpression(getSelectedColCells(), tempTable);
		}
		cd.dispose();
	}

	/**
	 * Edits report-wide properties, which are stored on cell (0,0) through getFirstCell.
	 */
	public void formatRaq() throws Throwable {
		DialogReportPropertyDefine rd = new DialogReportPropertyDefine(
				editControl, getDSMap(false));
		rd.show();
		if (rd.getOption() == JOptionPane.OK_OPTION) {
			IntHashtable tableValue = rd.getPropertyValue();
			cmdManager.setPropertyValue(getFirstCell(), tableValue);
		}
		rd.dispose();
	}

	/**
	 * Edits the graph definition held as the cell's 4102 expression. On OK with a valid string, it
	 * stores the string as that expression and then sets the cell type 4101 to CDT_GRAPH, as two
	 * separate cmdManager calls.
	 */
	public void graphEdit(int row, int col) {
		CellPosition cell = new CellPosition(row, col);
		String str = editControl.getCellPropertyExpression(cell, 4102);
		GraphEditDialog s = new GraphEditDialog(str, parentFrame);
		s.show();
		if (s.getOption() == JOptionPane.OK_OPTION) {
			String name = s.getGraphProperty();
			if (Tools.isValidString(name)) {
				HashSet s_1 = new HashSet();
				s_1.add(cell);
				IntHashtable setPropertyExpression = new IntHashtable();
				setPropertyExpression.put(4102, name);
				cmdManager.setPropertyExpression(s_1, setPropertyExpression);
				setPropertyExpression.clear();
				setPropertyExpression.put(4101, PropertiesDefine.CDT_GRAPH);
				cmdManager.setPropertyValue(s_1, setPropertyExpression);
			}
		}
		s.dispose();
	}

	/**
	 * Failures while filling the dialog are shown, but they do not stop the OK check below. On OK,
	 * the cell type is set to CDT_SUBREPORT first and the dialog's expressions are applied second.
	 */
	public void subReportEdit(int row, int col) {
		DialogSubRptDefine s = new DialogSubRptDefine(editControl, row, col);
		try {
			s.setControls(getDSMap(false), this);
			s.show();
		} catch (Throwable t) {
			Tools.showException(t);
		}
		if (s.getOption() == JOptionPane.OK_OPTION) {
			HashSet set = new HashSet();
			set.add(new CellPosition(row, col));
			IntHashtable t = new IntHashtable();
			t.put(4101, PropertiesDefine.CDT_SUBREPORT);
			cmdManager.setPropertyValue(set, t);
			t.clear();

			t = s.getPropertyExpression();
			cmdManager.setPropertyExpression(set, t);
		}

	}

	/**
	 * Always reports that a region paste is not handled here.
	 */
	public boolean cellRegionPaste(CellRegion cr, int left, int top) {
		return false;
	}

	/*
	 * 根据右键点击的区域弹出对应的菜单
	 */
	public void rightClicked(MouseEvent e, int type) {
		JComponent comp = (JComponent) e.getSource();
		switch (type) {
		case 1:
			reportPopup.show(comp, e.getX(), e.getY());
			break;
		case 2:
			colPopup.show(comp, e.getX(), e.getY());
			break;
		case 3:
			rowPopup.show(comp, e.getX(), e.getY());
			break;
		case 4:
			cellPopup.show(comp, e.getX(), e.getY());
			break;
		default:
			break;
		}
	}

	/**
	 * Stores the grid's new selection, derives selectStatus, paints with the format painter if it
	 * is active, and refreshes the panels. Name 1352 goes to consumer 4 before anything is stored.
	 * A null selection or a null first region is stored, but the method returns before
	 * selectStatus changes, so the previous status stays in place.
	 */
	public void regionsSelect(Vector selectedRegions, Vector selectedRows,
			Vector selectedCols, boolean isSelectedAll) {
		try {
			message.setConsumer((short) 4);
			message.setName(1352);
			MessageDispatcher.send(message);
			this.selectedRegions = selectedRegions;
			this.selectedRows = selectedRows;
			this.selectedCols = selectedCols;
			if (selectedRegions == null || selectedRegions.get(0) == null)
				return;
			if (isSelectedAll)
				selectStatus = ReportEditor.SELECT_ALL;
			else if (selectedCols != null)
				selectStatus = ReportEditor.SELECT_COL;
			else if (selectedRows != null)
				selectStatus = ReportEditor.SELECT_ROW;
			else
				selectStatus = ReportEditor.SELECT_CEL;
			// Painting covers the cells of every selected region; the captured appearance keeps
			// applying to each later selection until command 1356.
			if (brushCell == true) {
				HashMap hm = new HashMap();
				HashSet cells = getSelectedCells(6, true);
				hm.put(cells, brushCellAppr);
				cmdManager.setPropertyValue(hm);
			}
			refreshDisplay();
		} catch (Throwable t) {
			Tools.showException(t);
		}
	}

	/**
	 * Writes the width under key 2101 to the (0,col) cell of each resized column and always
	 * reports success.
	 */
	public boolean columnWidthChange(Vector cols, double width) {
		IntHashtable propertyTable = new IntHashtable();
		propertyTable.put(2101, new Double(width));
		cmdManager.setPropertyValue(convert2Cells(cols, "col"), propertyTable);
		return true;
	}

	/**
	 * Writes the height under key 3101 to the (row,0) cell of each resized row.
	 */
	public boolean rowHeightChange(Vector rows, double height) {
		IntHashtable propertyTable = new IntHashtable();
		propertyTable.put(3101, new Double(height));
		cmdManager.setPropertyValue(convert2Cells(rows, "row"), propertyTable);
		return true;
	}

	/**
	 * Moves the current selection by cutting it and pasting at the given position; any failure is
	 * shown and reported as false.
	 */
	public boolean cellRegionMove(CellRegion cr, int left, int top) {
		try {
			cut();
			paste(new CellPosition(left, top));
		} catch (Throwable t) {
			Tools.showException(t);
			return false;
		}
		return true;
	}

	/**
	 * Accepts expand and shrink gestures without changing anything.
	 */
	public boolean cellRegionExpand(CellRegion cr, int left, int top) {
		return true;
	}

	public boolean cellRegionShrink(CellRegion cr, int left, int top) {
		return true;
	}

	/**
	 * Mirrors live typing to consumer 17 (name 1702) as a text-typed Cell at the first region's
	 * top-left cell, without touching the cell set.
	 */
	public void editorInputing(String expression) {
		try {
			message.setConsumer((short) 17);
			message.setName(1702);
			int t = ((CellRegion) selectedRegions.get(0)).getTop();
			int l = ((CellRegion) selectedRegions.get(0)).getLeft();
			Cell editCell = new Cell(t, l);
			String valueStr = expression;
			Integer cellType = PropertiesDefine.CDT_TEXT;
			editCell.setValue(valueStr);
			editCell.setCellType(cellType);
			message.setArgument(editCell);
			MessageDispatcher.send(message);
		} catch (Throwable t) {
			Tools.showException(t);
			return;
		}
	}

	/**
	 * Commits edited text to one cell as a single batch passed to cmdManager.doing. Text starting
	 * with "=" is stored as the 4102 expression without the sign, so "=A1+1" gives "A1+1"; other
	 * text is stored as the 4102 value. Text that Tools.isValidString rejects, including null
	 * turned into "", sets both the expression and the value to that text, clearing whichever the
	 * cell held.
	 */
	public boolean cellTextInput(CellPosition cell, String expression) {
		HashSet hs = new HashSet();
		Vector cmdVector = new Vector();
		IntHashtable ht = new IntHashtable();
		hs.add(cell);
		expression = expression == null ? "" : expression;
		if (Tools.isValidString(expression)) {
			if (expression.startsWith("=")) {
				expression = expression.substring(1);
				// When nothing valid follows the "=", an empty expression is stored.
				if (!Tools.isValidString(expression)) {
					expression = "";
				}
				ht.put(4102, expression);
				cmdVector.addAll(cmdManager.getSetPropertyExpression(hs, ht));
			} else {
				ht.put(4102, expression);
				cmdVector.addAll(cmdManager.getSetPropertyValue(hs, ht));
			}
		} else {
			ht.put(4102, expression);
			cmdVector.addAll(cmdManager.getSetPropertyExpression(hs, ht));
			cmdVector.addAll(cmdManager.getSetPropertyValue(hs, ht));
		}
		cmdManager.doing(cmdVector);
		return true;
	}

	/**
	 * Returns the argument definition (key 1105 at (0,0)) that prepareEnvironment parses with
	 * Arguments, or null when it is not a valid string.
	 */
	public String getArgDefine() {
		Object p = editControl.getCellSet().getPropertyValue(0, 0, 1105);
		if (Tools.isValidString(p)) {
			return p.toString();
		}
		return null;
	}

	/**
	 * Builds a calculation Env from the current cell set and registers a connection or OLAP
	 * session for every data source named in key 1102 at (0,0), plus the active data source as the
	 * default. For preview, a report with an argument definition prompts for values; cancelling
	 * returns null, the only null result. Callers pass the Env to closeEnvironment once done.
	 */
	public Env prepareEnvironment(boolean isForPreview) throws Throwable {
		Env env;
		CellSet cs = editControl.getCellSet();
		ReportDefine rd = new ReportDefine(cs);
		env = new Env(rd);
		env.setMainDir(AppOption.reportDirectory);
		String dsExp = (String) editControl.getCellPropertyValue(
				new CellPosition(0, 0), 1102);
		DataSourceListModel m = new DataSourceListModel();
		DataSetConfigs dscs = new DataSetConfigs(dsExp);
		String names[] = dscs.getDataSourceNames();
		if (names.length > 0) {
			for (int i = 0; i < names.length; i++) {
				String name = names[i];
				RQConnection conobj = m.getRQConnection(name);
				int dbtype = conobj.getDBType();
				if (dbtype < 100) { // 关系数据库
					env.setConnection(name, conobj.getConnection(), conobj
							.getDBEncoding(), conobj.getDBType(), conobj
							.getEncodeSQL());
				} else { // OLAP数据库
					env.setOLAPSession(name, conobj.getOlapServer(), conobj
							.getDBEncoding());
				}

			}
		}
		// The active data source is registered without a name as the default connection, or as the
		// OLAP session "activeolap".
		if (DataSourceListModel.getActiveDS() != null) {
			int dbtype;
			RQConnection conobj = m.getActiveConnection();
			dbtype = conobj.getDBType();
			if (dbtype < 100) { // 关系数据库
				env.setConnection(conobj.getConnection(), conobj.getDBEncoding(),
						conobj.getDBType(), conobj.getEncodeSQL());
			} else { // OLAP数据库
				env.setOLAPSession("activeolap", 
						conobj.getOlapServer(), conobj.getDBEncoding());
			}
		}
		if (isForPreview) {
			String define = getArgDefine();
			if (Tools.isValidString(define)) {
				DialogInputArguments s = new DialogInputArguments(parentFrame,
						"设置报表参数值", true);
				Arguments a = new Arguments(define);
				s.setParam(define);
				s.show();
				if (s.getOption() == JOptionPane.OK_OPTION) {
					HashMap hm = s.getParamValue();
					Iterator iter = hm.keySet().iterator();
					while (iter.hasNext()) {
						String key = (String) iter.next();
						// Each entered string is converted by ArgumentDataType using the type
						// number parsed from that argument's declaration.
						int type = Integer.parseInt(a.get(key).type);
						String v = (String) hm.get(key);
						Object argValue = ArgumentDataType
								.getProperData(type, v);
						env.putParam(key, argValue);
					}
				} else {
					return null;
				} 
			}
		}

		return env;
	}

	/**
	 * Calculates the report and sends page 1 of the result, with the file name, to consumer 1 as
	 * name 155. PageBuilder is given very large page limits, and the connections are closed before
	 * the message goes out.
	 */
	private void preview() throws Throwable {
		Env env = prepareEnvironment(true);
		// 如果新窗口输入报表参数取消，则退出预览
		if (env == null)
			return;
		Engine e = new Engine(env);
		Report report = e.calc(null);
		CellSet cs = report.getCellSet();
		PageBuilder pb = new PageBuilder(cs, 999999999, 999999999, true, false);
		cs = pb.getPage(1);
		// 关闭连接
		closeEnvironment(env);
		message.setConsumer((short) 1);
		message.setName(155);
		HashMap hm = new HashMap();
		hm.put("cellset", cs);
		hm.put("filename", currentFileName);
		message.setArgument(hm);
		MessageDispatcher.send(message);
	}

	public void setPropertyValue(HashSet selectedCells,
			IntHashtable propertyValue) {
		cmdManager.setPropertyValue(selectedCells, propertyValue);
	}

	/**
	 * Copies AppOption's size unit, paper and margin settings into (0,0) directly on the grid,
	 * outside cmdManager, so a new report starts with them.
	 */
	private void setDefaultProperty() {
		editControl.setCellPropertyValue(0, 0, 1209, AppOption.cellSizeUnit);
		editControl.setCellPropertyValue(0, 0, 1201, AppOption.printPaperSize);
		editControl.setCellPropertyValue(0, 0, 1202,
				AppOption.printPaperDirection);
		editControl.setCellPropertyValue(0, 0, 1207, AppOption.printMarginTop);
		editControl.setCellPropertyValue(0, 0, 1208,
				AppOption.printMarginBottom);
		editControl.setCellPropertyValue(0, 0, 1205,
				AppOption.printMarginLeft);
		editControl.setCellPropertyValue(0, 0, 1206,
				AppOption.printMarginRight);
	}

	/**
	 * Returns false when any already merged cell in cells belongs to a merged area that reaches
	 * outside cr on any side. For example, cr over rows 2–4 and columns 2–4 fails if one of its
	 * cells is in a merge spanning columns 4–6, since 6 exceeds 4. Merge, split and cut all check
	 * this first.
	 */
	private boolean canMergeRegion(CellRegion cr, HashSet cells) {
		int top = cr.getTop();
		int bottom = cr.getBottom();
		int left = cr.getLeft();
		int right = cr.getRight();
		Iterator iter = cells.iterator();
		int top1, bottom1, left1, right1;
		CellPosition cp = null;

		while (iter.hasNext()) {
			cp = (CellPosition) iter.next();
			if (editControl.isMerged(cp)) { // 若有合并单元格

				CellRegion mergedRegion = new CellRegion(
						(String) editControl.getCellPropertyValue(cp, 4103));
				top1 = mergedRegion.getTop();
				bottom1 = mergedRegion.getBottom();
				left1 = mergedRegion.getLeft();
				right1 = mergedRegion.getRight();

				if ((top1 < top) || (bottom1 > bottom) || (left1 < left)
						|| (right1 > right))
					return false;
			}
		}
		return true;
	}

	/**
	 * Commands 235 and 240 both open the search dialog, and the command number is passed on to it.
	 */
	void search(int m_cmd) {
		DialogSearch s = new DialogSearch(parentFrame);
		s.setControl(editControl, m_cmd);
		s.show();
	}

	/*
	 * 接收外部消息，按消息来源和名称分发到对应的处理
	 */
	public Object receive(Message e) throws Throwable {
		if (e == null)
			throw new Exception("非法的命令！");
		// The reply is null except for the data-source getters 320, 330 and 340 and the 1210
		// query. Every path that reaches the end of the switch refreshes the menu.
		int cmd = e.getName();
		int item = 0;

		switch (e.getProducer()) {
		case 1:
			switch (cmd) {
			// New blank report: draws the grid, then seeds the page defaults.
			case 110:
				editControl.draw();
				setDefaultProperty();
				break;
			case 120:
				// Open: loads the file, then reads the input-version flag and whether the report
				// type (1101) is CRT_INPUT.
				currentFileName = (String) e.getArgument();
				editControl.loadData(currentFileName);
				editControl.draw();
				isNewVersion = editControl.getCellSet().isNewInputVersion();
				Object p = editControl.getCellPropertyValue(0, 0, 1101);
				isReportInput = p.equals(PropertiesDefine.CRT_INPUT);
				break;
			case 125:
				currentFileName = (String) e.getArgument();
				// With auto-backup on, any older name.bak is deleted and the current file is
				// renamed to name.bak before the new content is written, so one backup generation
				// is kept.
				if (AppOption.autoBackup) {
					File src = new File(currentFileName);
					File bak = new File(currentFileName + ".bak");
					bak.delete();
					src.renameTo(bak);
				}
				editControl.saveData(currentFileName);
				isDataChanged = false;
				break;
			case 150:
				print();
				break;
			case 170:
				HashMap hm = (HashMap) e.getArgument();
				new CellSetConverter(editControl.getCellSet(), hm).convert();
				break;
			case 1500:
				refreshDisplay();
				break;
			}
			break;
		case 2:
			switch (cmd) {
			case 110: {
				// New report from the wizard. The argument map supplies style, type and
				// datasource; 1216 is set true and the type stored, and a positive style generates
				// a layout through ReportTemplate, which needs the data-set column map.
				HashMap hm = (HashMap) e.getArgument();
				int style = ((Integer) hm.get("style")).intValue();
				editControl.setCellPropertyValue(0, 0, 1216, new Boolean(true));
				editControl.setCellPropertyValue(0, 0, 1101, hm.get("type"));
				isReportInput = hm.get("type").equals(PropertiesDefine.CRT_INPUT);
				if (style > 0) {
					String dsName = (String) hm.get("datasource");
					DataSetConfigs dscs = new DataSetConfigs(dsName);
					ReportTemplate template = new ReportTemplate(style, dscs,
							editControl);
					template.setDSMap(getDSMap(false));
					template.generate();
					isDataChanged = true;
				}
				break;
			}
			case 155:
				preview();
				return null;
			case 205:
				cmdManager.undo();
				break;
			case 210:
				cmdManager.redo();
				break;
			case 215:
				cut();
				break;
			case 220:
				copy();
				break;
			case 225:
				paste(null);
				break;
			case 230:
				delete();
				break;
			case 231:
			case 232:
			case 233:
				if (nothingSelected())
					return null;
				clearCell(cmd);
				break;
			case 235:
			case 240:
				search(cmd);
				break;
			// Turns on the 1216 flag directly on the grid, bypassing cmdManager; a report that
			// already has it only gets a notice.
			case 248: {
				Boolean multiInput = (Boolean) editControl
						.getCellPropertyValue(0, 0, 1216);
				if (multiInput != null && multiInput.booleanValue()) {
					JOptionPane.showMessageDialog(null,
							"报表的类型已经是支持多片扩展的填报报表。");
					return null;
				}
				editControl.setCellPropertyValue(0, 0, 1216, Boolean.TRUE);
				JOptionPane.showMessageDialog(null,
						"已经转为支持多片扩展的填报报表。\n"
								+ "注意：请参考最近文档关于填报的部分，修" + "改报表的更新设置。");
				isDataChanged = true;
				refreshMenu();
				break;
			}
			// Sets report type 1101 to CRT_INPUT directly on the grid, bypassing cmdManager;
			// isReportInput keeps its old value here.
			case 249: {
				Integer report_type_1 = (Integer) editControl
						.getCellPropertyValue(0, 0, 1101);

				if (report_type_1 != null
						&& report_type_1.equals(CellPropertyDefine.CRT_INPUT)) {
					JOptionPane.showMessageDialog(null, "报表的类型已经是填报报表。");
					return null;
				}
				editControl.setCellPropertyValue(0, 0, 1101,
						CellPropertyDefine.CRT_INPUT);
				JOptionPane.showMessageDialog(null,
						"报表的类型已经转为填报报表。\n"
								+ "请关闭报表后重新打开以设置相应填补属性。");
				isDataChanged = true;
				refreshMenu();
				break;
			}
			case 260:
			case 270:
			case 282:
			case 283:
			case 284:
			case 286:
			case 287:
			case 290:
				format(cmd);
				break;
			case 295:
				setUpdate();
				break;
			case 298:
				setReportInput();
				break;
			// Fall-through picks the property key: 335 sets 1102, 315 finds item still 0 and sets
			// 1105, and 325 sets 1107. The new value is read from the argument table under that
			// key and stored directly on (0,0), and then the data-set column cache is rebuilt.
			case 335:
				item = 1102;
			case 315:
				if (item == 0) {
					item = 1105;
				}
			case 325: {
				if (item == 0) {
					item = 1107;
				}
				IntHashtable ht = (IntHashtable) e.getArgument();
				editControl.setCellPropertyValue(0, 0, item, ht.get(item));
				getDSMap(true);
				isDataChanged = true;
				refreshMenu();
				break;
			}
			// Getters for the same three (0,0) properties return early and skip refreshMenu.
			case 320:
				return editControl.getCellPropertyValue(new CellPosition(0, 0),
						1105);
			case 330:
				return editControl.getCellPropertyValue(new CellPosition(0, 0),
						1107);
			case 340:
				return editControl.getCellPropertyValue(new CellPosition(0, 0),
						1102);
			// Inserts as many rows as the first region is tall, at its top row; a region over rows
			// 3–5 inserts 3 rows at index 3.
			case 510: {
				if (selectedRegions == null)
					break;
				CellRegion insertRegion = (CellRegion) selectedRegions.get(0);
				if (insertRegion != null) {
					cmdManager.insertRow(new Integer(insertRegion.getTop()),
							insertRegion.getBottom() - insertRegion.getTop() + 1);
				}
				break;
			}
			// Column counterpart: a region over columns 2–4 inserts 3 columns at index 2.
			case 520: {
				if (selectedRegions == null)
					break;
				CellRegion insertRegion = (CellRegion) selectedRegions.get(0);
				if (insertRegion != null) {
					cmdManager.insertColumn(new Integer(insertRegion.getLeft()),
							insertRegion.getRight() - insertRegion.getLeft() + 1);
				}
				break;
			}
			// Appends one row or column after the last, using the current count as the index.
			case 525:
				cmdManager.insertRow(new Integer(editControl.getRowCount()), 1);
				break;
			case 530:
				cmdManager.insertColumn(new Integer(editControl.getColumnCount()), 1);
				break;
			case 535: {
				JFileChooser chooser = new JFileChooser(currentDirectory);
				chooser.setFileFilter(new ReportEditorImageFilter(this));
				if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
					File f = chooser.getSelectedFile();
					currentDirectory = f.getParent();
					editControl.setBackImage(f.getAbsolutePath());
				}
				break;
			}
			case 540:
				editControl.clearBackImage();
				break;
			default:
				break;
			}
			break;
		case 3:
			// Producer-3 commands are dropped while the toolbar refresh is sending and whenever
			// nothing is selected.
			if (refuseMessage || nothingSelected())
				return null;
			switch (cmd) {
			case 1200:
				cmdManager.setPropertyValue(getSelectedCells(6, true),
						(IntHashtable) e.getArgument());
				break;
			case 1300: {
				// Merging needs exactly one region with at least two cells that does not cross an
				// existing merge. Every cell gets the merge string in 4103, and each outer edge
				// then takes the same side's border style, color and width from the cell chosen by
				// getLeftTopCell. All of this goes into one setPropertyValue map.
				if (selectedRegions.size() != 1)
					return null;
				HashSet cells = getSelectedCells(6, true);
				if (cells.size() < 2)
					return null;
				CellRegion mRegion = (CellRegion) selectedRegions.get(0);
				if (canMergeRegion(mRegion, cells) == false) {
					JOptionPane.showMessageDialog(parentFrame, "不能合并交叉的合并区域！");
					return null;
				}

				IntHashtable mergedCellsAttr = new IntHashtable();
				String mergedString = mRegion.toMergeString();
				mergedCellsAttr.put(4103, mergedString);

				HashMap areaSettings = new HashMap();
				// Sets and tables are cloned because the same variables are cleared and refilled
				// for each edge.
				areaSettings.put(cells.clone(), mergedCellsAttr.clone());

				CellPosition lcp = getLeftTopCell();

				// 合并后各边框沿用左上格的边框样式、颜色和宽度
				Object style = editControl.getCellPropertyValue(lcp, 4407);
				Object color = editControl.getCellPropertyValue(lcp, 4409);
				Object width = editControl.getCellPropertyValue(lcp, 4408);
				mergedCellsAttr.clear();
				cells = getSelectedCells(3, true);
				mergedCellsAttr.put(4409, color);
				mergedCellsAttr.put(4407, style);
				mergedCellsAttr.put(4408, width);
				areaSettings.put(cells.clone(), mergedCellsAttr.clone());

				style = editControl.getCellPropertyValue(lcp, 4410);
				color = editControl.getCellPropertyValue(lcp, 4412);
				width = editControl.getCellPropertyValue(lcp, 4411);
				mergedCellsAttr.clear();
				cells = getSelectedCells(4, true);
				mergedCellsAttr.put(4412, color);
				mergedCellsAttr.put(4410, style);
				mergedCellsAttr.put(4411, width);
				areaSettings.put(cells.clone(), mergedCellsAttr.clone());

				style = editControl.getCellPropertyValue(lcp, 4401);
				color = editControl.getCellPropertyValue(lcp, 4403);
				width = editControl.getCellPropertyValue(lcp, 4402);
				mergedCellsAttr.clear();
				cells = getSelectedCells(1, true);
				mergedCellsAttr.put(4403, color);
				mergedCellsAttr.put(4401, style);
				mergedCellsAttr.put(4402, width);
				areaSettings.put(cells.clone(), mergedCellsAttr.clone());

				style = editControl.getCellPropertyValue(lcp, 4404);
				color = editControl.getCellPropertyValue(lcp, 4406);
				width = editControl.getCellPropertyValue(lcp, 4405);
				mergedCellsAttr.clear();
				cells = getSelectedCells(2, true);
				mergedCellsAttr.put(4406, color);
				mergedCellsAttr.put(4404, style);
				mergedCellsAttr.put(4405, width);
				areaSettings.put(cells.clone(), mergedCellsAttr.clone());

				cmdManager.setPropertyValue(areaSettings);
				break;
			}
			// Splitting requires one region that does not cut through a merge, then clears 4103 on
			// all of its cells.
			case 1301: {
				if (selectedRegions.size() != 1)
					return null;
				HashSet cs = getSelectedCells(6, true);
				CellRegion mr = (CellRegion) selectedRegions.get(0);
				if (canMergeRegion(mr, cs) == false) {
					JOptionPane.showMessageDialog(parentFrame, "不能拆分交叉的合并区域！");
					return null;
				}

				IntHashtable cellAttr = new IntHashtable();
				cellAttr.put(4103, "");
				cmdManager.setPropertyValue(cs, cellAttr);
				break;
			}
			// Toolbar border color, width and style; the previous object is kept in OCC, OWW or
			// OSS, so the next toggle-mode click sees a change and applies the border instead of
			// removing it.
			case 1302:
				OCC = BorderColor;
				BorderColor = e.getArgument();
				break;
			case 1303:
				OWW = BorderWidth;
				BorderWidth = e.getArgument();
				break;
			case 1304:
				OSS = BorderStyle;
				BorderStyle = e.getArgument();
				break;
			// A border button: switches to toggle mode and applies the argument as a border
			// command (0–9) at once.
			case 1305:
				DIRECTBORDER = false;
				setCellBorder(((Integer) e.getArgument()).intValue(), true);
				break;
			// Starts the format painter. It captures the 20 listed keys, including the style,
			// color and width of all four edges, from the first region's top-left cell, and shows
			// a hand cursor until 1356.
			case 1355: {
				brushCell = true;
				CellRegion region = (CellRegion) selectedRegions.get(0);
				CellPosition cp = new CellPosition(region.getTop(),
						region.getLeft());
				brushCellAppr.clear();
				int[] key = new int[] { 4301, 4302, 4303, 4304, 4305, 4306,
						4203, 4413, 4409, 4407, 4408, 4412, 4410, 4411, 4403,
						4401, 4402, 4406, 4404, 4405 };
				Object value;
				for (int i = 0; i < key.length; i++) {
					value = editControl.getCellPropertyValue(cp, key[i]);
					brushCellAppr.put(key[i], value);
				}
				editControl.getParent().setCursor(
						Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				break;
			}
			case 1356:
				brushCell = false;
				editControl.getParent().setCursor(Cursor.getDefaultCursor());
				break;
			default:
				break;
			}
			break;
		case 4: {
			// Producer-4 commands first resolve the target cells by selection kind: (0,0) for all,
			// the (row,0) or (0,col) cells for whole rows or columns, otherwise every selected
			// cell.
			HashSet cells = new HashSet();
			switch (selectStatus) {
			case ReportEditor.SELECT_ALL:
				cells.add(new CellPosition(0, 0));
				break;
			case ReportEditor.SELECT_ROW:
				cells = getSelectedRowCells();
				break;
			case ReportEditor.SELECT_COL:
				cells = getSelectedColCells();
				break;
			case ReportEditor.SELECT_CEL:
				cells = getSelectedCells(6, true);
				break;
			default:
				break;
			}
			Object arg = e.getArgument();
			switch (cmd) {
			case 1200:
				if (arg != null)
					cmdManager.setPropertyValue(cells, (IntHashtable) arg);
				break;
			case 1201:
				if (arg != null)
					cmdManager.setPropertyExpression(cells, (IntHashtable) arg);
				break;
			case 1210:
				// Returns the data-set column map and the parent frame to the asking component.
				HashMap result = new HashMap();
				result.put("dsmap", getDSMap(false));
				result.put("parentframe", parentFrame);
				return result;
			default:
				break;
			}
			break;
		}
		case 17: {
			// Copies the Cell's value into the in-place editor when one is open.
			Cell cell = (Cell) e.getArgument();
			switch (cmd) {
			case 1701:
				JTextComponent editor = editControl.getEditor();
				if (editor != null)
					editControl.getEditor().setText(cell.getValue());
				break;
			default:
				break;
			}
			break;
		}
		default:
			break;
		}

		refreshMenu();
		return null;
	}

	/**
	 * Opens the print frame over the current cell set.
	 */
	private void print() throws Exception {
		PrintFrame printFrame = new PrintFrame(editControl.getCellSet(), false,
				parentFrame);
		printFrame.show();
	}

	/**
	 * Applies the border dialog's result. For each edge prefix (T, B, L, R and the inner H, V)
	 * whose style is not CBS_NOTMODIFIED, the style, color and width are loaded into the shared
	 * border fields, and setCellBorder builds that edge's map without applying it. The maps are
	 * merged and applied in one setPropertyValue call, and the toolbar's own border fields are
	 * restored at the end.
	 */
	private void setCellBorder(HashMap hs) {
		Object sCC = BorderColor;
		Object sSS = BorderStyle;
		Object sWW = BorderWidth;
		HashMap hm = new HashMap();

		BorderStyle = hs.get("TS");
		if (BorderStyle != PropertiesDefine.CBS_NOTMODIFIED) {
			BorderColor = hs.get("TC");
			BorderWidth = hs.get("TW");
			hm.putAll(setCellBorder(3, false));
		}

		BorderStyle = hs.get("BS");
		if (BorderStyle != PropertiesDefine.CBS_NOTMODIFIED) {
			BorderColor = hs.get("BC");
			BorderWidth = hs.get("BW");
			hm.putAll(setCellBorder(4, false));
		}

		BorderStyle = hs.get("LS");
		if (BorderStyle != PropertiesDefine.CBS_NOTMODIFIED) {
			BorderColor = hs.get("LC");
			BorderWidth = hs.get("LW");
			hm.putAll(setCellBorder(1, false));
		}

		BorderStyle = hs.get("RS");
		if (BorderStyle != PropertiesDefine.CBS_NOTMODIFIED) {
			BorderColor = hs.get("RC");
			BorderWidth = hs.get("RW");
			hm.putAll(setCellBorder(2, false));
		}

		BorderStyle = hs.get("HS");
		if (BorderStyle != PropertiesDefine.CBS_NOTMODIFIED) {
			BorderColor = hs.get("HC");
			BorderWidth = hs.get("HW");
			hm.putAll(setCellBorder(8, false));
		}

		BorderStyle = hs.get("VS");
		if (BorderStyle != PropertiesDefine.CBS_NOTMODIFIED) {
			BorderColor = hs.get("VC");
			BorderWidth = hs.get("VW");
			hm.putAll(setCellBorder(9, false));
		}

		if (hm.size() != 0)
			cmdManager.setPropertyValue(hm);

		BorderColor = sCC;
		BorderStyle = sSS;
		BorderWidth = sWW;
	}

	/**
	 * True when at least one cell's border style under key who equals CBS_NONE; false for an empty
	 * set.
	 */
	private boolean containNoneStyle(HashSet hashset, int who) {
		Object o;
		Iterator iter = hashset.iterator();
		CellPosition cp;
		while (iter.hasNext()) {
			cp = (CellPosition) iter.next();
			o = editControl.getCellPropertyValue(cp, who);
			if (o.equals(PropertiesDefine.CBS_NONE)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Chooses the style a border command writes. In direct mode it is BorderStyle. In toggle mode,
	 * BorderStyle is returned when some target edge has no border yet; otherwise a repeat of the
	 * last style, color and width yields CBS_NONE, and a new combination is recorded and returned.
	 * Command 0 always yields CBS_NONE. With unchanged toolbar settings, a first press on
	 * unbordered cells sets the border and a second press removes it.
	 */
	private Object getStyle2Set(int who) {
		if (DIRECTBORDER == true)
			return BorderStyle;
		else {
			HashSet hs;
			switch (who) {
			case 0:
				return PropertiesDefine.CBS_NONE;
			case 1:
				hs = getSelectedCells(1, true);
				if (containNoneStyle(hs, 4401))
					return BorderStyle;
				break;
			case 2:
				hs = getSelectedCells(2, true);
				if (containNoneStyle(hs, 4404))
					return BorderStyle;
				break;
			case 3:
				hs = getSelectedCells(3, true);
				if (containNoneStyle(hs, 4407))
					return BorderStyle;
				break;
			case 4:
				hs = getSelectedCells(4, true);
				if (containNoneStyle(hs, 4410))
					return BorderStyle;
				break;
			// Outer frame: applies when any of the four outer edges still needs the border; these
			// recursive checks can also record OSS, OCC and OWW.
			case 5:
				if (getStyle2Set(3).equals(BorderStyle))
					return BorderStyle;
				if (getStyle2Set(4).equals(BorderStyle))
					return BorderStyle;
				if (getStyle2Set(1).equals(BorderStyle))
					return BorderStyle;
				if (getStyle2Set(2).equals(BorderStyle))
					return BorderStyle;
				break;
			case 6:
				hs = getSelectedCells(6, true);
				if (containNoneStyle(hs, 4407))
					return BorderStyle;
				if (containNoneStyle(hs, 4401))
					return BorderStyle;
				if (getStyle2Set(4).equals(BorderStyle))
					return BorderStyle;
				if (getStyle2Set(2).equals(BorderStyle))
					return BorderStyle;
				break;
			case 8:
				hs = getSelectedCells(8, true);
				if (containNoneStyle(hs, 4410))
					return BorderStyle;
				break;
			case 9:
				hs = getSelectedCells(9, true);
				if (containNoneStyle(hs, 4404))
					return BorderStyle;
				break;
			}
			if (OSS == BorderStyle && OCC == BorderColor && OWW == BorderWidth)
				return PropertiesDefine.CBS_NONE;
			OSS = BorderStyle;
			OCC = BorderColor;
			OWW = BorderWidth;
			return BorderStyle;
		}
	}

	/**
	 * Nested border commands are offset by 100 so setCellBorder knows to reuse parentStyle; border
	 * commands run from 0 to 9, so offset values never collide with them.
	 */
	private int getEmbeddedCmd(int cmd) {
		return cmd + 100;
	}

	private int getNormalCmd(int cmd) {
		return cmd - 100;
	}

	private boolean isEmbeddedCmd(int i) {
		if (i >= 100)
			return true;
		else
			return false;
	}

	/**
	 * Builds a map from edge cell sets to border property tables for one border command, and
	 * applies it when refresh is true. A top-level call chooses the style through getStyle2Set and
	 * saves it in parentStyle; nested calls reuse that style. Commands 0 and 6 fall through to 5,
	 * so they add the inner H and V lines and then all four outer edges, while 5 covers only the
	 * outer edges.
	 */
	private HashMap setCellBorder(int cmd, boolean refresh) {
		HashMap hm = new HashMap();
		HashSet hs = new HashSet();
		IntHashtable ht = new IntHashtable(); // 用来存放属性
		Object ss;
		if (isEmbeddedCmd(cmd)) {
			ss = parentStyle;
			cmd = getNormalCmd(cmd);
		} else {
			ss = getStyle2Set(cmd);
			parentStyle = ss;
		}
		switch (cmd) {
		case 0:
		case 6:
			hm.putAll(setCellBorder(getEmbeddedCmd(8), false));
			hm.putAll(setCellBorder(getEmbeddedCmd(9), false));
		case 5:
			hm.putAll(setCellBorder(getEmbeddedCmd(3), false));
			hm.putAll(setCellBorder(getEmbeddedCmd(4), false));
			hm.putAll(setCellBorder(getEmbeddedCmd(1), false));
			hm.putAll(setCellBorder(getEmbeddedCmd(2), false));
			break;
		case 1:
			hs = getSelectedCells(1, true);
			ht.put(4403, BorderColor);
			ht.put(4401, ss);
			ht.put(4402, BorderWidth);
			hm.put(hs, ht.clone());
			break;
		case 2:
			hs = getSelectedCells(2, true);
			ht.put(4406, BorderColor);
			ht.put(4404, ss);
			ht.put(4405, BorderWidth);
			hm.put(hs, ht.clone());
			break;
		case 3:
			hs = getSelectedCells(3, true);
			ht.put(4409, BorderColor);
			ht.put(4407, ss);
			ht.put(4408, BorderWidth);
			hm.put(hs, ht.clone());
			break;
		case 4:
			hs = getSelectedCells(4, true);
			ht.put(4412, BorderColor);
			ht.put(4410, ss);
			ht.put(4411, BorderWidth);
			hm.put(hs, ht.clone());
			break;
		case 8: // H
			hs = getSelectedCells(8, true);
			// A single-row region has no inner horizontal lines, and a single-column region has no
			// inner vertical lines, so their empty sets are skipped.
			if (hs.size() > 0) {
				ht.put(4412, BorderColor);
				ht.put(4410, ss);
				ht.put(4411, BorderWidth);
				hm.put(hs.clone(), ht.clone());
			}
			break;
		case 9: // V
			hs = getSelectedCells(9, true);
			if (hs.size() > 0) {
				ht.put(4406, BorderColor);
				ht.put(4404, ss);
				ht.put(4405, BorderWidth);
				hm.put(hs.clone(), ht.clone());
			}
			break;
		}
		if (refresh)
			cmdManager.setPropertyValue(hm);
		return hm;
	}

	/**
	 * Forgets the undo history and marks the document clean.
	 */
	public void clearcmd() {
		isDataChanged = false;
		cmdManager.clearcmd();
	}

	/**
	 * Closes every connection and OLAP session registered in env; a failing close stops the loop
	 * and propagates.
	 */
	private void closeEnvironment(Env env) throws Throwable {
		NStringMap map = env.getConnections();
		Iterator iter = map.keySet().iterator();
		while (iter.hasNext()) {
			env.getConnection((String) iter.next()).close();
		}
		map = env.getOLAPSessions();
		iter = map.keySet().iterator();
		while (iter.hasNext()) {
			env.getOLAPSession((String) iter.next()).close();
		}
	}

	/**
	 * Returns the cached map from data-set name to column-name Vector, rebuilding it when force is
	 * true or nothing is cached; with no 1102 expression the map is empty. Without an active data
	 * source, type-1 sets use their field list or the columns parsed from their SQL, type-8 sets
	 * are computed through the Env, and other types get an empty Vector. With an active data
	 * source, every set is computed through the Env.
	 */
	HashMap getDSMap(boolean force) throws Throwable {
		if (force || dsColumnMap == null) {
			dsColumnMap = new HashMap();
			String dsexp = (String) editControl.getCellPropertyValue(0, 0, 1102);
			if (Tools.isValidString(dsexp) == false) {
				return dsColumnMap;
			}
			// prepareEnvironment(false) skips the argument prompt, so it does not return null
			// here.
			Env env = prepareEnvironment(false);
			if (env == null) {
				return null;
			}
			try {
			ReportDataSetConfigs dycs = new ReportDataSetConfigs(dsexp);
			String dsNames[] = dycs.getDataSetNames();
			Vector v;
			for (int i = 0; i < dsNames.length; i++) {
				if (DataSourceListModel.getActiveDS() == null) {
					DataSetConfig cfg = dycs.get(dsNames[i]);
					if (cfg == null)
						return null;
					int type = cfg.getSQLType();
					if (type == 1) {
						ArrayList aList = cfg.getFieldTextList();
						if (aList.size() > 0) {
							Section section = new Section(aList.toArray());
							v = section.toVector();
						} else {
							String sql = cfg.getSQL();
							v = listColumns(sql);
						}
					} else if (type == 8) {
						v = dycs.calcDataSetColumns(
								env, dsNames[i], null);
					} else {
						v = new Vector();
					}
				} else {
					v = dycs.calcDataSetColumns(env, dsNames[i], null);

				}
				dsColumnMap.put(dsNames[i], v);
			}
			} finally {
				closeEnvironment(env);
			}
		}
		return dsColumnMap;
	}

	/**
	 * Lists column names from SQL text. A select list is split by Section, and each item loses
	 * everything up to its first dot: "t.name" gives "name", while "name" and ".x" are kept whole.
	 * For "*", the columns registered for the from clause are listed. SQL that fails
	 * Tools.isValidString gives an empty Vector.
	 */
	public Vector listColumns(String sql) {
		Vector vector = new Vector();
		if (!Tools.isValidString(sql))
			return vector;
		String from = SQLParser.getClause(sql, 1);
		String select = SQLParser.getClause(sql, 0);
		String deli;
		if (!select.equalsIgnoreCase("*")) {
			Section section = new Section(select);

			for (int i = 0; i < section.size(); i++) {
				deli = section.get(i);
				int j = deli.indexOf(".");
				if(j > 0)
					vector.add(deli.substring(j + 1));
				else
					vector.add(deli);
			}
		} else {
			Section ds = AppTools.listRegistColumns(from);
			vector = ds.toVector();
		}
		return vector;
	}

	/**
	 * Sends the first region's top-left cell to consumer 17 as name 1702. For text, HTML and
	 * sub-report cells it shows "=" plus the expression when one is set, else the value if it is a
	 * String, else an empty string; for other types the shown value stays null. It needs a
	 * selection, which refreshDisplay checks before calling.
	 */
	public void refreshEditBar() throws Throwable {
		message.setConsumer((short) 17);
		message.setName(1702);
		int t = ((CellRegion) selectedRegions.get(0)).getTop();
		int l = ((CellRegion) selectedRegions.get(0)).getLeft();
		Cell editCell = new Cell(t, l);
		String valueStr = null;
		Integer cellType = null;
		cellType = (Integer) editControl.getCellSet().getPropertyValue(t, l,
				4101);
		if (cellType.equals(PropertiesDefine.CDT_TEXT)
				|| cellType.equals(PropertiesDefine.CDT_HTML)
				|| cellType.equals(PropertiesDefine.CDT_SUBREPORT)) {
			valueStr = editControl.getCellSet().getPropertyExpression(t, l,
					4102);
			if (valueStr != null && valueStr.trim().length() != 0)
				valueStr = "=" + valueStr;
			else {
				Object o = editControl.getCellSet().getPropertyValue(t, l,
						4102);
				if (o instanceof String) {
					valueStr = (String) o;
				} else
					valueStr = "";
			}
		}
		editCell.setValue(valueStr);
		editCell.setCellType(cellType);
		message.setArgument(editCell);
		MessageDispatcher.send(message);
	}

	/**
	 * Sends two messages to consumer 4: name 1350 with a Segment of flags and selecttype (3 all, 2
	 * columns, 1 rows, 0 cells), then name 1351 with the cell the bar should show and the grid.
	 * For row or column selections, that cell uses whichever index the HashSet iterator returns
	 * first, which need not be the lowest.
	 */
	private void refreshPropertyBar() throws Throwable {
		HashMap hm = new HashMap();
		Segment s = new Segment();
		s.put("isreportinput", new Boolean(isReportInput).toString());
		s.put("isnewversion", new Boolean(isNewVersion).toString());
		HashSet hashcols = getSelectedCols();
		HashSet hashrows = getSelectedRows();
		message.setConsumer((short) 4);
		message.setName(1350);
		int col;
		int row;
		if (selectStatus == ReportEditor.SELECT_ALL) {
			s.put("selecttype", Integer.toString(3));
			message.setArgument(s);
			MessageDispatcher.send(message);
			message.setName(1351);
			hm.put("cellposition", new CellPosition(0, 0));
		} else if (selectStatus == ReportEditor.SELECT_COL) {
			s.put("selecttype", Integer.toString(2));
			message.setArgument(s);
			MessageDispatcher.send(message);
			message.setName(1351);
			col = ((Integer) hashcols.iterator().next()).intValue();
			hm.put("cellposition", new CellPosition(0, col));
		} else if (selectStatus == ReportEditor.SELECT_ROW) {
			s.put("selecttype", Integer.toString(1));
			message.setArgument(s);
			MessageDispatcher.send(message);
			message.setName(1351);
			row = ((Integer) hashrows.iterator().next()).intValue();
			hm.put("cellposition", new CellPosition(row, 0));
		} else // 选择部分
		{
			s.put("selecttype", Integer.toString(0));
			message.setArgument(s);
			MessageDispatcher.send(message);
			message.setName(1351);
			hm.put("cellposition", getRegionFirstCell(selectedRegions));
		}
		hm.put("editcontrol", editControl);
		message.setArgument(hm);
		MessageDispatcher.send(message);
	}

	/**
	 * Runs later on the Swing event thread through invokeLater and does nothing once dispose has
	 * cleared message. It sends 1351 to consumer 3 with the first region's top-left cell, the grid
	 * and mergestatus, which is true only when every selected cell is merged. refuseMessage is
	 * raised around the send.
	 */
	public void refreshToolBar() throws Throwable {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (message == null)
					return;
				try {
					refuseMessage = true;
					HashMap hm = new HashMap();
					HashSet hs = getSelectedCells(6, true);
					message.setConsumer((short) 3);
					hm.clear();
					message.setName(1351);
					CellRegion region = (CellRegion) selectedRegions.get(0);
					hm.put("cellposition", new CellPosition(region.getTop(),
							region.getLeft()));
					hm.put("editcontrol", editControl);
					message.setArgument(hm);
					boolean isMerged = true;
					Iterator iter = hs.iterator();
					while (iter.hasNext()) {
						CellPosition cp = (CellPosition) iter.next();
						if (!editControl.isMerged(cp)) {
							isMerged = false;
							break;
						}
					}
					hm.put("mergestatus", new Boolean(isMerged));
					MessageDispatcher.send(message);
					refuseMessage = false;
				} catch (Throwable t) {
					Tools.showException(t);
				}
			}
		});
	}

	/**
	 * True when there is no selection vector or its first region is null.
	 */
	private boolean nothingSelected() {
		if (selectedRegions == null || selectedRegions.get(0) == null) {
			return true;
		} else
			return false;
	}

	/**
	 * Refreshes the edit bar, property bar and toolbar in that order, and only when something is
	 * selected; the toolbar part is queued to run later.
	 */
	public void refreshDisplay() throws Throwable {
		if (nothingSelected()) {
			return;
		}
		refreshEditBar();
		refreshPropertyBar();
		refreshToolBar();
	}

	/**
	 * Sends the dirty flag as "true" or "false" to consumer 2 (name 125), then sends name 1400
	 * with an enable table. In it, 130 is true for file names ending in "rpt" and is set only when
	 * a file name is known, while 295 and 298 follow isReportInput. Finally the undo manager
	 * refreshes its own items.
	 */
	public void refreshMenu() throws Throwable {
		message.setConsumer((short) 2);
		message.setName(125);
		message.setArgument(Boolean.toString(isDataChanged));
		MessageDispatcher.send(message);
		IntHashtable setPropertyValue = new IntHashtable();
		message.setName(1400);
		if (currentFileName != null) {
			boolean isRpt = currentFileName.endsWith("rpt");
			setPropertyValue.put(130, new Boolean(isRpt));
		}
		setPropertyValue.put(295, new Boolean(isReportInput));
		setPropertyValue.put(298, new Boolean(isReportInput));
		message.setArgument(setPropertyValue);
		MessageDispatcher.send(message);
		cmdManager.refreshMenu();
	}

	/**
	 * Scans the non-extended left-edge cells of all selected regions, starting from the first one
	 * returned and switching whenever a cell has a smaller row or a smaller column. The pick is
	 * also stored in leftTopCell for paste. Returns null with no selection vector or no cells.
	 */
	private CellPosition getLeftTopCell() {
		HashSet hs = getSelectedCells(1, false);
		if (hs == null)
			return null;
		Iterator iter = hs.iterator();
		leftTopCell = null;
		CellPosition cp;
		while (iter.hasNext()) {
			cp = (CellPosition) iter.next();
			if (leftTopCell == null) {
				leftTopCell = cp;
				continue;
			}
			if (cp.getRow() < leftTopCell.getRow()
					|| cp.getColumn() < leftTopCell.getColumn()) {
				leftTopCell = cp;
			}
		}
		return leftTopCell;
	}

	/**
	 * Writes saved 4103 merge strings straight into the grid, outside cmdManager.
	 */
	void resetMergedCellsProperty(HashMap mergedCells) {
		Iterator iter = mergedCells.keySet().iterator();
		CellPosition cell;
		while (iter.hasNext()) {
			cell = (CellPosition) iter.next();
			editControl.setCellPropertyValue(cell, 4103,
					mergedCells.get(cell));
		}
	}

	/**
	 * Maps each merged cell in hs to its current 4103 merge string, so a full property clear can
	 * put the merges back.
	 */
	HashMap extractMergedCells(HashSet hs) {
		HashMap hm = new HashMap();
		Iterator iter = hs.iterator();
		CellRegion cr = (CellRegion) selectedRegions.get(0);
		CellPosition cell;
		while (iter.hasNext()) {
			cell = (CellPosition) iter.next();
			if (editControl.isMerged(cell)) {
				hm.put(cell, editControl.getCellPropertyValue(cell, 4103));
			}
		}
		return hm;
	}

	/*
	 * style,color和shade在选定区域是否相同
	 */
	private boolean isBorderCellIdentical(int DT) {
		int ss, cc, ww;
		CellPosition cp;
		switch (DT) {
		case 1: // left
			ss = 4401;
			cc = 4403;
			ww = 4402;
			break;
		case 2: // right
		case 9: // v
			ss = 4404;
			cc = 4406;
			ww = 4405;
			break;
		case 3: // top
			ss = 4407;
			cc = 4409;
			ww = 4408;
			break;
		case 4: // bottom
		case 8: // h
			ss = 4410;
			cc = 4412;
			ww = 4411;
			break;
		default:
			return false;
		}
		int count = 0;
		Integer s, c;
		Float w;
		boolean ok = true;
		Iterator iter = getSelectedCells(DT, true).iterator();
		if (getSelectedCells(DT, true).size() == 0)
			return true;
		while (iter.hasNext()) {
			count++;
			cp = (CellPosition) iter.next();
			s = (Integer) editControl.getCellPropertyValue(cp, ss);
			c = (Integer) editControl.getCellPropertyValue(cp, cc);
			w = (Float) editControl.getCellPropertyValue(cp, ww);
			if (count == 1) {
				SS = s;
				CC = c;
				WW = w;
				continue;
			}
			if (SS != s || CC != c || WW != w) {
				ok = false;
				break;
			}
		}
		return ok;
	}

	/**
	 * Output of isBorderCellIdentical, read right after it by setInitBorder.
	 */
	Integer SS = null;
	Integer CC = null;
	Float WW = null;

	/**
	 * Passes a side's shared values to the dialog only when they agree across all of its cells.
	 */
	private void setInitBorder(int DT, DialogCellBorder bd) {

		if (isBorderCellIdentical(DT)) {
			bd.setInitBorder(DT, SS, CC, WW);
		}
	}

	/**
	 * Prefills top, bottom, left and right, then the inner horizontal (8) and vertical (9) lines.
	 */
	private void setInitBorder(DialogCellBorder bd) {
		setInitBorder(3, bd);
		setInitBorder(4, bd);
		setInitBorder(1, bd);
		setInitBorder(2, bd);
		setInitBorder(8, bd); // VH
		setInitBorder(9, bd);
	}

	/**
	 * Clears part of the selected cells: 230 blanks the type and text, 231 removes all properties
	 * but keeps merges, 232 resets formatting and 233 empties the text. Commands 230 and 233 end
	 * in one setPropertyValue over all selected cells.
	 */
	private void clearCell(int m_cmd) throws Throwable {
		HashSet hs = getSelectedCells(6, true);
		IntHashtable valueTable = new IntHashtable();
		switch (m_cmd) {
		case 230:
			valueTable.put(4101, PropertiesDefine.CDT_BLANK);
			valueTable.put(4102, "");
			break;
		case 231:
			if (nothingSelected())
				return;
			// Merge strings are captured before the clear and written back directly afterwards, so
			// merged areas survive.
			HashMap meregedCells = extractMergedCells(hs);
			cmdManager.clearMapProperty(hs);
			resetMergedCellsProperty(meregedCells);
			return;
		case 232:
			// Format reset: left and top borders plus the listed style keys for every cell, then
			// right borders on the right-edge cells and bottom borders on the bottom-edge cells,
			// all in one map, followed by a display refresh.
			HashMap hm = new HashMap();
			valueTable.put(4401, PropertiesDefine.CBS_NONE);
			valueTable.put(4407, PropertiesDefine.CBS_NONE);
			valueTable.put(4303, new Integer(Color.black.getRGB()));
			valueTable.put(4413, new Integer(Color.white.getRGB()));
			valueTable.put(4304, Boolean.FALSE);
			valueTable.put(4301, "宋体");
			valueTable.put(4305, Boolean.FALSE);
			valueTable.put(4302, new Integer(12));
			valueTable.put(4306, Boolean.FALSE);
			valueTable.put(4201, PropertiesDefine.CA_LEFT);
			valueTable.put(4202, PropertiesDefine.CVA_TOP);
			hm.put(hs.clone(), valueTable.clone());
			valueTable.clear();

			hs = getSelectedCells(2, true);
			valueTable.put(4404, PropertiesDefine.CBS_NONE);
			hm.put(hs, valueTable.clone());
			valueTable.clear();

			hs = getSelectedCells(4, true);
			valueTable.put(4410, PropertiesDefine.CBS_NONE);
			hm.put(hs, valueTable.clone());

			cmdManager.setPropertyValue(hm);
			refreshDisplay();
			return;

		case 233:
			valueTable.put(4102, "");
			break;
		default:
			break;
		}
		IntHashtable ht = valueTable;
		cmdManager.setPropertyValue(hs, ht);
	}

	/**
	 * Deletes whole selected columns or rows, or else blanks the selected cells through
	 * clearCell(230). A deletion that would leave exactly one column or row is refused with a
	 * notice; for example, with 5 columns, deleting 4 gives 5 − 4 = 1.
	 */
	private void delete() throws Throwable {
		HashSet hs1 = getSelectedCols();
		HashSet hs2 = getSelectedRows();
		HashSet hs3 = getSelectedCells(6, true);
		int RowCount = editControl.getRowCount();
		int ColumnCount = editControl.getColumnCount();
		if (hs1 != null && hs2 != null)
			;
		else if (hs1 != null) {
			int colLength = selectedCols.size();
			if (ColumnCount - colLength == 1) {
				JOptionPane.showMessageDialog(parentFrame, "不能删除报表的全部列！");
				return;
			}
			cmdManager.deleteColumns(selectedCols);
		} else if (hs2 != null) {
			int rowLength = selectedRows.size();
			if (RowCount - rowLength == 1) {
				JOptionPane.showMessageDialog(parentFrame, "不能删除报表的全部行！");
				return;
			}
			cmdManager.deleteRows(selectedRows);
		} else if (hs3 != null)
			clearCell(230);
	}

	/**
	 * Edits data-input settings on one anchor cell chosen by selection kind: (0,0), the first
	 * selected row's (row,0), the first column's (0,col), or the first region's top-left cell.
	 * Every selection edits 4803 and 4808, and only a cell selection also edits 4807, 4809 and
	 * 4804. On OK, everything is stored in one setPropertyValue call.
	 */
	private void setReportInput() {
		CellPosition cp;
		boolean cp_flag = false;
		String input = null;
		String check = "";
		String param = "";
		String validity_param = "";
		Boolean ii = Boolean.TRUE;
		switch (selectStatus) {
		case ReportEditor.SELECT_ALL:
			cp = new CellPosition(0, 0);
			break;
		case ReportEditor.SELECT_ROW:
			cp = new CellPosition(((Integer) selectedRows.get(0)).intValue(), 0);
			break;
		case ReportEditor.SELECT_COL:
			cp = new CellPosition(0, ((Integer) selectedCols.get(0))
					.intValue());
			break;
		case ReportEditor.SELECT_CEL:
			cp_flag = true;
			CellRegion cr = (CellRegion) selectedRegions.get(0);
			cp = new CellPosition(cr.getTop(), cr.getLeft());
			input = (String) editControl.getCellPropertyValue(cp, 4807);
			param = (String) editControl.getCellPropertyValue(cp, 4809);
			ii = (Boolean) editControl.getCellPropertyValue(cp, 4804);
			break;
		default:
			return;
		}
		check = (String) editControl.getCellPropertyValue(cp, 4803);
		validity_param = (String) editControl.getCellPropertyValue(cp, 4808);
		DialogDataInput dd = new DialogDataInput(parentFrame);
		dd.setIsCellProperty(cp_flag);
		if (cp_flag) {
			dd.setAutoCalc(input);
			dd.setAutoCalcRef(param);
			dd.setInputWritable(ii);
		}
		dd.setValidity(check);
		dd.setValidityRef(validity_param);
		dd.setNewVersion(isNewVersion);
		dd.show();
		if (dd.getOption() == JOptionPane.OK_OPTION) {
			check = dd.getValidity();
			validity_param = dd.getValidityRef();
			input = dd.getAutoCalc();
			param = dd.getAutoCalcRef();
			ii = dd.getInputWritable();
			HashSet hs = new HashSet();
			hs.add(cp);
			IntHashtable ht = new IntHashtable();
			ht.put(4803, check);
			ht.put(4808, validity_param);
			if (cp_flag) {
				ht.put(4807, input);
				ht.put(4809, param);
				ht.put(4804, ii);
			}
			cmdManager.setPropertyValue(hs, ht);
		}
	}

	/**
	 * Uses the same anchor choice as setReportInput and edits the update string (4801) and its
	 * reference (4802) in one call on OK.
	 */
	private void setUpdate() throws Throwable {
		CellPosition cp;
		String updateString = "";
		String updateRef = "";
		switch (selectStatus) {
		case ReportEditor.SELECT_ALL:
			cp = new CellPosition(0, 0);
			break;
		case ReportEditor.SELECT_ROW:
			cp = new CellPosition(((Integer) selectedRows.get(0)).intValue(), 0);
			break;
		case ReportEditor.SELECT_COL:
			cp = new CellPosition(0, ((Integer) selectedCols.get(0))
					.intValue());
			break;
		case ReportEditor.SELECT_CEL:
			CellRegion cr = (CellRegion) selectedRegions.get(0);
			cp = new CellPosition(cr.getTop(), cr.getLeft());
			break;
		default:
			return;
		}

		updateString = (String) editControl.getCellPropertyValue(cp, 4801);
		updateRef = (String) editControl.getCellPropertyValue(cp, 4802);

		DialogUpdateConfig dd = new DialogUpdateConfig(parentFrame, "更新属性",
				updateString);
		dd.setUpdateRef(updateRef);
		dd.setNewVersion(isNewVersion);
		dd.show();
		if (dd.getOption() == JOptionPane.OK_OPTION) {
			String ns = dd.getUpdateString();
			String nr = dd.getUpdateRef();
			HashSet hs = new HashSet();
			hs.add(cp);
			IntHashtable ht = new IntHashtable();
			ht.put(4801, ns);
			ht.put(4802, nr);
			cmdManager.setPropertyValue(hs, ht);
		}

	}

	/**
	 * Places a CellsSelection holding every selected cell's property map on the system clipboard;
	 * getLeftTopCell is called here only to refresh leftTopCell.
	 */
	private void copy() {
		HashMap map = new HashMap();
		HashSet cells = getSelectedCells(6, true);
		IntHashtable ht = new IntHashtable();
		if (cells == null)
			return;
		Iterator iter = cells.iterator();
		CellPosition cp;
		getLeftTopCell();
		while (iter.hasNext()) {
			cp = (CellPosition) iter.next();
			ht = editControl.getCellPropertyMap(cp);
			map.put(cp, ht);
		}
		CellsSelection cs = new CellsSelection(map);
		clip.setContents(cs, null);
	}

	/*
	 * 复制选区到剪贴板，并把选区中的单元格恢复为默认属性
	 */
	private void cut() {
		// Cut works on a single region and refuses when it would split a merged area. After
		// copying, the cells are reset to CellSet's default property map in one setMapProperty
		// call.
		if (selectedRegions.size() != 1)
			return;
		HashSet cells = getSelectedCells(6, true);
		CellRegion mr = (CellRegion) selectedRegions.get(0);
		// 由不能合并交叉的判定方法决定
		if (canMergeRegion(mr, cells) == false) {
			JOptionPane.showMessageDialog(parentFrame, "不能剪切合并格中的部分单元格！");
			return;
		}
		copy();
		HashSet hs = getSelectedCells(6, true);
		if (hs == null)
			return;
		Iterator iter = hs.iterator();
		HashMap hm = new HashMap();
		CellPosition cp;
		while (iter.hasNext()) {
			cp = (CellPosition) iter.next();
			CellSet cs = editControl.getCellSet();
			hm.put(cp, CellSet.createDefaultPropertyMap());
		}
		cmdManager.setMapProperty(hm);
	}

	/**
	 * Picks the clipboard cell used as the paste origin, taking any key whose row and column are
	 * both no greater than the current pick, starting from 100000.
	 */
	private CellPosition getSourceLeftTopCell(HashMap cells) {
		Iterator iter = cells.keySet().iterator();
		int col = 100000;
		int row = 100000;
		CellPosition result = null;
		CellPosition temp;
		while (iter.hasNext()) {
			temp = (CellPosition) iter.next();
			if ((temp.getColumn() <= col) && (temp.getRow() <= row)) {
				result = temp;
				row = temp.getRow();
				col = temp.getColumn();
			}
		}
		return result;
	}

	/**
	 * Pastes clipboard cells relative to the target, which is either cp or the pick from
	 * getLeftTopCell. Each source cell shifts by the offset between target and source top-left:
	 * source (2,3) and target (5,1) give dx 3 and dy −2, so (2,4) lands on (5,2). A shifted cell
	 * inside the grid that is merged aborts the paste. The map goes through cmdManager as one
	 * batch, and then merged expressions are recalculated.
	 */
	private void paste(CellPosition cp) throws Throwable {
		if (cp == null) {
			if (getLeftTopCell() == null)
				throw new Exception("您没有选定目标格。");
		} else
			leftTopCell = cp;
		Transferable content = clip.getContents(null);
		if (content == null)
			return;
		// 开始取
		HashMap hs = null;
		try {
			// Clipboard content of another flavour ends the paste silently.
			hs = (HashMap) content.getTransferData(CellsSelection.cellFlavor);
		} catch (Exception e) {
			return;
		}
		HashMap temp = new HashMap();
		Iterator iter = hs.keySet().iterator();
		CellPosition sLTCell;
		CellPosition ms = null;
		CellPosition mc = null;
		if (iter.hasNext()) {
			sLTCell = getSourceLeftTopCell(hs);
			int dx = leftTopCell.getRow() - sLTCell.getRow();
			int dy = leftTopCell.getColumn() - sLTCell.getColumn();
			Vector cmdVector = new Vector();
			while (iter.hasNext()) {
				// 以源区域左上格为基准进行相对粘贴
				ms = (CellPosition) iter.next();
				mc = new CellPosition(ms.getRow() + dx, ms.getColumn() + dy);
				if (mc.getRow() < editControl.getRowCount()
						&& mc.getCol() < editControl.getColumnCount()
						&& editControl.isMerged(mc)) {
					JOptionPane.showMessageDialog(parentFrame, "不能修改合并格的部分属性！");
					return;
				}
				Object tempo = hs.get(ms);
				if (tempo != null)
					temp.put(mc, tempo);
			}
			cmdVector.addAll(cmdManager.getSetMapProperty(temp));
			cmdManager.doing(cmdVector);
			CellSet cellSet = editControl.getCellSet();
			cellSet.reCalcMergedExp();
		}
	}

	/**
	 * A HashSet of the selected row indexes, or null unless the selection is whole rows.
	 */
	private HashSet getSelectedRows() {
		if (selectStatus == ReportEditor.SELECT_ROW && selectedRows != null) {
			HashSet hs = new HashSet();
			for (int i = 0; i < selectedRows.size(); i++) {
				hs.add(selectedRows.get(i));
			}
			return hs;
		} else
			return null;
	}

	/**
	 * The (row,0) cells of the selected rows, where row properties are kept.
	 */
	private HashSet getSelectedRowCells() {
		if (selectStatus == ReportEditor.SELECT_ROW && selectedRows != null) {
			return convert2Cells(selectedRows, "row");
		} else
			return null;
	}

	/**
	 * A HashSet of the selected column indexes, or null unless the selection is whole columns.
	 */
	private HashSet getSelectedCols() {
		if (selectStatus == ReportEditor.SELECT_COL && selectedCols != null) {
			HashSet hs = new HashSet();
			for (int i = 0; i < selectedCols.size(); i++) {
				hs.add(selectedCols.get(i));
			}
			return hs;
		} else
			return null;
	}

	private HashSet getSelectedColCells() {
		if (selectStatus == ReportEditor.SELECT_COL && selectedCols != null) {
			return convert2Cells(selectedCols, "col");
		} else
			return null;
	}

	/**
	 * "col" in any case maps index c to (0,c); any other type maps r to (r,0).
	 */
	private HashSet convert2Cells(Vector vector, String type) {
		HashSet s = new HashSet();
		for (int i = 0; i < vector.size(); i++) {
			CellPosition cell;
			if (type.equalsIgnoreCase("col"))
				cell = new CellPosition(0, ((Integer) vector.get(i)).intValue());
			else
				cell = new CellPosition(((Integer) vector.get(i)).intValue(), 0);
			s.add(cell);
		}
		return s;
	}

	/**
	 * A one-cell set holding (0,0), the target of report-level properties.
	 */
	public HashSet getFirstCell() {
		HashSet hs = new HashSet();
		CellPosition cell = new CellPosition(0, 0);
		hs.add(cell);
		return hs;
	}

	private HashSet getSelectedCells(int DT, boolean isExtend) {
		return getSelectedCells(selectedRegions, DT, isExtend);
	}

	/**
	 * Returns one region's cells for a side selector DT: 1, 2, 3 and 4 give the left, right, top
	 * or bottom edge, 6 every cell, 8 rows top to bottom−1, and 9 columns left to right−1. With
	 * isExtend, an edge is lengthened over merged areas that touch it from outside. For example,
	 * rows 2–4 and columns 3–5 give 9 cells for 6 and 6 cells each for 8 and 9.
	 */
	HashSet getRegionCells(CellRegion region, int DT, boolean isExtend) {
		if (region == null)
			return null;
		HashSet result = new HashSet();
		CellSetParser csp = new CellSetParser(editControl.getCellSet());
		CellPosition cp = null;
		switch (DT) {
		case 1: // Left
			int ll = region.getLeft();
			CellRegion ext;
			// Left edge: a two-column strip across the boundary is widened vertically by merges,
			// and the edge column spans the union of its rows and the region's rows. For a region
			// over rows 3–4 with a merge covering rows 2–3 just left of it, the left-edge cells
			// are rows 2–4.
			if (isExtend == true && ll != 1) {
				ext = new CellRegion(region.getTop(),
						region.getLeft() - 1, region.getBottom(),
						region.getLeft());
				ext = getExtendCellRegion(csp, ext, true);
			} else
				ext = region;
			int r = region.getTop() >= ext.getTop() ? ext.getTop() : region.getTop();
			int r1 = region.getBottom() <= ext.getBottom() ? ext.getBottom()
					: region.getBottom();
			int c = region.getLeft();
			for (int i = r; i <= r1; i++) {
				cp = new CellPosition(i, c);
				result.add(cp);
			}
			break;
		case 2: // Right
			int rr = region.getRight();
			int colCount = csp.getColCount();
			// The right edge works the same way with the strip one column further right, and is
			// not extended at the last column.
			if (isExtend == true && rr != colCount - 1) {
				ext = new CellRegion(region.getTop(), region.getRight(),
						region.getBottom(), region.getRight() + 1);
				ext = getExtendCellRegion(csp, ext, true);
			} else
				ext = region;
			r = region.getTop() >= ext.getTop() ? ext.getTop() : region.getTop();
			r1 = region.getBottom() <= ext.getBottom() ? ext.getBottom()
					: region.getBottom();
			c = region.getRight();
			for (int i = r; i <= r1; i++) {
				cp = new CellPosition(i, c);
				result.add(cp);
			}
			break;
		case 3: // Top
			int rt = region.getTop();
			// The top and bottom edges widen their strip horizontally instead, giving the edge row
			// a wider column span.
			if (isExtend == true && rt != 1) {
				ext = new CellRegion(region.getTop() - 1,
						region.getLeft(), region.getTop(),
						region.getRight());
				ext = getExtendCellRegion(csp, ext, false);
			} else
				ext = region;
			r = region.getTop();
			c = region.getLeft() >= ext.getLeft() ? ext.getLeft() : region.getLeft();
			int c1 = region.getRight() <= ext.getRight() ? ext.getRight() : region.getRight();
			for (int i = c; i <= c1; i++) {
				cp = new CellPosition(r, i);
				result.add(cp);
			}
			break;
		case 4: // Bottom
			int rb = region.getBottom();
			int rowCount = csp.getRowCount();
			if (isExtend == true && rb != rowCount - 1) {
				ext = new CellRegion(region.getBottom(), region
						.getLeft(), region.getBottom() + 1, region
						.getRight());
				ext = getExtendCellRegion(csp, ext, false);
			} else
				ext = region;
			r = region.getBottom();
			c = region.getLeft() >= ext.getLeft() ? ext.getLeft() : region.getLeft();
			c1 = region.getRight() <= ext.getRight() ? ext.getRight() : region.getRight();
			for (int i = c; i <= c1; i++) {
				cp = new CellPosition(r, i);
				result.add(cp);
			}
			break;
		case 6: // Cell
			for (int i = region.getTop(); i <= region.getBottom(); i++) {
				for (int j = region.getLeft(); j <= region.getRight(); j++) {
					cp = new CellPosition(i, j);
					result.add(cp);
				}
			}
			break;
		// Inner lines return at once and are never extended.
		case 8: // H
			for (int i = region.getTop(); i < region.getBottom(); i++) {
				for (int j = region.getLeft(); j <= region.getRight(); j++) {
					cp = new CellPosition(i, j);
					result.add(cp);
				}
			}
			return result;
		case 9: // V
			for (int i = region.getTop(); i <= region.getBottom(); i++) {
				for (int j = region.getLeft(); j < region.getRight(); j++) {
					cp = new CellPosition(i, j);
					result.add(cp);
				}
			}
			return result;
		default:
			break;
		}
		return result;
	}

	/*
	 * 把区域扩展到完整包含与其相交的合并格，forVertical为true时按行方向扩展，否则按列方向扩展
	 */
	public CellRegion getExtendCellRegion(CellSetParser csp,
			CellRegion extendRegion, boolean forVertical) {
		int top = extendRegion.getTop();
		int bottom = extendRegion.getBottom();
		int left = extendRegion.getLeft();
		int right = extendRegion.getRight();
		// Each time a merged cell reaches past the region in the chosen direction, the region is
		// widened to that merge's start or end and the scan restarts recursively. It stops only
		// when no merged cell inside sticks out; merges that stick out in the other direction are
		// ignored.
		for (int i = top; i <= bottom; i++) {
			for (int j = left; j <= right; j++) {
				if (csp.isMerged(i, j)) {
					int startRow = csp.getMergedStartRow(i, j);
					if (forVertical == true && startRow < top) {
						extendRegion = new CellRegion(startRow, left, 
								bottom, right);
						return getExtendCellRegion(csp,
								extendRegion, forVertical);
					}
					int startCol = csp.getMergedStartCol(i, j);
					if (!forVertical == true && startCol < left) {
						extendRegion = new CellRegion(top, startCol, 
								bottom, right);
						return getExtendCellRegion(csp,
								extendRegion, forVertical);
					}
					int endCol = csp.getMergedEndCol(i, j);
					if (!forVertical == true && endCol > right) {
						extendRegion = new CellRegion(top, left, bottom, endCol);
						return getExtendCellRegion(csp,
								extendRegion, forVertical);
					}
					int endRow = csp.getMergedEndRow(i, j);
					if (forVertical == true && endRow > bottom) {
						extendRegion = new CellRegion(top, left,
								   endRow, right);
						return getExtendCellRegion(csp, extendRegion, forVertical);
					}
				}
			}
		}
		return extendRegion;
	}

	/**
	 * Union of getRegionCells over every region, skipping null entries; null when the vector
	 * itself is null.
	 */
	public HashSet getSelectedCells(Vector v, int DT, boolean isExtend) {
		if (v == null)
			return null;
		HashSet result = new HashSet();
		CellRegion region;
		for (int i = 0; i < v.size(); i++) {
			region = (CellRegion) v.get(i);
			if (region == null)
				continue;
			result.addAll(getRegionCells(region, DT, isExtend));
		}
		return result;
	}

	/**
	 * Top-left cell of the first region; null only when regions is null.
	 */
	public CellPosition getRegionFirstCell(Vector regions) {
		if (regions == null)
			return null;
		CellRegion region;
		CellPosition cp;
		region = (CellRegion) regions.get(0);
		cp = new CellPosition(region.getTop(), region.getLeft());
		return cp;
	}

	public void popupMenuCanceled(PopupMenuEvent e) {
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
	}

	/**
	 * Before a popup opens, enables the update (295) and input (298) items only when report type
	 * 1101 equals CRT_INPUT.
	 */
	public void popupMenuWillBecomeVisible(PopupMenuEvent popupMenuEvent) {
		int reportType = ((Integer) editControl.getCellPropertyValue(0, 0, 1101)).intValue();
		boolean isInput = (reportType == CellPropertyDefine.CRT_INPUT.intValue()); 

		JPopupMenu menu = (JPopupMenu) popupMenuEvent.getSource();
		JMenuItem item1 = findMenuItem(menu, 295);
		JMenuItem item2 = findMenuItem(menu, 298);
		if (isInput) {
			item1.setEnabled(true);
			item2.setEnabled(true);
		}
		else {
			item1.setEnabled(false);
			item2.setEnabled(false);
		}
	}

	/**
	 * Finds the popup item whose component name is the command number as text, and returns null
	 * when none matches. Every sub-element is cast to JMenuItem, so the popup must hold only menu
	 * items.
	 */
	private JMenuItem findMenuItem (JPopupMenu menu, int code) {
		MenuElement[] items = menu.getSubElements();
		String code_str = String.valueOf(code);
		for (int i = 0; i < items.length; i++) {
			JMenuItem item = (JMenuItem)items[i];
			if (item.getName().equals(code_str)) {
				return item;
			}
		}
		return null;
	}
}
