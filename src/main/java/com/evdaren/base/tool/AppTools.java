/*
 * Static helpers that turn JDBC result-set columns into display titles and read or write per-user
 * settings in an XML file under the user's home directory. Titles come from
 * REPT/TABLES/<table>/<column>/text entries read through XMLFile. When table names are given,
 * listColumns hands each column to getFieldTitle, and getTableTitle and the Vector form of
 * getFieldTitle apply the same lookup to whole lists. The XML lookup and settings methods catch
 * every Throwable and fall back to defaults, so a missing or unreadable file yields plain names
 * rather than errors. loadTmpDirectory and saveTmpDirectory move Tools.tmpDirectory to and from
 * REPT/OTHER.
 */
package com.evdaren.base.tool;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFrame;

public class AppTools {
    public static final String CONFIG_FILENAME = "reptconfig.xml";

    /**
     * Per-user settings file built from the user.home directory, the platform file separator and
     * rptconfig.xml; every XMLFile opened in this class uses this path unless a caller passes its
     * own XMLFile.
     */
    public static final String CONFIG_FILE = System.getProperty("user.home") + System.getProperty("file.separator") + "rptconfig.xml";
    public static final String CONFIG_FILE_DATASOURCES = "REPT/DATASOURCES";
    /**
     * Root of the registered-table tree: a table's title sits at REPT/TABLES/<table>/text, a
     * column's title at REPT/TABLES/<table>/<column>/text and its appr value one level below the
     * column.
     */
    public static final String CONFIG_FILE_TABLES = "REPT/TABLES";
    public static final String CONFIG_FILE_OPTION = "REPT/OPTION";
    public static final String CONFIG_FILE_DBEXPLORER = "REPT/DBEXPLORER";
    final static short MENU_BYNAME = 0; // 按菜单项的name属性查找
    final static short MENU_BYTEXT = 1; // 按菜单项的显示文字查找
    /**
     * Same value as MENU_BYTEXT, so passing it to extractMenuObject also matches on the label or
     * the text.
     */
    final static short MENU_BYLABLE = 1;
    /** 保存父窗口实例 */
    static JFrame mainFrame = null;

    static String logFile = null;

