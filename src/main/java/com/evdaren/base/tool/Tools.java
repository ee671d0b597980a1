/*
 * Static Swing, AWT and JDBC helpers: recursive lookup of components and menu items, file and
 * directory choosers, clipboard access, row editing on JTableEx tables, arranging internal frames,
 * SQL execution on a shared connection, and timestamped file logging. The helpers share static
 * state: mainFrame is the parent of the choosers and the exception dialog, tmpDirectory remembers
 * the last opened folder, ct must be set through setConnection before the SQL helpers run
 * anything, and logFile and ifLog steer logging. Many helpers report failures through
 * showException, which shows a dialog and, depending on ifLog, appends the stack trace to the log
 * through log(Throwable).
 */
package com.evdaren.base.tool;

import com.evdaren.base.swing.JComboBoxEx;
import com.evdaren.base.swing.JListEx;
import com.evdaren.base.swing.JTableEx;
import com.evdaren.base.swing.JTextAreaEditor;
import com.evdaren.base.util.ArgumentDataType;
import com.evdaren.base.util.ArgumentTokenizer;
import com.evdaren.base.util.Escape;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.filechooser.FileFilter;

public class Tools {

    /**
     * Search modes passed as the option to findMenuItem and extractMenuObject: this one compares
     * the component name, the next compares the visible text or label.
     */
    static final short MENU_BYNAME = 0;

    static final short MENU_BYTEXT = 1;

    /**
     * Alias with the same value as MENU_BYTEXT, so either gives text or label matching.
     */
    static final short MENU_BYLABLE = MENU_BYTEXT;

    /**
     * Owner of the file choosers and of the exception dialog; stays null until setMainFrame is
     * called.
     */
    static JFrame mainFrame = null;

    static String logFile = null;

    /**
     * Start folder of getFile; replaced by the parent of each approved selection, so the next
     * chooser opens where the last one was left.
     */
    public static String tmpDirectory = System.getProperty("user.dir");

    /**
     * Set by setConnection; while it is null, getSqlRSMD, executeSql and executeProcedure return
     * null without touching the database.
     */
    static java.sql.Connection ct = null;

    /**
     * Read only by the one-argument showException, which passes it on as its writeToLog flag.
     */
    public static boolean ifLog = false; // 是否遇到异常记录在日志文件中

    /**
     * One formatter shared by both log overloads to write the bracketed timestamp header in the
     * pattern shown.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    /**
     * Filled on the first getImageIcon call through classForName and reused after that.
     */
    static Class toolsClass;

    /* 按名字(忽略大小写)递归查找控件 */
    public static java.awt.Component findComponent(Container cont, String name){
        // Depth-first search: each child is compared before its descendants, so a match nested in
        // an earlier child wins over a direct child that comes later; a null name never matches
        // and yields null.
        Component[] comps = cont.getComponents(); 
        for (int i = 0; i < comps.length; i++) {
            Component comp = comps[i];
            if (comp != null) {
                String nameFound = comp.getName();
                if (nameFound != null && nameFound.equalsIgnoreCase(name))
                    return comp;
                if (comp instanceof Container) {
                    comp = findComponent((Container) comp, name);
                    if (comp != null)
                        return comp;
                }
            }
        }
        return null;
    }

