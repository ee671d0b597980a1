package com.evdaren.report.dbexplorer;

import com.evdaren.base.module.DBTypeEx;
import com.evdaren.base.module.DataSource;
import com.evdaren.base.module.DataSourceListModel;
import com.evdaren.base.module.DialogDefineDataSource;
import com.evdaren.base.module.DialogDefineDataSourcePara;
import com.evdaren.base.swing.JTableExListener;
import com.evdaren.base.tool.AppTools;
import com.evdaren.base.tool.Tools;
import com.evdaren.report.dbexplorer.swing.JTableEx1;
import com.evdaren.report.dbexplorer.swing.JTableExCaretListener;
import com.evdaren.report.dbexplorer.swing.JTableExFocusListener;
import com.evdaren.report.ide.DialogAbout;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/*
 * The main database explorer window.
 */
public class FraMain extends JFrame {
	/**
	 * Holds the saved explorer options. jbInit calls the static DBExplorerOption.load() first and
	 * then reads the font, row limit and row-limit flag from this instance, so load must come
	 * before those getters.
	 */
	public DBExplorerOption jDBExplorerOption = new DBExplorerOption();
	/**
	 * Identify which text component the shared popup and Edit menu act on. The popup handlers
	 * compare g_iCurrentPopupMenuOwner with the literals 0, 1 and 2 rather than these names, so
	 * changing a value here also means changing those literals.
	 */
	static final int TEXTPANESQLTOP = 0;
	static final int TEXTFIELDTABLECURRENTCELL = 1;
	static final int TEXTPANESQLEXECUTEOUTPUT = 2;

