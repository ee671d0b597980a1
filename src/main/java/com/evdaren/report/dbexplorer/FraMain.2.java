package com.evdaren.report.dbexplorer;

import com.evdaren.base.module.DataSource;
import com.evdaren.base.module.DataSourceListModel;
import com.evdaren.base.swing.JTableExListener;
import com.evdaren.base.tool.AppTools;
import com.evdaren.base.tool.Tools;
import com.evdaren.report.dbexplorer.swing.JTableEx1;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Locale;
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
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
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

public class FraMain extends JFrame {
    public DBExplorerOption jDBExplorerOption = new DBExplorerOption();

    int g_iCurrentPopupMenuOwner = -1; ///// 记录当前显示右键菜单的对象
    private JTextField g_JTextFieldTableCurrentCell = null;

    public static Font jFontDefault;
    public int m_iRowNumber;
    public boolean m_bRowLimited;
    static int iCharWidth;

    private char chQuote = '"';
    private char chEscape = '\\';
    private Vector jVectorData = new Vector();
    private Statement jStatementCurrent;
    private ResultSet jResultSetCurrent;


    JPanel contentPane;
    JMenuBar jMenuBar1 = new JMenuBar();
    JMenu jMenuFile = new JMenu();
    JMenuItem jMenuFileExit = new JMenuItem();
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
    private JPanel jPanelSql;

    private JPanel jPanelSqlTools;

    private JSplitPane jSplitPaneSql;
    JTextPane jTextPaneSqlTop;
    private JScrollPane jScrollPaneSqlTop;
    private JTabbedPane jTabbedPaneSqlBottom;
    private JScrollPane jScrollPaneSqlBottomExecuteOutput;
    JTextPane jTextPaneSqlExecuteOutput;

    private JButton jButtonSqlExecute;

    JTree jTreeDB;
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
    private JTableEx1 jTableData;
    private JTableEx1 jTableSelectResult;
    private DefaultTableColumnModel jTableDataColumnModel;
    private TableColumn jTableDataColumn;

    private String strDBEncoding;



