/*
 * Keeps an ordered Swing list of DataSource entries, loads them from and writes them back to an
 * XML file under a configured element path, and tracks one active source. The file name, element
 * path, active source and status label are static, so every instance shares them, while each
 * instance keeps its own cache of open connections keyed by source name. The constructor needs
 * sFile and sPath to be set, either passed in or left from an earlier call.
 */
package com.evdaren.base.module;

import com.evdaren.base.tool.Section;
import com.evdaren.base.tool.XMLFile;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;

public class DataSourceListModel extends DefaultListModel {
    private static DataSource ads = null;
    public static String sPath = null;
    public static String sFile = null;
    public static JLabel textShow = null;
    HashMap connectionPool = new HashMap();

    /**
     * A null argument keeps the static value already held, so later instances can reuse the file
     * and path of an earlier one.
     */
    public DataSourceListModel(String file, String path) throws Throwable {
        super();
        if (file != null) {
            sFile = file;
        }
        if (path != null) {
            sPath = path;
        }
        load();
    }

    public DataSourceListModel() throws Throwable {
        this(null, null);
    }

    /**
     * Sets the shared active source, then, if a status label is registered, shows its name or a
     * closed-connection message when ds is null.
     */
    public void setActiveDS(DataSource ds) {

        setActiveDS2(ds);
        if(textShow==null)
                return;
        if(ads!=null){
            textShow.setText("当前数据源：  "+ads.getSourceName());
        }
        else
            textShow.setText("连接已关闭。");
    }

    public static void setActiveDS2(DataSource ds) {
        ads = ds;
    }

    public static DataSource getActiveDS() {
        return ads;
    }

    /**
     * Requires an active source: with none set, ads.getSourceName() throws a NullPointerException.
     */
    public RQConnection getActiveConnection() throws Throwable{
        RQConnection conn =null;
        String sourceName = ads.getSourceName();
        conn = getRQConnection(sourceName);
        return conn;
    }

