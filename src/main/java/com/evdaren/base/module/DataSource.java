/*
 * Holds the settings for one database source and opens an RQConnection from them. connect() takes
 * one of two paths by dbType: type 101 builds an OLAPSession through OLAPSessionFactory, and every
 * other type loads driverName as a JDBC driver class and connects through DriverManager. The
 * result is kept in rqc, which getRQConnection, close and isClosed all read, so connect must run
 * before those report a live connection. The connect timeout is static, so it is shared by every
 * instance.
 */
package com.evdaren.base.module;

import com.evdaren.base.tool.Segment;
import com.evdaren.base.tool.Tools;
import com.evdaren.base.util.ConnectionConfig;
import com.evdaren.base.util.OLAPSession;
import com.evdaren.base.util.SegmentSet;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.util.Iterator;
import java.util.Properties;

public class DataSource {

    private String id;
    private String sourceName;
    private String driverName;
    private String urlPath;
    private String userId;
    private String password;
    private String DBEncoding;
    private String extendProperties; //新增加的扩充属性
    private int dbType;
    private boolean encodeSQL;
    private RQConnection rqc = null;
    /**
     * Seconds passed to DriverManager.setLoginTimeout on each JDBC connect; the default 0 means no
     * limit.
     */
    private static int cto = 0; // 连接超时时间

    /**
     * Copies the settings but not rqc, so the copy starts unconnected; a null argument leaves
     * every field at its default.
     */
    public DataSource(DataSource ds) {
        if (ds == null) {
            return;
        }
        setID(ds.getID());
        setSourceName(ds.getSourceName());
        setDriverName(ds.getDriverName());
        setUrlPath(ds.getUrlPath());
        setUserID(ds.getUserID());
        setPassWord(ds.getPassWord());
        setDBType(ds.getDBType());
        setDBEncoding(ds.getDBEncoding());
        setEncodeSQL(ds.getEncodeSQL());
        setExtendProperties(ds.getExtendProperties()); //新增加的扩充属性
    }

    public DataSource() {
    }

    /**
     * Encoding defaults to "GBK" and encodeSQL to false; id and extendProperties stay null.
     */
    public DataSource(String sn,
                      int dbt,
                      String dn,
                      String up,
                      String uI,
                      String pw) {
        sourceName = sn;
        driverName = dn;
        dbType = dbt;
        urlPath = up;
        userId = uI;
        password = pw;
        DBEncoding = "GBK";
        encodeSQL = false;
    }

    // Getters
    public int getDBType() {
        return dbType;
    }

    public String getID() {
        return id;
    }

    public String getExtendProperties() {
        return extendProperties;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public String getUserID() {
        return userId;
    }

    public String getPassWord() {
        return password;
    }

    public String getDBEncoding() {
        return DBEncoding;
    }

    public boolean getEncodeSQL() {
        return encodeSQL;
    }

    // Setters
    public void setID(String value) {
        id = value;
    }

    public void setExtendProperties(String value) {
        extendProperties = value;
    }


    public void setDBEncoding(String value) {
        DBEncoding = value;
    }

    public void setSourceName(String value) {
        sourceName = value;
    }

    public void setDriverName(String value) {
        driverName = value;
    }

    public void setUrlPath(String value) {
        urlPath = value;
    }

    public void setUserID(String value) {
        userId = value;
    }

    public void setPassWord(String value) {
        password = value;
    }

    public void setDBType(int value) {
        dbType = value;
    }

    public void setEncodeSQL(boolean value) {
        encodeSQL = value;
    }

    /**
     * Static, so it changes the timeout for later connect calls on all instances, not just one.
     */
    public static void setConnectTimeOut(int t) {
        cto = t;
    }

    public RQConnection connect() throws Exception {
        try {
            // For type 101, driverName holds parameter text rather than a class name; Segment
            // parses it, and the value for each key listed for type 101 is copied into the session
            // properties.
            if (dbType == 101) {
                Properties p = new Properties();
                p.setProperty("DBType", Integer.toString(dbType));
                Segment seg = new Segment(driverName);
                String[] para = OLAPSessionFactory.getParaKeys(101);
                for (int l = 0; l < para.length; l++) {
                    p.setProperty(para[l], seg.get(para[l]));
                }

                OLAPSessionFactory osf = new OLAPSessionFactory();
                osf.setProperties(p);
                OLAPSession os = osf.createSession();
                rqc = new RQConnection(os, dbType);
            }
            else {
                Class dc = Class.forName(driverName);
                // The driver is registered only when ConnectionConfig reports it is not already
                // registered, so repeated connects do not add duplicates.
                if (!ConnectionConfig.isRegistered(dc))
                    DriverManager.registerDriver((Driver) dc.newInstance());

                // The login timeout is global to DriverManager, so it is set again right before
                // each connect.
                DriverManager.setLoginTimeout(cto);
                Connection con = null;
                //Enhance support extend properties
                if (Tools.isValidString(extendProperties)) {
                    Properties props = new Properties();

                    props.put("user", userId);
                    props.put("password", password);

                    SegmentSet segset = new SegmentSet(extendProperties);
                    Iterator it = segset.keySet().iterator();

                    while (it.hasNext()) {
                        String key = (String) it.next();
                        String value = segset.get(key);
                        props.put(key, value);
                    }

                    con = DriverManager.getConnection(urlPath, props);
                }
                else {
                    con = DriverManager.getConnection(urlPath, userId, password);
                }

                // Each connect replaces rqc; a connection held from an earlier call is not closed
                // here.
                rqc = new RQConnection(con, dbType, DBEncoding, encodeSQL);
            }

            return rqc;
        }
        catch (Exception e) {
            // Anything thrown by this call is discarded, so the caller receives the original
            // exception e.
            try {
                DriverManager.registerDriver(null);
            }
            catch (Exception e1) {
            }
            throw (e);
        }
    }

    public RQConnection getRQConnection() {
        return rqc;
    }

    public void close() {
        try {
            // If connect was never called, rqc is null and the exception is swallowed, so close
            // does nothing.
            this.rqc.close();
        }
        catch (Exception e) {
        }
    }

    public Object clone() {
        // Uses the copy constructor rather than Object.clone, so the clone shares no connection
        // with this object.
        DataSource ds = new DataSource(this);
        return ds;
    }

    public boolean isClosed() {
        try {
            // Returns true when rqc is null or the check throws, so a never-connected source
            // reports closed.
            return this.rqc.isClosed();
        }
        catch (Exception e) {
            return true;
        }
    }

}
