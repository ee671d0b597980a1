package com.evdaren.report.dbexplorer;

import static org.junit.Assert.*;

import com.evdaren.base.tool.AppTools;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The database explorer against an H2 database, run under Xvfb. */
public class FraMainTest {
    static String home = System.getProperty("user.home");
    static File config;
    static byte[] saved;
    static Connection db;
    FraMain frame;

    @BeforeClass
    public static void database() throws Exception {
        // user.home is set to a fresh directory before CONFIG_FILE is read. restore() puts back
        // the old file, or deletes it if there was none, and then resets user.home.
        System.setProperty("user.home", Files.createTempDirectory("dbx").toString());
        config = new File(AppTools.CONFIG_FILE);
        saved = config.exists() ? Files.readAllBytes(config.toPath()) : null;
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive for the whole run. The explorer
        // opens the same database by name, without this option.
        db = DriverManager.getConnection("jdbc:h2:mem:dbx;DB_CLOSE_DELAY=-1", "sa", "");
        Statement st = db.createStatement();
        st.execute("create table T(ID int primary key, NAME varchar(10))");
        st.execute("create unique index IDX_NAME on T(NAME)");
        st.execute("create view V as select NAME from T");
        st.execute("insert into T values(1,'a'),(2,'b'),(3,'c')");
        st.execute("create table U(N int)");
        st.execute("insert into U values(7)");
    }

    @AfterClass
    public static void restore() throws Exception {
        if (saved != null) {
            Files.write(config.toPath(), saved);
        } else {
            config.delete();
        }
        System.setProperty("user.home", home);
        db.close();
    }