    // 文件扩展
    public static File getFile(String extens) {
        JFileChooser chooser = new JFileChooser(tmpDirectory);
        // Each setFileFilter call adds the filter to the chooser and makes it current, so the last
        // item becomes the selected filter; for example, an item txt gives the filter .txt
        // described as *.txt.
        Section section = new Section(extens);
        for (int i = 0; i < section.size(); i++) {
            chooser.setFileFilter(getFileFilter("."
                    + section.get(i), "*."
                    + section.get(i)));
        }
        // Modal dialog; the call blocks until the user approves or cancels.
        int returnVal = chooser.showOpenDialog(mainFrame);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            tmpDirectory = chooser.getSelectedFile().getParent(); // 记录最后打开的目录
            return chooser.getSelectedFile();
        }
        // Null means the dialog was cancelled or closed with an error.
        return null;
    }

    public static String getDirectory() {
        JFileChooser fc = new JFileChooser();
        // Accepts only directories, with an empty description; it is used together with
        // DIRECTORIES_ONLY mode below.
        FileFilter filter = new FileFilter() {
            public boolean accept(File f) {
                if (f.isDirectory())
                    return true;
                else
                    return false;
            }

            public String getDescription() {
                return "";
            }
        };

        fc.setFileFilter(filter);
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int intRetVal = fc.showOpenDialog(mainFrame);
        if (intRetVal == JFileChooser.APPROVE_OPTION) {
            return fc.getSelectedFile().getAbsolutePath();
        }
        // An empty string rather than null signals a cancel, so callers test the length.
        return "";
    }

    /**
     * Integer.parseInt throws NumberFormatException on the first element that is not a number, for
     * example "x" in {"1","x"}, and then no array is returned.
     */
    public static int[] getIntArray(String inString[]) {
        int outString[] = new int[inString.length];
        for (int i = 0; i < inString.length; i++) {
            outString[i] = Integer.parseInt(inString[i]);
        }
        return outString;
    }

    /**
     * Reverse of getIntArray: each int becomes its decimal text, e.g. {7,-2} gives {"7","-2"}.
     */
    public static String[] getStringArray(int inString[]) {
        String outString[] = new String[inString.length];
        for (int i = 0; i < inString.length; i++) {
            outString[i] = Integer.toString(inString[i]);
        }
        return outString;
    }

    public static void setClipboardString(String strValue) {
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        StringSelection stringSelection = new StringSelection(strValue);
        // A null owner means no callback is made when another program later replaces the clipboard
        // contents.
        clipboard.setContents(stringSelection, null);
    }

    public static String getClipboardString() {
        try {
            // 从剪切板里取对象
            Clipboard clipboard = Toolkit.getDefaultToolkit()
                    .getSystemClipboard();
            Transferable tran = clipboard.getContents(null);
            // If the clipboard holds no text, getTransferData throws; showException reports it and
            // the method returns the empty string.
            return (String) tran.getTransferData(DataFlavor.stringFlavor);
        } catch (Exception e) {
            showException(e);
        }
        return "";
    }

    /* 以name为前缀加序号, 生成在第col列中不重复的名称 */
    public static String getLegalColName(JTableEx t, int col, String name) {
        // Tries the suffixes 1, 2, 3 in turn, scanning every row of column col through t.data, and
        // ignores case; for example, name "col" with rows "COL1" and "col2" fails twice and
        // returns "col3".
        int i = 0;
        boolean found = false;
        int end = t.getRowCount();
        do {
            i++;
            found = false;
            for (int j = 0; j < end; j++) {
                String colName = (String) t.data.getValueAt(j,col);
                if (colName != null && colName.equalsIgnoreCase(name + Integer.toString(i))) { // 比较列名称
                    found = true;
                    break;
                }
            }
        } while (found);
        return name + Integer.toString(i);

    }

    // 调整窗口排列
    public static void arrangeWindow(int arrange, JDesktopPane desk)
            throws Throwable {
        // An empty desktop returns at once, without the final validate.
        JInternalFrame allFrame[] = desk.getAllFrames();
        if (allFrame.length == 0)
            return;
        // Cascade layout: each frame is 450 by 280 and is offset 20 pixels right and down from the
        // one before.
        int newWidth = 450;
        int newHeight = 280;
        int newX = 0;
        int newY = 0;
        int distance = 20;
        // 20001 cascades, 20002 and 20003 tile, and 20004 maximizes the selected frame; any other
        // value only validates the desktop.
        switch (arrange) {
        case 20001:
            // 层叠窗口
            for (int i = 0; i < allFrame.length; i++) {
                // Iconified frames are skipped and do not advance the offset; each frame is
                // selected in turn, so the last visible frame ends up selected. setMaximum and
                // setSelected can throw PropertyVetoException, hence the throws clause.
                if (!allFrame[i].isIcon()) {
                    allFrame[i].setMaximum(false);
                    allFrame[i].setBounds(newX, newY, newWidth, newHeight);
                    allFrame[i].setSelected(true);// 设置选中JInternalFrame窗口
                    newX += distance;
                    newY += distance;
                }
            }
            break;
        case 20002:
            // 横向平铺窗口
            newWidth = desk.getWidth() / allFrame.length;
            newHeight = desk.getHeight();
            for (int i = 0; i < allFrame.length; i++) {
                newX = i * newWidth;
                if (!allFrame[i].isIcon()) {
                    allFrame[i].setMaximum(false);
                    allFrame[i].setBounds(newX, newY, newWidth, newHeight);
                }
            }
            desk.validate();
            return;
        case 20003:
            // 纵向平铺窗口
            newHeight = desk.getHeight() / allFrame.length;
            newWidth = desk.getWidth();
            for (int i = 0; i < allFrame.length; i++) {
                newY = i * newHeight;
                if (!allFrame[i].isIcon()) {
                    allFrame[i].setMaximum(false);
                    allFrame[i].setBounds(newX, newY, newWidth, newHeight);
                }
            }
            desk.validate();
            return;
        case 20004:
            // 窗口最大化
            JInternalFrame activeFrame = desk.getSelectedFrame();
            if (activeFrame != null) {
                activeFrame.setMaximum(true);
                activeFrame.setBounds(0, 0, desk.getWidth(), desk.getHeight());
            }
            break;
        }
        desk.validate();
    }

    public static JMenuItem findMenuItemByName(JMenuBar MenuBar, String name) {
        return findMenuItem(MenuBar, name, MENU_BYNAME);
    }

    public static JMenuItem findMenuItemByText(JMenuBar MenuBar, String text) {
        return findMenuItem(MenuBar, text, MENU_BYTEXT);
    }

    /**
     * Appends the selected list value without a prefix into column 0.
     */
    public static void copySelectedValue(JList list, JTableEx table) {
        copySelectedValue(null, list, table);
    }

    public static int copySelectedValue(String sign, JList List,
            JTableEx table) {
        return copySelectedValue(sign, List, table, 0);
    }

    public static ImageIcon getImageIcon(String gifFileName){
        try {
            // The resource name is lower-cased before the lookup relative to this class; a missing
            // resource gives a null stream, the following read fails, the error is shown and null
            // is returned.
            InputStream in = (toolsClass != null ? toolsClass
                    : (toolsClass = classForName("com.evdaren.base.tool.Tools")))
                    .getResourceAsStream(gifFileName.toLowerCase());
            byte[] temp = getStreamBytes(in);
            in.close();
            ImageIcon icon = new ImageIcon(temp);
            return icon;
        } catch (Exception e) {
            showException(e);
        }
        return null;
    }

    public static byte[] getStreamBytes(InputStream is) throws Exception {
        // Reads in 100 KB blocks, copying each block into an array of exactly the bytes read, then
        // joins them once the total is known; reading stops when read returns 0 or -1, and the
        // caller closes the stream.
        ArrayList bl = new ArrayList();
        int totall = 0;
        byte[] b = new byte[1024 * 100];
        int count = 0;
        while ((count = is.read(b)) > 0) {
            byte[] sub = new byte[count];
            System.arraycopy(b, 0, sub, 0, count);
            bl.add(sub);
            totall = totall + count;
        }
        b = new byte[totall];
        int offset = 0;
        for (int i = 0; i < bl.size(); i++) {
            byte[] byl = (byte[]) bl.get(i);
            System.arraycopy(byl, 0, b, offset, byl.length);
            offset = offset + byl.length;
        }
        return b;
    }

    /* JList.getSelectedValue, JTable.setValueAt(String, int, int) */
    public static int copySelectedValue(String sign, JList List,
            JTableEx table, int col) {
        String value = (String) List.getSelectedValue();
        if (value == null)
            return -1;
        // A null or blank sign is ignored; otherwise it goes in front of the value.
        if (isValidString(sign))
            value = sign + value;
        // Called before the selected row is read or a row is added, as in addTableRow.
        table.acceptText();
        int row;
        String oldValue = "";
        row = table.getSelectedRow();
        // With no selected row a new row is added and its index used; otherwise the text is
        // appended to the cell, e.g. cell "a," with sign "=" and item "x" becomes "a,=x".
        if (row < 0) {
            row = table.addRow();
        } else {
            oldValue = (String) table.getValueAt(row, col);
            if (oldValue == null)
                oldValue = "";
        }
        table.setValueAt(oldValue + value, row, col);
        table.requestFocus();
        table.selectRow(row);
        // Returns the row written, or -1 above when the list had no selection.
        return row;
    }

    /* JTableEx.addRow(), JTableEx.selectRow(int) */
    public static void addTableRow(JTableEx table) {
        int newRow;
        table.acceptText();
        newRow = table.addRow();
        table.selectRow(newRow);
        table.requestFocus();
    }

    public static void delTableRow(JTableEx table) {
        int delRow;
        delRow = table.getSelectedRow();
        if (delRow < 0) {
            return;
        } else {
            // removeRow returns the row to select after the deletion, which is then selected.
            delRow = table.removeRow(delRow);
        }
        table.selectRow(delRow);
    }

    // 查找并获取菜单项目
    private static JMenuItem findMenuItem(JMenuBar menuBar, String target,
            short option) {
        // Top-level menus are searched in order and the first match in any of them is returned.
        int nCount = menuBar.getMenuCount();
        JMenuItem menuItem;
        for (int i = 0; i < nCount; i++) {
            menuItem = (JMenuItem)extractMenuObject(menuBar.getMenu(i), target, option);
            if (menuItem != null) {
                return menuItem;
            }
        }
        return null;
    }

    public static MenuItem findMenuItemByName(MenuBar MenuBar, String name) {
        return findMenuItem(MenuBar, name, MENU_BYNAME);
    }

    public static MenuItem findMenuItemByText(MenuBar MenuBar, String text) {
        return findMenuItem(MenuBar, text, MENU_BYTEXT);
    }

    private static MenuItem findMenuItem(MenuBar MenuBar, String name,
            short searchBy) {
        int nCount = MenuBar.getMenuCount();
        MenuItem itemFound;
        for (int i = 0; i < nCount; i++) {
            Menu menu = MenuBar.getMenu(i);
            itemFound = (MenuItem) extractMenuObject(menu, name, searchBy);
            if (itemFound != null) {
                return itemFound;
            }
        }
        return null;
    }

    // 递归查找子菜单中的菜单项目
    private static Object extractMenuObject(Object o, String target, short option) {
        // Needs an initial value because neither branch below assigns it when option matches
        // neither constant.
        String val = ""; // 必须初始化
        if (o instanceof java.awt.Menu) {
            Menu mnuRoot = (Menu) o;
            int nCount = mnuRoot.getItemCount();
            for (int i = 0; i < nCount; i++) {
                MenuItem itemt = mnuRoot.getItem(i);
                if (itemt == null)
                    continue;
                // Submenus are searched before the submenu itself is compared, so a matching item
                // inside a submenu wins over the submenu's own name or label.
                if (itemt instanceof Menu) {
                    MenuItem itemt27 = (MenuItem) extractMenuObject(itemt,
                            target, option);
                    if (itemt27 != null)
                        return itemt27;
                }
                // By name compares the component name; by text compares getLabel here and getText
                // for Swing menus, ignoring case in both.
                if (option == MENU_BYNAME)
                    val = itemt.getName();
                else if (option == MENU_BYTEXT)
                    val = itemt.getLabel();
                if (val != null && val.equalsIgnoreCase(target))
                    return itemt;
            }
        }
        // The AWT branch falls through to this point when nothing matched; an AWT Menu is not a
        // JMenu, so it reaches the null in the else branch.
        if (o instanceof JMenu) {
            JMenu mnuRoot = (JMenu) o;
            int nCount = mnuRoot.getItemCount();
            for (int i = 0; i < nCount; i++) {
                JMenuItem itemt = mnuRoot.getItem(i);
                if (itemt == null)
                    continue;
                if (itemt instanceof JMenu) {
                    JMenuItem itemt28 = (JMenuItem) extractMenuObject(itemt,
                            target, option);
                    if (itemt28 != null)
                        return itemt28;
                }
                if (option == MENU_BYNAME)
                    val = itemt.getName();
                else if (option == MENU_BYTEXT)
                    val = itemt.getText();
                if (val != null && val.equalsIgnoreCase(target))
                    return itemt;
            }
            return null;
        } else {
            return null;
        }
    }

    /** Tests whether an object represents a valid string. A null, empty, or
     * blank string (spaces, returns, tabs, etc.) is considered invalid.
     *
     * @param o The object to test.
     * @return <b>true</b> if the given object represents a valid string or
     *         <b>false</b> otherwise.<br>
     */
    public static boolean isValidString(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof String)) {
            return false;
        }
        String s = (String) o;
        if (s.trim().length() == 0) {
            return false;
        }
        return true;
    }

    public static void setLogFile(String Name) {
        Tools.logFile = Name;
    }

    /**
     * Returns num copies of c, e.g. ('-', 3) gives "---"; num of zero or less gives an empty
     * string.
     */
    public static String produceChar(char c, int num) {
        StringBuffer line = new StringBuffer();
        for (int i = 0; i < num; i++) {
            line.append(c);
        }
        return line.toString();
    }

    public static void setConnection(java.sql.Connection con) {
        ct = con;
    }

    /**
     * True when the text contains "as " at any position, case-sensitive and even inside a word, or
     * any of ( + - * / ' "; otherwise it must parse as a number above zero, so "3" is true, "0"
     * false, "name" false through the caught exception, and null false.
     */
    public static boolean isComputeColumn(String colName) {
        try {
            int iLen = colName.length();
            for (int i = 0; i < iLen; i++) {
                if (colName.regionMatches(false, i, "as ", 0, 3)) {
                    return true;
                }
                char c = colName.charAt(i);
                if (c == '(' || c == '+' || c == '-' || c == '*' || c == '/'
                        || c == '\'' || c == '"') {
                    return true;
                }
            }
            double value = Double.parseDouble(colName);
            return (value > 0);
        } catch (Exception e) {
            return false;
        }
    }

    public static java.sql.ResultSetMetaData getSqlRSMD(String sql)
            throws java.sql.SQLException {
        if (sql != null && ct != null) {
            try {
                // Prepares the statement only to read its result metadata, without running it; any
                // failure, including a driver that cannot describe it, gives null instead of
                // throwing.
                java.sql.PreparedStatement ps = ct
                        .prepareStatement(sql);
                java.sql.ResultSetMetaData rsmd = ps.getMetaData();
                return rsmd;
            } catch (Throwable e) {
                return null;
            }
        }
        return null;
    }

    public static java.sql.ResultSet executeSql(String sql)
            throws java.sql.SQLException {
        logDebugMessage("Tools will execute sql:" + sql);
        if (sql != null && ct != null) {
            java.sql.ResultSet rs = null;
            // The statement is left open because closing a JDBC Statement also closes its
            // ResultSet, which is returned to the caller.
            java.sql.Statement st = ct.createStatement();
            rs = st.executeQuery(sql);
            logDebugMessage("Tools execute sql finished");
            return rs;
        }
        return null;
    }

    public static java.sql.ResultSet executeProcedure(String sql)
            throws java.sql.SQLException {
        if (sql != null && ct != null) {
            java.sql.ResultSet rs = null;
            // Prepared as a callable statement, and executeQuery expects the call to return a
            // result set.
            java.sql.CallableStatement st = ct.prepareCall(sql);
            rs = st.executeQuery();
            return rs;
        }
        return null;
    }

    private static String getLogFile() {
        // Uses the name given to setLogFile, and Constants.LOGFILE until one is given.
        return logFile != null ? logFile : Constants.LOGFILE;
    }

    public static int logDebugMessage(String message) {
        Tools.log("调试信息: 【" + message + "】");
        return 1;
    }

    public static int log(String message) {
        try {
            // Opens the file in append mode for each message and closes it again; a failure is
            // shown in a dialog, and 1 is returned in every case.
            PrintWriter w = new PrintWriter(new FileWriter(getLogFile(), true), true);
            w.println();
            w.print('<');
            w.print(sdf.format(new java.util.Date()));
            w.println('>');
            w.println(message);
            w.flush();
            w.close();
        } catch (Exception ae) {
            JOptionPane.showMessageDialog(null, ae);
        }
        return 1;
    }

    public static void setMainFrame(javax.swing.JFrame mainframe) {
        mainFrame = mainframe;
    }

    public static int showException(Throwable exception, boolean writeToLog) {
        String s;
        // Falls back to toString when the message is null or blank, so the dialog always shows
        // something, such as the exception class name.
        if (!isValidString(exception.getMessage())) {
            s = exception.toString();
        } else {
            s = exception.getMessage();
        }
        // The dialog is owned by mainFrame and shown before any logging; the stack trace always
        // goes to standard error afterwards.
        DialogInputText diTrace = new DialogInputText(mainFrame, "异常消息");
        diTrace.setText(s);
        diTrace.show();

        if (writeToLog) {
            log(exception);
        }
        exception.printStackTrace();
        return 1;
    }

    public static int showException(Throwable exception) {
        return showException(exception, Tools.ifLog);
    }

    public static int log(Throwable exc1) {
        try {
            // Same timestamp header as log(String), followed by the full stack trace instead of a
            // message.
            PrintWriter w = new PrintWriter(new FileWriter(getLogFile(), true), true);
            w.println();
            w.print('<');
            w.print(sdf.format(new java.util.Date()));
            w.println('>');
            exc1.printStackTrace(w);
            w.flush();
            w.close();
        } catch (Throwable ae) {
            JOptionPane.showMessageDialog(null, ae);
        }
        return 1;
    }

    public static void resetListItems(Object xList, Object[] data) {
        // Replaces the whole contents of the data model of a JListEx or JComboBoxEx; any other
        // object is ignored.
        if (xList instanceof JListEx) {
            JListEx list = (JListEx) xList;
            list.data.removeAllElements();
            for (int i = 0; i < data.length; i++)
                list.data.addElement(data[i]);
        } else if (xList instanceof JComboBoxEx) {
            JComboBoxEx box = (JComboBoxEx) xList;
            box.data.removeAllElements();
            for (int i = 0; i < data.length; i++)
                box.data.addElement(data[i]);
        } else
            return;
    }

    public static int getItemIndex(ListModel lm, String itemName) {
        // Compares each element's toString, ignoring case, and returns the first matching index or
        // -1.
        int ITEMNUM = lm.getSize();
        for (int i = 0; i < ITEMNUM; i++) {
            if (itemName.equalsIgnoreCase(lm.getElementAt(i).toString())) {
                return i;
            }
        }
        return -1;
    }

    public static int[] getItemsIndex(ListModel lm, String itemsName) {
        // Each element is cast to String and merged into one Section through unionSection; the
        // lookup below then runs on that combined Section.
        Section combSec = new Section();
        for (int i = 0; i < lm.getSize(); i++) {
            combSec.unionSection((String) lm.getElementAt(i));
        }
        return getItemsIndex(combSec, itemsName);
    }

    public static int[] getItemsIndex(Section secObj, String strItems) {
        Section selectedItems = new Section(strItems);
        // Two passes: the first counts the matches so the array gets exactly that size, the second
        // fills it; items not found are dropped and the order follows strItems, so two matches out
        // of three give a length-2 array.
        int cnt = 0;
        for (int i = 0; i < selectedItems.size(); i++) {
            int index = secObj.indexOf(selectedItems.getSection(i));
            if (index != -1)
                cnt++;
        }
        int[] ret = new int[cnt];
        cnt = 0;
        for (int i = 0; i < selectedItems.size(); i++) {
            int index = secObj.indexOf(selectedItems.getSection(i));
            if (index != -1) {
                ret[cnt] = index;
                cnt++;
            }
        }

        return ret;
    }

    public static String toString(Object[] objAry) {
        Section combSec = new Section();
        for (int i = 0; i < objAry.length; i++) {
            // Null entries are skipped rather than merged.
            if (objAry[i] != null)
                combSec.unionSection(objAry[i].toString());
        }
        return combSec.toString();
    }

    public static Vector getVector(Object[] objAry) {
        Vector vec = new Vector();
        for (int i = 0; i < objAry.length; i++) {
            vec.addElement(objAry[i]);
        }
        return vec;
    }

    public static Vector getVector(String cmds, char tagInitial) {
        return getVector(cmds, tagInitial, false);
    }

    /**
     * Splits cmds with ArgumentTokenizer, optionally removing escapes and quotes; blank tokens are
     * stored as "" so token positions are kept, and null cmds gives an empty Vector.
     */
    public static Vector getVector(String cmds, char tagInitial,
            boolean ifUnquote) {
        Vector vec = new Vector();
        if (cmds == null)
            return vec;
        ArgumentTokenizer tk = new ArgumentTokenizer(cmds, tagInitial);
        while (tk.hasMoreTokens()) {
            String token = tk.nextToken();
            if (ifUnquote)
                token = Escape.removeEscAndQuote(token);
            if (!isValidString(token)) {
                vec.add("");
                continue;
            }

            vec.add(token);
        }
        return vec;
    }

    public static void setComboBoxData(JComboBox cb, Vector vec) {
        // The box is cleared first, so the items end up exactly the Vector's elements, in order.
        cb.removeAllItems();
        int iLen = vec.size();
        for (int i = 0; i < iLen; i++) {
            cb.addItem(vec.get(i));
        }
    }

    public static int findValueInTable(JTable table, Object target, int colNum) {// 返回-1表示未找到
        for (int i = 0; i < table.getRowCount(); i++) {
            Object value = table.getValueAt(i, colNum);
            // Uses target.equals on the table's view values, so target must not be null; the first
            // matching row wins.
            if (target.equals(value)) {
                return i;
            }
        }
        return -1;
    }

    public static void centerWindow(Window inst) {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension obj = inst.getSize();

        // An oversized window is clamped only for the position computation and keeps its size; a
        // 800 by 600 window on a 1920 by 1080 screen goes to (560, 240).
        if (obj.height > screen.height)
            obj.height = screen.height;
        if (obj.width > screen.width)
            obj.width = screen.width;
        inst.setLocation((screen.width - obj.width) / 2,
                (screen.height - obj.height) / 2);
    }

    public static DefaultCellEditor getTextEditor(JTableEx table) {
        return new JTextAreaEditor(table, true);
    }

    public static void main(String[] args) {
        try {
            String str = "  ";
            System.out.println(Tools.isValidString(str));
        } catch (Exception e) {
        }

    }

    public static FileFilter getFileFilter(String e, String dsciption) {
        // Matching lower-cases the file name but not e, so only a lower-case e can match files;
        // directories always pass.
        FileFilter ff = new ExtensionFileFilter(e, dsciption);
        return ff;
    }

    public static JComboBox getDataTypeComboBox() {
        JComboBox combo = new JComboBox();
        String[] DataTypes = ArgumentDataType.getTypeNames();
        // Adds one item for each of the first getTotalType names, in the order getTypeNames
        // returns them.
        for (int i = 0; i < ArgumentDataType.getTotalType(); i++) {
            combo.addItem(DataTypes[i]);
        }
        return combo;
    }

    public static String[] listDataTypes() {
        return ArgumentDataType.getTypeNames();
    }

    public static int getDataType(String type) {
        return ArgumentDataType.getTypeId(type);
    }

    public static String getDataType(int type) {
        return ArgumentDataType.getTypeName(type);
    }
    
    static Class classForName(String name) {
        try {
            // The checked ClassNotFoundException is turned into a NoClassDefFoundError, so callers
            // such as getImageIcon need no catch for it.
            return Class.forName(name);
        } catch (ClassNotFoundException y) {
            throw new NoClassDefFoundError(y.getMessage());
        }
    }
}