    /**
     * Builds the frame's components
     */
    private void jbInit() throws Exception {
        try {
            DBExplorerOption.load();

            jFontDefault = jDBExplorerOption.getFont();
            m_iRowNumber = jDBExplorerOption.getRowNumber();
            m_bRowLimited = jDBExplorerOption.getRowLimited();
            iCharWidth = jFontDefault.getSize() / 2;

            Tools.setMainFrame(this);

            image1 = Tools.getImageIcon("/com/evdaren/report/dbexplorer/resources/openFile.png");

            image2 = Tools.getImageIcon("/com/evdaren/report/dbexplorer/resources/closeFile.png");


            image3 = Tools.getImageIcon("/com/evdaren/report/dbexplorer/resources/help.png");
            contentPane = (JPanel) this.getContentPane();

            jImageIconClose = Tools.getImageIcon("/com/evdaren/report/dbexplorer/resources/close.gif");
            this.setLocale(Locale.getDefault());
            this.setResizable(true);
            this.setSize(new Dimension(400, 300));
            this.setState(JFrame.NORMAL);
            this.setTitle("数据库浏览器");

            statusBar.setText(" ");
            ////
            jMenuFile.setText("文件(F)");
            jMenuFile.setMnemonic('F');
            jMenuFileExit.setText("退出(X)");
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
            jMenuItemSetDatabase.addActionListener(new FraMain_jMenuSetDatabase_ActionAdapter(this,m_iRowNumber,m_bRowLimited));
            ///
            jMenuHelp.setText("帮助(H)");
            jMenuHelp.setMnemonic('H');
            jMenuHelpAbout.setText("关于 " + this.getTitle() + "(A)");

            jMenuHelpAbout.addActionListener(new FraMain_jMenuHelpAbout_ActionAdapter(this));
            ///
            jButton1.setIcon(image1);
            jButton1.setToolTipText("Open File");
            jButton2.setIcon(image2);
            jButton2.setToolTipText("Close File");
            jButtonAbout.setIcon(image3);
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

            DefaultMutableTreeNode jDefaultMutableTreeNodePublicObject = new DefaultMutableTreeNode(
                    new TreeNodeObjectEx("公用对象", TreeNodeObjectEx.PUBLICOBJECTLABEL));
            jDefaultMutableTreeNodeDataSource.add(jDefaultMutableTreeNodePublicObject);
            jDefaultMutableTreeNodeRoot.add(jDefaultMutableTreeNodeDataSource);
        }
        jTreeDB = new FraMainClosure9(this, jDefaultMutableTreeNodeRoot);

        ////////create the table used in Properties

        jTableProperty = new JTableEx1("名称,值");
        jTableProperty.setRowSelectionAllowed(false);
        jTableProperty.addTableExListener(JTableExListenerProperty);
        jTableProperty.addFocusListener(jTableExFocusListenerProperty);
        jTableProperty.addCaretListener(jTableExCaretListenerProperty);
        jButtonSqlExecute = new JButton("执行SQL");
        jButtonSqlExecute.setEnabled(false);
        jButtonSqlExecute.addActionListener(new ActionListener() {

                        @Override
                        public void actionPerformed(ActionEvent e) {
                            String strTextSql = jTextPaneSqlTop.getText().trim();
                            String strEachSql = "";
                            String strTmp = "";
                            boolean bAllSpace = false;
                            int iStartIndex = 0;
                            boolean bMixQuotes = false;
                         byte b[]={(byte)';'};
                         String strSplitString=new String(b);//分隔符
                            int iSemiColon = -1 ;
                            int iQuote1 = -1;
                            int iQuote2 = -1;
                            String strTemp = "";
                            int iLastEndIndex = 0;
                            Vector vectorSqlStatement = new Vector();
                            try {

                                // 按分号拆分SQL语句,双引号内的分号不作为分隔符
                                iSemiColon = strTextSql.indexOf(strSplitString);
                                while (-1 != iSemiColon) {
                                    // 跳过被转义的双引号
                                    do {
                                        iQuote1 = strTextSql.indexOf(chQuote, iQuote1 + 1);
                                    } while ((-1 != iQuote1 && (chEscape == strTextSql.charAt(iQuote1 - 1))));
                                    if (-1 != iQuote1 && iQuote1 < iSemiColon) {
                                        iQuote2 = iQuote1;
                                        do {
                                            iQuote2 = strTextSql.indexOf(chQuote, iQuote2 + 1);
                                        } while ((-1 != iQuote2 &&
                                                  (chEscape == strTextSql.charAt(iQuote2 - 1))));
                                        if (iQuote2 > iSemiColon) { //分号在双引号之内
                                            strTemp = strTemp +
                                                     strTextSql.substring(iLastEndIndex, iSemiColon+1);
                                            iLastEndIndex = iSemiColon+1;
                                            iSemiColon = strTextSql.indexOf(strSplitString, iLastEndIndex);
                                            iQuote1 = iQuote2 + 1;

                                        }
                                        if (-1 == iQuote2) {
                                            break;
                                        }

                                    }
                                    else {
                                        strTemp = strTemp +
                                                   strTextSql.substring(iLastEndIndex, iSemiColon);

                                        vectorSqlStatement.add(strTemp.trim());
                                        strTemp = "";

                                        iLastEndIndex = iSemiColon + 1;
                                        iSemiColon = strTextSql.indexOf(strSplitString, iSemiColon+1);

                                        iQuote1 = iQuote2 + 1;
                                    }

                                }

                                if (iLastEndIndex < strTextSql.length()) {
                                    strTemp = strTemp +
                                               strTextSql.substring(iLastEndIndex);
                                    vectorSqlStatement.add(strTemp.trim());
                                }
                                for (int j = 0; j < vectorSqlStatement.size(); j++) {
                                    strEachSql = vectorSqlStatement.get(j).toString();
                                    strEachSql = strEachSql.trim();
                                    // 取第一个单词作为SQL类型
                                    int iSpaceIndex = strEachSql.indexOf(' ', iStartIndex);
                                    if (-1 == iSpaceIndex) {
                                        iSpaceIndex = strEachSql.length();
                                    }
                                    if (-1 != strEachSql.indexOf('\n', iStartIndex)) {
                                        iSpaceIndex = Math.min(iSpaceIndex,
                                                               strEachSql.indexOf('\n', iStartIndex));
                                    }
                                    if (-1 != strEachSql.indexOf('\t', iStartIndex)) {
                                        iSpaceIndex = Math.min(iSpaceIndex,
                                                               strEachSql.indexOf('\t', iStartIndex));
                                    }
                                    String strSqlType = strEachSql.substring(iStartIndex, iSpaceIndex);
                                    strSqlType = strSqlType.trim();
                                    if ("select".equalsIgnoreCase(strSqlType)) {
                                        jResultSetCurrent = jStatementCurrent.executeQuery(strEachSql);
                                        ResultSetMetaData resultSetMetaData = jResultSetCurrent.getMetaData();
                                        int iColumnCount = resultSetMetaData.getColumnCount();
                                        jTableSelectResult = new JTableEx1();
                                        jTableSelectResult.addCaretListener(jTableExCaretListenerProperty);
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
                            if (!jTableSelectResult.isEditing()) {
                                jTableSelectResult.editCellAt(row, column);
                            }
                            g_JTextFieldTableCurrentCell = (JTextField) jTableSelectResult.getEditorComponent();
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
                             jPopupMenuItemClearAll.setVisible(false);
                                      jPopupMenuSqlTop.show(contentPane.
                                        getTopLevelAncestor(), x, y);


                            }

                        };

                        jTableSelectResult.setRowSelectionAllowed(false);
                                        jTableSelectResult.addTableExListener(jTableDataListener);
                                        jTableSelectResult.setFont(FraMain.jFontDefault);
                                        jTableSelectResult.setRowHeight(FraMain.jFontDefault.getSize() + 2);
                                        jTableSelectResult.getTableHeader().
                                                setFont(FraMain.jFontDefault);

                                        jTableSelectResult.setAutoResizeMode(0);
                                         ((DefaultTableModel) jTableSelectResult.getModel()).setColumnCount(
                                                 iColumnCount + 1);
                                         //start to set size of Table,
                                DefaultTableColumnModel resultSettingTableColumnModel = (DefaultTableColumnModel)
                                        jTableSelectResult.getColumnModel();
                                jTableDataColumn = resultSettingTableColumnModel.getColumn(0);
                                jTableDataColumn.setHeaderValue("序号");
                                jTableDataColumn.setWidth(20);
                                        jTableDataColumn.setMinWidth(9);
                          jTableSelectResult.setColumnEnable("序号", false);
                          int iColumnDisplaySize = 0;
                          int iColumnType = -1;
                          int aiColumnType[] = new int[iColumnCount];
                          for (int j1 = 1; j1 <= iColumnCount; j1++) {
                            jTableDataColumn = resultSettingTableColumnModel.getColumn(j1);
                            String strColumnName = resultSetMetaData.getColumnName(j1);
                            jTableDataColumn.setHeaderValue(strColumnName);
                            iColumnDisplaySize = Math.min(Math.max(resultSetMetaData.getColumnDisplaySize(j1), strColumnName.getBytes("GBK")
                                                                     .length), 20);
                            jTableDataColumn.setMinWidth(iCharWidth * iColumnDisplaySize);
                            iColumnType = resultSetMetaData.getColumnType(j1);
                            aiColumnType[j1 - 1] = iColumnType;
                            jTableDataColumn.setMinWidth(10);

                     jTableSelectResult.setColumnEnable(strColumnName, false);

                          }

                          jResultSetCurrent.first();
                          int iRowCount = 0;
                          boolean bGetFirst = false;
                          Object object;
                          Object objectTmp;
                          jVectorData.clear();
                  while (!jResultSetCurrent.isAfterLast() &&
                                         (!m_bRowLimited || iRowCount < m_iRowNumber)) {
                            for (int j1 = 1; j1 <= iColumnCount; j1++) {
                              if (1 == aiColumnType[ j1 - 1] ||2005 == aiColumnType[ j1 - 1] ||
                                  12 == aiColumnType[ j1 - 1]) {

                                //// CHAR=1; CLOB=2005; VARCHAR=12；各种数据库引擎对这些类型的处理
                                // 都有差异，这里将采用字符串操作以避免这种差异
                                objectTmp = jResultSetCurrent.getObject(j1);
                                if (null != objectTmp) {
                                    jVectorData.add(new String(objectTmp.toString().getBytes(strDBEncoding)));

                            }
                            else {
                                jVectorData.add("");
                            }

                          }
                              else {
                                object = jResultSetCurrent.getObject(j1);
                                jVectorData.add(object);
                              }
                            }

                            jResultSetCurrent.next();
                            iRowCount++;
                          }
                          jResultSetCurrent.close();

                                        ((DefaultTableModel) jTableSelectResult.getModel()).setRowCount(
                                                iRowCount);
                                        for (int i1 = 1; i1 <= iRowCount; i1++) {
                                            jTableSelectResult.setValueAt(String.valueOf(i1), i1 - 1, 0);
                                            for (int j1 = 1; j1 <= iColumnCount; j1++) {
                                                jTableSelectResult.setValueAt(jVectorData.get( (i1 - 1) * iColumnCount + j1 - 1),
                                                        i1 - 1, j1);

                                            }
                                        }
                                        jVectorData.clear();
                          JScrollPane jScrollPanePage = new JScrollPane(jTableSelectResult);

                          JTabbedPane jTabbedPane = new JTabbedPane();

                            jTabbedPane.setFont(FraMain.jFontDefault);
                                        jTabbedPane.setTabPlacement(JTabbedPane.BOTTOM);


                            JPanel jPanel = new JPanel(new BorderLayout());
                            jTabbedPane.add("Results", jScrollPanePage);
                            JButton jButtonClose = new JButton(jImageIconClose);
                            jButtonClose.setSize(15, 15);
                            jButtonClose.setMargin(new Insets(0, 0, 0, 0));
                            jButtonClose.setBorder(null);
                            jButtonClose.addActionListener(new ActionListener() {

                                public void actionPerformed(ActionEvent actionEvent) {
                                    jTabbedPaneSqlBottom.removeTabAt(jTabbedPaneSqlBottom.
                                                                     getSelectedIndex());
                                }
                            });
                            JPanel jPanelCloseButton = new JPanel(new BorderLayout());
                            JLabel jLabelSql = new JLabel(strEachSql);
                            jLabelSql.setFont(FraMain.jFontDefault);
                            jPanelCloseButton.add(jLabelSql, BorderLayout.WEST);
                            jPanelCloseButton.add(jButtonClose, BorderLayout.EAST);
                            jPanel.add(jTabbedPane, BorderLayout.CENTER);
                            jPanel.add(jPanelCloseButton, BorderLayout.NORTH);
                            jTabbedPaneSqlBottom.addTab(strEachSql.substring(0, Math.min(9, strEachSql.length())) +
                                                        "...", jPanel);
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
                                        jStatementCurrent.executeUpdate(strEachSql);

                                    ( (DefaultStyledDocument) jTextPaneSqlExecuteOutput.getStyledDocument()).
                                        insertString(jTextPaneSqlExecuteOutput.getDocument().getLength(),
                                                     strEachSql + ": success\n", null);
                                  }
                                  else {
                                        jStatementCurrent.execute(strEachSql);

                                    ( (DefaultStyledDocument) jTextPaneSqlExecuteOutput.getStyledDocument()).
                                        insertString(jTextPaneSqlExecuteOutput.getDocument().getLength(),
                                                     strEachSql + ": success\n", null);
                                    }

                            }

                            }
                            catch (Throwable ex) {
                                Tools.showException(ex);

                            }

                        }
        });
        //start to set size of Table,
        jTablePropertyColumnModel = (DefaultTableColumnModel) jTableProperty.getColumnModel();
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
        jTableProperty.setAutoResizeMode(0);

        //*********************************************************
        jTableData = new JTableEx1();
        jTableData.setRowSelectionAllowed(false);
        jTableData.addTableExListener(JTableExListenerData);
        jTableData.addCaretListener(jTableExCaretListenerProperty);

         jTableDataColumnModel = (DefaultTableColumnModel) jTableData.getColumnModel();
         jTabbedPaneRight = new JTabbedPane();


         jScrollPaneLeft = new JScrollPane(jTreeDB);
         jScrollPaneRight1 = new JScrollPane(jTableProperty);

         jTableData.setAutoResizeMode(0);
         jScrollPaneRight2 = new JScrollPane(jTableData);

         jPanelDataTools = new JPanel();
         this.addWindowListener(new FraMain_this_windowAdapter(this));

         jPanelDataTools.add(new JLabel("以下数据是只读的"));

         jPanelSqlTools = new JPanel();
         jPanelSqlTools.add(jButtonSqlExecute);

         jPanelData = new JPanel(new BorderLayout());
         jPanelData.add(jScrollPaneRight2, BorderLayout.CENTER);
         jPanelData.add(jPanelDataTools, BorderLayout.NORTH);



         jPanelSql = new JPanel(new BorderLayout());
         jPanelSql.add(jSplitPaneSql, BorderLayout.CENTER);
         jPanelSql.add(jPanelSqlTools, BorderLayout.NORTH);


         jTabbedPaneRight.add(jScrollPaneRight1, "属性");
         jTabbedPaneRight.add(jPanelData, "数据(Data)");
        jTabbedPaneRight.setEnabledAt(1, false);

        jTabbedPaneRight.add(jPanelSql, "输入SQL");
        jTabbedPaneRight.setEnabledAt(2, false);

        jTabbedPaneRight.addChangeListener(jTabbedPaneRightChangeListener);
        jSplitPaneView.add(jScrollPaneLeft, "left");
        jSplitPaneView.add(jTabbedPaneRight, "right");

        //SQL视图,上部为SQL编辑窗,下部为结果
        jTextPaneSqlTop = new JTextPane();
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

        jTextPaneSqlTop.addMouseListener(new FraMainClosure14(this));

        jScrollPaneSqlTop = new JScrollPane(jTextPaneSqlTop);

        jTabbedPaneSqlBottom = new JTabbedPane();
        jTextPaneSqlExecuteOutput = new JTextPane();
        jTextPaneSqlExecuteOutput.setEditable(false);
        jTextPaneSqlExecuteOutput.addMouseListener(new FraMainClosure15(this));
        jScrollPaneSqlBottomExecuteOutput = new JScrollPane(jTextPaneSqlExecuteOutput);
        jTabbedPaneSqlBottom.addTab("SQL运行结果", jScrollPaneSqlBottomExecuteOutput);
        jTabbedPaneSqlBottom.setSelectedIndex(jTabbedPaneSqlBottom.getTabCount() - 1);

        jSplitPaneSql.add(jScrollPaneSqlTop, "top");
        jSplitPaneSql.add(jTabbedPaneSqlBottom, "bottom");
        int width = new Double(Toolkit.getDefaultToolkit().getScreenSize().getWidth() * 0.3333333333333333).intValue();
        jSplitPaneView.setDividerLocation(width);
        int height = new Double(Toolkit.getDefaultToolkit().getScreenSize().getHeight() * 0.3333333333333333).intValue();
        jSplitPaneSql.setDividerLocation(height);
        //初始化所有的popupMenu
        // jPopupMenuTreeDB
        jPopupMenuItemNewDataSource.setText("新建数据源");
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
        jPopupMenuItemCut.addActionListener(new ActionListener() {

                        @Override
                        public void actionPerformed(ActionEvent e) {
                if (g_iCurrentPopupMenuOwner == 0)
                            jTextPaneSqlTop.cut();
                        }
        });
        jPopupMenuSqlTop.add(jPopupMenuItemCut);
        jPopupMenuItemCopy.setText("复制");
        jPopupMenuItemCopy.addActionListener(new ActionListener() {

                        @Override
                        public void actionPerformed(ActionEvent e) {
                if (g_iCurrentPopupMenuOwner == 0)
                            jTextPaneSqlTop.copy();
                else if (1 == g_iCurrentPopupMenuOwner) {
                            if (g_JTextFieldTableCurrentCell != null)
                                g_JTextFieldTableCurrentCell.copy();
                }
                else if (2 == g_iCurrentPopupMenuOwner) {
                            jTextPaneSqlExecuteOutput.copy();
                        }
                        }
        });
        jPopupMenuSqlTop.add(jPopupMenuItemCopy);
        jPopupMenuItemPaste.setText("粘贴");
        jPopupMenuItemPaste.addActionListener(new ActionListener() {

                        @Override
                        public void actionPerformed(ActionEvent e) {
                if (g_iCurrentPopupMenuOwner == 0)
                            jTextPaneSqlTop.paste();

                        }
        });
        jPopupMenuSqlTop.add(jPopupMenuItemPaste);

        jPopupMenuItemDelete.setText("删除");
        jPopupMenuItemDelete.addActionListener(new ActionListener() {

                        @Override
                        public void actionPerformed(ActionEvent e) {
                if (g_iCurrentPopupMenuOwner == 0)
                            jTextPaneSqlTop.replaceSelection("");
                        }
        });
        jPopupMenuSqlTop.add(jPopupMenuItemDelete);
        jPopupMenuSqlTop.addSeparator();
        //
        jPopupMenuItemSelectAll.setText("全选");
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
                            jTextPaneSqlExecuteOutput.grabFocus();

                            jTextPaneSqlExecuteOutput.selectAll();
                        }

                        }
        });
        jPopupMenuSqlTop.add(jPopupMenuItemSelectAll);
        jPopupMenuItemClearAll.setText("清除全部");
        jPopupMenuItemClearAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (2 == g_iCurrentPopupMenuOwner)
                    jTextPaneSqlExecuteOutput.setText("");

            }
        });

        jPopupMenuItemClearAll.setVisible(false);
        jPopupMenuSqlTop.add(jPopupMenuItemClearAll);

        jTreeDB.getSelectionModel().setSelectionMode(1);

                jTreeDB.addMouseListener(new FraMainClosure22(this));
        jTreeDB.addTreeSelectionListener(new TreeSelectionListener() {
                             public void valueChanged(TreeSelectionEvent e) {

                                 try {

                                     DefaultMutableTreeNode jDefaultMutableTreeNode = (DefaultMutableTreeNode)
                                             jTreeDB.getLastSelectedPathComponent();
                                     if (jDefaultMutableTreeNode == null) {
                                         return;
                                     }
                                     iTabbedPaneRight = jTabbedPaneRight.getSelectedIndex();

                                     if (TreeNodeObjectEx.ROOTLABEL == ( (TreeNodeObjectEx)jDefaultMutableTreeNode.getUserObject()).getType() )
                                         RootLabelClicked();
                                     else
                                     if (TreeNodeObjectEx.DATASOURCE == ( (TreeNodeObjectEx)jDefaultMutableTreeNode.getUserObject()).getType() ) {
                                         DataSourceClicked(jDefaultMutableTreeNode);
                                     }
                                     else if (TreeNodeObjectEx.USERTABLECOLUMNLABEL == ( (TreeNodeObjectEx)jDefaultMutableTreeNode.getUserObject()).getType() ||
                                             TreeNodeObjectEx.SYSTEMTABLECOLUMNLABEL == ( (TreeNodeObjectEx)jDefaultMutableTreeNode.getUserObject()).getType()) {
                                         ColumnLabelClicked(jDefaultMutableTreeNode);
                                     }
                                     else if (TreeNodeObjectEx.USERTABLEINDEXLABEL == ( (TreeNodeObjectEx)jDefaultMutableTreeNode.getUserObject()).getType() ||
                                             TreeNodeObjectEx.SYSTEMTABLEINDEXLABEL == ( (TreeNodeObjectEx)jDefaultMutableTreeNode.getUserObject()).getType()) {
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
                                         DefaultClicked();
                                     }

                                 }
                                 catch (Throwable error) {
                                     Tools.showException(error);
                                 }

                             }
                         });
        jTreeDB.addTreeWillExpandListener(new TreeWillExpandListener() {

                            public void treeWillExpand(TreeExpansionEvent e) {
                                try {
                                    TreePath jTreePath = e.getPath();
                                    if (jTreePath == null) {
                                        return;
                                    }
                                    DefaultMutableTreeNode jDefaultMutableTreeNode = (DefaultMutableTreeNode)
                                            jTreePath.getLastPathComponent();
                                    ( (TreeNodeObjectEx)jDefaultMutableTreeNode.
                                            getUserObject()).getProperty();
                                        if (jDefaultMutableTreeNode != null) {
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
                                                DataSourceWillExpand(jDefaultMutableTreeNode, nodeObjectEx);
                                            }

                                        }
                                }
                                catch (Exception error) {
                                    Tools.showException(error);
                                }
                            }

                            public void treeWillCollapse(TreeExpansionEvent e) {
                            }
                        });

        contentPane.add(jSplitPaneView, "Center");
        contentPane.add(jToolBar, "North");
        contentPane.add(statusBar, "South");
        this.setNewFont(FraMain.jFontDefault);
    }

}