    @Before
    public void open() throws Exception {
        // Both sources point at the same database. RowNumber 2, RowLimited 1 and the font are what
        // the first test expects.
        String ds = " dbtype=\"0\" drivername=\"org.h2.Driver\" urlpath=\"jdbc:h2:mem:dbx\" userid=\"sa\" password=\"\""
                + " dbencoding=\"UTF-8\" encodeSQL=\"false\" extendproperties=\"\"/>";
        // The config is rewritten before each test, so every test starts from the same two
        // sources.
        Files.write(config.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><REPT><DATASOURCES><DS0 name=\"h2\"" + ds
                + "<DS1 name=\"spare\"" + ds + "</DATASOURCES><DBEXPLORER FontFamily=\"Dialog\" FontSize=\"14\""
                + " FontStyle=\"Bold\" RowNumber=\"2\" RowLimited=\"1\"/></REPT>").getBytes("UTF-8"));
        frame = new FraMain();
        frame.setDispose(true);
        frame.setVisible(true);
    }

    @After
    public void close() {
        frame.dispose();
    }

    private Object field(String name) throws Exception {
        Field f = FraMain.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(frame);
    }

    private static String name(DefaultMutableTreeNode node) {
        return ((TreeNodeObjectEx) node.getUserObject()).getName();
    }

    /**
     * Each name matches a child whose name starts with it, so "h2" still finds the node once
     * "(已连接)" is appended. When several children match, the last one wins.
     */
    private DefaultMutableTreeNode node(String... names) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) frame.jTreeDB.getModel().getRoot();
        for (int n = 0; n < names.length; n++) {
            DefaultMutableTreeNode found = null;
            for (int i = 0; i < node.getChildCount(); i++) {
                if (name((DefaultMutableTreeNode) node.getChildAt(i)).startsWith(names[n])) {
                    found = (DefaultMutableTreeNode) node.getChildAt(i);
                }
            }
            assertNotNull(names[n], found);
            node = found;
        }
        return node;
    }

    /** runs a user action on the event thread, as a click would */
    private static void edt(Runnable action) throws Exception {
        SwingUtilities.invokeAndWait(action);
    }

    private void select(DefaultMutableTreeNode node) throws Exception {
        edt(() -> frame.jTreeDB.setSelectionPath(new TreePath(node.getPath())));
    }

    private void expand(DefaultMutableTreeNode node) throws Exception {
        edt(() -> frame.jTreeDB.expandPath(new TreePath(node.getPath())));
    }

    /**
     * Rows end in a newline and cells are split by commas. A table with no rows gives "".
     */
    private static String cells(JTable t) {
        StringBuffer sb = new StringBuffer();
        for (int r = 0; r < t.getRowCount(); r++) {
            for (int c = 0; c < t.getColumnCount(); c++) {
                sb.append(t.getValueAt(r, c)).append(c + 1 < t.getColumnCount() ? "," : "\n");
            }
        }
        return sb.toString();
    }

    /**
     * Depth first, and returns the first button with exactly this text, or null.
     */
    private static AbstractButton button(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            if (child instanceof Container && button((Container) child, text) != null) {
                return button((Container) child, text);
            }
        }
        return null;
    }

    private static <T> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Container && find((Container) child, type) != null) {
                return find((Container) child, type);
            }
        }
        return null;
    }

    interface Fill {
        void fill(Dialog d);
    }

    /** answers the next dialog with this title from another thread: fills it in, then presses the button */
    private static void answer(final String title, final String button, final Fill fill) {
        new Thread() {
            public void run() {
                for (int i = 0; i < 200; i++) {
                    for (Window w : Window.getWindows()) {
                        if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle())) {
                            if (fill != null) {
                                fill.fill((Dialog) w);
                            }
                            button(w, button).doClick();
                            return;
                        }
                    }
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }.start();
    }

    private void connect() throws Exception {
        select(node("h2"));
        edt(() -> frame.jPopupMenuConnDB_actionPerformed(null));
    }

    /** job 1: starts with the saved data sources, font and row limit */
    @Test(timeout = 30000)
    public void startsWithSavedSourcesFontAndRowLimit() {
        assertEquals("数据库浏览器", frame.getTitle());
        assertEquals("公用对象", name(node("h2", "公用对象")));
        assertEquals("spare", name(node("spare")));
        // These match RowNumber="2", RowLimited="1", FontSize="14" and FontStyle="Bold" in the
        // config.
        assertEquals(2, frame.m_iRowNumber);
        assertTrue(frame.m_bRowLimited);
        assertEquals(14, FraMain.jFontDefault.getSize());
        assertTrue(FraMain.jFontDefault.isBold());
    }

    /** jobs 2 and 3: connect, data-source properties, browse objects, disconnect, rename and delete a source */
    @Test(timeout = 30000)
    public void connectsBrowsesDisconnectsAndDeletes() throws Exception {
        JTable props = (JTable) field("jTableProperty");
        connect();
        assertTrue(name(node("h2")).endsWith("(已连接)"));
        assertTrue(cells(props), cells(props).contains("H2"));
        DefaultMutableTreeNode tables = node("h2", "PUBLIC", "用户表");
        // Children of the folder are looked up only after it is expanded.
        expand(tables);
        select(node("h2", "PUBLIC", "用户表", "PUBLIC.T", "列(Columns)"));
        assertTrue(cells(props), cells(props).contains("NAME"));
        select(node("h2", "PUBLIC", "用户表", "PUBLIC.T", "索引(Indexs)"));
        assertTrue(cells(props), cells(props).contains("IDX_NAME"));
        expand(node("h2", "PUBLIC", "视图"));
        assertNotNull(node("h2", "PUBLIC", "视图", "PUBLIC.V"));
        // the connected source renamed keeps its connection under the new name, and can be disconnected
        select(node("h2"));
        answer("数据源", "确定(O)", d -> find(d, JTextField.class).setText("h2x"));
        edt(() -> frame.jPopupMenuDataSourceProperty_actionPerformed(null));
        select(node("spare"));
        // Selecting another source, then h2x, fills the property table again for h2x.
        select(node("h2x"));
        assertEquals("h2x", props.getValueAt(0, 1));
        java.awt.Rectangle at = frame.jTreeDB.getPathBounds(frame.jTreeDB.getSelectionPath());
        // A plain press two pixels inside the selected node's bounds.
        edt(() -> frame.jTreeDB.dispatchEvent(new java.awt.event.MouseEvent(frame.jTreeDB, java.awt.event.MouseEvent.MOUSE_PRESSED,
                0, 0, at.x + 2, at.y + 2, 1, false, java.awt.event.MouseEvent.BUTTON1)));
        assertTrue(frame.jPopupMenuItemDisconnDB.isEnabled());
        edt(() -> frame.jPopupMenuDisconnDB_actionPerformed(null));
        assertEquals("h2x", name(node("h2x")));
        // Once disconnected, one child is left under the source.
        assertEquals(1, node("h2x").getChildCount());

        select(node("spare"));
        answer("数据源", "确定(O)", d -> find(d, JTextField.class).setText("third"));
        edt(() -> frame.jPopupMenuDataSourceProperty_actionPerformed(null));
        select(node("third"));
        // The delete confirmation is matched by an empty title.
        answer("", "删除", null);
        edt(() -> frame.jPopupMenuDeleteDataSource_actionPerformed(null));
        // Of h2, spare and their renames, only h2x remains once third is deleted.
        assertEquals(1, frame.jTreeDB.getModel().getChildCount(frame.jTreeDB.getModel().getRoot()));
        assertEquals(1, FraMain.dss.getSize());
    }

    /** job 4: table data row-limited, then not; SQL split on ';' outside double quotes, each SELECT in its own tab */
    @Test(timeout = 30000)
    public void viewsTableDataAndRunsSql() throws Exception {
        connect();
        expand(node("h2", "PUBLIC", "用户表"));
        select(node("h2", "PUBLIC", "用户表", "PUBLIC.T"));
        JTabbedPane tabs = (JTabbedPane) field("jTabbedPaneRight");
        edt(() -> tabs.setSelectedIndex(1));
        // With the limit of 2, only two of T's three rows show. The first column counts rows.
        assertEquals("1,1,a\n2,2,b\n", cells((JTable) field("jTableData")));
        // through the folder to another table, the 数据 tab comes back with that table's rows
        select(node("h2", "PUBLIC", "用户表"));
        select(node("h2", "PUBLIC", "用户表", "PUBLIC.U"));
        // Through the folder and on to U, the data tab stays selected.
        assertEquals(1, tabs.getSelectedIndex());
        assertEquals("1,7\n", cells((JTable) field("jTableData")));
        select(node("h2", "PUBLIC", "用户表", "PUBLIC.T"));
        answer("设置数据库参数", "确定", d -> ((DialogDatabaseParameter) d).jCheckBoxRowLimited.setSelected(false));
        edt(() -> new FraMain_jMenuSetDatabase_ActionAdapter(frame, 0, false).actionPerformed(null));
        edt(() -> tabs.setSelectedIndex(0));
        // Leaving the data tab and coming back shows it without the limit, with all three rows.
        edt(() -> tabs.setSelectedIndex(1));
        assertEquals("1,1,a\n2,2,b\n3,3,c\n", cells((JTable) field("jTableData")));

        AbstractButton run = (AbstractButton) field("jButtonSqlExecute");
        // The ";" inside "A;B" does not split a statement, so there are four statements.
        edt(() -> frame.jTextPaneSqlTop.setText(
                "insert into T values(4,'d');\nselect \"A;B\" from (select 9 as \"A;B\"); select ID from T where ID > 2;"
                + " select ID from T where ID > 9"));
        edt(() -> run.doClick());
        assertEquals("insert into T values(4,'d'): success\nselect \"A;B\" from (select 9 as \"A;B\"): success\n"
                + "select ID from T where ID > 2: success\nselect ID from T where ID > 9: success\n",
                frame.jTextPaneSqlExecuteOutput.getText());
        JTabbedPane results = (JTabbedPane) field("jTabbedPaneSqlBottom");
        // Tabs 1 to 3 hold the three SELECT results in order. The one for ID > 2 includes the row
        // inserted just before it.
        assertEquals(4, results.getTabCount());
        assertEquals("1,9\n", cells(find((Container) results.getComponentAt(1), JTable.class)));
        assertEquals("1,3\n2,4\n", cells(find((Container) results.getComponentAt(2), JTable.class)));
        assertEquals("", cells(find((Container) results.getComponentAt(3), JTable.class)));
    }

    /** job 5: row limit and font set and saved, clipboard popups, exit saving the data sources */
    @Test(timeout = 30000)
    public void setsOptionsCopiesAndExitsSaving() throws Exception {
        // Both settings must be written to the config file, not just applied.
        answer("设置数据库参数", "确定", d -> ((DialogDatabaseParameter) d).jTextFieldRowNumber.setText("5"));
        edt(() -> new FraMain_jMenuSetDatabase_ActionAdapter(frame, 0, false).actionPerformed(null));
        assertEquals(5, frame.m_iRowNumber);
        answer("设置字体", "确定", d -> ((DialogFont) d).jTextFieldFontSize.setText("16"));
        edt(() -> new FraMain_jMenuSetFont_ActionAdapter(frame).actionPerformed(null));
        assertEquals(16, frame.jTextPaneSqlTop.getFont().getSize());
        String xml = new String(Files.readAllBytes(config.toPath()), "UTF-8");
        assertTrue(xml, xml.contains("RowNumber=\"5\"") && xml.contains("FontSize=\"16\""));

        frame.jTextPaneSqlTop.setText("select 1");
        // The popup owner decides which text pane the menu items act on.
        frame.g_iCurrentPopupMenuOwner = FraMain.TEXTPANESQLTOP;
        frame.jPopupMenuItemSelectAll.doClick();
        frame.jPopupMenuItemCopy.doClick();
        assertEquals("select 1", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
        frame.jTextPaneSqlExecuteOutput.setText("x: success");
        frame.g_iCurrentPopupMenuOwner = FraMain.TEXTPANESQLEXECUTEOUTPUT;
        frame.jPopupMenuItemClearAll.doClick();
        assertEquals("", frame.jTextPaneSqlExecuteOutput.getText());

        // Removing spare here shows the exit writes the data sources as they stand.
        FraMain.dss.removeElementAt(1);
        edt(() -> frame.jMenuFileExit_actionPerformed(null));
        assertFalse(frame.isDisplayable());
        xml = new String(Files.readAllBytes(config.toPath()), "UTF-8");
        assertTrue(xml, xml.contains("h2") && !xml.contains("spare"));
    }
}
