/*
 * Holds the settings for one named database connection and opens JDBC connections from them. A
 * config comes either from one comma-separated line or from explicit values. getConnection loads
 * the driver class, registers it with DriverManager if no driver of that exact class is there yet,
 * and connects with user, password and any extra properties. close and the getters serve callers
 * that manage the returned Connection themselves.
 */
package com.evdaren.base.util;

import com.evdaren.base.tool.Tools;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;

public class ConnectionConfig {
    private String name;
    private String driver;
    private String url;
    private String userId;
    private String pwd;
    private String dbType;
    private String encode;  //数据库的字符集
    private boolean sqlEncode;  //是否对运行的sql字符转换
    private String extendProperties;

    /**
     * The name is everything before the first '=', and the rest is split on commas by
     * ArgumentTokenizer. For "db1=d,u,sa,x,t,UTF8,1" sqlEncode becomes true; only an exact seventh
     * token "1" sets it, since that token is not trimmed. extendProperties stays null here.
     */
    public ConnectionConfig(String conStr) {
        //name=driver,url,userId,pwd,dbType,encode[,sqlEncode]
        int in = conStr.indexOf("=");
        name = conStr.substring(0, in);
        ArgumentTokenizer at = new ArgumentTokenizer(conStr.substring(in + 1), ',');
        driver = at.nextToken().trim();
        url = at.nextToken().trim();
        userId = at.nextToken().trim();
        pwd = at.nextToken().trim();
        dbType = at.nextToken().trim();
        encode = at.nextToken().trim();
        if (at.hasMoreTokens()) {
            String sub = at.nextToken();
            sqlEncode = sub.equals("1");
        }
    }

    public ConnectionConfig(String name, String driver, String url, String userId, String pwd, String dbType, String encode) {
        this(name, driver, url, userId, pwd, dbType, encode, null);
    }

    /**
     * sqlEncode stays false when built this way; when Tools.isValidString rejects
     * extendProperties, getConnection uses the plain user/password call.
     */
    public ConnectionConfig(String name, String driver, String url, String userId, String pwd, String dbType, String encode, String extendProperties) {
        this.name = name;
        this.driver = driver;
        this.url = url;
        this.userId = userId;
        this.pwd = pwd;
        this.dbType = dbType;
        this.encode = encode;
        this.extendProperties = extendProperties;
    }

    public Connection getConnection() {
        try {
            Class c = Class.forName(driver);
            // The lock keeps two threads from both finding the driver unregistered and both
            // registering it.
            synchronized (ConnectionConfig.class) {
                if (!isRegistered(c)) {
                    DriverManager.registerDriver((Driver) c.newInstance());
                }
            }
            // User and password go in first, so an extendProperties entry named user or password
            // replaces them.
            if (Tools.isValidString(extendProperties)) {
                Properties p = new Properties();
                p.put("user", userId);
                p.put("password", pwd);
                SegmentSet ptsSet = new SegmentSet(extendProperties);
                String key;
                String value;
                for (Iterator it = ptsSet.keySet().iterator(); it.hasNext();) {
                    key = (String) it.next();
                    value = ptsSet.get(key);
                    p.put(key, value);
                }
                return DriverManager.getConnection(url, p);
            } else {
                return DriverManager.getConnection(url, userId, pwd);
            }
        }catch (Exception e) {
            // Every failure, a missing driver class included, reaches callers as ReportError with
            // the cause kept.
            throw new ReportError(e.getMessage(), e);
        }
    }

    /**
     * Matches on the exact class, so a registered subclass of c does not count.
     */
    public static boolean isRegistered(Class c) {
        for (Enumeration<Driver> e = DriverManager.getDrivers(); e.hasMoreElements();) {
            if (e.nextElement().getClass() == c) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null or already closed connection is left alone; errors from closing are rethrown as
     * ReportError.
     */
    public static void close(Connection con) {
        try {
            if (con != null && !con.isClosed()) {
                con.close();
            }
        }catch (SQLException e) {
            throw new ReportError(e.getMessage(), e);
        }
    }

    public String getName() {
        return name;
    }

    public String getDriver() {
        return driver;
    }

    public String getUrl() {
        return url;
    }

    public String getUserId() {
        return userId;
    }

    public String getPass() {
        return pwd;
    }

    public String getDbType() {
        return dbType;
    }

    public String getEncode() {
        return encode;
    }

    /**
     * Converts the dbType text through DBTypes.getDBType.
     */
    public int getIntDBType() {
        return DBTypes.getDBType(dbType);
    }

    public boolean getSqlEncode(){
       return sqlEncode;
    }
}