    static Connection ct = null;

    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
    * 在指定的Menu或JMenu中(含子菜单)查找MenuItem；
    * 根据menuType比较name或显示文字(text/label)，不区分大小写
    * @param o Object
    * @param name String
    * @param menuType short
    * @return Object
    */
    private static Object extractMenuObject(Object o, String name, short menuType) {
        String curName = "";
        if (o instanceof java.awt.Menu) {
            java.awt.Menu menu = (java.awt.Menu) o;
            int itemCount = menu.getItemCount();
            for (int i = 0; i < itemCount; i++) {
                java.awt.MenuItem item = menu.getItem(i);
                if (item == null) {
                    continue;
                }
                // A submenu is searched depth-first before the submenu itself is compared, so a
                // matching item inside it wins over a submenu that carries the same name.
                if (item instanceof java.awt.Menu) {
                    java.awt.MenuItem found = (java.awt.MenuItem) extractMenuObject(item, name, menuType);
                    if (found != null) {
                        return found;
                    }
                }
                // Name mode compares the component name, and text mode compares the AWT label here
                // and getText in the Swing branch below.
                if (menuType == MENU_BYNAME) {
                    curName = item.getName();
                } else if (menuType == MENU_BYTEXT) {
                    curName = item.getLabel();
                }
                // Items with no name or label are skipped rather than compared.
                if (curName != null) {
                    if (curName.equalsIgnoreCase(name)) {
                        return item;
                    }
                }
            }
        }
        // The AWT and Swing branches are independent; an object that is neither kind, or a search
        // with no match, returns null.
        if (o instanceof javax.swing.JMenu) {
            javax.swing.JMenu menu = (javax.swing.JMenu) o;
            int itemCount = menu.getItemCount();
            for (int i = 0; i < itemCount; i++) {
                javax.swing.JMenuItem item = menu.getItem(i);
                if (item == null) {
                    continue;
                }
                if (item instanceof javax.swing.JMenu) {
                    javax.swing.JMenuItem found = (javax.swing.JMenuItem) extractMenuObject(item, name, menuType);
                    if (found != null) {
                        return found;
                    }
                }
                if (menuType == MENU_BYNAME) {
                    curName = item.getName();
                } else if (menuType == MENU_BYTEXT) {
                    curName = item.getText();
                }
                if (curName != null) {
                    if (curName.equalsIgnoreCase(name)) {
                        return item;
                    }
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Convenience form that reads the metadata from the result set before building the titles.
     */
    public static Vector listColumns(ResultSet rslt, boolean anyway, String krname) throws SQLException {
        return listColumns(rslt.getMetaData(), anyway, krname);
    }

    /**
     * 列出ResultSetMetaData中所有字段<br>
     * @param rsmeta ResultSetMetaData 数据集
     * @param anyway 强制字段显示名是否为字段名
     * @param krname 表名，多个以逗号分隔
     * @return Vector
     * @throws SQLException
     */
    public static Vector listColumns(ResultSetMetaData rsmeta, boolean anyway, String krname) throws SQLException {
        Vector rst = new Vector();
        // JDBC columns are 1-based, so i runs from 1 to getColumnCount and the Vector gets one
        // title per column, in column order.
        for (int i = 1; i <= rsmeta.getColumnCount(); i++) {
            String curname = "";
            // With anyway set, the raw column name is used and a blank name becomes '#' plus the
            // index, e.g. '#3' for the third column.
            if (anyway) {
                curname = rsmeta.getColumnName(i);
                if (!Tools.isValidString(curname)) {
                    curname = "#" + i;
                }
            } else {
                // Without table names the driver's column label is used as is, so SQL aliases are
                // kept.
                if (krname == null) {
                    curname = rsmeta.getColumnLabel(i);
                } else {
                    curname = rsmeta.getColumnName(i);
                    // A column with no usable name gets a fixed prefix plus its index; otherwise
                    // its title is looked up across the listed tables, with the column name as the
                    // fallback.
                    if (!Tools.isValidString(curname)) {
                        curname = "计算列" + i;
                    } else {
                        curname = getFieldTitle(krname, curname);
                    }
                }
            }
            rst.add(curname);
        }
        return rst;
    }

    /**
    * 取配置文件中登记的表的列表
    * @return Section
    */
    public static Section listRegistTables() {
        Section rst = new Section();
        try {
            // An empty Section is returned when the TABLES path is absent or when opening or
            // reading the file throws.
            XMLFile rc = new XMLFile(CONFIG_FILE);
            String sPath = CONFIG_FILE_TABLES;
            if (!rc.isPathExists(sPath)) {
                return rst;
            }
            rst = rc.listElement(sPath);
        } catch (Throwable e) {
        }
        return rst;
    }

    public static Section listRegistColumns(String tbname) {
        Section rst = new Section();
        try {
            XMLFile rc = new XMLFile(CONFIG_FILE);
            // A table's columns are the child elements under REPT/TABLES/<tbname>, with the same
            // empty-Section fallback as listRegistTables.
            String sPath = CONFIG_FILE_TABLES + "/" + tbname;

            if (!rc.isPathExists(sPath)) {
                return rst;
            }
            rst = rc.listElement(sPath);
        } catch (Throwable e) {
        }
        return rst;
    }

    public static Vector listColumns(ResultSet rslt, boolean anyway) throws SQLException {
        return listColumns(rslt.getMetaData(), anyway, null);
    }

    public static Vector listColumns(ResultSetMetaData rsmeta, boolean anyway) throws SQLException {
        return listColumns(rsmeta, anyway, null);
    }

    private static String getLogFile() {
        return Constants.LOGFILE;
    }

    public static Vector getTableTitle(XMLFile rc, Vector tbname) {
        Vector rst = new Vector();
        try {
            // A null rc opens CONFIG_FILE; passing an XMLFile reuses it instead.
            if (rc == null) {
                rc = new XMLFile(AppTools.CONFIG_FILE);
            }
            for (int i = 0; i < tbname.size(); i++) {
                String krname = (String) tbname.get(i);
                String val = rc.getAttribute(CONFIG_FILE_TABLES + "/" + krname + "/text");
                // A table without a usable title keeps its own name; e.g. [ORDERS, ITEMS] where
                // only ORDERS has the title 'Orders' gives [Orders, ITEMS].
                if (!Tools.isValidString(val)) {
                    val = krname;
                }
                rst.addElement(val);
            }
            return rst;
        } catch (Throwable e) {
        }
        // On any failure the input Vector itself is returned, not the partly filled result.
        return tbname;
    }

    public static Vector getFieldTitle(XMLFile rc, String tbname, Vector alias, boolean titleIfNull) {
        Vector rst = new Vector();
        try {
            if (rc == null) {
                rc = new XMLFile(AppTools.CONFIG_FILE);
            }
            for (int i = 0; i < alias.size(); i++) {
                String ky = (String) alias.get(i);
                String val = rc.getAttribute(CONFIG_FILE_TABLES + "/" + tbname + "/" + ky + "/text");
                // titleIfNull chooses the fallback: true gives an empty string and false gives the
                // alias, so a completed loop yields one entry per alias.
                if (!Tools.isValidString(val)) {
                    if (titleIfNull) {
                        val = "";
                    } else {
                        val = ky;
                    }
                }
                rst.addElement(val);
            }
            return rst;
        } catch (Throwable e) {
        }
        // Unlike getTableTitle, a failure here returns the entries collected so far.
        return rst;
    }

    public static String getFieldTitle(String tbName, String kry) {
        // Reads the default configuration file and falls back to the column key when no title is
        // found.
        return getFieldTitle(null, tbName, kry, false);
    }

    public static String getFieldAppr(String tbName, String kry) {
        String val = "";
        StringTokenizer tbtk = new StringTokenizer(tbName, ",");
        try {
            XMLFile rc = new XMLFile(AppTools.CONFIG_FILE);
            // Tables are tried left to right and the loop stops at the first usable value; e.g.
            // 'T1,T2' with no appr for the key under T1 but one under T2 returns T2's value. If
            // none is found, the last lookup's result is returned, or the empty string when tbName
            // has no tokens.
            while (Tools.isValidString(val) == false && tbtk.hasMoreTokens()) {
                String curtb = tbtk.nextToken();
                val = rc.getAttribute(CONFIG_FILE_TABLES + "/" + curtb + "/" + kry + "/appr");
            }
        } catch (Throwable e) {
        }
        return val;
    }

    public static String getFieldTitle(XMLFile rc, String tbName, String kry, boolean titleIfNull) {
        String val = "";
        StringTokenizer tbtk = new StringTokenizer(tbName, ",");
        try {
            if (rc == null) {
                rc = new XMLFile(AppTools.CONFIG_FILE);
            }
            // Same left-to-right search as getFieldAppr but on the text attribute; e.g. for 'A,B'
            // where only B defines a title for the key, B's title is returned.
            while (Tools.isValidString(val) == false && tbtk.hasMoreTokens()) {
                String curtb = tbtk.nextToken();
                val = rc.getAttribute(CONFIG_FILE_TABLES + "/" + curtb + "/" + kry + "/text");
            }
        } catch (Throwable e) {
        }
        // Any unusable result, including one left by an exception, falls back to the empty string
        // or to the key, as titleIfNull chooses.
        if (Tools.isValidString(val)) {
            return val;
        }
        if (titleIfNull) {
            val = "";
        } else {
            val = kry;
        }
        return val;

    }

    public static void loadTmpDirectory() {
        try {
            File file = new File(CONFIG_FILE);
            // Nothing is read unless the configuration file already exists as a regular file, and
            // a blank stored directory leaves Tools.tmpDirectory unchanged.
            if (file.isFile() == false) {
                return;
            }
            XMLFile rc = new XMLFile(CONFIG_FILE);
            String val = rc.getAttribute("REPT/OTHER/fileDirectory");
            if (Tools.isValidString(val)) {
                Tools.tmpDirectory = val;
            }

        } catch (Throwable e) {
        }
    }

    public static void saveTmpDirectory() {
        try {
            File file = new File(CONFIG_FILE);
            // The save is skipped when the file is missing, so this method never creates the
            // configuration file; it only adds the OTHER element when that element is absent.
            if (file.isFile() == false) {
                return;
            }
            XMLFile rc = new XMLFile(CONFIG_FILE);

            if (rc.isPathExists("REPT/OTHER") == false) {
                rc.newElement("REPT", "OTHER");
            }
            rc.setAttribute("REPT/OTHER/fileDirectory", Tools.tmpDirectory);
            // Each save also resets ActivateOpenFile to an empty string.
            rc.setAttribute("REPT/OTHER/ActivateOpenFile", "");
            rc.save();
        } catch (Throwable e) {
        }
    }

    public static void main(String[] args) {
        try {
            // Prints what Tools.isValidString returns for a whitespace-only string.
            String a1 = "  ";
            System.out.println(Tools.isValidString(a1));
        } catch (Exception ex) {
        }
    }
}