    /**
     * Reports whether another entry already uses this name; the entry whose ID equals id is
     * skipped so an entry being edited does not clash with itself, and the name match is
     * case-sensitive.
     */
    public boolean sameName(String id, String name) {
        Enumeration ds = elements();
        DataSource d = new DataSource();
        while (ds.hasMoreElements()) {
            d = (DataSource) ds.nextElement();
            String eid = d.getID();
            if (id != null && id.equals(eid)) {
                continue;
            }
            String dn = d.getSourceName();
            if (dn.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finds the first entry whose name matches ignoring case, and throws with a message naming the
     * source when none does.
     */
    public DataSource getDataSource(String sourceName) throws Exception {
        Enumeration ds = elements();
        DataSource d;
        while (ds.hasMoreElements()) {
            d = (DataSource)ds.nextElement();
            String dn = d.getSourceName();
            if (sourceName.equalsIgnoreCase(dn)) {
                return d;
            }
        }

        throw new
                Exception("数据源 " + sourceName + " 没有定义。");
    }

    /**
     * Reuses the cached connection for this exact name string and only connects again when none is
     * cached or it has closed. Because the cache key is the given string but the lookup ignores
     * case, "DB1" and "db1" each get their own cached connection to the same source.
     */
    public RQConnection getRQConnection(String sourceName) throws Exception {
        RQConnection conn = (RQConnection)connectionPool.get(sourceName);

        if (conn == null || conn.isClosed()) {
            DataSource ds = getDataSource(sourceName);

            conn = ds.connect();
            connectionPool.put(sourceName, conn);
        }

        return conn;
    }

    /**
     * Returns null, not an empty array, when the list has no entries.
     */
    public DataSource[] listDataSources() {
        Enumeration ds = elements();
        DataSource[] dss = null;
        Vector vds = new Vector();
        while (ds.hasMoreElements()) {
            vds.addElement(ds.nextElement());
        }
        if (vds.size() > 0) {
            dss = new DataSource[vds.size()];
            for (int i = 0; i < vds.size(); i++) {
                dss[i] = (DataSource) vds.get(i);
            }
        }
        return dss;
    }

    /**
     * Appends to the current contents without clearing them, so calling it twice duplicates every
     * entry.
     */
    public void load() throws Throwable {
        XMLFile xf = new XMLFile(sFile);
        Section sec = new Section();
        sec = xf.listElement(sPath);
        int count = sec.countSection();
        String value = "";
        String pwName = "";
        for (int i = 0; i < count; i++) {
            String id = sec.getSection(i);
            DataSource d = new DataSource();
            d.setID(id);
            value = xf.getAttribute(String.valueOf(sPath + "/" + id + "/name"));
            d.setSourceName(value);
            value = xf.getAttribute(String.valueOf(sPath + "/" + id + "/dbtype"));
            // dbtype must be an integer string, otherwise a NumberFormatException ends the load
            // and keeps the entries added so far.
            d.setDBType(Integer.valueOf(value).intValue());
            value = xf.getAttribute(String.valueOf(sPath + "/" + id + "/drivername"));
            d.setDriverName(value);
            value = xf.getAttribute(String.valueOf(sPath + "/" + id + "/urlpath"));
            d.setUrlPath(value);
            value = xf.getAttribute(String.valueOf(sPath + "/" + id + "/userid"));
            d.setUserID(value);
            value = xf.getAttribute(String.valueOf(sPath + "/" + id + "/password"));
            d.setPassWord(value);
            value = xf.getAttribute(String.valueOf(sPath + "/" + id + "/dbencoding"));
            // An empty encoding is stored as null.
            d.setDBEncoding(value.length() == 0 ? null : value);
            value = xf.getAttribute(String.valueOf(sPath + "/" + id + "/encodeSQL"));
            // Only "true", in any letter case, gives true; anything else gives false.
            d.setEncodeSQL(new Boolean(value).booleanValue());
            //enhance add extendProperties load
            value = xf.getAttribute(String.valueOf(sPath + "/" + id + "/extendproperties"));
            d.setExtendProperties(value);
            addElement(d);
        }
    }

    public void save() throws Throwable {
        Enumeration ds = elements();
        DataSource d;
        XMLFile xf = new XMLFile(sFile);
        Section sec = new Section();
        sec = xf.listElement(sPath);
        int count = sec.countSection();
        // Removes every existing child of sPath first, so entries deleted from the list do not
        // stay in the file.
        for (int i = 0; i < count; i++) {
            String id = sec.getSection(i);
            xf.deleteElement(String.valueOf(sPath + "/" + id));
        }
        int i = 0;
        while (ds.hasMoreElements()) {
            d = new DataSource((DataSource) ds.nextElement());
            // Elements are renumbered in list order as DS0, DS1, and so on, so the IDs in the file
            // can differ from the IDs held by the entries in memory.
            String id = "DS" + i++;
            String value = d.getSourceName();
            xf.newElement(sPath, String.valueOf(id));
            xf.setAttribute(String.valueOf(sPath + "/" + id + "/name"), d.getSourceName());
            xf.setAttribute(String.valueOf(sPath + "/" + id + "/dbtype"), Integer.toString(d.getDBType()));
            xf.setAttribute(String.valueOf(sPath + "/" + id + "/drivername"), d.getDriverName());
            xf.setAttribute(String.valueOf(sPath + "/" + id + "/urlpath"), d.getUrlPath());
            xf.setAttribute(String.valueOf(sPath + "/" + id + "/userid"), d.getUserID());
            xf.setAttribute(String.valueOf(sPath + "/" + id + "/password"), d.getPassWord());
            xf.setAttribute(String.valueOf(sPath + "/" + id + "/dbencoding"), d.getDBEncoding());
            xf.setAttribute(String.valueOf(sPath + "/" + id + "/encodeSQL"), Boolean.toString(d.getEncodeSQL()));
            //enhance add extendProperties save
            xf.setAttribute(String.valueOf(sPath + "/" + id + "/extendproperties"), d.getExtendProperties());
        }
        // Nothing is written to disk until this final call.
        xf.save();
    }
}
