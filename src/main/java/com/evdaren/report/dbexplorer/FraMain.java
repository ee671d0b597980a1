package com.evdaren.report.dbexplorer;

import com.evdaren.base.module.DataSource;
import com.evdaren.base.module.DataSourceListModel;
import com.evdaren.base.swing.JTableExListener;
import com.evdaren.base.tool.Tools;
import com.evdaren.report.dbexplorer.swing.JTableEx1;
import com.evdaren.report.dbexplorer.swing.JTableExCaretListener;
import com.evdaren.report.dbexplorer.swing.JTableExFocusListener;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.CaretEvent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;

/*
 * The main database explorer window.
 */
public class FraMain extends JFrame {
	public DBExplorerOption jDBExplorerOption = new DBExplorerOption();
	static final int TEXTPANESQLTOP = 0;
	static final int TEXTFIELDTABLECURRENTCELL = 1;
	static final int TEXTPANESQLEXECUTEOUTPUT = 2;

	int g_iCurrentPopupMenuOwner = -1;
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
	ImageIcon image1;
	ImageIcon image2;
	ImageIcon image3;
	ImageIcon jImageIconClose;
	JLabel statusBar = new JLabel();
	public static DataSourceListModel dss;
	private JScrollPane jScrollPaneLeft;
	private JScrollPane jScrollPaneRight1;
	private JPanel jPanelData;
	private JPanel jPanelDataTools;
	private JScrollPane jScrollPaneRight2;
	private JTabbedPane jTabbedPaneRight;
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
	private JTextField g_JTextFieldTableCurrentCell = null;
	public static Font jFontDefault;
	public int m_iRowNumber;
	public boolean m_bRowLimited;
	ChangeListener jTabbedPaneRightChangeListener = new ChangeListener() {
		public void stateChanged(ChangeEvent e) {
			iShouldbeTabbedPaneRightIndex = ((JTabbedPane) e.getSource()).getSelectedIndex();
			if (1 == jTabbedPaneRight.getSelectedIndex()) {
				DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) jTreeDB.getLastSelectedPathComponent();
				if (treeNode == null) {
					return;
				}
				TreeNodeObjectEx nodeObject = (TreeNodeObjectEx) treeNode.getUserObject();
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
	static int iCharWidth;
	final static String strUnsupportedMethod = "当前jdbc驱动无法得到该值";// Unsupported
																// Method
	JTree jTreeDB;
	private TreeNodeObjectEx jTreeNodeObjectExTable;
	private DefaultMutableTreeNode jDefaultMutableTreeNodeRoot;
	private JSplitPane jSplitPaneView;
	JPopupMenu jPopupMenuTreeDB = new JPopupMenu();
	JMenuItem jPopupMenuItemNewDataSource = new JMenuItem();
	JMenuItem jPopupMenuItemConnDB = new JMenuItem();
	JMenuItem jPopupMenuItemDisconnDB = new JMenuItem();
	JMenuItem jPopupMenuItemDeleteDataSource = new JMenuItem();
	JMenuItem jPopupMenuItemRefresh = new JMenuItem();
	JMenuItem jPopupMenuItemDataSourceProperty = new JMenuItem();
	JPopupMenu jPopupMenuSqlTop = new JPopupMenu();
	JMenuItem jPopupMenuItemCut = new JMenuItem();
	JMenuItem jPopupMenuItemCopy = new JMenuItem();
	JMenuItem jPopupMenuItemPaste = new JMenuItem();
	JMenuItem jPopupMenuItemDelete = new JMenuItem();
	JMenuItem jPopupMenuItemSelectAll = new JMenuItem();
	JMenuItem jPopupMenuItemClearAll = new JMenuItem();
	private JTableEx1 jTableProperty;
	private DefaultTableColumnModel jTablePropertyColumnModel;
	private TableColumn jTablePropertyColumnName;
	private TableColumn jTablePropertyColumnProperty;
	private TableColumn jTablePropertyColumn;
	private JTableExListener JTableExListenerData = new JTableExListener() {
		public void rightClicked(int x, int y, int row, int column, MouseEvent e) {
			if (jTableData.isEditing() == false) {
				jTableData.editCellAt(row, column);
			}
			g_JTextFieldTableCurrentCell = (JTextField) jTableData.getEditorComponent();
			g_iCurrentPopupMenuOwner = TEXTFIELDTABLECURRENTCELL;
			jPopupMenuItemPaste.setEnabled(false);
			jPopupMenuItemCut.setEnabled(false);
			if (g_JTextFieldTableCurrentCell != null) {
				if (g_JTextFieldTableCurrentCell.getSelectionStart() != g_JTextFieldTableCurrentCell.getSelectionEnd()) {
					jPopupMenuItemCopy.setEnabled(true);
				} else {
					jPopupMenuItemCopy.setEnabled(false);
				}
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
	private JTableExCaretListener jTableExCaretListenerProperty = new JTableExCaretListener() {
		public void caretUpdate(int row, int column, CaretEvent e) {
			if (g_JTextFieldTableCurrentCell != null) {
				if (g_JTextFieldTableCurrentCell.getSelectionStart() != g_JTextFieldTableCurrentCell.getSelectionEnd()) {
					jMenuItemCopy.setEnabled(true);
				} else {
					jMenuItemCopy.setEnabled(false);
				}
			}
		}
	};
	private JTableExFocusListener jTableExFocusListenerProperty = new JTableExFocusListener() {
		public void focusGained(int row, int column, FocusEvent e) {
			if (jTableProperty.getEditorComponent() != null) {
				g_JTextFieldTableCurrentCell = (JTextField) jTableProperty.getEditorComponent();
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
	private JTableExFocusListener jTableExFocusListenerData = new JTableExFocusListener() {
		public void focusGained(int row, int column, FocusEvent e) {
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
	private JTableExFocusListener jTableExFocusListenerSelectResult = new JTableExFocusListener() {
		public void focusGained(int row, int column, FocusEvent e) {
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
	private JTableExListener JTableExListenerProperty = new JTableExListener() {
		public void rightClicked(int x, int y, int row, int column, MouseEvent e) {
			if (jTableProperty.isEditing() == false) {
				jTableProperty.editCellAt(row, column);
			}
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
	private JTableEx1 jTableData;
	private JTableEx1 jTableSelectResult;
	private DefaultTableColumnModel jTableDataColumnModel;
	private TableColumn jTableDataColumn;
	private char chQuote = '\"';
	private char chEscape = '\\';
	private int iDataSourceOpenedIndex = -1;
	private DatabaseMetaData jDatabaseMetaDataCurrent;

	private Vector vectorColumnNames;
	private Vector vectorColumnTypes;
	private Vector jVectorData = new Vector();

	private Connection jConnectionnCurrent;
	private Statement jStatementCurrent;
	private String strSql;
	private ResultSet jResultSetCurrent;
	private ResultSetMetaData jResultSetMetaDataCurrent;
	DataSource jDataSourceCurrent = null;
	private String strCurrentTableWithOwner = null;
	private String strDBEncoding;
	private String strSchemaName;
	private String strCatalogName;

	// Construct the frame 


	public FraMain() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setDispose(boolean tag) {
		ifDispose = tag;
	}

	// Main method 

	public static void main(String[] args) throws Exception {
		try {
			Font f = new Font("Dialog", Font.PLAIN, 12);
			Enumeration keys = UIManager.getLookAndFeelDefaults().keys();
			while (keys.hasMoreElements()) {
				Object key = keys.nextElement();
				Object value = UIManager.get(key);
				if (value instanceof Font) {
					UIManager.put(key, f);
				}
			}
		} catch (Exception ex) {
		}
		FraMain frame = new FraMain();

		frame.setSize(Toolkit.getDefaultToolkit().getScreenSize()); 
		 frame.setExtendedState(Frame.MAXIMIZED_BOTH); 
		frame.setVisible(true);
	}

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
}