	/**
	 * Owner code of the last component that claimed the clipboard menus. It is -1 until a table or
	 * text pane sets it. Cut, Paste and Delete act only for 0 (SQL editor); Copy and Select All
	 * also handle 1 (current table cell) and 2 (execute output pane); Clear All acts only for 2.
	 */
	int g_iCurrentPopupMenuOwner = -1;
	/**
	 * Set through setDispose. When true, the exit path only disposes this frame. When false, it
	 * ends the whole process with System.exit(0).
	 */
	boolean ifDispose = false;
	JPanel contentPane;
	JMenuBar jMenuBar1 = new JMenuBar();
	JMenu jMenuFile = new JMenu();
	JMenuItem jMenuFileExit = new JMenuItem();
	Tools jTools = new Tools();
	JMenu jMenuEdit = new JMenu();
	private JMenuItem jMenuItemCut = new JMenuItem();
	private JMenuItem jMenuItemCopy = new JMenuItem();
	private JMenuItem jMenuItemPaste = new JMenuItem();
	private JMenuItem jMenuItemDelete = new JMenuItem();
	private JMenuItem jMenuItemSelectAll = new JMenuItem();
	private JMenuItem jMenuItemClearAll = new JMenuItem();
	JMenu jMenuView = new JMenu();
	private JMenuItem jMenuItemNewDataSource = new JMenuItem();
	private JMenuItem jMenuItemConnDB = new JMenuItem();
	private JMenuItem jMenuItemDisconnDB = new JMenuItem();
	private JMenuItem jMenuItemDeleteDataSource = new JMenuItem();
	private JMenuItem jMenuItemRefresh = new JMenuItem();
	private JMenuItem jMenuItemDataSourceProperty = new JMenuItem();
	private JMenuItem jMenuItemSetFont = new JMenuItem();
	private JMenuItem jMenuItemSetDatabase = new JMenuItem();
	JMenu jMenuHelp = new JMenu();
	JMenuItem jMenuHelpAbout = new JMenuItem();
	JToolBar jToolBar = new JToolBar();
	JButton jButton1 = new JButton();
	JButton jButton2 = new JButton();
	JButton jButtonAbout = new JButton();
	/**
	 * Toolbar icons and the close icon that each SELECT result tab puts on its close button; all
	 * are loaded from classpath resources in jbInit.
	 */
	ImageIcon image1;
	ImageIcon image2;
	ImageIcon image3;
	ImageIcon jImageIconClose;
	JLabel statusBar = new JLabel();
	/**
	 * Shared list of configured data sources, loaded from AppTools.CONFIG_FILE under
	 * REPT/DATASOURCES. The tree root gets one child per entry in the same order, so a root child
	 * index is also an index into this list; the property, delete and connect handlers rely on
	 * that alignment.
	 */
	public static DataSourceListModel dss;
	private JScrollPane jScrollPaneLeft;
	private JScrollPane jScrollPaneRight1;
	private JPanel jPanelData;
	private JPanel jPanelDataTools;
	private JScrollPane jScrollPaneRight2;
	private JTabbedPane jTabbedPaneRight;
	/**
	 * iTabbedPaneRight is the right-hand tab that was visible when the current tree selection
	 * began. iShouldbeTabbedPaneRightIndex is the tab the user last picked, updated only by the
	 * change listener. The click handlers compare the two to decide whether to force the
	 * Properties tab or restore the user's choice.
	 */
	private int iTabbedPaneRight = 0;
	private int iShouldbeTabbedPaneRightIndex = 0;
	private JPanel jPanelSql;
	private JPanel jPanelSqlTools;
	private JSplitPane jSplitPaneSql;
	JTextPane jTextPaneSqlTop;
	private JScrollPane jScrollPaneSqlTop;
	private JTabbedPane jTabbedPaneSqlBottom;
	private JScrollPane jScrollPaneSqlBottomExecuteOutput;
	JTextPane jTextPaneSqlExecuteOutput;
	private JButton jButtonSqlExecute;
	/**
	 * Editor text field of whichever table last gained focus or was right-clicked. Copy and Select
	 * All act on it when the owner code is 1. It is null when the table had no active editor, and
	 * every user checks for that.
	 */
	private JTextField g_JTextFieldTableCurrentCell = null;
	/**
	 * Font applied to the main components by setNewFont. It is read directly when each SELECT
	 * result table and tab is built, so result tabs created later also pick it up.
	 */
	public static Font jFontDefault;
	/**
	 * Row cap for the data grid and for each SELECT result table. The cap applies only while
	 * m_bRowLimited is true; otherwise every row is read.
	 */
	public int m_iRowNumber;
	public boolean m_bRowLimited;
	/**
	 * Records the tab the user just chose. When that tab is Data (index 1), it loads rows for the
	 * selected tree node. Code that switches tabs itself removes this listener first and adds it
	 * back afterwards, so those switches neither record a choice nor load data.
	 */
	ChangeListener jTabbedPaneRightChangeListener = new ChangeListener() {
		public void stateChanged(ChangeEvent e) {
			iShouldbeTabbedPaneRightIndex = ((JTabbedPane) e.getSource()).getSelectedIndex();
			// Only the Data tab needs a query; the Properties and SQL tabs are filled by the tree
			// selection handlers instead.
			if (1 == jTabbedPaneRight.getSelectedIndex()) {
				// Null when nothing is selected in the tree, for example at startup, so there is
				// no table to read.
				DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) jTreeDB.getLastSelectedPathComponent();
				if (treeNode == null) {
					return;
				}
				TreeNodeObjectEx nodeObject = (TreeNodeObjectEx) treeNode.getUserObject();
				// Column-label nodes are accepted too, because ReadDataFromTable climbs from a
				// column label to its parent table node before querying.
				if (TreeNodeObjectEx.USERTABLE == nodeObject.getType()
						|| TreeNodeObjectEx.USERTABLECOLUMNLABEL == nodeObject.getType()
						|| TreeNodeObjectEx.SYSTEMTABLE == nodeObject.getType()
						|| TreeNodeObjectEx.SYSTEMTABLECOLUMNLABEL == nodeObject.getType()) {
					ReadDataFromTable(treeNode, nodeObject);
				}
			}
		}
	};
	final static int SPLIT_WIDTH = 3;
	final static double SPLIT_POS = 0.3333333333333333;
	/**
	 * Approximate pixel width of one character, set once in jbInit to half the default font size
	 * (a 12-point font gives 6). Column-width code multiplies it by a character count capped at
	 * 20, so for that font a minimum width works out to at most 120 pixels.
	 */
	static int iCharWidth;
	/**
	 * Text placed in a property cell when the JDBC driver cannot supply a value. DataSourceClicked
	 * writes the same literal directly in each of its catch blocks.
	 */
	final static String strUnsupportedMethod = "当前jdbc驱动无法得到该值";// Unsupported
																// Method
	JTree jTreeDB;
	/**
	 * Scratch holder reused by the table, view and procedure expansion methods. Each result row
	 * builds a fresh object here before it is wrapped in a tree node.
	 */
	private TreeNodeObjectEx jTreeNodeObjectExTable;
	/**
	 * Root of the data-source tree. Its children stay in the same order as dss, and handlers turn
	 * a selected node back into a list position with getIndex.
	 */
	private DefaultMutableTreeNode jDefaultMutableTreeNodeRoot;
	private JSplitPane jSplitPaneView;
	/**
	 * Tree popup. Its items reuse the same adapter classes as the View menu, so both run the same
	 * FraMain handler methods.
	 */
	JPopupMenu jPopupMenuTreeDB = new JPopupMenu();
	JMenuItem jPopupMenuItemNewDataSource = new JMenuItem();
	JMenuItem jPopupMenuItemConnDB = new JMenuItem();
	JMenuItem jPopupMenuItemDisconnDB = new JMenuItem();
	JMenuItem jPopupMenuItemDeleteDataSource = new JMenuItem();
	JMenuItem jPopupMenuItemRefresh = new JMenuItem();
	JMenuItem jPopupMenuItemDataSourceProperty = new JMenuItem();
	/**
	 * One popup shared by the SQL editor, the execute output pane and every table. The menu item
	 * handlers read g_iCurrentPopupMenuOwner to decide which component to act on.
	 */
	JPopupMenu jPopupMenuSqlTop = new JPopupMenu();
	JMenuItem jPopupMenuItemCut = new JMenuItem();
	JMenuItem jPopupMenuItemCopy = new JMenuItem();
	JMenuItem jPopupMenuItemPaste = new JMenuItem();
	JMenuItem jPopupMenuItemDelete = new JMenuItem();
	JMenuItem jPopupMenuItemSelectAll = new JMenuItem();
	JMenuItem jPopupMenuItemClearAll = new JMenuItem();
	/**
	 * Property table used for every node kind. The click handlers rebuild its columns and rows
	 * each time, from 2 columns up to 14 for index lists.
	 */
	private JTableEx1 jTableProperty;
	private DefaultTableColumnModel jTablePropertyColumnModel;
	private TableColumn jTablePropertyColumnName;
	private TableColumn jTablePropertyColumnProperty;
	private TableColumn jTablePropertyColumn;
	/**
	 * Right-click handling for the data grid. It opens an editor on the clicked cell so there is a
	 * text field to copy from, then shows the shared popup with only Copy and Select All
	 * available.
	 */
	private JTableExListener JTableExListenerData = new JTableExListener() {
		public void rightClicked(int x, int y, int row, int column, MouseEvent e) {
			// Starts an edit only when none is running, so an edit already in progress keeps its
			// text selection for Copy.
			if (jTableData.isEditing() == false) {
				jTableData.editCellAt(row, column);
			}
			// Cast assumes the cell editor is a JTextField. The result is null when editCellAt
			// declined to start editing, and the checks below handle that.
			g_JTextFieldTableCurrentCell = (JTextField) jTableData.getEditorComponent();
			g_iCurrentPopupMenuOwner = TEXTFIELDTABLECURRENTCELL;
			// Paste, Cut and Delete stay disabled for table cells; the popup only lets the user
			// read from the grid.
			jPopupMenuItemPaste.setEnabled(false);
			jPopupMenuItemCut.setEnabled(false);
			// Copy is offered only when the cell editor has a non-empty selection (start differs
			// from end).
			if (g_JTextFieldTableCurrentCell != null) {
				if (g_JTextFieldTableCurrentCell.getSelectionStart() != g_JTextFieldTableCurrentCell.getSelectionEnd()) {
					jPopupMenuItemCopy.setEnabled(true);
				} else {
					jPopupMenuItemCopy.setEnabled(false);
				}
			}
			jPopupMenuItemDelete.setEnabled(false);
			// Select All is offered only when the cell holds at least one character.
			if (g_JTextFieldTableCurrentCell != null) {
				if (g_JTextFieldTableCurrentCell.getText() == null) {
					jPopupMenuItemSelectAll.setEnabled(false);
				} else if (g_JTextFieldTableCurrentCell.getText().length() == 0) {
					jPopupMenuItemSelectAll.setEnabled(false);
				} else {
					jPopupMenuItemSelectAll.setEnabled(true);
				}
			}
			// Clear All is hidden here because its handler acts only for the execute output pane
			// (owner 2).
			jPopupMenuItemClearAll.setVisible(false);
			// Shows the popup on the top-level window at the x and y passed in by the table
			// listener.
			jPopupMenuSqlTop.show(contentPane.getTopLevelAncestor(), x, y);
		}

		public void clicked(int x, int y, int row, int column, MouseEvent e) {
		}

		public void rowfocusChanged(int row, int column) {
		}

		public void doubleClicked(int x, int y, int row, int column, MouseEvent e) {
		}
	};
	/**
	 * Caret listener shared by the property table, the data grid and each SELECT result table. As
	 * the caret moves it turns the Edit menu's Copy item on or off to match the selection in the
	 * current cell editor.
	 */
	private JTableExCaretListener jTableExCaretListenerProperty = new JTableExCaretListener() {
		public void caretUpdate(int row, int column, CaretEvent e) {
			// No cell editor has been registered yet, so Copy is left as it is.
			if (g_JTextFieldTableCurrentCell != null) {
				if (g_JTextFieldTableCurrentCell.getSelectionStart() != g_JTextFieldTableCurrentCell.getSelectionEnd()) {
					jMenuItemCopy.setEnabled(true);
				} else {
					jMenuItemCopy.setEnabled(false);
				}
			}
		}
	};
	/**
	 * When the property table gains focus while a cell is being edited, it registers that editor
	 * as the current cell and sets the Edit menu to match: only Copy (with a selection) and Select
	 * All (with text) can be enabled.
	 */
	private JTableExFocusListener jTableExFocusListenerProperty = new JTableExFocusListener() {
		public void focusGained(int row, int column, FocusEvent e) {
			// Without an active editor there is no text field to register, so the menus are left
			// unchanged.
			if (jTableProperty.getEditorComponent() != null) {
				g_JTextFieldTableCurrentCell = (JTextField) jTableProperty.getEditorComponent();
				g_iCurrentPopupMenuOwner = TEXTFIELDTABLECURRENTCELL;
				// Cut, Paste, Delete and Clear All are always disabled for table cells, like in
				// the popup.
				jMenuItemCut.setEnabled(false);
				if (g_JTextFieldTableCurrentCell.getSelectionStart() != g_JTextFieldTableCurrentCell
						.getSelectionEnd()) {
					jMenuItemCopy.setEnabled(true);
				} else {
					jMenuItemCopy.setEnabled(false);
				}
				jMenuItemPaste.setEnabled(false);
				jMenuItemDelete.setEnabled(false);
				if (g_JTextFieldTableCurrentCell.getText() == null) {
					jMenuItemSelectAll.setEnabled(false);
				} else if (g_JTextFieldTableCurrentCell.getText().length() == 0) {
					jMenuItemSelectAll.setEnabled(false);
				} else {
					jMenuItemSelectAll.setEnabled(true);
				}
				jMenuItemClearAll.setEnabled(false);
				// Repeats the assignment made above; the owner stays 1 for the table cell.
				g_iCurrentPopupMenuOwner = TEXTFIELDTABLECURRENTCELL;
			}
		}

		// Nothing is reset on focus loss, so the last registered cell stays the Copy and Select
		// All target until another component claims ownership.
		public void focusLost(int row, int column, FocusEvent e) {

		}
	};
	/**
	 * Same Edit-menu logic as the property-table focus listener, applied to the data grid's cell
	 * editor.
	 */
	private JTableExFocusListener jTableExFocusListenerData = new JTableExFocusListener() {
		public void focusGained(int row, int column, FocusEvent e) {
			// Acts only while a data grid cell is being edited.
			if (jTableData.getEditorComponent() != null) {
				g_JTextFieldTableCurrentCell = (JTextField) jTableData.getEditorComponent();
				g_iCurrentPopupMenuOwner = TEXTFIELDTABLECURRENTCELL;
				jMenuItemCut.setEnabled(false);
				if (g_JTextFieldTableCurrentCell.getSelectionStart() != g_JTextFieldTableCurrentCell
						.getSelectionEnd()) {
					jMenuItemCopy.setEnabled(true);
				} else {
					jMenuItemCopy.setEnabled(false);
				}
				jMenuItemPaste.setEnabled(false);
				jMenuItemDelete.setEnabled(false);
				if (g_JTextFieldTableCurrentCell.getText() == null) {
					jMenuItemSelectAll.setEnabled(false);
				} else if (g_JTextFieldTableCurrentCell.getText().length() == 0) {
					jMenuItemSelectAll.setEnabled(false);
				} else {
					jMenuItemSelectAll.setEnabled(true);
				}
				jMenuItemClearAll.setEnabled(false);
				g_iCurrentPopupMenuOwner = TEXTFIELDTABLECURRENTCELL;
			}
		}

		public void focusLost(int row, int column, FocusEvent e) {

		}
	};
	/**
	 * Same Edit-menu logic, applied to the editor of the SELECT result table currently held in
	 * jTableSelectResult.
	 */
	private JTableExFocusListener jTableExFocusListenerSelectResult = new JTableExFocusListener() {
		public void focusGained(int row, int column, FocusEvent e) {
			// jTableSelectResult is replaced on each SELECT run, so this looks at the most
			// recently built result table.
			if (jTableSelectResult.getEditorComponent() != null) {
				g_JTextFieldTableCurrentCell = (JTextField) jTableSelectResult.getEditorComponent();
				g_iCurrentPopupMenuOwner = TEXTFIELDTABLECURRENTCELL;
				jMenuItemCut.setEnabled(false);
				if (g_JTextFieldTableCurrentCell.getSelectionStart() != g_JTextFieldTableCurrentCell
						.getSelectionEnd()) {
					jMenuItemCopy.setEnabled(true);
				} else {
					jMenuItemCopy.setEnabled(false);
				}
				jMenuItemPaste.setEnabled(false);
				jMenuItemDelete.setEnabled(false);
				if (g_JTextFieldTableCurrentCell.getText() == null) {
					jMenuItemSelectAll.setEnabled(false);
				} else if (g_JTextFieldTableCurrentCell.getText().length() == 0) {
					jMenuItemSelectAll.setEnabled(false);
				} else {
					jMenuItemSelectAll.setEnabled(true);
				}
				jMenuItemClearAll.setEnabled(false);
				g_iCurrentPopupMenuOwner = TEXTFIELDTABLECURRENTCELL;
			}
		}

		public void focusLost(int row, int column, FocusEvent e) {

		}
	};
	/**
	 * Right-click handling for the property table. It is the same as the data-grid version except
	 * that Copy is also explicitly disabled when no editor could be opened.
	 */
	private JTableExListener JTableExListenerProperty = new JTableExListener() {
		public void rightClicked(int x, int y, int row, int column, MouseEvent e) {
			// Opens an editor on the clicked cell unless one is already active, so the property
			// text can be selected and copied.
			if (jTableProperty.isEditing() == false) {
				jTableProperty.editCellAt(row, column);
			}
			// Null when the cell could not be edited; the branches below then leave Copy off and
			// Select All unchanged.
			g_JTextFieldTableCurrentCell = (JTextField) jTableProperty.getEditorComponent();
			g_iCurrentPopupMenuOwner = TEXTFIELDTABLECURRENTCELL;
			jPopupMenuItemPaste.setEnabled(false);
			jPopupMenuItemCut.setEnabled(false);
			if (g_JTextFieldTableCurrentCell != null) {
				if (g_JTextFieldTableCurrentCell.getSelectionStart() != g_JTextFieldTableCurrentCell.getSelectionEnd()) {
					jPopupMenuItemCopy.setEnabled(true);
				} else {
					jPopupMenuItemCopy.setEnabled(false);
				}
			} else {
				// No editor means nothing to copy, so Copy is disabled rather than keeping its
				// previous state.
				jPopupMenuItemCopy.setEnabled(false);
			}
			jPopupMenuItemDelete.setEnabled(false);
			if (g_JTextFieldTableCurrentCell != null) {
				if (g_JTextFieldTableCurrentCell.getText() == null) {
					jPopupMenuItemSelectAll.setEnabled(false);
				} else if (g_JTextFieldTableCurrentCell.getText().length() == 0) {
					jPopupMenuItemSelectAll.setEnabled(false);
				} else {
					jPopupMenuItemSelectAll.setEnabled(true);
				}
			}
			// Clear All belongs to the output pane only and is hidden for table cells.
			jPopupMenuItemClearAll.setVisible(false);
			jPopupMenuSqlTop.show(contentPane.getTopLevelAncestor(), x, y);
		}

		public void clicked(int x, int y, int row, int column, MouseEvent e) {
		}

		public void rowfocusChanged(int row, int column) {
		}

		public void doubleClicked(int x, int y, int row, int column, MouseEvent e) {
		}
	};
	/**
	 * jTableData is the grid filled by ReadDataFromTable. jTableSelectResult is replaced by a new
	 * table for every SELECT executed, so it always refers to the latest result.
	 */
	private JTableEx1 jTableData;
	private JTableEx1 jTableSelectResult;
	private DefaultTableColumnModel jTableDataColumnModel;
	private TableColumn jTableDataColumn;
	/**
	 * Used by the SQL splitter: a semicolon between double quotes is not treated as a separator,
	 * and a quote preceded by a backslash is skipped when looking for quote boundaries.
	 */
	private char chQuote = '\"';
	private char chEscape = '\\';
	/**
	 * Root-child index of the connected data source, or -1 when none is open. It is used to skip
	 * reconnecting the same source and to find which node's label to reset on disconnect.
	 */
	private int iDataSourceOpenedIndex = -1;
	/**
	 * Metadata of the current connection. Every tree expansion, index list, column list and
	 * property dump queries through it, so it must be set by DataSourceWillExpand before those
	 * run.
	 */
	private DatabaseMetaData jDatabaseMetaDataCurrent;

	/**
	 * Column names and formatted type strings gathered by ColumnLabelClicked before they are
	 * written into the property table.
	 */
	private Vector vectorColumnNames;
	private Vector vectorColumnTypes;
	/**
	 * Flat, row-major cell buffer shared by the SELECT runner and the index listing. The cell at
	 * row r and column c (both from zero) sits at r * columnCount + c. It is cleared before and
	 * after each use.
	 */
	private Vector jVectorData = new Vector();

	/**
	 * The single connection and statement opened by DataSourceWillExpand. Both the SQL pane and
	 * ReadDataFromTable reuse this statement, so running a new query through it ends any result
	 * set the statement returned before.
	 */
	private Connection jConnectionnCurrent;
	private Statement jStatementCurrent;
	private String strSql;
	/**
	 * Working result set reassigned by the metadata and SELECT code. Each user closes it after
	 * reading, so no method expects it to stay open.
	 */
	private ResultSet jResultSetCurrent;
	private ResultSetMetaData jResultSetMetaDataCurrent;
	/**
	 * DataSource object of the connected source. The rename path updates its name so the current
	 * connection matches the edited list entry.
	 */
	DataSource jDataSourceCurrent = null;
	/**
	 * Value of getName() for the table whose rows the data grid currently holds. ReadDataFromTable
	 * sets it after a successful load and compares against it to skip reloading the same table.
	 */
	String strCurrentTableWithOwner = null;
	/**
	 * Character set name taken from the connected data source. Fetched strings are encoded with it
	 * before being rebuilt into display strings.
	 */
	private String strDBEncoding;
	/**
	 * Working schema and catalog names. The Read methods set them before calling the Add*Label
	 * helpers, which copy them into each label's properties, so every helper call must come right
	 * after these fields are set. The expansion methods overwrite them from node properties.
	 */
	private String strSchemaName;
	private String strCatalogName;

	// Construct the frame 


	public FraMain() {
		// Builds the whole window. An exception is only printed, so the frame can still be shown
		// with part of its components missing.
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Chooses whether closing the window disposes the frame (true) or ends the process (false).
	 */
	public void setDispose(boolean tag) {
		ifDispose = tag;
	}

	// Main method 

	public static void main(String[] args) throws Exception {
		// Replaces every Font value in the look-and-feel defaults with plain 12-point Dialog
		// before any component exists, so all Swing widgets start with the same font. Any failure
		// is ignored and the look-and-feel fonts stay as they were.
		try {
			Font f = new Font("Dialog", Font.PLAIN, 12);
			// Keys come from the look-and-feel table, but values are read and written through
			// UIManager, so the new fonts are stored as overriding defaults rather than by editing
			// that table.
			Enumeration keys = UIManager.getLookAndFeelDefaults().keys();
			while (keys.hasMoreElements()) {
				Object key = keys.nextElement();
				// Only entries whose current value is a Font are replaced; colors, borders and
				// other defaults stay untouched.
				Object value = UIManager.get(key);
				if (value instanceof Font) {
					UIManager.put(key, f);
				}
			}
		} catch (Exception ex) {
		}
		FraMain frame = new FraMain();

		// Sets the size to the whole screen first so the frame has that size if it is later
		// un-maximized, then asks for the maximized state before showing it.
		frame.setSize(Toolkit.getDefaultToolkit().getScreenSize()); 
		 frame.setExtendedState(Frame.MAXIMIZED_BOTH); 
		frame.setVisible(true);
	}

	/**
	 * Applies one font to the main components. Row heights are set to the font size plus 2 (a
	 * 12-point font gives 14-pixel rows) so text is not clipped. iCharWidth and any result tabs
	 * already open are not changed here.
	 */
	public void setNewFont(Font jFont) {
		jButtonSqlExecute.setFont((Font) jFont);
		jTableProperty.getTableHeader().setFont((Font) jFont);
		jTableProperty.setFont((Font) jFont);
		jTableProperty.setRowHeight(jFont.getSize() + 2);
		jTableData.getTableHeader().setFont((Font) jFont);
		jTableData.setFont((Font) jFont);
		jTableData.setRowHeight(jFont.getSize() + 2);
		jTabbedPaneRight.setFont((Font) jFont);
		jTextPaneSqlTop.setFont((Font) jFont);
		jTabbedPaneSqlBottom.setFont((Font) jFont);
		jTextPaneSqlExecuteOutput.setFont((Font) jFont);
		jTreeDB.setFont((Font) jFont);
		jTreeDB.setRowHeight(jFont.getSize() + 2);
	}

    /**
     * Builds the frame's components
     */
    private void jbInit() throws Exception {
        try {
            // The static load must run before the getters below, which read the loaded options
            // into the fields that size columns and cap row counts.
            DBExplorerOption.load();

            jFontDefault = jDBExplorerOption.getFont();
            m_iRowNumber = jDBExplorerOption.getRowNumber();
            m_bRowLimited = jDBExplorerOption.getRowLimited();
            // Integer division: fonts of size 12 and 13 both give 6. It is computed only here, so
            // later font changes through setNewFont do not alter column-width estimates.
            iCharWidth = jFontDefault.getSize() / 2;

            // Registers this frame with Tools. this_windowActivated registers it again each time
            // the window becomes active.
            Tools.setMainFrame(this);

            image1 = Tools.getImageIcon("/com/evdaren/report/dbexplorer/resources/openFile.png");

            image2 = Tools.getImageIcon("/com/evdaren/report/dbexplorer/resources/closeFile.png");


            image3 = Tools.getImageIcon("/com/evdaren/report/dbexplorer/resources/help.png");
            // The content pane is assumed to be a JPanel; the split pane, toolbar and status bar
            // are added to it at the end of jbInit.
            contentPane = (JPanel) this.getContentPane();

            jImageIconClose = Tools.getImageIcon("/com/evdaren/report/dbexplorer/resources/close.gif");
            this.setLocale(Locale.getDefault());
            this.setResizable(true);
            this.setSize(new Dimension(400, 300));
            this.setState(JFrame.NORMAL);
            // The Help menu item label below is built from this title, so the title must be set
            // first.
            this.setTitle("数据库浏览器");

            statusBar.setText(" ");
            ////
            jMenuFile.setText("文件(F)");
            jMenuFile.setMnemonic('F');
            jMenuFileExit.setText("退出(X)");
            // Exit goes through jMenuFileExit_actionPerformed, which saves the data source list
            // before closing.
            jMenuFileExit.addActionListener(new FraMain_jMenuFileExit_ActionAdapter(this));
            ///
            jMenuEdit.setText("编辑(E)");
            jMenuEdit.setMnemonic('E');
            jMenuItemCut.setText("剪切      Ctrl+X");
            jMenuItemCut.setEnabled(false);
            jMenuItemCopy.setText("复制      Ctrl+C");
            jMenuItemPaste.setText("粘贴      Ctrl+V");
            jMenuItemDelete.setText("删除      Del");
            jMenuItemSelectAll.setText("全选      Ctrl+A");
            jMenuItemClearAll.setText("清除全部");

            ///
            jMenuView.setText("查看(V)");
            jMenuView.setMnemonic('V');
            jMenuItemNewDataSource.setText("新建数据源");
            // Menu items and their popup twins use the same adapter classes, so the View menu and
            // the tree popup run identical handlers.
            jMenuItemNewDataSource.addActionListener(new FraMain_PopupMenuNewDB_ActionAdapter(this));

            jMenuItemConnDB.setText("连接数据源");
            jMenuItemConnDB.addActionListener(new FraMain_PopupMenuConnDB_ActionAdapter(this));

            jMenuItemDisconnDB.setText("关闭数据源连接");
            jMenuItemDisconnDB.addActionListener(new FraMain_PopupMenuDisconnDB_ActionAdapter(this));

            jMenuItemDeleteDataSource.setText("删除数据源");
            jMenuItemDeleteDataSource.addActionListener(new FraMain_PopupMenuDeleteDataSource_ActionAdapter(this));

            jMenuItemRefresh.setText("刷新");

            jMenuItemDataSourceProperty.setText("数据源属性");
            jMenuItemDataSourceProperty.addActionListener(new FraMain_jMenuDataSourceProperty_ActionAdapter(this));

            jMenuItemSetFont.setText("设置字体");
            jMenuItemSetFont.addActionListener(new FraMain_jMenuSetFont_ActionAdapter(this));

            jMenuItemSetDatabase.setText("设置数据库参数");
            // The adapter receives the row limit and flag as int and boolean values at
            // construction time. Java passes primitives by value, so later changes to the fields
            // are not seen through these arguments.
            jMenuItemSetDatabase.addActionListener(new FraMain_jMenuSetDatabase_ActionAdapter(this,m_iRowNumber,m_bRowLimited));
            ///
            jMenuHelp.setText("帮助(H)");
            jMenuHelp.setMnemonic('H');
            // Uses the title set above, so the About item carries the window's name.
            jMenuHelpAbout.setText("关于 " + this.getTitle() + "(A)");

            jMenuHelpAbout.addActionListener(new FraMain_jMenuHelpAbout_ActionAdapter(this));
            ///
            jButton1.setIcon(image1);
            jButton1.setToolTipText("Open File");
            jButton2.setIcon(image2);
            jButton2.setToolTipText("Close File");
            jButtonAbout.setIcon(image3);
            // The toolbar Help button opens the same About dialog as the menu item.
            jButtonAbout.addActionListener(new FraMain_jMenuHelpAbout_ActionAdapter(this));
            jButtonAbout.setToolTipText("Help");
            ///

            // toolBar
            jToolBar.add(jButton1);
            jToolBar.add(jButton2);
            jToolBar.add(jButtonAbout);
            ////menu

            jMenuFile.add(jMenuFileExit);
            jMenuEdit.add(jMenuItemCut);
            jMenuEdit.add(jMenuItemCopy);
            jMenuEdit.add(jMenuItemPaste);
            jMenuEdit.add(jMenuItemDelete);
            jMenuEdit.addSeparator();
            jMenuEdit.add(jMenuItemSelectAll);
            jMenuEdit.add(jMenuItemClearAll);
            jMenuEdit.addMenuListener(new MenuListener() {
                @Override
                public void menuCanceled(MenuEvent e) {
                }

                @Override
                public void menuDeselected(MenuEvent e) {

                }

                @Override
                public void menuSelected(MenuEvent e) {
                }
            });
            jMenuView.add(jMenuItemNewDataSource);
            jMenuView.add(jMenuItemConnDB);
            jMenuView.add(jMenuItemDisconnDB);
            jMenuView.add(jMenuItemDeleteDataSource);
            jMenuView.addSeparator();
            jMenuView.add(jMenuItemRefresh);
            jMenuView.add(jMenuItemDataSourceProperty);

            jMenuView.addSeparator();
            jMenuView.add(jMenuItemSetFont);
            jMenuView.add(jMenuItemSetDatabase);
            jMenuHelp.add(jMenuHelpAbout);
            jMenuBar1.add(jMenuFile);
            jMenuBar1.add(jMenuEdit);
            jMenuBar1.add(jMenuView);
            jMenuBar1.add(jMenuHelp);
            this.setJMenuBar(jMenuBar1);
            // Loads the data source list. The tree built right after this block reads dss, so this
            // assignment must happen before the root node loop.
            dss = new DataSourceListModel(AppTools.CONFIG_FILE, "REPT/DATASOURCES");

        } catch (Throwable e) {
            Tools.showException(e);
        }
        //set jSplitPane
        jSplitPaneView = new JSplitPane();
        jSplitPaneView.setDividerSize(3);
        jSplitPaneView.setDebugGraphicsOptions(0);
        jSplitPaneView.setContinuousLayout(false);
        jSplitPaneView.setOrientation(JSplitPane.HORIZONTAL_SPLIT);

        //设置SQL sql视图
        jSplitPaneSql = new JSplitPane();
        jSplitPaneSql.setDividerSize(3);
        jSplitPaneSql.setDebugGraphicsOptions(0);
        jSplitPaneSql.setContinuousLayout(false);
        jSplitPaneSql.setOrientation(JSplitPane.VERTICAL_SPLIT);

        //初始化所有Tree
        jDefaultMutableTreeNodeRoot = new DefaultMutableTreeNode(new TreeNodeObjectEx("数据库连接"));
        for (int i = 0; i < dss.getSize(); i++) { //add DataSourceNode
            //为每个数据源新建节点,同时在数据源下新建公用对象节点
            DefaultMutableTreeNode jDefaultMutableTreeNodeDataSource = new DefaultMutableTreeNode(new TreeNodeObjectEx(
                    ((DataSource) dss.get(i)).getSourceName(), TreeNodeObjectEx.DATASOURCE));

            // The placeholder is the only child until connection. DataSourceWillExpand later
            // inserts schema or catalog nodes in front of it, so it stays the last child.
            DefaultMutableTreeNode jDefaultMutableTreeNodePublicObject = new DefaultMutableTreeNode(
                    new TreeNodeObjectEx("公用对象", TreeNodeObjectEx.PUBLICOBJECTLABEL));
            jDefaultMutableTreeNodeDataSource.add(jDefaultMutableTreeNodePublicObject);
            jDefaultMutableTreeNodeRoot.add(jDefaultMutableTreeNodeDataSource);
        }
        // The tree is built with this frame and the root that already has one node per data
        // source.
        jTreeDB = new FraMainTree(this, jDefaultMutableTreeNodeRoot);

        ////////create the table used in Properties

        jTableProperty = new JTableEx1("名称,值");
        jTableProperty.setRowSelectionAllowed(false);
        jTableProperty.addTableExListener(JTableExListenerProperty);
        jTableProperty.addFocusListener(jTableExFocusListenerProperty);
        jTableProperty.addCaretListener(jTableExCaretListenerProperty);
        // Disabled until the SQL editor holds non-blank text; the caret listener on the editor
        // switches it on and off.
        jButtonSqlExecute = new JButton("执行SQL");
        jButtonSqlExecute.setEnabled(false);
        // Runs the editor text as one or more statements. The text is split on semicolons outside
        // double quotes, each piece is classified by its first word, and each is executed through
        // the shared statement. A line is logged for each success and a tab is added for each
        // SELECT. A statement runs only after the one before it succeeded.
        jButtonSqlExecute.addActionListener(new ActionListener() {

                        @Override
                        public void actionPerformed(ActionEvent e) {
                            // The whole text is trimmed, then each piece is trimmed again before
                            // classification, so leading blanks never hide the first keyword.
                            String strTextSql = jTextPaneSqlTop.getText().trim();
                            String strEachSql = "";
                            String strTmp = "";
                            boolean bAllSpace = false;
                            int iStartIndex = 0;
                            boolean bMixQuotes = false;
                         // Builds the one-character separator from a byte, giving the same value
                         // as the literal ";".
                         byte b[]={(byte)';'};
                         String strSplitString=new String(b);//分隔符
                            int iSemiColon = -1 ;
                            int iQuote1 = -1;
                            int iQuote2 = -1;
                            String strTemp = "";
                            // iLastEndIndex marks where unconsumed text starts. strTemp gathers
                            // the pieces of one statement whose quoted part contains semicolons,
                            // until a semicolon outside quotes ends it.
                            int iLastEndIndex = 0;
                            // Receives the finished statement texts in order; the execution loop
                            // below runs them in that order.
                            Vector vectorSqlStatement = new Vector();
                            try {

                                // 按分号拆分SQL语句,双引号内的分号不作为分隔符
                                iSemiColon = strTextSql.indexOf(strSplitString);
                                // Each pass handles one semicolon: either it sits inside a quoted
                                // span and is kept as part of the text, or it ends a statement.
                                while (-1 != iSemiColon) {
                                    // 跳过被转义的双引号
                                    do {
                                        // Finds the next double quote after the previous one. A
                                        // quote whose preceding character is the escape character
                                        // is skipped and the search continues from there.
                                        iQuote1 = strTextSql.indexOf(chQuote, iQuote1 + 1);
                                    } while ((-1 != iQuote1 && (chEscape == strTextSql.charAt(iQuote1 - 1))));
                                    // A quote before the semicolon may open a span that contains
                                    // it, so the matching closing quote is searched next.
                                    if (-1 != iQuote1 && iQuote1 < iSemiColon) {
                                        iQuote2 = iQuote1;
                                        do {
                                            // The closing quote is found the same way, skipping
                                            // escaped quotes.
                                            iQuote2 = strTextSql.indexOf(chQuote, iQuote2 + 1);
                                        } while ((-1 != iQuote2 &&
                                                  (chEscape == strTextSql.charAt(iQuote2 - 1))));
                                        // Example: in x "a;b";y the quotes sit at 2 and 6 around
                                        // the semicolon at 4. So x "a; is kept in strTemp, the
                                        // scan resumes at 5, the next semicolon is at 7, and since
                                        // no quote follows, x "a;b" is added and y remains for the
                                        // tail.
                                        if (iQuote2 > iSemiColon) { //分号在双引号之内
                                            strTemp = strTemp +
                                                     strTextSql.substring(iLastEndIndex, iSemiColon+1);
                                            // The kept text includes the quoted semicolon, and the
                                            // next separator search starts right after it.
                                            iLastEndIndex = iSemiColon+1;
                                            iSemiColon = strTextSql.indexOf(strSplitString, iLastEndIndex);
                                            // Later quote searches start after the closing quote,
                                            // so that quote is not taken as a new opening one.
                                            iQuote1 = iQuote2 + 1;

                                        }
                                        // No closing quote: splitting stops, and the tail step
                                        // below adds all remaining text as one statement.
                                        if (-1 == iQuote2) {
                                            break;
                                        }

                                    }
                                    else {
                                        // The semicolon is a real separator: the text up to it
                                        // (without the semicolon) completes the current statement.
                                        strTemp = strTemp +
                                                   strTextSql.substring(iLastEndIndex, iSemiColon);

                                        vectorSqlStatement.add(strTemp.trim());
                                        strTemp = "";

                                        // Moves past the separator and looks for the next one.
                                        iLastEndIndex = iSemiColon + 1;
                                        iSemiColon = strTextSql.indexOf(strSplitString, iSemiColon+1);

                                        // Quote search restarts just after the last closing quote
                                        // position; when no quote was found iQuote2 is still -1,
                                        // so the search starts from index 0.
                                        iQuote1 = iQuote2 + 1;
                                    }

                                }

                                // Text after the last separator, or all the text when there was no
                                // separator, becomes the final statement. A trailing semicolon
                                // leaves nothing here, so no empty statement is added.
                                if (iLastEndIndex < strTextSql.length()) {
                                    strTemp = strTemp +
                                               strTextSql.substring(iLastEndIndex);
                                    vectorSqlStatement.add(strTemp.trim());
                                }
                                // Executes each statement in order. Any exception jumps to the
                                // catch below, so later statements are skipped while earlier ones
                                // have already been sent.
                                for (int j = 0; j < vectorSqlStatement.size(); j++) {
                                    strEachSql = vectorSqlStatement.get(j).toString();
                                    strEachSql = strEachSql.trim();
                                    // 取第一个单词作为SQL类型
                                    int iSpaceIndex = strEachSql.indexOf(' ', iStartIndex);
                                    if (-1 == iSpaceIndex) {
                                        iSpaceIndex = strEachSql.length();
                                    }
                                    // indexOf can return -1, so newline and tab take part in the
                                    // minimum only when present.
                                    if (-1 != strEachSql.indexOf('\n', iStartIndex)) {
                                        iSpaceIndex = Math.min(iSpaceIndex,
                                                               strEachSql.indexOf('\n', iStartIndex));
                                    }
                                    if (-1 != strEachSql.indexOf('\t', iStartIndex)) {
                                        iSpaceIndex = Math.min(iSpaceIndex,
                                                               strEachSql.indexOf('\t', iStartIndex));
                                    }
                                    // iStartIndex stays 0, so classification always starts at the
                                    // first character of the trimmed statement.
                                    String strSqlType = strEachSql.substring(iStartIndex, iSpaceIndex);
                                    strSqlType = strSqlType.trim();
                                    // SELECT statements get a new result table in a new bottom
                                    // tab; comparisons ignore case, so Select and SELECT match
                                    // too.
                                    if ("select".equalsIgnoreCase(strSqlType)) {
                                        // Runs on the shared statement, which was created
                                        // scroll-sensitive, so first() and isAfterLast() can be
                                        // used below.
                                        jResultSetCurrent = jStatementCurrent.executeQuery(strEachSql);
                                        ResultSetMetaData resultSetMetaData = jResultSetCurrent.getMetaData();
                                        // Column count from the result metadata. The table gets
                                        // one extra leading column for row numbers.
                                        int iColumnCount = resultSetMetaData.getColumnCount();
                                        // A fresh table per SELECT; earlier result tabs keep their
                                        // own tables.
                                        jTableSelectResult = new JTableEx1();
                                        jTableSelectResult.addCaretListener(jTableExCaretListenerProperty);
                                        // Final local copy, so the right-click handler below keeps
                                        // pointing at this result table after jTableSelectResult
                                        // is replaced by a later SELECT.
                                        final JTableEx1 jTableThisResult = jTableSelectResult;
                                        // Right-click handler for this result table only. It
                                        // behaves like the data-grid handler but targets
                                        // jTableThisResult.
                                        JTableExListener jTableDataListener = new JTableExListener() {

                            public void clicked(int x,
                                                                int y,
                                                                int row,
                                                                int column,
                                                                MouseEvent e) {

                            }

                            public void doubleClicked(int x,
                                                                int y,
                                                                int row,
                                                                int column,
                                                                MouseEvent e) {

                            }

                            public void rowfocusChanged(int row, int column) {

                            }



                            public void rightClicked(int x,
                                                                     int y,
                                                                     int row,
                                                                     int column,
                                                                     MouseEvent e) {
                                //使单元格开始编辑,单元格处于非编辑状态时不能复制
                            if (!jTableThisResult.isEditing()) {
                                // Opens an editor on the clicked cell so its text can be selected
                                // and copied.
                                jTableThisResult.editCellAt(row, column);
                            }
                            // Null when editing could not start; the checks below then leave Copy
                            // and Select All as they were.
                            g_JTextFieldTableCurrentCell = (JTextField) jTableThisResult.getEditorComponent();
                            // Literal 1 is TEXTFIELDTABLECURRENTCELL, the owner code for table
                            // cells.
                            g_iCurrentPopupMenuOwner = 1;
                            jPopupMenuItemPaste.setEnabled(false);
                            jPopupMenuItemCut.setEnabled(false);
                            if (null != g_JTextFieldTableCurrentCell) {
                                if (g_JTextFieldTableCurrentCell.getSelectionStart() !=
                                    g_JTextFieldTableCurrentCell.getSelectionEnd()) {
                                    jPopupMenuItemCopy.setEnabled(true);

                                }
                                else {
                                    jPopupMenuItemCopy.setEnabled(false);
                                }
                            }
                            jPopupMenuItemDelete.setEnabled(false);
                  if (null != g_JTextFieldTableCurrentCell) {

                        if (null == g_JTextFieldTableCurrentCell.getText()) {
                                                                     jPopupMenuItemSelectAll.setEnabled(false);

                          }
                            else if (0 == g_JTextFieldTableCurrentCell.getText().length()) {
                                    jPopupMenuItemSelectAll.setEnabled(false);

                          }
                            else {
                                    jPopupMenuItemSelectAll.setEnabled(true);

                            }

                      }
                             // Clear All is hidden because it acts only on the execute output
                             // pane.
                             jPopupMenuItemClearAll.setVisible(false);
                                      jPopupMenuSqlTop.show(contentPane.
                                        getTopLevelAncestor(), x, y);


                            }

                        };

                        // Row selection is off, as in the other tables; only cell editing is used,
                        // so cells can be copied.
                        jTableSelectResult.setRowSelectionAllowed(false);
                                        jTableSelectResult.addTableExListener(jTableDataListener);
                                        jTableSelectResult.setFont(FraMain.jFontDefault);
                                        jTableSelectResult.setRowHeight(FraMain.jFontDefault.getSize() + 2);
                                        jTableSelectResult.getTableHeader().
                                                setFont(FraMain.jFontDefault);

                                        // AUTO_RESIZE_OFF keeps each column at its own width, so
                                        // wide results scroll sideways instead of being squeezed
                                        // into the view.
                                        jTableSelectResult.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                                         ((DefaultTableModel) jTableSelectResult.getModel()).setColumnCount(
                                                 iColumnCount + 1);
                                         //start to set size of Table,
                                DefaultTableColumnModel resultSettingTableColumnModel = (DefaultTableColumnModel)
                                        jTableSelectResult.getColumnModel();
                                // Column 0 is the row number column. It is labelled, kept narrow
                                // and made not editable.
                                jTableDataColumn = resultSettingTableColumnModel.getColumn(0);
                                jTableDataColumn.setHeaderValue("序号");
                                jTableDataColumn.setWidth(20);
                                        jTableDataColumn.setMinWidth(9);
                          jTableSelectResult.setColumnEnable("序号", false);
                          // aiColumnType keeps each column's JDBC type so the fetch loop can
                          // decide on string handling without asking the metadata again for every
                          // cell.
                          int iColumnDisplaySize = 0;
                          int iColumnType = -1;
                          int aiColumnType[] = new int[iColumnCount];
                          // Result set columns are numbered from 1, which lines up with table
                          // column j1 because column 0 holds row numbers.
                          for (int j1 = 1; j1 <= iColumnCount; j1++) {
                            jTableDataColumn = resultSettingTableColumnModel.getColumn(j1);
                            String strColumnName = resultSetMetaData.getColumnName(j1);
                            jTableDataColumn.setHeaderValue(strColumnName);
                            // Width in characters is the larger of the display size and the GBK
                            // byte length of the name, capped at 20. Example: display size 50
                            // gives 20; display size 4 with a 6-byte name gives 6; times
                            // iCharWidth 6 that is 36 pixels.
                            iColumnDisplaySize = Math.min(Math.max(resultSetMetaData.getColumnDisplaySize(j1), strColumnName.getBytes("GBK")
                                                                     .length), 20);
                            jTableDataColumn.setMinWidth(iCharWidth * iColumnDisplaySize);
                            iColumnType = resultSetMetaData.getColumnType(j1);
                            // Types are stored at j1 - 1 because the array starts at 0 while
                            // result columns start at 1.
                            aiColumnType[j1 - 1] = iColumnType;
                            jTableDataColumn.setMinWidth(10);

                     jTableSelectResult.setColumnEnable(strColumnName, false);

                          }

                          // first() returns false for an empty result, so the loop below reads
                          // nothing and the table ends with zero rows.
                          boolean bGetFirst = jResultSetCurrent.first();
                          int iRowCount = 0;
                          Object object;
                          Object objectTmp;
                          // Cells are buffered row by row and written only after the row count is
                          // known, because the table model must have the rows before setValueAt.
                          jVectorData.clear();
                  // Stops at the end of the data, or after m_iRowNumber rows when the limit is on.
                  // Example: limit 100 on a 250-row result gives 100 rows.
                  while (bGetFirst && !jResultSetCurrent.isAfterLast() &&
                                         (!m_bRowLimited || iRowCount < m_iRowNumber)) {
                            // One pass per column of the current row, appending to the flat buffer
                            // in column order.
                            for (int j1 = 1; j1 <= iColumnCount; j1++) {
                              // For character-like columns a database null becomes an empty
                              // string. Other types are stored as the driver's object, which may
                              // be null.
                              if (1 == aiColumnType[ j1 - 1] ||2005 == aiColumnType[ j1 - 1] ||
                                  12 == aiColumnType[ j1 - 1]) {

                                //// CHAR=1; CLOB=2005; VARCHAR=12；各种数据库引擎对这些类型的处理
                                // 都有差异，这里将采用字符串操作以避免这种差异
                                objectTmp = jResultSetCurrent.getObject(j1);
                                if (null != objectTmp) {
                                    // The text is encoded with the data source's character set and
                                    // rebuilt with the JVM's default charset, so the displayed
                                    // characters depend on both settings.
                                    jVectorData.add(new String(objectTmp.toString().getBytes(strDBEncoding)));

                            }
                            else {
                                jVectorData.add("");
                            }

                          }
                              else {
                                // Non-character columns are passed through unchanged; the table
                                // renders them with their own toString.
                                object = jResultSetCurrent.getObject(j1);
                                jVectorData.add(object);
                              }
                            }

                            // Advances after each row; the loop test checks isAfterLast before the
                            // next read.
                            jResultSetCurrent.next();
                            iRowCount++;
                          }
                          // Closed before filling the table, since all values are already in
                          // jVectorData.
                          jResultSetCurrent.close();

                                        ((DefaultTableModel) jTableSelectResult.getModel()).setRowCount(
                                                iRowCount);
                                        // Writes row numbers from 1 into column 0 and copies the
                                        // buffer. The cell for row i1 and column j1 comes from
                                        // index (i1 - 1) * iColumnCount + j1 - 1; with 3 columns,
                                        // row 2 column 1 reads index 3.
                                        for (int i1 = 1; i1 <= iRowCount; i1++) {
                                            jTableSelectResult.setValueAt(String.valueOf(i1), i1 - 1, 0);
                                            for (int j1 = 1; j1 <= iColumnCount; j1++) {
                                                jTableSelectResult.setValueAt(jVectorData.get( (i1 - 1) * iColumnCount + j1 - 1),
                                                        i1 - 1, j1);

                                            }
                                        }
                                        // Releases the buffered values; the table model now holds
                                        // them.
                                        jVectorData.clear();
                          // The table goes into a scroll pane so its headers show and wide results
                          // scroll.
                          JScrollPane jScrollPanePage = new JScrollPane(jTableSelectResult);

                          JTabbedPane jTabbedPane = new JTabbedPane();

                            jTabbedPane.setFont(FraMain.jFontDefault);
                                        jTabbedPane.setTabPlacement(JTabbedPane.BOTTOM);


                            // Each result tab is a panel with a strip on top showing the full
                            // statement text and a close button, and the results underneath in an
                            // inner bottom-placed tab pane.
                            JPanel jPanel = new JPanel(new BorderLayout());
                            jTabbedPane.add("Results", jScrollPanePage);
                            // Small borderless close button using the shared close icon.
                            JButton jButtonClose = new JButton(jImageIconClose);
                            jButtonClose.setSize(15, 15);
                            jButtonClose.setMargin(new Insets(0, 0, 0, 0));
                            jButtonClose.setBorder(null);
                            jButtonClose.addActionListener(new ActionListener() {

                                public void actionPerformed(ActionEvent actionEvent) {
                                    // Removes whichever bottom tab is selected when the button is
                                    // clicked.
                                    jTabbedPaneSqlBottom.removeTabAt(jTabbedPaneSqlBottom.
                                                                     getSelectedIndex());
                                }
                            });
                            // The full SQL appears on the left of the strip; the tab title holds
                            // only a short prefix.
                            JPanel jPanelCloseButton = new JPanel(new BorderLayout());
                            JLabel jLabelSql = new JLabel(strEachSql);
                            jLabelSql.setFont(FraMain.jFontDefault);
                            jPanelCloseButton.add(jLabelSql, BorderLayout.WEST);
                            jPanelCloseButton.add(jButtonClose, BorderLayout.EAST);
                            jPanel.add(jTabbedPane, BorderLayout.CENTER);
                            jPanel.add(jPanelCloseButton, BorderLayout.NORTH);
                            // The tab title is the first 9 characters plus "...": for select *
                            // from users that gives "select * ...". Statements shorter than 9
                            // characters are used whole.
                            jTabbedPaneSqlBottom.addTab(strEachSql.substring(0, Math.min(9, strEachSql.length())) +
                                                        "...", jPanel);
                            // Selects the newly added last tab so the user sees the result at
                            // once.
                            jTabbedPaneSqlBottom.setSelectedIndex(jTabbedPaneSqlBottom.
                                    getTabCount() -
                                    1);

                            ( (DefaultStyledDocument) jTextPaneSqlExecuteOutput.getStyledDocument()).
                                        insertString(jTextPaneSqlExecuteOutput.getDocument().getLength(),
                                                     strEachSql + ": success\n", null);
                                    }
                                    else if ("insert".equalsIgnoreCase(strSqlType)
                                             ||
                                             "update".equalsIgnoreCase(strSqlType)
                                             ||
                                             "delete".equalsIgnoreCase(strSqlType)) {
                                        // INSERT, UPDATE and DELETE run through executeUpdate. The
                                        // affected-row count is not shown; only a success line is
                                        // logged.
                                        jStatementCurrent.executeUpdate(strEachSql);

                                    ( (DefaultStyledDocument) jTextPaneSqlExecuteOutput.getStyledDocument()).
                                        insertString(jTextPaneSqlExecuteOutput.getDocument().getLength(),
                                                     strEachSql + ": success\n", null);
                                  }
                                  else {
                                        // Any other first word, for example DDL, runs through
                                        // execute, and its results are not shown.
                                        jStatementCurrent.execute(strEachSql);

                                    ( (DefaultStyledDocument) jTextPaneSqlExecuteOutput.getStyledDocument()).
                                        insertString(jTextPaneSqlExecuteOutput.getDocument().getLength(),
                                                     strEachSql + ": success\n", null);
                                    }

                            }

                            }
                            catch (Throwable ex) {
                                // One error dialog ends the batch. Output lines already appended
                                // stay visible.
                                Tools.showException(ex);

                            }

                        }
        });
        //start to set size of Table,
        jTablePropertyColumnModel = (DefaultTableColumnModel) jTableProperty.getColumnModel();
        jTablePropertyColumnName = jTablePropertyColumnModel.getColumn(0);
        jTablePropertyColumnName.setHeaderValue("名称");
        jTableProperty.setColumnEnable("名称", false);
        // Min 300, then width 300, then min 9: the column opens at 300 pixels but the user can
        // still shrink it down to 9.
        jTablePropertyColumnName.setMinWidth(300);
        jTablePropertyColumnName.setWidth(300);
        jTablePropertyColumnName.setMinWidth(9);
        jTablePropertyColumnProperty = jTablePropertyColumnModel.getColumn(1);
        jTablePropertyColumnProperty.setHeaderValue("值");
        jTableProperty.setColumnEnable("值", false);
        jTablePropertyColumnProperty.setMinWidth(370);
        jTablePropertyColumnProperty.setWidth(370);
        jTablePropertyColumnProperty.setMinWidth(9);
        // Fixed-width columns, so long property values get a horizontal scroll bar instead of
        // being squeezed.
        jTableProperty.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        //*********************************************************
        jTableData = new JTableEx1();
        jTableData.setRowSelectionAllowed(false);
        jTableData.addTableExListener(JTableExListenerData);
        // Only the caret listener is registered here; the grid's right-click listener was added
        // just above.
        jTableData.addCaretListener(jTableExCaretListenerProperty);

         jTableDataColumnModel = (DefaultTableColumnModel) jTableData.getColumnModel();
         // Tab indexes are fixed by the order tabs are added below: 0 Properties, 1 Data, 2 SQL.
         // The whole class uses those numbers directly.
         jTabbedPaneRight = new JTabbedPane();


         // Every view is wrapped in a scroll pane so large trees and wide tables can scroll.
         jScrollPaneLeft = new JScrollPane(jTreeDB);
         jScrollPaneRight1 = new JScrollPane(jTableProperty);

         jTableData.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
         jScrollPaneRight2 = new JScrollPane(jTableData);

         jPanelDataTools = new JPanel();
         // Window listener adapter built with this frame; this_windowActivated below is the
         // handler it targets.
         this.addWindowListener(new FraMain_this_windowAdapter(this));

         // Label shown above the grid saying the data below is read-only.
         jPanelDataTools.add(new JLabel("以下数据是只读的"));

         jPanelSqlTools = new JPanel();
         jPanelSqlTools.add(jButtonSqlExecute);

         // Data tab: the toolbar strip on top, the grid in the center.
         jPanelData = new JPanel(new BorderLayout());
         jPanelData.add(jScrollPaneRight2, BorderLayout.CENTER);
         jPanelData.add(jPanelDataTools, BorderLayout.NORTH);



         jPanelSql = new JPanel(new BorderLayout());
         jPanelSql.add(jSplitPaneSql, BorderLayout.CENTER);
         jPanelSql.add(jPanelSqlTools, BorderLayout.NORTH);


         // Data and SQL start disabled. Selecting a table, schema, catalog or connected source
         // enables them, and the root and index handlers disable them again.
         jTabbedPaneRight.add(jScrollPaneRight1, "属性");
         jTabbedPaneRight.add(jPanelData, "数据(Data)");
        jTabbedPaneRight.setEnabledAt(1, false);

        jTabbedPaneRight.add(jPanelSql, "输入SQL");
        jTabbedPaneRight.setEnabledAt(2, false);

        // Added only after all tabs exist, because adding the first tab changes the selection and
        // would otherwise fire the listener during setup.
        jTabbedPaneRight.addChangeListener(jTabbedPaneRightChangeListener);
        // The left and right halves of the main split.
        jSplitPaneView.add(jScrollPaneLeft, "left");
        jSplitPaneView.add(jTabbedPaneRight, "right");

        //SQL视图,上部为SQL编辑窗,下部为结果
        jTextPaneSqlTop = new JTextPane();
        // Keeps the Execute button in step with the editor: enabled only when the text is not
        // blank after trimming.
        jTextPaneSqlTop.addCaretListener(new CaretListener() {

                @Override
                public void caretUpdate(CaretEvent e) {

                    if (!(null == jTextPaneSqlTop.getText().trim() ||
                          "".equals(jTextPaneSqlTop.getText().trim())))
                        jButtonSqlExecute.setEnabled(true);
                    else

                        jButtonSqlExecute.setEnabled(false);
                }
            });

        // Mouse listener built with this frame for the SQL editor.
        jTextPaneSqlTop.addMouseListener(new FraMainSqlInputMouseListener(this));

        jScrollPaneSqlTop = new JScrollPane(jTextPaneSqlTop);

        jTabbedPaneSqlBottom = new JTabbedPane();
        // Read-only log where each executed statement appends a success line; Clear All empties
        // it.
        jTextPaneSqlExecuteOutput = new JTextPane();
        jTextPaneSqlExecuteOutput.setEditable(false);
        jTextPaneSqlExecuteOutput.addMouseListener(new FraMainSqlOutputMouseListener(this));
        jScrollPaneSqlBottomExecuteOutput = new JScrollPane(jTextPaneSqlExecuteOutput);
        // The output log is always the first bottom tab. SELECT result tabs are appended after it.
        jTabbedPaneSqlBottom.addTab("SQL运行结果", jScrollPaneSqlBottomExecuteOutput);
        jTabbedPaneSqlBottom.setSelectedIndex(jTabbedPaneSqlBottom.getTabCount() - 1);

        jSplitPaneSql.add(jScrollPaneSqlTop, "top");
        jSplitPaneSql.add(jTabbedPaneSqlBottom, "bottom");
        // Divider at one third of the screen width: 1920 pixels gives 640. The SQL split below
        // uses one third of the height, so 1080 gives 360.
        int width = new Double(Toolkit.getDefaultToolkit().getScreenSize().getWidth() * 0.3333333333333333).intValue();
        jSplitPaneView.setDividerLocation(width);
        int height = new Double(Toolkit.getDefaultToolkit().getScreenSize().getHeight() * 0.3333333333333333).intValue();
        jSplitPaneSql.setDividerLocation(height);
        //初始化所有的popupMenu
        // jPopupMenuTreeDB
        jPopupMenuItemNewDataSource.setText("新建数据源");
        // The tree popup items are wired to the same handler adapters as the matching View menu
        // items.
        jPopupMenuItemNewDataSource.addActionListener(new FraMain_PopupMenuNewDB_ActionAdapter(this));
        jPopupMenuTreeDB.add(jPopupMenuItemNewDataSource);
        jPopupMenuItemConnDB.setText("连接数据源");
        jPopupMenuItemConnDB.addActionListener(new FraMain_PopupMenuConnDB_ActionAdapter(this));
        jPopupMenuTreeDB.add(jPopupMenuItemConnDB);
        jPopupMenuItemDisconnDB.setText("关闭数据源连接");
        jPopupMenuItemDisconnDB.addActionListener(new FraMain_PopupMenuDisconnDB_ActionAdapter(this));
        jPopupMenuTreeDB.add(jPopupMenuItemDisconnDB);
        jPopupMenuItemDeleteDataSource.setText("删除数据源");
        jPopupMenuItemDeleteDataSource.addActionListener(new FraMain_PopupMenuDeleteDataSource_ActionAdapter(this));
        jPopupMenuTreeDB.add(jPopupMenuItemDeleteDataSource);
        jPopupMenuItemRefresh.setText("刷新");

        jPopupMenuTreeDB.add(jPopupMenuItemRefresh);
        jPopupMenuItemDataSourceProperty.setText("数据源属性");
        jPopupMenuItemDataSourceProperty.addActionListener(new FraMain_jMenuDataSourceProperty_ActionAdapter(this));
        jPopupMenuTreeDB.add(jPopupMenuItemDataSourceProperty);

        // *****jPopupMenuSqlTop
        jPopupMenuItemCut.setText("剪切");
        // Cut acts only on the SQL editor (owner 0); for other owners the item does nothing.
        jPopupMenuItemCut.addActionListener(new ActionListener() {

                        @Override
                        public void actionPerformed(ActionEvent e) {
                if (g_iCurrentPopupMenuOwner == 0)
                            jTextPaneSqlTop.cut();
                        }
        });
        jPopupMenuSqlTop.add(jPopupMenuItemCut);
        jPopupMenuItemCopy.setText("复制");
        // Copy follows the owner code: 0 copies from the SQL editor, 1 from the current table cell
        // editor if one is registered, 2 from the output log.
        jPopupMenuItemCopy.addActionListener(new ActionListener() {

                        @Override
                        public void actionPerformed(ActionEvent e) {
                if (g_iCurrentPopupMenuOwner == 0)
                            jTextPaneSqlTop.copy();
                else if (1 == g_iCurrentPopupMenuOwner) {
                            // Null when the last table click could not open an editor.
                            if (g_JTextFieldTableCurrentCell != null)
                                g_JTextFieldTableCurrentCell.copy();
                }
                else if (2 == g_iCurrentPopupMenuOwner) {
                            // The output log is read-only, but copying its selection is still
                            // possible.
                            jTextPaneSqlExecuteOutput.copy();
                        }
                        }
        });
        jPopupMenuSqlTop.add(jPopupMenuItemCopy);
        jPopupMenuItemPaste.setText("粘贴");
        jPopupMenuItemPaste.addActionListener(new ActionListener() {

                        @Override
                        public void actionPerformed(ActionEvent e) {
                // Paste is allowed only into the SQL editor.
                if (g_iCurrentPopupMenuOwner == 0)
                            jTextPaneSqlTop.paste();

                        }
        });
        jPopupMenuSqlTop.add(jPopupMenuItemPaste);

        jPopupMenuItemDelete.setText("删除");
        jPopupMenuItemDelete.addActionListener(new ActionListener() {

                        @Override
                        public void actionPerformed(ActionEvent e) {
                // Delete replaces the editor's selection with nothing, and only in the SQL editor.
                if (g_iCurrentPopupMenuOwner == 0)
                            jTextPaneSqlTop.replaceSelection("");
                        }
        });
        jPopupMenuSqlTop.add(jPopupMenuItemDelete);
        jPopupMenuSqlTop.addSeparator();
        //
        jPopupMenuItemSelectAll.setText("全选");
        // Select All moves focus to the target first and then selects all of it, so the selection
        // shows in the focused component.
        jPopupMenuItemSelectAll.addActionListener(new ActionListener() {

                        @Override
                        public void actionPerformed(ActionEvent e) {
                if (g_iCurrentPopupMenuOwner == 0) {
                                jTextPaneSqlTop.grabFocus();

                                jTextPaneSqlTop.selectAll();
                }
                else if (1 == g_iCurrentPopupMenuOwner) {
                            if (g_JTextFieldTableCurrentCell != null) {
                                g_JTextFieldTableCurrentCell.grabFocus();

                                g_JTextFieldTableCurrentCell.selectAll();
                            }
                }
                else if (2 == g_iCurrentPopupMenuOwner) {
                            // Owner 2 is the execute output log.
                            jTextPaneSqlExecuteOutput.grabFocus();

                            jTextPaneSqlExecuteOutput.selectAll();
                        }

                        }
        });
        jPopupMenuSqlTop.add(jPopupMenuItemSelectAll);
        jPopupMenuItemClearAll.setText("清除全部");
        // Clears the output log; it is ignored for every other owner.
        jPopupMenuItemClearAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (2 == g_iCurrentPopupMenuOwner)
                    jTextPaneSqlExecuteOutput.setText("");

            }
        });

        // Starts hidden. The table right-click handlers keep it hidden, since it applies only to
        // the output log.
        jPopupMenuItemClearAll.setVisible(false);
        jPopupMenuSqlTop.add(jPopupMenuItemClearAll);

        // Single selection, so getLastSelectedPathComponent always means the one node the user
        // picked.
        jTreeDB.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

                // Mouse listener built with this frame for the tree.
                jTreeDB.addMouseListener(new FraMainTreeMouseListener(this));
        // Sends each tree selection to the handler for its node type. The tab visible at that
        // moment is recorded first, because the handlers compare it with the user's last tab
        // choice.
        jTreeDB.addTreeSelectionListener(new TreeSelectionListener() {
                             public void valueChanged(TreeSelectionEvent e) {

                                 try {

                                     DefaultMutableTreeNode jDefaultMutableTreeNode = (DefaultMutableTreeNode)
                                             jTreeDB.getLastSelectedPathComponent();
                                     // Selection can become empty, for example when the selected
                                     // node is removed, and there is nothing to show then.
                                     if (jDefaultMutableTreeNode == null) {
                                         return;
                                     }
                                     iTabbedPaneRight = jTabbedPaneRight.getSelectedIndex();

                                     // The root, data source, column label, index label, schema,
                                     // catalog, user-table label, system-table label and table
                                     // nodes each have a handler. Any other type, such as view,
                                     // procedure or placeholder labels, goes to DefaultClicked,
                                     // which blanks the property table.
                                     if (TreeNodeObjectEx.ROOTLABEL == ( (TreeNodeObjectEx)jDefaultMutableTreeNode.getUserObject()).getType() )
                                         RootLabelClicked();
                                     else
                                     if (TreeNodeObjectEx.DATASOURCE == ( (TreeNodeObjectEx)jDefaultMutableTreeNode.getUserObject()).getType() ) {
                                         DataSourceClicked(jDefaultMutableTreeNode);
                                     }
                                     else if (TreeNodeObjectEx.USERTABLECOLUMNLABEL == ( (TreeNodeObjectEx)jDefaultMutableTreeNode.getUserObject()).getType() ||
                                             TreeNodeObjectEx.SYSTEMTABLECOLUMNLABEL == ( (TreeNodeObjectEx)jDefaultMutableTreeNode.getUserObject()).getType()) {
                                         // User and system column labels share one handler, which
                                         // lists the parent table's columns.
                                         ColumnLabelClicked(jDefaultMutableTreeNode);
                                     }
                                     else if (TreeNodeObjectEx.USERTABLEINDEXLABEL == ( (TreeNodeObjectEx)jDefaultMutableTreeNode.getUserObject()).getType() ||
                                             TreeNodeObjectEx.SYSTEMTABLEINDEXLABEL == ( (TreeNodeObjectEx)jDefaultMutableTreeNode.getUserObject()).getType()) {
                                         // User and system index labels share one handler, which
                                         // lists the table's indexes.
                                         TableIndexLabelClicked(jDefaultMutableTreeNode);
                                     }
                                     else

                                         if (TreeNodeObjectEx.SCHEMA ==
                                             ( (TreeNodeObjectEx)jDefaultMutableTreeNode.getUserObject()).getType()) {
                                         SchemaClicked();
                                     }
                                     else

                                         if (TreeNodeObjectEx.CATALOG ==
                                             ( (TreeNodeObjectEx)jDefaultMutableTreeNode.getUserObject()).getType()) {
                                         CatalogClicked();
                                     }
                                     else

                                         if (TreeNodeObjectEx.USERTABLELABEL ==
                                             ( (TreeNodeObjectEx)jDefaultMutableTreeNode.getUserObject()).getType()) {
                                         UserTableLabelClicked(jDefaultMutableTreeNode);
                                     }
                                     else

                                         if (TreeNodeObjectEx.SYSTEMTABLELABEL ==
                                             ( (TreeNodeObjectEx)jDefaultMutableTreeNode.getUserObject()).getType()) {
                                         SystemTableLabelClicked(jDefaultMutableTreeNode);
                                     }

                                     else if (TreeNodeObjectEx.USERTABLE ==
                                              ( (TreeNodeObjectEx)jDefaultMutableTreeNode.getUserObject()).getType() ||
                                              TreeNodeObjectEx.SYSTEMTABLE ==
                                              ( (TreeNodeObjectEx)jDefaultMutableTreeNode.getUserObject()).getType()) {
                                         TableClicked(jDefaultMutableTreeNode);
                                     }
                                     else {
                                         // Node types without a specific handler just clear the
                                         // property values.
                                         DefaultClicked();
                                     }

                                 }
                                 catch (Throwable error) {
                                     // Any failure in a handler is shown to the user; the
                                     // selection itself stays.
                                     Tools.showException(error);
                                 }

                             }
                         });
        // Fills child nodes just before a node expands, so the tree shows the loaded children
        // straight away. Each handler loads from the database only once per node.
        jTreeDB.addTreeWillExpandListener(new TreeWillExpandListener() {

                            public void treeWillExpand(TreeExpansionEvent e) {
                                try {
                                    // The event path is checked for null before the last node is
                                    // taken.
                                    TreePath jTreePath = e.getPath();
                                    if (jTreePath == null) {
                                        return;
                                    }
                                    DefaultMutableTreeNode jDefaultMutableTreeNode = (DefaultMutableTreeNode)
                                            jTreePath.getLastPathComponent();
                                    ( (TreeNodeObjectEx)jDefaultMutableTreeNode.
                                            getUserObject()).getProperty();
                                        if (jDefaultMutableTreeNode != null) {
                                            // The node's type picks the loader. Other node types
                                            // expand with the children they already have.
                                            TreeNodeObjectEx nodeObjectEx = ( (TreeNodeObjectEx)
                                                                             jDefaultMutableTreeNode.getUserObject());
                                            if (TreeNodeObjectEx.USERTABLELABEL == nodeObjectEx.getType()) {
                                                UserTableLabelWillExpand(jDefaultMutableTreeNode, nodeObjectEx);

                                            }
                                            else if (TreeNodeObjectEx.SYSTEMTABLELABEL == nodeObjectEx.getType()) {
                                                SystemTableLabelWillExpand(jDefaultMutableTreeNode, nodeObjectEx);

                                            }
                                            else if (TreeNodeObjectEx.VIEWLABEL == nodeObjectEx.getType()) {
                                                ViewLabelWillExpand(jDefaultMutableTreeNode, nodeObjectEx);
                                            }

                                            else if (TreeNodeObjectEx.PROCEDURELABEL == nodeObjectEx.getType()) {
                                                ProcedureLabelWillExpand(jDefaultMutableTreeNode, nodeObjectEx);
                                            }

                                            else if (TreeNodeObjectEx.DATASOURCE == nodeObjectEx.getType()) {
                                                // Expanding a data source connects it, unless it is
                                                // already the connected one.
                                                DataSourceWillExpand(jDefaultMutableTreeNode, nodeObjectEx);
                                            }

                                        }
                                }
                                catch (Exception error) {
                                    Tools.showException(error);
                                }
                            }

                            // Collapsing loads nothing; children loaded earlier are kept for the
                            // next expansion.
                            public void treeWillCollapse(TreeExpansionEvent e) {
                            }
                        });

        // The main split fills the window, with the toolbar above and the status bar below.
        contentPane.add(jSplitPaneView, "Center");
        contentPane.add(jToolBar, "North");
        contentPane.add(statusBar, "South");
        // Runs last because setNewFont touches components built throughout jbInit, and all of them
        // must exist.
        this.setNewFont(FraMain.jFontDefault);
    }

    /**
     * Saves the data source list before closing. If saving throws, the error is shown and the
     * window neither closes nor exits.
     */
    public void jMenuFileExit_actionPerformed(ActionEvent e) {
        try {
            dss.save();
            // Chooses between disposing this frame and ending the JVM, as set by setDispose.
            if (ifDispose) {
                this.dispose();
            } else {
                System.exit(0);
            }
        } catch (Throwable ex) {
            Tools.showException(ex);
        }
    }

    /**
     * Disconnects when a data-source node is selected. It closes the active source, resets the
     * opened node's label, and turns the selected node back into its unconnected shape so it can
     * be expanded again to reconnect.
     */
    public void jPopupMenuDisconnDB_actionPerformed(ActionEvent e) {
        DefaultMutableTreeNode jDefaultMutableTreeNode;
        TreeNodeObjectEx jTreeNodeObjectEx;
        try {
            // Nothing selected means no source to act on.
            jDefaultMutableTreeNode = (DefaultMutableTreeNode) jTreeDB.getLastSelectedPathComponent();
            if (jDefaultMutableTreeNode == null)
                return;

            jTreeNodeObjectEx = (TreeNodeObjectEx) jDefaultMutableTreeNode.getUserObject();
            // Only data-source nodes can be disconnected; other selections are ignored.
            if (TreeNodeObjectEx.DATASOURCE != jTreeNodeObjectEx.getType())
                return;
            // The active source is the one opened last, found through iDataSourceOpenedIndex,
            // which need not be the node selected.
            if (DataSourceListModel.getActiveDS() != null) {
                DataSourceListModel.getActiveDS().close();
                // Removes the connected marker from the label of the node that was opened.
                if (-1 != iDataSourceOpenedIndex) {
                    DefaultMutableTreeNode dm =
                            (DefaultMutableTreeNode) jDefaultMutableTreeNodeRoot.
                            getChildAt(iDataSourceOpenedIndex);
                    TreeNodeObjectEx to = (TreeNodeObjectEx) dm.getUserObject();
                    to.resetName();
                }
            }
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            TreePath tp =
                    new TreePath(jDefaultMutableTreeNode.getPath());
            // Collapses before removing children, so the tree is not left showing rows that are
            // about to disappear.
            jTreeDB.collapsePath(tp);
            jDefaultMutableTreeNode.removeAllChildren();
            // A single placeholder child restores the expand handle; expanding it later runs
            // DataSourceWillExpand and reconnects.
            jDefaultMutableTreeNode.add(new DefaultMutableTreeNode(new TreeNodeObjectEx("公用对象", TreeNodeObjectEx.PUBLICOBJECTLABEL)));
            // Marks that no source is open, so the next expansion connects.
            iDataSourceOpenedIndex = -1;
            // The nodes were changed directly without model events, so the tree UI is rebuilt; the
            // row height is set again after each updateUI call, as everywhere in this class.
            jTreeDB.updateUI();
            jTreeDB.setRowHeight(jFontDefault.getSize() + 2);
        } catch (Exception ex) {
            Tools.showException(ex);
        } finally {
            this.setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Edits the selected data source in a dialog. When the user accepts and the new name is not a
     * duplicate, it updates the list entry, the node's name and, if that source is connected, the
     * current DataSource.
     */
    public void jPopupMenuDataSourceProperty_actionPerformed(ActionEvent e) {
        DefaultMutableTreeNode jDefaultMutableTreeNode;
        TreeNodeObjectEx jTreeNodeObjectEx;
        DataSource jDataSource;
        int i, j;
        DialogDefineDataSourcePara jDialogDefineDataSourcePara;
        // No selection or a non-source node means there is nothing to edit.
        jDefaultMutableTreeNode = (DefaultMutableTreeNode) jTreeDB.getLastSelectedPathComponent();
        if (jDefaultMutableTreeNode == null)
            return;
        jTreeNodeObjectEx = (TreeNodeObjectEx) jDefaultMutableTreeNode.getUserObject();
        if (TreeNodeObjectEx.DATASOURCE != jTreeNodeObjectEx.getType())
            return;
        // The node's position under the root is also its index in dss, because both were built in
        // the same order.
        i = jDefaultMutableTreeNodeRoot.getIndex(jDefaultMutableTreeNode);
        j = dss.getSize();
        // getIndex returns -1 for a node that is not a direct root child, and the upper bound
        // guards against a tree longer than the list.
        if (i > -1 && i < j) {
            jDataSource = (DataSource)dss.getElementAt(i);
            jDialogDefineDataSourcePara =
                    new DialogDefineDataSourcePara(this, jDataSource);
            // Waits here until the user closes the dialog; an option of 0 means the change was
            // accepted.
            jDialogDefineDataSourcePara.show();
            if (0 == jDialogDefineDataSourcePara.getOption()) {
                jDataSource = jDialogDefineDataSourcePara.getDataSource();
                //判断修改后的数据源名称是否重复
                boolean b = this.dss.sameName(jDataSource.getID(),
                        jDataSource.getSourceName());
                // sameName is passed the source's ID and new name, so the source itself is not
                // counted as a duplicate. A clash shows a message and leaves the list and tree
                // unchanged.
                if (b) {
                    JOptionPane.showMessageDialog(this,
                            "重复的数据源："+jDataSource.getSourceName());
                    return;
                }
                // Replaces the entry at the same index, keeping the list and the tree aligned.
                dss.setElementAt(jDataSource, i);
                // The property value is used as the lookup key by dss.getDataSource, so it must
                // follow the new name.
                jTreeNodeObjectEx.setProperty(jDataSource.getSourceName());
                jTreeNodeObjectEx.resetName();
                // The connected source keeps its marker after a rename, and the live DataSource
                // takes the new name too.
                if (i == iDataSourceOpenedIndex) {
                    jTreeNodeObjectEx.addName("(已连接)");
                    jDataSourceCurrent.setSourceName(jDataSource.getSourceName());
                }
                jTreeDB.updateUI();
                jTreeDB.setRowHeight(jFontDefault.getSize() + 2);
            }
        }
    }


    /**
     * Connects the selected source as if it had been expanded, then selects it, so the property
     * table shows its connection details.
     */
    public void jPopupMenuConnDB_actionPerformed(ActionEvent e) {
        DefaultMutableTreeNode jDefaultMutableTreeNode;
        TreeNodeObjectEx jTreeNodeObjectEx;
        try {
            jDefaultMutableTreeNode = (DefaultMutableTreeNode) jTreeDB.getLastSelectedPathComponent();
            if (jDefaultMutableTreeNode == null)
                return;

            jTreeNodeObjectEx = (TreeNodeObjectEx) jDefaultMutableTreeNode.getUserObject();
            // Only data-source nodes connect; for other selections the handler just returns.
            if (TreeNodeObjectEx.DATASOURCE == jTreeNodeObjectEx.getType()) {
                // Connects, or returns at once if this source is already open.
                DataSourceWillExpand(jDefaultMutableTreeNode, jTreeNodeObjectEx);
                // Refreshes the property table, which now reports the connected state and driver
                // metadata.
                DataSourceClicked(jDefaultMutableTreeNode);
                jTreeDB.updateUI();
                jTreeDB.setRowHeight(jFontDefault.getSize() + 2);

            }
            return;
        } catch (Exception ex) {
            Tools.showException(ex);
        } finally {
            // Resets the cursor on every path, including early returns and failures.
            this.setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Connects a data source and builds its first tree level. Expanding the already open source
     * does nothing. Otherwise the other sources are reset, the active source is closed, the
     * selected one is connected, and schema or catalog nodes are built according to its database
     * type code.
     */
    private void DataSourceWillExpand(DefaultMutableTreeNode jDefaultMutableTreeNode, TreeNodeObjectEx jTreeNodeObjectEx) {
        int i;
        DefaultMutableTreeNode dm;

        try {
            // The node's root index doubles as its dss index and is stored as
            // iDataSourceOpenedIndex after connecting.
            i = jDefaultMutableTreeNodeRoot.getIndex(jDefaultMutableTreeNode);
            // Reconnecting is skipped only when a source is active and it is this node.
            if (null != DataSourceListModel.getActiveDS() &&
                i == iDataSourceOpenedIndex) {
                return;
            }

            // Collapses every other source and trims it back to its unconnected shape, so only one
            // source shows database contents.
            for (int j = 0; j < jDefaultMutableTreeNodeRoot.getChildCount(); j++) {
                if (j != i) {
                    dm = (DefaultMutableTreeNode) jDefaultMutableTreeNodeRoot.getChildAt(j);
                    TreePath tp =
                        new TreePath(dm.getPath());
                    // Collapses before removing children so the tree does not show rows that are
                    // going away.
                    jTreeDB.collapsePath(tp);
                    // remove every child except the last one, going backwards so no child is skipped
                    for (int k = dm.getChildCount() - 2; k >= 0; k--) {
                        // Schema and catalog nodes were inserted in front of the placeholder, so
                        // keeping only the last child leaves each source with just its
                        // placeholder. With 4 children, indexes 2, 1 and 0 are removed.
                        DefaultMutableTreeNode dm1 = (DefaultMutableTreeNode) dm.getChildAt(k);
                        dm.remove(dm1);
                    }
                }
            }
            // Closes the previously active source before opening the new one.
            if (DataSourceListModel.getActiveDS() != null) {
                DataSourceListModel.getActiveDS().close();
                if (-1 != iDataSourceOpenedIndex) {
                    dm =
                        (DefaultMutableTreeNode) jDefaultMutableTreeNodeRoot.
                        getChildAt(iDataSourceOpenedIndex);
                    TreeNodeObjectEx to = (TreeNodeObjectEx) dm.getUserObject();
                    to.resetName();
                }
            }

            // Looks the source up by the node's property value, which the property dialog handler
            // keeps in step with the source name.
            jDataSourceCurrent = (DataSource) dss.
                           getDataSource(
                           jTreeNodeObjectEx.getProperty());
            // A connect failure jumps to the catch below, which resets the node and reports the
            // error.
            jDataSourceCurrent.connect();

            // Needed later when fetched text is encoded for display.
            strDBEncoding = jDataSourceCurrent.getDBEncoding();

            // Registers this source as the active one, so later connect and disconnect calls can
            // find and close it.
            DataSourceListModel.setActiveDS2(jDataSourceCurrent);
            // Adds the connected marker to the node label.
            jTreeNodeObjectEx.addName("(已连接)");
            iDataSourceOpenedIndex = i;
            // Takes the JDBC connection, its metadata and one statement; all browsing and SQL-pane
            // queries reuse them.
            jConnectionnCurrent = jDataSourceCurrent.getRQConnection().getConnection();
            jDatabaseMetaDataCurrent = jConnectionnCurrent.getMetaData();
            // Scroll-sensitive and updatable, so first() and isAfterLast() work for the data grid
            // and SELECT results.
            jStatementCurrent = jConnectionnCurrent.createStatement(
                                     ResultSet.TYPE_SCROLL_SENSITIVE,
                                     ResultSet.CONCUR_UPDATABLE);

            // Type code 2 lists catalogs and code 3 uses the Sybase schema reader. Code 1 and any
            // other code use the Oracle schema reader.
            if (1 == jDataSourceCurrent.getDBType()) {
                ReadOracleSchemas(jDefaultMutableTreeNode);
            } else if (2 == jDataSourceCurrent.getDBType()) {
                ReadSqlServerCatalogs(jDefaultMutableTreeNode);
            } else if (3 == jDataSourceCurrent.getDBType()) {
            	ReadSybaseSchemas(jDefaultMutableTreeNode);
            } else {
                ReadOracleSchemas(jDefaultMutableTreeNode);
            }
        } catch (Throwable ex) {
            // On failure the node goes back to a single placeholder, so the user can expand it
            // again to retry.
            jDefaultMutableTreeNode.removeAllChildren();
            jDefaultMutableTreeNode.add(new DefaultMutableTreeNode(new TreeNodeObjectEx("公用对象", TreeNodeObjectEx.PUBLICOBJECTLABEL)));
            Tools.showException(ex);
        }
    }

    /**
     * Lists the user tables under a "user tables" label the first time it expands. For each table
     * it adds a node with columns, indexes, constraints, dependencies and triggers child labels,
     * and it marks the label as read.
     */
    private void UserTableLabelWillExpand(DefaultMutableTreeNode jDefaultMutableTreeNode, TreeNodeObjectEx jTreeNodeObjectEx) {
        DefaultMutableTreeNode jDefaultMutableTreeNodeColumn;
        TreeNodeObjectEx jTreeNodeObjectExIndex;
        try {
            // Later expansions reuse the nodes built the first time. Disconnect removes these
            // labels entirely, so a reconnect builds everything fresh.
            if (!jTreeNodeObjectEx.isReadFromDatabase()) {
                // Removes the placeholder child added by AddUserTableLabel.
                jDefaultMutableTreeNode.removeAllChildren();
                // Catalog and schema come from the label's own properties; a missing property
                // passes null, which getTables treats as no filter.
                strSchemaName = jTreeNodeObjectEx.getProperty("TABLE_SCHEM");
                strCatalogName = jTreeNodeObjectEx.getProperty("TABLE_CAT");
                // Only rows of type TABLE are listed. Result columns follow JDBC: 1 catalog, 2
                // schema, 3 name, 4 type, 5 remarks.
                jResultSetCurrent = jDatabaseMetaDataCurrent.getTables(strCatalogName, strSchemaName, null,
                                                        new String[] {
                                                        "TABLE"});
                while (jResultSetCurrent.next()) {
                    // The qualified text depends on the type code: code 2 joins the schema column
                    // and name (dbo and orders give dbo.orders), code 3 joins the catalog column
                    // and name, and other codes join the label's schema with the name.
                    if (2 == jDataSourceCurrent.getDBType()) {
                    jTreeNodeObjectExTable =
                            new TreeNodeObjectEx(jResultSetCurrent.getString(2)+
                                "."+jResultSetCurrent.getString(3), jResultSetCurrent.getString(3), TreeNodeObjectEx.USERTABLE);
                    } else if (3 == jDataSourceCurrent.getDBType()) {
                    	jTreeNodeObjectExTable = new TreeNodeObjectEx(jResultSetCurrent.getString(1) +
                                "." + jResultSetCurrent.getString(3),
                                jResultSetCurrent.getString(3),
                                TreeNodeObjectEx.USERTABLE);
                    } else {
                        jTreeNodeObjectExTable =
                                new TreeNodeObjectEx(strSchemaName+
                            "."+jResultSetCurrent.getString(3), jResultSetCurrent.getString(3), TreeNodeObjectEx.USERTABLE);
                    }
                    // Only non-null columns are stored, so getProperty on these keys can return
                    // null later, for example in TableClicked's Catalog and Schema rows.
                    if (null != jResultSetCurrent.getString(1)) {
                        jTreeNodeObjectExTable.putProperty("TABLE_CAT", jResultSetCurrent.getString(1));
                    }
                    if (null != jResultSetCurrent.getString(2)) {
                        jTreeNodeObjectExTable.putProperty("TABLE_SCHEM", jResultSetCurrent.getString(2));
                    }
                    if (null != jResultSetCurrent.getString(3)) {
                        jTreeNodeObjectExTable.putProperty("TABLE_NAME", jResultSetCurrent.getString(3));
                    }
                    if (null != jResultSetCurrent.getString(4)) {
                        jTreeNodeObjectExTable.putProperty("TABLE_TYPE", jResultSetCurrent.getString(4));
                    }
                    if (null != jResultSetCurrent.getString(5)) {
                        jTreeNodeObjectExTable.putProperty("REMARKS", jResultSetCurrent.getString(5));
                    }

                    // Table node under the label; the child labels below hang from it.
                    DefaultMutableTreeNode dm = new DefaultMutableTreeNode(jTreeNodeObjectExTable);
                    jDefaultMutableTreeNode.add(dm);

                    // The column label's parent is the table node; ColumnLabelClicked and
                    // ReadDataFromTable read the table's properties through that link.
                    jDefaultMutableTreeNodeColumn =
                            new DefaultMutableTreeNode(new TreeNodeObjectEx("列(Columns)",TreeNodeObjectEx.USERTABLECOLUMNLABEL));
                    dm.add(jDefaultMutableTreeNodeColumn);

                    // The index label carries its own catalog, schema and name, because
                    // TableIndexLabelClicked passes them straight to getIndexInfo.
                    jTreeNodeObjectExIndex = new TreeNodeObjectEx(
                            "索引(Indexs)", TreeNodeObjectEx.
                            USERTABLEINDEXLABEL);
                    DefaultMutableTreeNode index = new
                            DefaultMutableTreeNode(jTreeNodeObjectExIndex);
                    if (null != jResultSetCurrent.getString(1)) {
                        jTreeNodeObjectExIndex.putProperty("TABLE_CAT",
                                jResultSetCurrent.getString(1));
                    }
                    if (null != jResultSetCurrent.getString(2)) {
                        jTreeNodeObjectExIndex.putProperty("TABLE_SCHEM",
                                jResultSetCurrent.getString(2));
                    }
                    if (null != jResultSetCurrent.getString(3)) {
                        jTreeNodeObjectExIndex.putProperty("TABLE_NAME",
                                jResultSetCurrent.getString(3));
                    }
                    dm.add(index);
                    // The constraint, dependency and trigger labels are added without properties
                    // or placeholder children.
                    dm.add(new DefaultMutableTreeNode(new TreeNodeObjectEx("约束(Constraints)", TreeNodeObjectEx.USERTABLECONSTRAINTLABEL)));
                    dm.add(new DefaultMutableTreeNode(new TreeNodeObjectEx("相关性", TreeNodeObjectEx.USERTABLECROSSREFERENCELABEL)));
                    dm.add(new DefaultMutableTreeNode(new TreeNodeObjectEx("触发器(Triggers)", TreeNodeObjectEx.USERTABLETRIGGERLABEL)));


                }
                // Closed before the label is marked, so an error while reading leaves the label
                // unmarked and a later expansion tries again.
                jResultSetCurrent.close();
                jTreeNodeObjectEx.setIsReadFromDatabase();

                return;
            }
            return;
        } catch (Throwable ex) {
            Tools.showException(ex);
        }
    }

    /**
     * Lists the system tables under a "system tables" label, once per label, in the same way as
     * the user-table loader but with the SYSTEM TABLE type filter.
     */
    private void SystemTableLabelWillExpand(DefaultMutableTreeNode prmParentNode, TreeNodeObjectEx prmTreeNodeObjectEx) {
        try {
            // Already loaded: the existing child nodes are kept.
            if (prmTreeNodeObjectEx.isReadFromDatabase()) {
                return;
            } else {
                prmParentNode.removeAllChildren();
            }
            strSchemaName = prmTreeNodeObjectEx.getProperty("TABLE_SCHEM");
            strCatalogName = prmTreeNodeObjectEx.getProperty("TABLE_CAT");
            // Uses the catalog and schema stored on the label by AddSystemTableLabel.
            jResultSetCurrent = jDatabaseMetaDataCurrent.getTables(strCatalogName, strSchemaName, null, new String[]{"SYSTEM TABLE"});

            DefaultMutableTreeNode dfmtnTableColumnLabel;
            DefaultMutableTreeNode dfmtnTableTriggerLabel;
            DefaultMutableTreeNode dfmtnTableConstraintLabel;
            DefaultMutableTreeNode dfmtnTableIndexLabel;
            TreeNodeObjectEx treeNodeObjectExIndexLabel;
            DefaultMutableTreeNode dfmtnTableCrossReferenceLabel;
            while (jResultSetCurrent.next()) {
                // The qualified name follows the same type-code rules as in the user-table loader.
                if (2 == jDataSourceCurrent.getDBType()) {
                    jTreeNodeObjectExTable = new TreeNodeObjectEx(jResultSetCurrent.getString(2) + "." + jResultSetCurrent.getString(3), jResultSetCurrent.getString(3), TreeNodeObjectEx.SYSTEMTABLE);
                } else if (3 == jDataSourceCurrent.getDBType()) {
                    jTreeNodeObjectExTable = new TreeNodeObjectEx(jResultSetCurrent.getString(1) + "." + jResultSetCurrent.getString(3), jResultSetCurrent.getString(3), TreeNodeObjectEx.USERTABLE);
                } else {
                    jTreeNodeObjectExTable = new TreeNodeObjectEx(strSchemaName + "." + jResultSetCurrent.getString(3), jResultSetCurrent.getString(3), TreeNodeObjectEx.SYSTEMTABLE);
                }

                // Only non-null metadata columns become properties.
                if (null != jResultSetCurrent.getString(1))
                    jTreeNodeObjectExTable.putProperty("TABLE_CAT", jResultSetCurrent.getString(1));

                if (null != jResultSetCurrent.getString(2))
                    jTreeNodeObjectExTable.putProperty("TABLE_SCHEM", jResultSetCurrent.getString(2));

                if (null != jResultSetCurrent.getString(3))
                    jTreeNodeObjectExTable.putProperty("TABLE_NAME", jResultSetCurrent.getString(3));

                if (null != jResultSetCurrent.getString(4))
                    jTreeNodeObjectExTable.putProperty("TABLE_TYPE", jResultSetCurrent.getString(4));

                if (null != jResultSetCurrent.getString(5))
                    jTreeNodeObjectExTable.putProperty("REMARKS", jResultSetCurrent.getString(5));

                DefaultMutableTreeNode dfmtnTable = new DefaultMutableTreeNode(jTreeNodeObjectExTable);
                prmParentNode.add(dfmtnTable);

                // System column labels use the SYSTEM type, so selecting them takes the same
                // column-listing and data paths as user tables.
                dfmtnTableColumnLabel = new DefaultMutableTreeNode(new TreeNodeObjectEx("列(Columns)", TreeNodeObjectEx.SYSTEMTABLECOLUMNLABEL));
                dfmtnTable.add(dfmtnTableColumnLabel);

                // The index label copies catalog, schema and table name for getIndexInfo.
                treeNodeObjectExIndexLabel = new TreeNodeObjectEx("索引(Indexs)", TreeNodeObjectEx.SYSTEMTABLEINDEXLABEL);
                dfmtnTableIndexLabel = new DefaultMutableTreeNode(treeNodeObjectExIndexLabel);
                if (null != jResultSetCurrent.getString(1))
                    treeNodeObjectExIndexLabel.putProperty("TABLE_CAT", jResultSetCurrent.getString(1));
                if (null != jResultSetCurrent.getString(2))
                    treeNodeObjectExIndexLabel.putProperty("TABLE_SCHEM", jResultSetCurrent.getString(2));
                if (null != jResultSetCurrent.getString(3))
                    treeNodeObjectExIndexLabel.putProperty("TABLE_NAME", jResultSetCurrent.getString(3));
                dfmtnTable.add(dfmtnTableIndexLabel);

                dfmtnTableConstraintLabel = new DefaultMutableTreeNode(new TreeNodeObjectEx("约束(Constraints)", TreeNodeObjectEx.SYSTEMTABLECONSTRAINTLABEL));
                dfmtnTable.add(dfmtnTableConstraintLabel);

                dfmtnTableCrossReferenceLabel = new DefaultMutableTreeNode(new TreeNodeObjectEx("相关性", TreeNodeObjectEx.USERTABLECROSSREFERENCELABEL));
                dfmtnTable.add(dfmtnTableCrossReferenceLabel);

                dfmtnTableTriggerLabel = new DefaultMutableTreeNode(new TreeNodeObjectEx("触发器(Triggers)", TreeNodeObjectEx.SYSTEMTABLETRIGGERLABEL));
                dfmtnTable.add(dfmtnTableTriggerLabel);
            }
            // Result closed before marking, so a failure leaves the label loadable again.
            jResultSetCurrent.close();

            prmTreeNodeObjectEx.setIsReadFromDatabase();

        } catch (Throwable t) {
            Tools.showException(t);
        }
    }

    /**
     * Lists the views under a label, once. Each view node is typed SYSTEMTABLE, so selecting one
     * goes through TableClicked and can load its rows like a table. Each view node gets columns
     * and dependencies labels.
     */
    private void ViewLabelWillExpand(DefaultMutableTreeNode prmParentNode, TreeNodeObjectEx prmTreeNodeObjectEx) {
        try {
            if (prmTreeNodeObjectEx.isReadFromDatabase()) {
                return;
            } else {
                prmParentNode.removeAllChildren();
            }
            strSchemaName = prmTreeNodeObjectEx.getProperty("TABLE_SCHEM");
            strCatalogName = prmTreeNodeObjectEx.getProperty("TABLE_CAT");
            // Same catalog and schema filters as the table loaders, restricted to the VIEW type.
            jResultSetCurrent = jDatabaseMetaDataCurrent.getTables(strCatalogName, strSchemaName, null, new String[]{"VIEW"});
            while (jResultSetCurrent.next()) {
                // Type code 2 qualifies the name with the row's schema; other codes use the
                // label's schema.
                if (2 == jDataSourceCurrent.getDBType()) {
                    jTreeNodeObjectExTable = new TreeNodeObjectEx(jResultSetCurrent.getString(2) + "." + jResultSetCurrent.getString(3), jResultSetCurrent.getString(3), TreeNodeObjectEx.SYSTEMTABLE);
                } else {
                    jTreeNodeObjectExTable = new TreeNodeObjectEx(strSchemaName + "." + jResultSetCurrent.getString(3), jResultSetCurrent.getString(3), TreeNodeObjectEx.SYSTEMTABLE);
                }

                if (null != jResultSetCurrent.getString(1))
                    jTreeNodeObjectExTable.putProperty("TABLE_CAT", jResultSetCurrent.getString(1));

                if (null != jResultSetCurrent.getString(2))
                    jTreeNodeObjectExTable.putProperty("TABLE_SCHEM", jResultSetCurrent.getString(2));

                if (null != jResultSetCurrent.getString(3))
                    jTreeNodeObjectExTable.putProperty("TABLE_NAME", jResultSetCurrent.getString(3));

                if (null != jResultSetCurrent.getString(4))
                    jTreeNodeObjectExTable.putProperty("TABLE_TYPE", jResultSetCurrent.getString(4));

                if (null != jResultSetCurrent.getString(5))
                    jTreeNodeObjectExTable.putProperty("REMARKS", jResultSetCurrent.getString(5));

                DefaultMutableTreeNode dfmtnTable = new DefaultMutableTreeNode(jTreeNodeObjectExTable);
                prmParentNode.add(dfmtnTable);

                // The column label uses the SYSTEM type, so its selection lists the view's
                // columns.
                dfmtnTable.add(new DefaultMutableTreeNode(new TreeNodeObjectEx("列(Columns)", TreeNodeObjectEx.SYSTEMTABLECOLUMNLABEL)));
                dfmtnTable.add(new DefaultMutableTreeNode(new TreeNodeObjectEx("相关性", TreeNodeObjectEx.SYSTEMTABLECROSSREFERENCELABEL)));
            }
            jResultSetCurrent.close();

            // Marked only after a full read, so a failed read can be retried.
            prmTreeNodeObjectEx.setIsReadFromDatabase();

        } catch (Throwable t) {
            Tools.showException(t);
        }
    }

    /**
     * Lists stored procedures under a label, once, with parameter and dependency labels under
     * each. Properties use PROCEDURE_* keys rather than the TABLE_* keys of the table nodes.
     */
    private void ProcedureLabelWillExpand(DefaultMutableTreeNode prmParentNode, TreeNodeObjectEx prmTreeNodeObjectEx) {
        try {
            if (prmTreeNodeObjectEx.isReadFromDatabase()) {
                return;
            } else {
                prmParentNode.removeAllChildren();
            }
            strSchemaName = prmTreeNodeObjectEx.getProperty("TABLE_SCHEM");
            strCatalogName = prmTreeNodeObjectEx.getProperty("TABLE_CAT");
            // getProcedures takes the same catalog and schema filters, with no name pattern, so
            // all procedures match.
            jResultSetCurrent = jDatabaseMetaDataCurrent.getProcedures(strCatalogName, strSchemaName, null);
            while (jResultSetCurrent.next()) {
                // The qualified name follows the same type-code rule as views.
                if (2 == jDataSourceCurrent.getDBType()) {
                    jTreeNodeObjectExTable = new TreeNodeObjectEx(jResultSetCurrent.getString(2) + "." + jResultSetCurrent.getString(3), jResultSetCurrent.getString(3), TreeNodeObjectEx.PROCEDURE);
                } else {
                    jTreeNodeObjectExTable = new TreeNodeObjectEx(strSchemaName + "." + jResultSetCurrent.getString(3), jResultSetCurrent.getString(3), TreeNodeObjectEx.PROCEDURE);
                }
                if (null != jResultSetCurrent.getString(1))
                    jTreeNodeObjectExTable.putProperty("PROCEDURE_CAT", jResultSetCurrent.getString(1));

                if (null != jResultSetCurrent.getString(2))
                    jTreeNodeObjectExTable.putProperty("PROCEDURE_SCHEM", jResultSetCurrent.getString(2));

                if (null != jResultSetCurrent.getString(3))
                    jTreeNodeObjectExTable.putProperty("PROCEDURE_NAME", jResultSetCurrent.getString(3));

                // JDBC places procedure remarks in column 7 and the procedure type in column 8.
                if (null != jResultSetCurrent.getString(7))
                    jTreeNodeObjectExTable.putProperty("REMARKS", jResultSetCurrent.getString(7));

                // Stored as the numeric type code turned into text.
                jTreeNodeObjectExTable.putProperty("PROCEDURE_TYPE", String.valueOf(jResultSetCurrent.getShort(8)));

                DefaultMutableTreeNode dfmtnTable = new DefaultMutableTreeNode(jTreeNodeObjectExTable);
                prmParentNode.add(dfmtnTable);

                // The parameter and dependency labels are added without placeholders or loaders.
                dfmtnTable.add(new DefaultMutableTreeNode(new TreeNodeObjectEx("参数", TreeNodeObjectEx.PROCEDUREPARAMETERLABEL)));
                dfmtnTable.add(new DefaultMutableTreeNode(new TreeNodeObjectEx("相关性", TreeNodeObjectEx.PROCEDURECROSSREFERENCELABEL)));
            }
            jResultSetCurrent.close();

            prmTreeNodeObjectEx.setIsReadFromDatabase();

        } catch (Throwable t) {
            Tools.showException(t);
        }
    }

    /**
     * Loads a table's rows into the data grid. It starts from a table or column label node, counts
     * the rows to size the model, caps the count when limited, selects all columns, fills row
     * numbers and values, and remembers the table so reselecting it does not query again.
     */
    private void ReadDataFromTable(DefaultMutableTreeNode node, TreeNodeObjectEx prmTreeNodeObjectEx) {
        try {
            // From a column label, it moves up to the table node so the query uses the table's
            // name.
            if (TreeNodeObjectEx.USERTABLECOLUMNLABEL == prmTreeNodeObjectEx.getType() || TreeNodeObjectEx.SYSTEMTABLECOLUMNLABEL == prmTreeNodeObjectEx.getType()) {
                node = (DefaultMutableTreeNode) node.getParent();
                prmTreeNodeObjectEx = (TreeNodeObjectEx) node.getUserObject();
            }

            int iCount = 0;
            int iColumns = 0;

            String strTable = "";
            String strTableWithOwner = "";

            // getName is the table text used in the queries for most type codes; getProperty is
            // used for code 3.
            strTable = prmTreeNodeObjectEx.getName();
            strTableWithOwner = prmTreeNodeObjectEx.getProperty();

            // Reselecting the table already loaded keeps the grid as it is without any query.
            if (strTable.equals(strCurrentTableWithOwner))
                return;

            ResultSet rst;
            // Type code 3 queries with the node's property value; all other codes use its name.
            if (3 == jDataSourceCurrent.getDBType()) {
                strSql = "SELECT COUNT(*) FROM " + strTableWithOwner;
            } else {
                strSql = "SELECT COUNT(*) FROM " + strTable;
            }
            // The count runs first so the model can be given its rows before setValueAt writes any
            // cell.
            rst = jStatementCurrent.executeQuery(strSql);
            // COUNT(*) always returns exactly one row, so a single next() reaches the value.
            rst.next();
            iCount = rst.getInt(1);
            rst.close();
            rst = null;
            // Example: 5000 rows with the limit on at 1000 gives 1000 model rows.
            if (m_bRowLimited) {
                iCount = Math.min(iCount, m_iRowNumber);
            }
            DefaultTableModel dm = (DefaultTableModel) jTableData.getModel();
            // Resizing the model drops rows left over from a previous table.
            dm.setRowCount(iCount);

            // The SELECT * uses the same table text choice as the count query.
            if (3 == jDataSourceCurrent.getDBType()) {
                strSql = "SELECT * FROM " + strTableWithOwner;
            } else {
                strSql = "SELECT * FROM " + strTable;
            }
            rst = jStatementCurrent.executeQuery(strSql);
            ResultSetMetaData rsmd = rst.getMetaData();
            iColumns = rsmd.getColumnCount();
            // One extra leading column for row numbers.
            dm.setColumnCount(iColumns + 1);
            DefaultTableColumnModel tcm = (DefaultTableColumnModel) jTableData.getColumnModel();
            TableColumn tcol = tcm.getColumn(0);
            tcol.setHeaderValue("序号");
            tcol.setWidth(20);
            tcol.setMinWidth(9);
            // The row number column cannot be edited.
            jTableData.setColumnEnable("序号", false);
            // Holds each column's type; the fill loop below does not read it.
            int[] iTypes = new int[iColumns];
            for (int j2 = 1; j2 <= iColumns; j2++) {
                tcol = tcm.getColumn(j2);
                String strColumnName = rsmd.getColumnName(j2);
                tcol.setHeaderValue(strColumnName);
                // Width in characters is the larger of the display size and the GBK byte length of
                // the column name, capped at 20, then multiplied by iCharWidth.
                tcol.setMinWidth(iCharWidth * Math.min(Math.max(rsmd.getColumnDisplaySize(j2), strColumnName.getBytes("GBK").length), 20));
                iTypes[j2 - 1] = rsmd.getColumnType(j2);
                tcol.setMinWidth(10);
                jTableData.setColumnEnable(strColumnName, false);
            }
            // Moves to the first row; on an empty table isAfterLast makes the loop below read
            // nothing.
            rst.first();
            // Strings are re-encoded only when the data source's encoding is not GBK, compared
            // without regard to case.
            boolean bConvert = !"GBK".equalsIgnoreCase(strDBEncoding);
            // Stops after iCount rows, the capped count, or when the data runs out first.
            for (int j3 = 0; !rst.isAfterLast() && j3 < iCount; j3++) {
                // Row numbers shown start from 1.
                jTableData.setValueAt(String.valueOf(j3 + 1), j3, 0);
                for (int k = 1; k <= iColumns; k++) {
                    Object o = rst.getObject(k);
                    if (bConvert) {
                        // Only String values are re-encoded; numbers, dates and other objects are
                        // stored as returned.
                        if (o instanceof String) {
                            if (null != o) {
                                // Encodes with the data source charset and decodes with the JVM
                                // default, as in the SQL pane.
                                jTableData.setValueAt(new String(o.toString().getBytes(strDBEncoding)), j3, k);
                            } else {
                                jTableData.setValueAt("", j3, k);
                            }
                        } else {
                            jTableData.setValueAt(o, j3, k);
                        }
                    } else {
                        jTableData.setValueAt(o, j3, k);
                    }
                }
                // Advances once per row; the loop test checks for the end.
                rst.next();
            }
            rst.close();
            rst = null;

            // Set only after a complete load. After an error the old value stays, so selecting the
            // table again retries.
            strCurrentTableWithOwner = strTable;
        } catch (Throwable t) {
            Tools.showException(t);
        }
    }

    /**
     * Builds one SCHEMA node per schema the driver reports, each with four placeholder-backed
     * labels for user tables, system tables, views and procedures. Catalog is set to null, so the
     * labels carry only a schema property.
     */
    private void ReadOracleSchemas(DefaultMutableTreeNode prmParentNode) {
        try {
            DefaultMutableTreeNode dfmtnTemp = null;
            // getSchemas returns the schema name in column 1.
            jResultSetCurrent = jDatabaseMetaDataCurrent.getSchemas();
            int j = 0;
            while (jResultSetCurrent.next()) {
                strSchemaName = jResultSetCurrent.getString(1);
                strCatalogName = null;

                // The schema is stored in strSchemaName before the Add*Label calls, which copy it
                // into their label properties.
                dfmtnTemp = new DefaultMutableTreeNode(new TreeNodeObjectEx(strSchemaName, TreeNodeObjectEx.SCHEMA));
                // Inserted at position j, so schemas keep the driver's order and stay in front of
                // the placeholder that remains last.
                prmParentNode.insert(dfmtnTemp, j);
                AddUserTableLabel(dfmtnTemp);
                AddSystemTableLabel(dfmtnTemp);
                AddViewLabel(dfmtnTemp);
                AddProcedureLabel(dfmtnTemp);

                j++;
            }
            jResultSetCurrent.close();
        } catch (Throwable t) {
            Tools.showException(t);
        }
    }

    /**
     * Lists catalogs as CATALOG nodes. Only the catalog whose name equals the part of the
     * connection URL after the last slash gets the four labels; every other catalog node is added
     * without children.
     */
    private void ReadSqlServerCatalogs(DefaultMutableTreeNode prmParentNode) {
        try {
            DefaultMutableTreeNode dfmtnTemp = null;
            // getCatalogs returns each catalog name in column 1.
            jResultSetCurrent = jDatabaseMetaDataCurrent.getCatalogs();
            int j = 0;
            String strUrl = jDatabaseMetaDataCurrent.getURL();
            // Example: a URL ending in /sales gives the name sales.
            strUrl = strUrl.substring(strUrl.lastIndexOf('/') + 1);
            while (jResultSetCurrent.next()) {
                strCatalogName = jResultSetCurrent.getString(1);//列名为"TABLE_CAT"
                strSchemaName = null;
                dfmtnTemp = new DefaultMutableTreeNode(new TreeNodeObjectEx(strCatalogName, TreeNodeObjectEx.CATALOG));
                prmParentNode.insert(dfmtnTemp, j);
                // j grows only for the matching catalog. So catalogs A, sales, C in that order end
                // up as sales, C, A, still in front of the placeholder.
                if (strUrl.equals(strCatalogName)) {
                    AddUserTableLabel(dfmtnTemp);
                    AddSystemTableLabel(dfmtnTemp);
                    AddViewLabel(dfmtnTemp);
                    AddProcedureLabel(dfmtnTemp);

                    j++;
                }
            }
            jResultSetCurrent.close();
        } catch (Throwable t) {
            Tools.showException(t);
        }
    }

    /**
     * Same layout as the Oracle reader: one SCHEMA node per schema, each with the four labels,
     * inserted in front of the placeholder and carrying no catalog.
     */
    private void ReadSybaseSchemas(DefaultMutableTreeNode dmtnSyabseCurrent) {
        try {
	    jResultSetCurrent = jDatabaseMetaDataCurrent.getSchemas();
            int iSchema = 0;
            while (jResultSetCurrent.next()) {
                strSchemaName = jResultSetCurrent.getString(1);
                strCatalogName = null;
                DefaultMutableTreeNode dmtnSybaseSchema = new DefaultMutableTreeNode(new TreeNodeObjectEx(strSchemaName, TreeNodeObjectEx.SCHEMA));
                // Inserted at the running index so the driver's order is kept.
                dmtnSyabseCurrent.insert(dmtnSybaseSchema, iSchema);
                AddUserTableLabel(dmtnSybaseSchema);
                AddSystemTableLabel(dmtnSybaseSchema);
                AddViewLabel(dmtnSybaseSchema);
                AddProcedureLabel(dmtnSybaseSchema);
                iSchema++;
            }
            jResultSetCurrent.close();
        } catch (Throwable t) {
            Tools.showException(t);
        }
    }
    
    /**
     * Adds a user-table label under a schema or catalog node, copying the current strCatalogName
     * and strSchemaName when they are non-null. The placeholder child gives it an expand handle;
     * UserTableLabelWillExpand removes it when loading.
     */
    private void AddUserTableLabel(DefaultMutableTreeNode dmtnSchemaCurrent) {
        TreeNodeObjectEx tno = new TreeNodeObjectEx("用户表", TreeNodeObjectEx.USERTABLELABEL);
        // Reads the shared fields as set by the caller just before, so this must run right after
        // the Read method assigns them.
        if (strCatalogName != null) tno.putProperty("TABLE_CAT", strCatalogName);
        if (strSchemaName != null) tno.putProperty("TABLE_SCHEM", strSchemaName);
        DefaultMutableTreeNode dmtnUserTableLabel = new DefaultMutableTreeNode(tno);
        dmtnSchemaCurrent.add(dmtnUserTableLabel);
        // Placeholder shown until the first expansion replaces it with real table nodes.
        dmtnUserTableLabel.add(new DefaultMutableTreeNode(new TreeNodeObjectEx("临时节点", TreeNodeObjectEx.TEMPORARY)));
    }
    
    /**
     * Same as AddUserTableLabel for the system-table label, which SystemTableLabelWillExpand
     * fills.
     */
    private void AddSystemTableLabel(DefaultMutableTreeNode dmtnSchemaCurrent) {
        TreeNodeObjectEx tno = new TreeNodeObjectEx("系统表", TreeNodeObjectEx.SYSTEMTABLELABEL);
        if (strCatalogName != null) tno.putProperty("TABLE_CAT", strCatalogName);
        if (strSchemaName != null) tno.putProperty("TABLE_SCHEM", strSchemaName);
        DefaultMutableTreeNode dmtnSystemTableLabel = new DefaultMutableTreeNode(tno);
        dmtnSchemaCurrent.add(dmtnSystemTableLabel);
        dmtnSystemTableLabel.add(new DefaultMutableTreeNode(new TreeNodeObjectEx("临时节点", TreeNodeObjectEx.TEMPORARY)));
    }
    
    /**
     * Same pattern for the view label, which ViewLabelWillExpand fills.
     */
    private void AddViewLabel(DefaultMutableTreeNode dmtnSchemaCurrent) {
        TreeNodeObjectEx tno = new TreeNodeObjectEx("视图", TreeNodeObjectEx.VIEWLABEL);
        if (strCatalogName != null) tno.putProperty("TABLE_CAT", strCatalogName);
        if (strSchemaName != null) tno.putProperty("TABLE_SCHEM", strSchemaName);
        DefaultMutableTreeNode dmtnViewLabel = new DefaultMutableTreeNode(tno);
        dmtnSchemaCurrent.add(dmtnViewLabel);
        dmtnViewLabel.add(new DefaultMutableTreeNode(new TreeNodeObjectEx("临时节点", TreeNodeObjectEx.TEMPORARY)));
    }
    
    /**
     * Same pattern for the procedure label. ProcedureLabelWillExpand reads its TABLE_CAT and
     * TABLE_SCHEM keys as the procedure filters.
     */
    private void AddProcedureLabel(DefaultMutableTreeNode dmtnSchemaCurrent) {
        TreeNodeObjectEx tno = new TreeNodeObjectEx("存储过程", TreeNodeObjectEx.PROCEDURELABEL);
        if (strCatalogName != null) tno.putProperty("TABLE_CAT", strCatalogName);
        if (strSchemaName != null) tno.putProperty("TABLE_SCHEM", strSchemaName);
        DefaultMutableTreeNode dmtnProcedureLabel = new DefaultMutableTreeNode(tno);
        dmtnSchemaCurrent.add(dmtnProcedureLabel);
        dmtnProcedureLabel.add(new DefaultMutableTreeNode(new TreeNodeObjectEx("临时节点", TreeNodeObjectEx.TEMPORARY)));
    }
    
    /**
     * Shows a catalog node: 8 property rows with only the type filled in. It enables the SQL tab,
     * disables Data, and moves off the Data tab with the listener detached.
     */
    final void CatalogClicked() {
        
        ((javax.swing.table.DefaultTableModel) jTableProperty.getModel()).setColumnCount(2);
        // Same two-column layout as set in jbInit, rebuilt here because other handlers may have
        // changed the column count.
        jTablePropertyColumnModel = (javax.swing.table.DefaultTableColumnModel) jTableProperty.getColumnModel();
        jTablePropertyColumnName = jTablePropertyColumnModel.getColumn(0);
        jTablePropertyColumnName.setHeaderValue("名称");
        jTableProperty.setColumnEnable("名称", false);
        // Opens at 300 and 370 pixels while still allowing both columns to shrink to 9.
        jTablePropertyColumnName.setMinWidth(300);
        jTablePropertyColumnName.setWidth(300);
        jTablePropertyColumnName.setMinWidth(9);
        jTablePropertyColumnProperty = jTablePropertyColumnModel.getColumn(1);
        jTablePropertyColumnProperty.setHeaderValue("值");
        jTableProperty.setColumnEnable("值", false);
        jTablePropertyColumnProperty.setMinWidth(370);
        jTablePropertyColumnProperty.setWidth(370);
        jTablePropertyColumnProperty.setMinWidth(9);
        
        ((javax.swing.table.DefaultTableModel) jTableProperty.getModel()).setRowCount(8);
        // Row 0 holds the type; the other 7 rows are blanked so older values do not remain.
        jTableProperty.setValueAt("类型", 0, 0);
        jTableProperty.setValueAt("Catalog", 0, 1);
        jTableProperty.setValueAt("", 1, 0);
        jTableProperty.setValueAt("", 1, 1);
        jTableProperty.setValueAt("", 2, 0);
        jTableProperty.setValueAt("", 2, 1);
        jTableProperty.setValueAt("", 3, 0);
        jTableProperty.setValueAt("", 3, 1);
        jTableProperty.setValueAt("", 4, 0);
        jTableProperty.setValueAt("", 4, 1);
        jTableProperty.setValueAt("", 5, 0);
        jTableProperty.setValueAt("", 5, 1);
        jTableProperty.setValueAt("", 6, 0);
        jTableProperty.setValueAt("", 6, 1);
        jTableProperty.setValueAt("", 7, 0);
        jTableProperty.setValueAt("", 7, 1);
        
        // A catalog has no rows to show, so Data is disabled while SQL stays usable.
        jTabbedPaneRight.setEnabledAt(1, false);
        jTabbedPaneRight.setEnabledAt(2, true);
        
        // Switches away only if Data was visible, since it is now disabled. Detaching the listener
        // keeps this switch from being recorded as the user's choice.
        if (1 == iTabbedPaneRight) {
            jTabbedPaneRight.removeChangeListener(jTabbedPaneRightChangeListener);
            jTabbedPaneRight.setSelectedIndex(0);
            jTabbedPaneRight.addChangeListener(jTabbedPaneRightChangeListener);
        }
        
    }
    
    /**
     * Same as CatalogClicked, but for a schema node.
     */
    final void SchemaClicked() {
        
        ((javax.swing.table.DefaultTableModel) jTableProperty.getModel()).setColumnCount(2);
        jTablePropertyColumnModel = (javax.swing.table.DefaultTableColumnModel) jTableProperty.getColumnModel();
        jTablePropertyColumnName = jTablePropertyColumnModel.getColumn(0);
        jTablePropertyColumnName.setHeaderValue("名称");
        jTableProperty.setColumnEnable("名称", false);
        jTablePropertyColumnName.setMinWidth(300);
        jTablePropertyColumnName.setWidth(300);
        jTablePropertyColumnName.setMinWidth(9);
        jTablePropertyColumnProperty = jTablePropertyColumnModel.getColumn(1);
        jTablePropertyColumnProperty.setHeaderValue("值");
        jTableProperty.setColumnEnable("值", false);
        jTablePropertyColumnProperty.setMinWidth(370);
        jTablePropertyColumnProperty.setWidth(370);
        jTablePropertyColumnProperty.setMinWidth(9);
        
        ((javax.swing.table.DefaultTableModel) jTableProperty.getModel()).setRowCount(8);
        // Row 0 holds the type; the rest are blanked.
        jTableProperty.setValueAt("类型", 0, 0);
        jTableProperty.setValueAt("Schema", 0, 1);
        jTableProperty.setValueAt("", 1, 0);
        jTableProperty.setValueAt("", 1, 1);
        jTableProperty.setValueAt("", 2, 0);
        jTableProperty.setValueAt("", 2, 1);
        jTableProperty.setValueAt("", 3, 0);
        jTableProperty.setValueAt("", 3, 1);
        jTableProperty.setValueAt("", 4, 0);
        jTableProperty.setValueAt("", 4, 1);
        jTableProperty.setValueAt("", 5, 0);
        jTableProperty.setValueAt("", 5, 1);
        jTableProperty.setValueAt("", 6, 0);
        jTableProperty.setValueAt("", 6, 1);
        jTableProperty.setValueAt("", 7, 0);
        jTableProperty.setValueAt("", 7, 1);
        
        jTabbedPaneRight.setEnabledAt(1, false);
        jTabbedPaneRight.setEnabledAt(2, true);
        
        if (1 == iTabbedPaneRight) {
            jTabbedPaneRight.removeChangeListener(jTabbedPaneRightChangeListener);
            jTabbedPaneRight.setSelectedIndex(0);
            jTabbedPaneRight.addChangeListener(jTabbedPaneRightChangeListener);
        }
        
    }
    
    /**
     * Shows how many children the system-table label has. Before its first expansion that is 1,
     * the placeholder, and after loading it equals the number of tables. Then it decides which tab
     * to show.
     */
    final void SystemTableLabelClicked(DefaultMutableTreeNode dmtnSystemTableLabel) {
        ((javax.swing.table.DefaultTableModel) jTableProperty.getModel()).setColumnCount(2);
        jTablePropertyColumnModel = (javax.swing.table.DefaultTableColumnModel) jTableProperty.getColumnModel();
        jTablePropertyColumnName = jTablePropertyColumnModel.getColumn(0);
        jTablePropertyColumnName.setHeaderValue("名称");
        jTableProperty.setColumnEnable("名称", false);
        jTablePropertyColumnName.setMinWidth(300);
        jTablePropertyColumnName.setWidth(300);
        jTablePropertyColumnName.setMinWidth(9);
        jTablePropertyColumnProperty = jTablePropertyColumnModel.getColumn(1);
        jTablePropertyColumnProperty.setHeaderValue("值");
        jTableProperty.setColumnEnable("值", false);
        jTablePropertyColumnProperty.setMinWidth(370);
        jTablePropertyColumnProperty.setWidth(370);
        jTablePropertyColumnProperty.setMinWidth(9);
        
        ((javax.swing.table.DefaultTableModel) jTableProperty.getModel()).setRowCount(8);
        // The count is the number of direct child nodes.
        jTableProperty.setValueAt("系统表(System tables)数", 0, 0);
        jTableProperty.setValueAt(String.valueOf(dmtnSystemTableLabel.getChildCount()), 0, 1);
        jTableProperty.setValueAt("", 1, 0);
        jTableProperty.setValueAt("", 1, 1);
        jTableProperty.setValueAt("", 2, 0);
        jTableProperty.setValueAt("", 2, 1);
        jTableProperty.setValueAt("", 3, 0);
        jTableProperty.setValueAt("", 3, 1);
        jTableProperty.setValueAt("", 4, 0);
        jTableProperty.setValueAt("", 4, 1);
        jTableProperty.setValueAt("", 5, 0);
        jTableProperty.setValueAt("", 5, 1);
        jTableProperty.setValueAt("", 6, 0);
        jTableProperty.setValueAt("", 6, 1);
        jTableProperty.setValueAt("", 7, 0);
        jTableProperty.setValueAt("", 7, 1);
        
        jTabbedPaneRight.setEnabledAt(1, false);
        jTabbedPaneRight.setEnabledAt(2, true);
        
        // When the user's last choice matches the tab visible at selection, or was Data,
        // Properties is shown only if the visible tab was Data (not 0 or 2). Example: last choice
        // 1 and visible 1 gives 0.
        if ((iShouldbeTabbedPaneRightIndex == iTabbedPaneRight) || (1 == iShouldbeTabbedPaneRightIndex)) {
            // 0 and 2 are both still enabled, so they can stay as they are.
            if ((0 != iTabbedPaneRight) && (2 != iTabbedPaneRight)) {
                jTabbedPaneRight.removeChangeListener(jTabbedPaneRightChangeListener);
                jTabbedPaneRight.setSelectedIndex(0);
                jTabbedPaneRight.addChangeListener(jTabbedPaneRightChangeListener);
            }
        } else {
            // Otherwise the user's own choice is restored. Example: last choice 2 while 0 is
            // visible selects 2.
            jTabbedPaneRight.removeChangeListener(jTabbedPaneRightChangeListener);
            jTabbedPaneRight.setSelectedIndex(iShouldbeTabbedPaneRightIndex);
            jTabbedPaneRight.addChangeListener(jTabbedPaneRightChangeListener);
        }
    }
    
    /**
     * Same as SystemTableLabelClicked for the user-table label: child count and the same tab
     * decision.
     */
    final void UserTableLabelClicked(DefaultMutableTreeNode dmtnUserTableLabel) {
        ((javax.swing.table.DefaultTableModel) jTableProperty.getModel()).setColumnCount(2);
        jTablePropertyColumnModel = (javax.swing.table.DefaultTableColumnModel) jTableProperty.getColumnModel();
        jTablePropertyColumnName = jTablePropertyColumnModel.getColumn(0);
        jTablePropertyColumnName.setHeaderValue("名称");
        jTableProperty.setColumnEnable("名称", false);
        jTablePropertyColumnName.setMinWidth(300);
        jTablePropertyColumnName.setWidth(300);
        jTablePropertyColumnName.setMinWidth(9);
        jTablePropertyColumnProperty = jTablePropertyColumnModel.getColumn(1);
        jTablePropertyColumnProperty.setHeaderValue("值");
        jTableProperty.setColumnEnable("值", false);
        jTablePropertyColumnProperty.setMinWidth(370);
        jTablePropertyColumnProperty.setWidth(370);
        jTablePropertyColumnProperty.setMinWidth(9);
        
        ((javax.swing.table.DefaultTableModel) jTableProperty.getModel()).setRowCount(8);
        // The placeholder counts as 1 until the label has been expanded.
        jTableProperty.setValueAt("用户表(User tables)数", 0, 0);
        jTableProperty.setValueAt(String.valueOf(dmtnUserTableLabel.getChildCount()), 0, 1);
        jTableProperty.setValueAt("", 1, 0);
        jTableProperty.setValueAt("", 1, 1);
        jTableProperty.setValueAt("", 2, 0);
        jTableProperty.setValueAt("", 2, 1);
        jTableProperty.setValueAt("", 3, 0);
        jTableProperty.setValueAt("", 3, 1);
        jTableProperty.setValueAt("", 4, 0);
        jTableProperty.setValueAt("", 4, 1);
        jTableProperty.setValueAt("", 5, 0);
        jTableProperty.setValueAt("", 5, 1);
        jTableProperty.setValueAt("", 6, 0);
        jTableProperty.setValueAt("", 6, 1);
        jTableProperty.setValueAt("", 7, 0);
        jTableProperty.setValueAt("", 7, 1);
        
        jTabbedPaneRight.setEnabledAt(1, false);
        jTabbedPaneRight.setEnabledAt(2, true);
        
        // Same tab rule: keep 0 or 2, move off Data, or restore the user's choice.
        if ((iShouldbeTabbedPaneRightIndex == iTabbedPaneRight) || (1 == iShouldbeTabbedPaneRightIndex)) {
            if ((0 != iTabbedPaneRight) && (2 != iTabbedPaneRight)) {
                jTabbedPaneRight.removeChangeListener(jTabbedPaneRightChangeListener);
                jTabbedPaneRight.setSelectedIndex(0);
                jTabbedPaneRight.addChangeListener(jTabbedPaneRightChangeListener);
            }
        } else {
            jTabbedPaneRight.removeChangeListener(jTabbedPaneRightChangeListener);
            jTabbedPaneRight.setSelectedIndex(iShouldbeTabbedPaneRightIndex);
            jTabbedPaneRight.addChangeListener(jTabbedPaneRightChangeListener);
        }
    }
    
    /**
     * Clears the property table for node types without their own handler. The tabs and their
     * enabled state are left unchanged.
     */
    final void DefaultClicked() {
        
        ((javax.swing.table.DefaultTableModel) jTableProperty.getModel()).setColumnCount(2);
        jTablePropertyColumnModel = (javax.swing.table.DefaultTableColumnModel) jTableProperty.getColumnModel();
        jTablePropertyColumnName = jTablePropertyColumnModel.getColumn(0);
        jTablePropertyColumnName.setHeaderValue("名称");
        jTableProperty.setColumnEnable("名称", false);
        jTablePropertyColumnName.setMinWidth(300);
        jTablePropertyColumnName.setWidth(300);
        jTablePropertyColumnName.setMinWidth(9);
        jTablePropertyColumnProperty = jTablePropertyColumnModel.getColumn(1);
        jTablePropertyColumnProperty.setHeaderValue("值");
        jTableProperty.setColumnEnable("值", false);
        jTablePropertyColumnProperty.setMinWidth(370);
        jTablePropertyColumnProperty.setWidth(370);
        jTablePropertyColumnProperty.setMinWidth(9);
        
        ((javax.swing.table.DefaultTableModel) jTableProperty.getModel()).setRowCount(8);
        // All 8 rows are blanked.
        jTableProperty.setValueAt("", 0, 0);
        jTableProperty.setValueAt("", 0, 1);
        jTableProperty.setValueAt("", 1, 0);
        jTableProperty.setValueAt("", 1, 1);
        jTableProperty.setValueAt("", 2, 0);
        jTableProperty.setValueAt("", 2, 1);
        jTableProperty.setValueAt("", 3, 0);
        jTableProperty.setValueAt("", 3, 1);
        jTableProperty.setValueAt("", 4, 0);
        jTableProperty.setValueAt("", 4, 1);
        jTableProperty.setValueAt("", 5, 0);
        jTableProperty.setValueAt("", 5, 1);
        jTableProperty.setValueAt("", 6, 0);
        jTableProperty.setValueAt("", 6, 1);
        jTableProperty.setValueAt("", 7, 0);
        jTableProperty.setValueAt("", 7, 1);
        
    }

	/**
	 * Root selected: blank property rows, Data and SQL disabled, and Properties shown.
	 */
	final void RootLabelClicked() {

		// 属性页面

		((DefaultTableModel) jTableProperty.getModel()).setColumnCount(2);
		jTablePropertyColumnModel = (DefaultTableColumnModel) (jTableProperty
				.getColumnModel());
		jTablePropertyColumnName = jTablePropertyColumnModel.getColumn(0);
		jTablePropertyColumnName.setHeaderValue("名称");
		// 不可编辑
		this.jTableProperty.setColumnEnable("名称", false);
		jTablePropertyColumnName.setMinWidth(300);
		jTablePropertyColumnName.setWidth(300);
		jTablePropertyColumnName.setMinWidth(9);

		jTablePropertyColumnProperty = jTablePropertyColumnModel
				.getColumn(1);
		jTablePropertyColumnProperty.setHeaderValue("值");
		// 不可编辑
		this.jTableProperty.setColumnEnable("值", false);
		jTablePropertyColumnProperty.setMinWidth(370);
		jTablePropertyColumnProperty.setWidth(370);
		jTablePropertyColumnProperty.setMinWidth(9);

		((DefaultTableModel) jTableProperty.getModel()).setRowCount(8);

		jTableProperty.setValueAt("", 0, 0);
		jTableProperty.setValueAt("", 0, 1);
		jTableProperty.setValueAt("", 1, 0);
		jTableProperty.setValueAt("", 1, 1);
		jTableProperty.setValueAt("", 2, 0);
		jTableProperty.setValueAt("", 2, 1);
		jTableProperty.setValueAt("", 3, 0);
		jTableProperty.setValueAt("", 3, 1);
		jTableProperty.setValueAt("", 4, 0);
		jTableProperty.setValueAt("", 4, 1);
		jTableProperty.setValueAt("", 5, 0);
		jTableProperty.setValueAt("", 5, 1);
		jTableProperty.setValueAt("", 6, 0);
		jTableProperty.setValueAt("", 6, 1);
		jTableProperty.setValueAt("", 7, 0);
		jTableProperty.setValueAt("", 7, 1);

		// With no source chosen, neither data nor SQL apply.
		jTabbedPaneRight.setEnabledAt(1, false);
		jTabbedPaneRight.setEnabledAt(2, false);

		// 如果原来不是显示属性页面
		if (iTabbedPaneRight != 0) {
			// 变为显示属性页面不能出现CHANGE事件
			jTabbedPaneRight
					.removeChangeListener(jTabbedPaneRightChangeListener);
			// Switches to Properties with the listener detached, so this is not recorded as the
			// user's choice.
			jTabbedPaneRight.setSelectedIndex(0);
			// 重新打开CHANGE事件
			jTabbedPaneRight
					.addChangeListener(jTabbedPaneRightChangeListener);
		}
	}

	/**
	 * 
	 * @param treeNode
	 *            DefaultMutableTreeNode
	 */
	final void TableClicked(DefaultMutableTreeNode treeNode) {
		// Shows a table or view node. Rows are loaded when Data is visible or was the user's last
		// choice, so returning to that tab shows this table. Then the property rows are set to
		// Catalog and Schema, Data and SQL are enabled, and the user's last tab is restored.
		try {

			// Despite its name, this holds the selected tab index.
			int bCurrentItemIsEditor = 0;

			TreeNodeObjectEx TreeNodeObjectExTemp = (TreeNodeObjectEx) treeNode
					.getUserObject();
			bCurrentItemIsEditor = jTabbedPaneRight.getSelectedIndex();
			// 如果现在是表格显示，或最后要回到表格显示
			if (1 == bCurrentItemIsEditor || 1 == iShouldbeTabbedPaneRightIndex) {
				// ReadDataFromTable does nothing if this table is already in the grid.
				this.ReadDataFromTable(treeNode, TreeNodeObjectExTemp);
			}

			// 属性页面

			((DefaultTableModel) jTableProperty.getModel()).setColumnCount(2);
			// Same two-column layout as elsewhere.
			jTablePropertyColumnModel = (DefaultTableColumnModel) (jTableProperty
					.getColumnModel());
			jTablePropertyColumnName = jTablePropertyColumnModel.getColumn(0);
			jTablePropertyColumnName.setHeaderValue("名称");
			// 不可编辑
			this.jTableProperty.setColumnEnable("名称", false);
			jTablePropertyColumnName.setMinWidth(300);
			jTablePropertyColumnName.setWidth(300);
			jTablePropertyColumnName.setMinWidth(9);

			jTablePropertyColumnProperty = jTablePropertyColumnModel
					.getColumn(1);
			jTablePropertyColumnProperty.setHeaderValue("值");
			// 不可编辑
			this.jTableProperty.setColumnEnable("值", false);
			jTablePropertyColumnProperty.setMinWidth(370);
			jTablePropertyColumnProperty.setWidth(370);
			jTablePropertyColumnProperty.setMinWidth(9);

			((DefaultTableModel) jTableProperty.getModel()).setRowCount(2);
			// Only two rows: catalog and schema, which may show null when the driver left them
			// empty.
			jTableProperty.setValueAt("Catalog", 0, 0);
			jTableProperty.setValueAt(TreeNodeObjectExTemp
					.getProperty("TABLE_CAT"), 0, 1);
			jTableProperty.setValueAt("Schema", 1, 0);
			jTableProperty.setValueAt(TreeNodeObjectExTemp
					.getProperty("TABLE_SCHEM"), 1, 1);

			// Both tabs apply to a table.
			jTabbedPaneRight.setEnabledAt(1, true);
			jTabbedPaneRight.setEnabledAt(2, true);

			// 最后要显示的界面是什么？
			if (this.iShouldbeTabbedPaneRightIndex != this.iTabbedPaneRight) {
				// 显示应该显示的界面
				// 变为应该显示的界面不能出现CHANGE事件
				jTabbedPaneRight
						.removeChangeListener(jTabbedPaneRightChangeListener);
				// Restores the user's tab with the listener detached, so no second load is
				// triggered.
				jTabbedPaneRight.setSelectedIndex(iShouldbeTabbedPaneRightIndex);
				// 重新打开CHANGE事件
				jTabbedPaneRight
						.addChangeListener(jTabbedPaneRightChangeListener);
			}

		} catch (Throwable ex) {
			Tools.showException(ex);
		}
	}

	/**
	 * Lists a table's indexes in the property table. It uses 14 columns (row number plus 13 JDBC
	 * index columns), skips statistic rows, turns codes into readable labels, and switches to
	 * Properties.
	 */
	final void TableIndexLabelClicked(DefaultMutableTreeNode treeNode) {
		try {
			TreeNodeObjectEx TreeNodeObjectExTemp = (TreeNodeObjectEx) treeNode
					.getUserObject();

			// Titles for table columns 1 to 13, in the order of getIndexInfo's result columns.
			String strTableTitles[] = {

			"Catalog" // 1
					, "Schema" // 2
					, "表名" // 3
					, "索引是否唯一" // 4
					, "索引Catalog" // 5
					, "索引名" // 6
					, "索引类型" // 7
					, "列在索引中的顺序" // 8
					, "列名" // 9
					, "升序/降序" // 10
					, "索引中不同的值数" // 11
					, "PAGES" // 12
					, "Filter Condition"// 13
			};
			// Counts only the rows that were kept, which gives the model's row count.
			int iRecordCount = 0;
			// 属性页面
			((DefaultTableModel) jTableProperty.getModel()).setColumnCount(14);
			// Column 0 is the row number.
			jTablePropertyColumnModel = (DefaultTableColumnModel) (jTableProperty
					.getColumnModel());

			// 第1列 "序号 "
			jTablePropertyColumn = jTablePropertyColumnModel.getColumn(0);
			// 设置名字
			jTablePropertyColumn.setHeaderValue("序号");

			// 列宽度
			jTablePropertyColumn.setWidth(20);
			jTablePropertyColumn.setMinWidth(9);

			// 不可编辑
			this.jTableProperty.setColumnEnable("序号", false);

			// unique=false lists all indexes, and approximate=false asks for exact values. The
			// catalog, schema and table name come from the index label's properties.
			jResultSetCurrent = jDatabaseMetaDataCurrent.getIndexInfo(
					TreeNodeObjectExTemp.getProperty("TABLE_CAT"),
					TreeNodeObjectExTemp.getProperty("TABLE_SCHEM"),
					TreeNodeObjectExTemp.getProperty("TABLE_NAME"), false, false);
			// 获得索引结果集的元数据
			jResultSetMetaDataCurrent = jResultSetCurrent.getMetaData();

			// The width uses the metadata display size of result column i and the title's
			// character length, capped at 20.
			for (int i = 1; i < 14; i++) {
				jTablePropertyColumn = jTablePropertyColumnModel.getColumn(i);
				// 设置名字
				jTablePropertyColumn.setHeaderValue(strTableTitles[i - 1]);

				// 列宽度
				jTablePropertyColumn
						.setMinWidth(iCharWidth
								* Math
										.min(Math
												.max(
														jResultSetMetaDataCurrent
																.getColumnDisplaySize(i),
														strTableTitles[i - 1]
																.length()), 20));
				// Sets the minimum width to 10 pixels.
				jTablePropertyColumn.setMinWidth(10);

				// 不可编辑
				this.jTableProperty
						.setColumnEnable(strTableTitles[i - 1], false);

			}

			// 清空要显示的数据
			jVectorData.clear();

			// Every row passing the filter adds exactly 13 values, which the copy loop below
			// depends on.
			while (jResultSetCurrent.next()) {
				// Statistic rows describe the table rather than an index and are left out.
				if (jResultSetCurrent.getShort(7) != DatabaseMetaData.tableIndexStatistic) {

					jVectorData.add(jResultSetCurrent.getString(1));

					jVectorData.add(jResultSetCurrent.getString(2));

					jVectorData.add(jResultSetCurrent.getString(3));

					// Column 4 is NON_UNIQUE, so true means the index is not unique, hence the
					// swapped wording.
					if (jResultSetCurrent.getBoolean(4)) {
						jVectorData.add("不唯一");
					} else {
						jVectorData.add("唯一");
					}

					jVectorData.add(jResultSetCurrent.getString(5));

					jVectorData.add(jResultSetCurrent.getString(6));

					// Column 7 is the index type: clustered, hashed and other get their own
					// labels; anything else shows as unknown.
					if (DatabaseMetaData.tableIndexClustered == jResultSetCurrent
							.getShort(7)) {

						jVectorData.add("串索引");

					} else if (DatabaseMetaData.tableIndexHashed == jResultSetCurrent
							.getShort(7)) {
						jVectorData.add("散列索引");

					} else if (DatabaseMetaData.tableIndexOther == jResultSetCurrent
							.getShort(7)) {
						jVectorData.add("其它索引");
					} else {
						jVectorData.add("未知索引");
					}

					// Column 8 is the column's position within the index, shown as text.
					jVectorData.add(String.valueOf(jResultSetCurrent.getShort(8)));
					// 只在TYPE不等于 tableIndexStatistic 时本值才 NotNULL!
					jVectorData.add(jResultSetCurrent.getString(9));

					// Column 10 is the sort order: null means none, "A" ascending, "D" descending,
					// and anything else unknown.
					if (jResultSetCurrent.getString(10) == null) {
						// 只在TYPE不等于 tableIndexStatistic 时本值才 NotNULL!
						jVectorData.add("不支持排序");
					} else if (jResultSetCurrent.getString(10).equals("A")) {
						// 升序
						jVectorData.add("升序");
					} else if (jResultSetCurrent.getString(10).equals("D")) {
						// 降序
						jVectorData.add("降序");
					} else {
						jVectorData.add("未知");
					}

					// Columns 11 and 12 are cardinality and pages; getInt returns 0 for a database
					// null.
					jVectorData.add(String.valueOf(jResultSetCurrent.getInt(11)));

					jVectorData.add(String.valueOf(jResultSetCurrent.getInt(12)));

					// Column 13 is the filter condition, often null.
					jVectorData.add(jResultSetCurrent.getString(13));

					// Counted only for rows that were added.
					iRecordCount++;
				}

			}

			// Closed before filling the table, since all values are buffered.
			jResultSetCurrent.close();

			((DefaultTableModel) jTableProperty.getModel())
					.setRowCount(iRecordCount);

			// Row i takes its 13 values starting at (i - 1) * 13; row 2 starts at index 13.
			for (int i = 1; i <= iRecordCount; i++) {
				// setValueAt第1个参数一律是String 型的
				jTableProperty.setValueAt(String.valueOf(i), i - 1, 0);
				// Columns 1 to 13 of the table match buffer positions 0 to 12 of the row.
				for (int k = 1; k <= (14 - 1); k++) {
					jTableProperty.setValueAt(jVectorData
							.get((i - 1) * (14 - 1) + (k - 1)), i - 1, k);
				}

			}
			// An index list has no data rows, so Data is disabled, SQL is enabled and Properties
			// is shown.
			jTabbedPaneRight.setEnabledAt(1, false);
			// 激活 colmun
			jTabbedPaneRight.setEnabledAt(2, true);

			// 如果原来不是显示属性页面
			if (iTabbedPaneRight != 0) {
				// 变为显示属性页面不能出现CHANGE事件
				jTabbedPaneRight
						.removeChangeListener(jTabbedPaneRightChangeListener);
				jTabbedPaneRight.setSelectedIndex(0);
				// 重新打开CHANGE事件
				jTabbedPaneRight
						.addChangeListener(jTabbedPaneRightChangeListener);
			}
		} catch (Throwable ex) {
			Tools.showException(ex);
		}
	}

	/**
	 * Lists the columns of the table that owns the selected column label, with formatted type
	 * text, after loading rows if the Data tab is visible.
	 */
	final void ColumnLabelClicked(DefaultMutableTreeNode treeNode)

	{
		// Any failure, such as a metadata call the driver lacks, is shown to the user and the
		// table keeps what was written so far.
		try {
			// The label's parent is the table node, whose properties give the catalog, schema and
			// table.
			DefaultMutableTreeNode parentNode = null;

			// 存储treeNode的第一个父亲节点
			parentNode = (DefaultMutableTreeNode) treeNode.getParent();

			// 存储parentNode的用户数据
			TreeNodeObjectEx treeNodeObjectEx = null;

			// 存储parentNode的用户数据
			treeNodeObjectEx = (TreeNodeObjectEx) parentNode.getUserObject();

			int bCurrentItemIsEditor = 0;

			bCurrentItemIsEditor = jTabbedPaneRight.getSelectedIndex();
			// 如果现在是表格显示
			if (1 == bCurrentItemIsEditor) {
				// Loads only when Data is the visible tab. ReadDataFromTable itself climbs to the
				// parent table node.
				this.ReadDataFromTable(treeNode, treeNodeObjectEx);
			}

			String columnName = null;

			String columnType = null;

			// The table node's property value is used as the table name pattern in getColumns.
			columnName = treeNodeObjectEx.getProperty();

			String tableSchema = (String) treeNodeObjectEx
					.getProperty("TABLE_SCHEM");

			String tableCat = (String) treeNodeObjectEx
					.getProperty("TABLE_CAT");

			int columnSubType = 0;

			// "%" matches every column of the table.
			jResultSetCurrent = jDatabaseMetaDataCurrent.getColumns(tableCat,
					tableSchema, columnName, "%");

			// New vectors each time, so columns from a previous table never mix in.
			vectorColumnTypes = new Vector();

			vectorColumnNames = new Vector();

			((DefaultTableModel) jTableProperty.getModel()).setColumnCount(2);
			jTablePropertyColumnModel = (DefaultTableColumnModel) (jTableProperty
					.getColumnModel());
			jTablePropertyColumnName = jTablePropertyColumnModel.getColumn(0);
			jTablePropertyColumnName.setHeaderValue("名称");
			// 不可编辑
			this.jTableProperty.setColumnEnable("名称", false);
			jTablePropertyColumnName.setMinWidth(300);
			jTablePropertyColumnName.setWidth(300);
			jTablePropertyColumnName.setMinWidth(9);

			jTablePropertyColumnProperty = jTablePropertyColumnModel
					.getColumn(1);
			jTablePropertyColumnProperty.setHeaderValue("值");
			// 不可编辑
			this.jTableProperty.setColumnEnable("值", false);
			jTablePropertyColumnProperty.setMinWidth(370);
			jTablePropertyColumnProperty.setWidth(370);
			jTablePropertyColumnProperty.setMinWidth(9);

			// Result columns follow JDBC: 4 name, 5 type code, 6 type name, 7 size, 9 decimal
			// digits, 11 nullability.
			while (jResultSetCurrent.next()) {
				// The type code decides how the size is shown.
				int dataType = jResultSetCurrent.getShort(5);

				columnType = jResultSetCurrent.getString(6);

				int precision = jResultSetCurrent.getShort(7);

				int scale = jResultSetCurrent.getShort(9);

				// Examples: VARCHAR of size 20 gives VARCHAR(20), and NUMERIC with 10 and 2 gives
				// NUMERIC(10,2). Types not listed show only their name.
				switch (dataType) {
				case Types.VARBINARY:
					columnType = columnType + "(" + precision + ")";
					break;
				case Types.BINARY:
					columnType = columnType + "(" + precision + ")";
					break;
				case Types.CHAR:
					columnType = columnType + "(" + precision + ")";
					break;
				case Types.NUMERIC:
					columnType = columnType + "(" + precision + "," + scale
							+ ")";
					break;
				case Types.DECIMAL:
					columnType = columnType + "(" + precision + "," + scale
							+ ")";
					break;
				case Types.VARCHAR:
					columnType = columnType + "(" + precision + ")";
					break;
				}

				// Nullability 0 means no nulls allowed; only that value adds NOT NULL, so for
				// example NUMERIC(10,2) NOT NULL.
				columnSubType = jResultSetCurrent.getInt(11);

				// Unknown nullability (2) adds nothing, the same as nullable.
				if (columnSubType == 0) {
					columnType = columnType + " NOT NULL";

				}

				// The column name comes from column 4, after the type text has been built.
				columnName = jResultSetCurrent.getString(4);

				vectorColumnNames.add(columnName);

				vectorColumnTypes.add(columnType);

			}

			((DefaultTableModel) jTableProperty.getModel())
					.setRowCount(vectorColumnNames.size());

			// One row per column: name on the left, type text on the right.
			for (int i = 0; i < vectorColumnNames.size(); i++) {
				jTableProperty.setValueAt(vectorColumnNames.get(i).toString(),
						i, 0);

				jTableProperty.setValueAt(vectorColumnTypes.get(i).toString(),
						i, 1);
			}

			// Closed after filling the table.
			jResultSetCurrent.close();

			// 激活 TABLE PROPERTY
			jTabbedPaneRight.setEnabledAt(1, true);
			// 激活 colmun
			jTabbedPaneRight.setEnabledAt(2, true);

		} catch (Throwable ex) {
			// Errors are reported; tab states may not have been updated.
			Tools.showException(ex);
		}
	}

    /**
     * 数据源列表-被点击时所触发事件
     *
     * @param node 被点击的数据源节点
     */
    final void DataSourceClicked(DefaultMutableTreeNode node) {
        // Fills a 175-row property table for a data source: seven configuration rows, a connected
        // flag at row 7, then 167 metadata labels. When connected, each metadata row is filled by
        // its own guarded call; otherwise those rows are blanked. The tab states are set to match.
        try {
            // The node's property is the source name, which is the key dss looks sources up by.
            String sDataSourceName = ((TreeNodeObjectEx) node.getUserObject()).getProperty();// 得到选中的数据源的名字
            // The configuration rows below are read from this entry.
            DataSource jDataSource = dss.getDataSource(sDataSourceName);// 得到选中的数据源
            ((DefaultTableModel) jTableProperty.getModel()).setColumnCount(2) ;// 两列
            jTablePropertyColumnModel=(DefaultTableColumnModel) jTableProperty.getColumnModel() ;
            // --- 第一列
            jTablePropertyColumnName=jTablePropertyColumnModel.getColumn(0);
            jTablePropertyColumnName.setHeaderValue("名称");// 列标题
            jTableProperty.setColumnEnable("名称", false) ;// 列不可改变次序&编辑
            jTablePropertyColumnName.setMinWidth(300) ;
            jTablePropertyColumnName.setWidth(300) ;
            jTablePropertyColumnName.setMinWidth(9);
            // --- 第二列
            jTablePropertyColumnProperty=jTablePropertyColumnModel.getColumn(1);
            jTablePropertyColumnProperty.setHeaderValue("值");// 列标题
            jTableProperty.setColumnEnable("值", false) ;// 列不可改变次序&编辑
            jTablePropertyColumnProperty.setMinWidth(370) ;
            jTablePropertyColumnProperty.setWidth(370) ;
            jTablePropertyColumnProperty.setMinWidth(9);

            ((DefaultTableModel) jTableProperty.getModel()).setRowCount(175);// 175行
            // i moves down one row per label, so each label lands just below the one before.
            int i=0 ;
            jTableProperty.setValueAt("数据源名称", i, 0) ;
            jTableProperty.setValueAt(sDataSourceName, i, 1) ;
            i++ ;
            jTableProperty.setValueAt("数据库类型", i, 0) ;
            jTableProperty.setValueAt(DBTypeEx.getDBName(jDataSource.getDBType()), i, 1) ;
            i++ ;
            jTableProperty.setValueAt("数据编码", i, 0) ;
            jTableProperty.setValueAt(jDataSource.getDBEncoding(), i, 1) ;
            i++ ;
            jTableProperty.setValueAt("驱动程序", i, 0) ;
            jTableProperty.setValueAt(jDataSource.getDriverName(), i, 1) ;
            i++ ;
            jTableProperty.setValueAt("数据源URL", i, 0) ;
            jTableProperty.setValueAt(jDataSource.getUrlPath(), i, 1) ;
            i++ ;
            jTableProperty.setValueAt("用户", i, 0) ;
            jTableProperty.setValueAt(jDataSource.getUserID(), i, 1) ;
            i++ ;
            // The password is shown as stored in the data source entry.
            jTableProperty.setValueAt("口令", i, 0) ;
            jTableProperty.setValueAt(jDataSource.getPassWord(), i, 1) ;
            i++ ;

            // Value column filled later, once the connection state is known.
            jTableProperty.setValueAt("是否连接", i, 0) ;
            i++ ;
            // From here on only labels are written; the values are added in the connected branch
            // in the same order.
            jTableProperty.setValueAt("数据库驱动名", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("数据库驱动版本", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("最大连接数", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("列最长字节数", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("最大Statements数", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("SELECT语句中最多表数", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("Schema Term", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("用户名", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("是否只读", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("Catalog Term", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("Procedure Term", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("allProceduresAreCallable()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("allTablesAreSelectable()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("dataDefinitionCausesTransactionCommit()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("dataDefinitionIgnoredInTransactions()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("deletesAreDetected( ResultSet.TYPE_FORWARD_ONLY )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("deletesAreDetected( ResultSet.TYPE_SCROLL_INSENSITIVE )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("deletesAreDetected( ResultSet.TYPE_SCROLL_SENSITIVE )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("doesMaxRowSizeIncludeBlobs()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getCatalogSeparator()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getDatabaseMajorVersion()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getDatabaseMinorVersion()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getDatabaseProductName()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getDatabaseProductVersion()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getDefaultTransactionIsolation()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getDriverMajorVersion()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getDriverMinorVersion()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getExtraNameCharacters()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getIdentifierQuoteString()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getJDBCMajorVersion()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getJDBCMinorVersion()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getMaxBinaryLiteralLength()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getMaxCatalogNameLength()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getMaxCharLiteralLength()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getMaxColumnNameLength()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getMaxColumnsInGroupBy()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getMaxColumnsInIndex()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getMaxColumnsInOrderBy()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getMaxColumnsInSelect()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getMaxColumnsInTable()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getMaxCursorNameLength()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getMaxIndexLength()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getMaxProcedureNameLength()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getMaxRowSize()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getMaxSchemaNameLength()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getMaxStatements()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getMaxTableNameLength()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getMaxTablesInSelect()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getMaxUserNameLength()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getNumericFunctions()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getResultSetHoldability()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getSearchStringEscape()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getSQLKeywords()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getSQLStateType()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getStringFunctions()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getSystemFunctions()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getTimeDateFunctions()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("insertsAreDetected( ResultSet.TYPE_FORWARD_ONLY )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("insertsAreDetected( ResultSet.TYPE_SCROLL_INSENSITIVE )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("insertsAreDetected( ResultSet.TYPE_SCROLL_SENSITIVE )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("isCatalogAtStart()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("locatorsUpdateCopy()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("nullPlusNonNullIsNull()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("nullsAreSortedAtEnd()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("nullsAreSortedAtStart()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("nullsAreSortedHigh()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("nullsAreSortedLow()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("othersDeletesAreVisible( ResultSet.TYPE_FORWARD_ONLY )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("othersDeletesAreVisible( ResultSet.TYPE_SCROLL_INSENSITIVE )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("othersDeletesAreVisible( ResultSet.TYPE_SCROLL_SENSITIVE )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("othersInsertsAreVisible( ResultSet.TYPE_FORWARD_ONLY )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("othersInsertsAreVisible( ResultSet.TYPE_SCROLL_INSENSITIVE )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("othersInsertsAreVisible( ResultSet.TYPE_SCROLL_SENSITIVE )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("othersUpdatesAreVisible( ResultSet.TYPE_FORWARD_ONLY )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("othersUpdatesAreVisible( ResultSet.TYPE_SCROLL_INSENSITIVE )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("othersUpdatesAreVisible( ResultSet.TYPE_SCROLL_SENSITIVE )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("ownDeletesAreVisible( ResultSet.TYPE_FORWARD_ONLY )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("ownDeletesAreVisible( ResultSet.TYPE_SCROLL_INSENSITIVE )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("ownDeletesAreVisible( ResultSet.TYPE_SCROLL_SENSITIVE )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("ownInsertsAreVisible( ResultSet.TYPE_FORWARD_ONLY )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("ownInsertsAreVisible( ResultSet.TYPE_SCROLL_INSENSITIVE )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("ownInsertsAreVisible( ResultSet.TYPE_SCROLL_SENSITIVE )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("ownUpdatesAreVisible( ResultSet.TYPE_FORWARD_ONLY )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("ownUpdatesAreVisible( ResultSet.TYPE_SCROLL_INSENSITIVE )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("ownUpdatesAreVisible( ResultSet.TYPE_SCROLL_SENSITIVE )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("storesLowerCaseIdentifiers()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("storesLowerCaseQuotedIdentifiers()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("storesMixedCaseIdentifiers()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("storesMixedCaseQuotedIdentifiers()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("storesUpperCaseIdentifiers()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("storesUpperCaseQuotedIdentifiers()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsAlterTableWithAddColumn()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsAlterTableWithDropColumn()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsANSI92EntryLevelSQL()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsANSI92FullSQL()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsANSI92IntermediateSQL()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsBatchUpdates()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsCatalogsInDataManipulation()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsCatalogsInIndexDefinitions()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsCatalogsInPrivilegeDefinitions()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsCatalogsInProcedureCalls()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsCatalogsInTableDefinitions()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsColumnAliasing()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsConvert()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsCoreSQLGrammar()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsCorrelatedSubqueries()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsDataDefinitionAndDataManipulationTransactions()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsDataManipulationTransactionsOnly()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsDifferentTableCorrelationNames()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsExpressionsInOrderBy()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsExtendedSQLGrammar()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsFullOuterJoins()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsGetGeneratedKeys()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsGroupBy()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsGroupByBeyondSelect()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsGroupByUnrelated()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsIntegrityEnhancementFacility()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsLikeEscapeClause()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsLimitedOuterJoins()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsMinimumSQLGrammar()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsMixedCaseIdentifiers()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsMixedCaseQuotedIdentifiers()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsMultipleOpenResults()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsMultipleResultSets()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsMultipleTransactions()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsNamedParameters()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsNonNullableColumns()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsOpenCursorsAcrossCommit()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsOpenCursorsAcrossRollback()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsOpenStatementsAcrossCommit()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsOpenStatementsAcrossRollback()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsOrderByUnrelated()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsOuterJoins()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsPositionedDelete()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsPositionedUpdate()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsResultSetHoldability( ResultSet.HOLD_CURSORS_OVER_COMMIT )", i, 0) ;
            i++;
            jTableProperty.setValueAt("supportsResultSetHoldability( ResultSet.CLOSE_CURSORS_AT_COMMIT )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsResultSetType( ResultSet.TYPE_FORWARD_ONLY )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsResultSetType( ResultSet.TYPE_SCROLL_INSENSITIVE )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsResultSetType( ResultSet.TYPE_SCROLL_SENSITIVE )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsSavepoints()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsSchemasInDataManipulation()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsSchemasInIndexDefinitions()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsSchemasInPrivilegeDefinitions()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsSchemasInProcedureCalls()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsSchemasInTableDefinitions()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsSelectForUpdate()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsStatementPooling()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsStoredProcedures()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsSubqueriesInComparisons()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsSubqueriesInExists()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsSubqueriesInIns()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsSubqueriesInQuantifieds()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsTableCorrelationNames()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsTransactionIsolationLevel( Connection.TRANSACTION_NONE )", i, 0) ;
            i++;
            jTableProperty.setValueAt("supportsTransactionIsolationLevel( Connection.TRANSACTION_READ_COMMITTED )", i, 0) ;
            i++;
            jTableProperty.setValueAt("supportsTransactionIsolationLevel( Connection.TRANSACTION_READ_UNCOMMITTED )", i, 0) ;
            i++;
            jTableProperty.setValueAt("supportsTransactionIsolationLevel( Connection.TRANSACTION_REPEATABLE_READ )", i, 0) ;
            i++;
            jTableProperty.setValueAt("supportsTransactionIsolationLevel( Connection.TRANSACTION_SERIALIZABLE )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsTransactions()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsUnion()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsUnionAll()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("updatesAreDetected( ResultSet.TYPE_FORWARD_ONLY )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("updatesAreDetected( ResultSet.TYPE_SCROLL_INSENSITIVE )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("updatesAreDetected( ResultSet.TYPE_SCROLL_SENSITIVE )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("usesLocalFilePerTable()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("usesLocalFiles()", i, 0) ;

            // Not connected: row 7 says so and rows 8 to 174 are blanked so values from another
            // source do not remain.
            if (jDataSource.isClosed()) {// 未连接
                jTableProperty.setValueAt("未连接", 7, 1) ;
                i=8 ;
                // Rows 8 to 174 are blanked.
                for (; i <=174;i++) {
                    jTableProperty.setValueAt("", i, 1) ;
                }
                // With no connection the SQL tab cannot run anything, so it is disabled and
                // Properties is shown if another tab was visible.
                jTabbedPaneRight.setEnabledAt(2, false) ;// -- Db Prop
                // Switches with the listener detached so the switch is not recorded as the user's
                // choice.
                if (iTabbedPaneRight != 0) {
                    jTabbedPaneRight.removeChangeListener(jTabbedPaneRightChangeListener);
                    jTabbedPaneRight.setSelectedIndex(0);// -- Prop
                    jTabbedPaneRight.addChangeListener(jTabbedPaneRightChangeListener);
                }
            } else {// 已连接
                // Connected: values start at row 7, matching the label order written above.
                i=7 ;
                jTableProperty.setValueAt("已连接", i, 1) ;i++ ;
                // Each call has its own try, and both paths move i on by one. So a call the driver
                // does not support writes the fallback text and the remaining values stay aligned
                // with their labels.
                try {
                    String sTmp=jDatabaseMetaDataCurrent.getDriverName();
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    // The same text as strUnsupportedMethod, written out directly.
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=jDatabaseMetaDataCurrent.getDriverVersion();
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getMaxConnections());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getMaxRowSize());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getMaxStatements());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getMaxTablesInSelect());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=jDatabaseMetaDataCurrent.getSchemaTerm();
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=jDatabaseMetaDataCurrent.getUserName();
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.isReadOnly());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=jDatabaseMetaDataCurrent.getCatalogTerm();
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getProcedureTerm());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.allProceduresAreCallable());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.allTablesAreSelectable());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.dataDefinitionCausesTransactionCommit());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.dataDefinitionIgnoredInTransactions());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.deletesAreDetected(ResultSet.TYPE_FORWARD_ONLY));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.deletesAreDetected(ResultSet.TYPE_SCROLL_INSENSITIVE));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.deletesAreDetected(ResultSet.TYPE_SCROLL_SENSITIVE));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.doesMaxRowSizeIncludeBlobs());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=jDatabaseMetaDataCurrent.getCatalogSeparator();
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getDatabaseMajorVersion());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getDatabaseMinorVersion());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=jDatabaseMetaDataCurrent.getDatabaseProductName();
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=jDatabaseMetaDataCurrent.getDatabaseProductVersion();
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getDefaultTransactionIsolation());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getDriverMajorVersion());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getDriverMinorVersion());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=jDatabaseMetaDataCurrent.getExtraNameCharacters();
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=jDatabaseMetaDataCurrent.getIdentifierQuoteString();
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getJDBCMajorVersion());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getJDBCMinorVersion());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getMaxBinaryLiteralLength());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getMaxCatalogNameLength());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getMaxCharLiteralLength());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getMaxColumnNameLength());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getMaxColumnsInGroupBy());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getMaxColumnsInIndex());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getMaxColumnsInOrderBy());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getMaxColumnsInSelect());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getMaxColumnsInTable());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getMaxCursorNameLength());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getMaxIndexLength());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getMaxProcedureNameLength());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getMaxRowSize());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getMaxSchemaNameLength());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getMaxStatements());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getMaxTableNameLength());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getMaxTablesInSelect());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getMaxUserNameLength());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=jDatabaseMetaDataCurrent.getNumericFunctions();
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                // Holdability is shown by constant name; a value matching neither constant shows
                // as unknown.
                try {
                    // getResultSetHoldability is called once for each comparison.
                    if (ResultSet.HOLD_CURSORS_OVER_COMMIT==jDatabaseMetaDataCurrent.getResultSetHoldability()) {
                        jTableProperty.setValueAt("ResultSet.HOLD_CURSORS_OVER_COMMIT", i, 1) ;i++ ;
                    } else if (ResultSet.CLOSE_CURSORS_AT_COMMIT==jDatabaseMetaDataCurrent.getResultSetHoldability()) {
                        jTableProperty.setValueAt("ResultSet.CLOSE_CURSORS_AT_COMMIT", i, 1) ;i++ ;
                    } else {
                        jTableProperty.setValueAt("未知", i, 1) ;i++ ;
                    }
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=jDatabaseMetaDataCurrent.getSearchStringEscape();
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=jDatabaseMetaDataCurrent.getSQLKeywords();
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                // SQL state type is shown by constant name: X/Open, SQL99 or unknown.
                try {
                    // Compared with the DatabaseMetaData constants, calling the method again for
                    // each comparison.
                    if (DatabaseMetaData.sqlStateXOpen==jDatabaseMetaDataCurrent.getSQLStateType()) {
                        jTableProperty.setValueAt("DatabaseMetaData.sqlStateXOpen", i, 1) ;i++ ;
                    } else if (DatabaseMetaData.sqlStateSQL99==jDatabaseMetaDataCurrent.getSQLStateType()) {
                        jTableProperty.setValueAt("DatabaseMetaData.sqlStateSQL99", i, 1) ;i++ ;
                    } else {
                        jTableProperty.setValueAt("未知", i, 1) ;i++ ;
                    }
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=jDatabaseMetaDataCurrent.getStringFunctions();
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=jDatabaseMetaDataCurrent.getSystemFunctions();
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=jDatabaseMetaDataCurrent.getTimeDateFunctions();
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.insertsAreDetected(ResultSet.TYPE_FORWARD_ONLY));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.insertsAreDetected(ResultSet.TYPE_SCROLL_INSENSITIVE));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.insertsAreDetected(ResultSet.TYPE_SCROLL_SENSITIVE));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.isCatalogAtStart());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.locatorsUpdateCopy());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.nullPlusNonNullIsNull());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.nullsAreSortedAtEnd());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.nullsAreSortedAtStart());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.nullsAreSortedHigh());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.nullsAreSortedLow());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.othersDeletesAreVisible(ResultSet.TYPE_FORWARD_ONLY));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.othersDeletesAreVisible(ResultSet.TYPE_SCROLL_INSENSITIVE));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.othersDeletesAreVisible(ResultSet.TYPE_SCROLL_SENSITIVE));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.othersInsertsAreVisible(ResultSet.TYPE_FORWARD_ONLY));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.othersInsertsAreVisible(ResultSet.TYPE_SCROLL_INSENSITIVE));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.othersInsertsAreVisible(ResultSet.TYPE_SCROLL_SENSITIVE));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.othersUpdatesAreVisible(ResultSet.TYPE_FORWARD_ONLY));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.othersUpdatesAreVisible(ResultSet.TYPE_SCROLL_INSENSITIVE));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.othersUpdatesAreVisible(ResultSet.TYPE_SCROLL_SENSITIVE));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.ownDeletesAreVisible(ResultSet.TYPE_FORWARD_ONLY));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.ownDeletesAreVisible(ResultSet.TYPE_SCROLL_INSENSITIVE));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.ownDeletesAreVisible(ResultSet.TYPE_SCROLL_SENSITIVE));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.ownInsertsAreVisible(ResultSet.TYPE_FORWARD_ONLY));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.ownInsertsAreVisible(ResultSet.TYPE_SCROLL_INSENSITIVE));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.ownInsertsAreVisible(ResultSet.TYPE_SCROLL_SENSITIVE));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.ownUpdatesAreVisible(ResultSet.TYPE_FORWARD_ONLY));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.ownUpdatesAreVisible(ResultSet.TYPE_SCROLL_INSENSITIVE));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.ownUpdatesAreVisible(ResultSet.TYPE_SCROLL_SENSITIVE));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.storesLowerCaseIdentifiers());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.storesLowerCaseQuotedIdentifiers());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.storesMixedCaseIdentifiers());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.storesMixedCaseQuotedIdentifiers());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.storesUpperCaseIdentifiers());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.storesUpperCaseQuotedIdentifiers());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsAlterTableWithAddColumn());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsAlterTableWithDropColumn());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsANSI92EntryLevelSQL());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsANSI92FullSQL());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsANSI92IntermediateSQL());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsBatchUpdates());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsCatalogsInDataManipulation());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsCatalogsInIndexDefinitions());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsCatalogsInPrivilegeDefinitions());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsCatalogsInProcedureCalls());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsCatalogsInTableDefinitions());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsColumnAliasing());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsConvert());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsCoreSQLGrammar());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsCorrelatedSubqueries());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsDataDefinitionAndDataManipulationTransactions());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsDataManipulationTransactionsOnly());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsDifferentTableCorrelationNames());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsExpressionsInOrderBy());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsExtendedSQLGrammar());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsFullOuterJoins());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsGetGeneratedKeys());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsGroupBy());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsGroupByBeyondSelect());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsGroupByUnrelated());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsIntegrityEnhancementFacility());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsLikeEscapeClause());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsLimitedOuterJoins());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsMinimumSQLGrammar());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsMixedCaseIdentifiers());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsMixedCaseQuotedIdentifiers());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsMultipleOpenResults());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsMultipleResultSets());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsMultipleTransactions());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsNamedParameters());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsNonNullableColumns());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsOpenCursorsAcrossCommit());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsOpenCursorsAcrossRollback());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsOpenStatementsAcrossCommit());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsOpenStatementsAcrossRollback());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsOrderByUnrelated());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsOuterJoins());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsPositionedDelete());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsPositionedUpdate());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsResultSetHoldability(ResultSet.HOLD_CURSORS_OVER_COMMIT));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsResultSetHoldability(ResultSet.CLOSE_CURSORS_AT_COMMIT));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsResultSetType(ResultSet.TYPE_FORWARD_ONLY));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsResultSetType(ResultSet.TYPE_SCROLL_INSENSITIVE));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsResultSetType(ResultSet.TYPE_SCROLL_SENSITIVE));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsSavepoints());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsSchemasInDataManipulation());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsSchemasInIndexDefinitions());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsSchemasInPrivilegeDefinitions());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsSchemasInProcedureCalls());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsSchemasInTableDefinitions());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsSelectForUpdate());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsStatementPooling());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsStoredProcedures());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsSubqueriesInComparisons());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsSubqueriesInExists());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsSubqueriesInIns());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsSubqueriesInQuantifieds());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsTableCorrelationNames());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsTransactionIsolationLevel(Connection.TRANSACTION_NONE));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsTransactionIsolationLevel(Connection.TRANSACTION_READ_COMMITTED));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsTransactionIsolationLevel(Connection.TRANSACTION_READ_UNCOMMITTED));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsTransactionIsolationLevel(Connection.TRANSACTION_REPEATABLE_READ));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsTransactionIsolationLevel(Connection.TRANSACTION_SERIALIZABLE));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsTransactions());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsUnion());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsUnionAll());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.updatesAreDetected(ResultSet.TYPE_FORWARD_ONLY));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.updatesAreDetected(ResultSet.TYPE_SCROLL_INSENSITIVE));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.updatesAreDetected(ResultSet.TYPE_SCROLL_SENSITIVE));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.usesLocalFilePerTable());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.usesLocalFiles());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                // A connected source can run SQL, so that tab is enabled.
                jTabbedPaneRight.setEnabledAt(2, true) ;// -- Db Prop
                // Restores the user's last tab unless it was Data, which is disabled below.
                // Otherwise, if Data was visible, Properties is shown instead.
                if (iShouldbeTabbedPaneRightIndex!=iTabbedPaneRight && 1!=iShouldbeTabbedPaneRightIndex) {
                    jTabbedPaneRight.removeChangeListener(jTabbedPaneRightChangeListener);
                    jTabbedPaneRight.setSelectedIndex(iShouldbeTabbedPaneRightIndex);
                    jTabbedPaneRight.addChangeListener(jTabbedPaneRightChangeListener);
                } else if (iTabbedPaneRight != 0 && 2!= iTabbedPaneRight) {// 没有显示在属性Tab
                    // Forced back to Properties, with the listener detached.
                    jTabbedPaneRight.removeChangeListener(jTabbedPaneRightChangeListener);
                    jTabbedPaneRight.setSelectedIndex(0);// -- Prop
                    jTabbedPaneRight.addChangeListener(jTabbedPaneRightChangeListener);
                }
            }
            // Data is disabled on both paths, because a data source node has no rows of its own.
            jTabbedPaneRight.setEnabledAt(1, false);
        } catch (Throwable e) {
            Tools.showException(e);
        }
    }

    /**
     * Opens the data source setup dialog and then reloads the list from the configuration file.
     * The tree is rebuilt with one unexpanded node per source, so any expansion and connected
     * markers in the tree are dropped.
     */
    public void jPopupMenuNewDB_actionPerformed(ActionEvent e)
    {
      try
      {
        // The dialog receives the current list.
        DialogDefineDataSource dbdlg = new DialogDefineDataSource(this, "数据库源配置", dss);
        dbdlg.showDialog(this);
        DataSourceListModel.getActiveDS();
        // Reloads from the same path used at startup; dss now holds the list as saved in the
        // configuration file.
        dss = new DataSourceListModel(AppTools.CONFIG_FILE, "REPT/DATASOURCES");
        // rebuild the tree from the reloaded data sources
        jDefaultMutableTreeNodeRoot.removeAllChildren();
        // Root children are created in dss order, keeping index alignment for the other handlers.
        for(int i=0;i<dss.getSize();i++)
        {
          DataSource co = (DataSource)dss.get(i);
          DefaultMutableTreeNode levelX = new DefaultMutableTreeNode(new TreeNodeObjectEx(co.getSourceName(), TreeNodeObjectEx.DATASOURCE));
          // Placeholder child so each source can be expanded to connect.
          levelX.add(new DefaultMutableTreeNode(new TreeNodeObjectEx("公用对象", TreeNodeObjectEx.PUBLICOBJECTLABEL)));
          jDefaultMutableTreeNodeRoot.add(levelX);
        }
        // Nodes were changed directly, so the tree UI is rebuilt and the row height set again.
        jTreeDB.updateUI();
        jTreeDB.setRowHeight(jFontDefault.getSize() + 2);
      }
      catch (Throwable e1)
      {
        Tools.showException(e1);
      }
    }

    /**
     * Deletes the selected data source after the user confirms. It removes the entry at the same
     * index from dss and from the tree root, relying on both being in the same order.
     */
    public void jPopupMenuDeleteDataSource_actionPerformed(ActionEvent e)
    {
      DefaultMutableTreeNode levelX = (DefaultMutableTreeNode) jTreeDB.getLastSelectedPathComponent();
      if (levelX == null)
        return;
      TreeNodeObjectEx nodeX = (TreeNodeObjectEx) levelX.getUserObject();
      if (TreeNodeObjectEx.DATASOURCE != nodeX.getType())
        return;
      // Index under the root, used for both removals.
      int idx = jDefaultMutableTreeNodeRoot.getIndex(levelX);
      int i = 0;
      // Option 0 is delete and option 1 is cancel; cancel is the preselected button.
      Object[] options = { "删除", "取消" };
      i = JOptionPane.showOptionDialog(null, "确定删除数据源？",
                                       "",
                                       JOptionPane.OK_CANCEL_OPTION,
                                       JOptionPane.QUESTION_MESSAGE,
                                       null, options, options[1]);
      // Only an explicit delete removes anything. Cancel gives 1 and closing the dialog gives -1.
      if (i == 0)
      {
        // The list and the tree lose the same index, so they stay aligned.
        dss.removeElementAt(idx);
        jDefaultMutableTreeNodeRoot.remove(idx);
      }
      // The UI is refreshed on every path, even when nothing was removed.
      jTreeDB.updateUI();
      jTreeDB.setRowHeight(jFontDefault.getSize() + 2);
    }

  /**
   * Registers this frame with Tools again each time it becomes the active window.
   */
  void this_windowActivated(WindowEvent e) {
    Tools.setMainFrame(this);
  }

  /**
   * Shows the About dialog for this frame.
   */
  public void jMenuHelpAbout_actionPerformed(ActionEvent e) {
    DialogAbout dlg = new DialogAbout(this);
    dlg.show();
  }
  /**
   * super runs first and applies the frame's default close operation; a closing request then also
   * goes through the exit path, which saves the list and disposes or exits.
   */
  protected void processWindowEvent(WindowEvent e)
  {
    super.processWindowEvent(e);
    // Only WINDOW_CLOSING triggers the save-and-exit path; other window events pass through
    // unchanged.
    if (e.getID() == WindowEvent.WINDOW_CLOSING)
    {
      // The event is not used by the exit handler, so null is passed.
      jMenuFileExit_actionPerformed(null);
    }
  }
}
