package com.evdaren.report.view;

import com.evdaren.base.util.ArgumentDataType;
import com.evdaren.base.util.Argument;
import com.evdaren.base.util.Arguments;
import com.evdaren.base.util.ConnectionConfig;
import com.evdaren.base.util.ConnectionConfigs;
import com.evdaren.base.util.LLObject;
import com.evdaren.base.util.db.ConnectionManager;
import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.usermodel.Engine;
import com.evdaren.report.usermodel.Env;
import com.evdaren.report.usermodel.Report;
import com.evdaren.report.usermodel.ReportDefine;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

/**
 * 在web端取得报表: 读缓存、读报表定义或运算报表(运算须经授权检查)
 * 参数: fileName, srcType(file|defineBean|reportBean), reportParamsId, connection, cachedId, needCalculate
 * 数据源取自classpath中的datasources.xml(ConnectionManager)
 */
public class ReportCalculator {
    // 数据源名 -> 数据库类型(Integer)
    public static Map dbTypes = new HashMap();

    /**
     * Set once by start() under the class lock.
     */
    private static boolean started = false;

    static {
        // Records each configured data source's type once at class load. setConnections binds a
        // default connection whenever this map is not empty.
        ConnectionManager cm = ConnectionManager.getInstance();
        String[] names = cm.getDataSourceNames();
        for (int i = 0; i < names.length; i++) {
            dbTypes.put(names[i], new Integer(cm.getDBType(names[i])));
        }
    }

    private ServletContext sc;
    private HashMap params = new HashMap();

    public ReportCalculator(ServletContext sc) {
        this.sc = sc;
        start(sc);
    }

    // web应用启动时的一次性设置: 缓存目录及清除超时缓存的线程
    private static synchronized void start(ServletContext sc) {
        // A null context does not mark setup as done, so a later call with a context still runs
        // it.
        if (started || sc == null) {
            return;
        }
        started = true;
        if (CachedReportPool.tempDir == null) {
            Object dir = sc.getAttribute("javax.servlet.context.tempdir");
            if (dir instanceof File) {
                CachedReportPool.tempDir = ((File) dir).getAbsolutePath();
            } else if (dir != null) {
                CachedReportPool.tempDir = dir.toString();
            }
        }
        // Stale cache files are removed only when a temp dir is known. Both cleaner threads are
        // daemons, so they don't keep the JVM alive.
        if (CachedReportPool.tempDir != null) {
            CachedReportPool.removeCachedFiles();
        }
        Thread t = new CleanTimeoutCachedReports();
        t.setDaemon(true);
        t.start();
        t = new CleanTimeoutParams();
        t.setDaemon(true);
        t.start();
    }

    public void setParameter(String name, String value) {
        params.put(name, value);
    }

    private String get(String name) {
        String s = (String) params.get(name);
        // Blank values count as missing; other values are trimmed.
        if (s == null || s.trim().length() == 0) {
            return null;
        }
        return s.trim();
    }

    public CellSet calc(HttpServletRequest req) throws Exception {
        String fileName = get("fileName");
        String cachedId = get("cachedId");
        // A cache hit returns at once, before the license check. A cached CellSet[] yields its
        // first element.
        if (cachedId != null) {
            Object o = CachedReportPool.get(cachedId);
            if (o instanceof CellSet[]) {
                o = ((CellSet[]) o)[0];
            }
            if (o != null) {
                return (CellSet) o;
            }
        }
        if (fileName == null) {
            return null;
        }

        String srcType = get("srcType");
        ReportDefine rd;
        // reportBean returns the cached CellSet as it is, with no calculation or license check.
        if ("reportBean".equalsIgnoreCase(srcType)) {
            return (CellSet) CachedReportPool.get(fileName);
        } else if ("defineBean".equalsIgnoreCase(srcType)) {
            rd = new ReportDefine((CellSet) CachedReportPool.get(fileName));
        } else {
            rd = new ReportDefine(getReportFile(fileName));
        }

        // needCalculate=no returns the unevaluated definition, also without the license check.
        if ("no".equalsIgnoreCase(get("needCalculate"))) {
            return rd.getCellSet();
        }

        LLObject l = LLObject.get();
        if (l == null || !l.checkExpiration()) {
            throw new LicenseException("报表授权无效或已过期，不能运算报表！");
        }

        Env env = new Env(rd);
        env.setServletContext(sc);
        env.setMainDir(getReportHome());

        String paramsId = get("reportParamsId");
        // An expired paramsId is an error rather than an empty parameter set.
        if (paramsId != null) {
            Hashtable ps = ParamsPool.get(paramsId);
            if (ps == null) {
                throw new Exception("缓存的报表参数或报表宏因超时已被清除，请重新输入参数及宏!");
            }
            putParamMacro2Env(rd, ps, env);
        }

        // Every connection opened by setConnections is collected here and closed in finally, even
        // when the engine throws. Close errors are ignored.
        ArrayList cons = new ArrayList();
        try {
            setConnections(rd, env, cons);
            Report r = new Engine(env).calc(req);
            return r == null ? null : r.getCellSet();
        } finally {
            for (int i = 0; i < cons.size(); i++) {
                try {
                    ((Connection) cons.get(i)).close();
                } catch (Exception e) {
                }
            }
        }
    }

    // connection: ConnectionConfigPool的键或数据源名; 键的值为数据源名, 或连接配置 name=driver,url,user,pwd,dbType,encode[,1];...
    private void setConnections(ReportDefine rd, Env env, ArrayList cons) throws Exception {
        String cfg = get("connection");
        boolean pooled = false;
        if (cfg != null && ConnectionConfigPool.get(cfg) != null) {
            cfg = ConnectionConfigPool.get(cfg);
            pooled = true;
        }
        // Only a pooled value containing '=' is parsed as a config list, and a config with a blank
        // name becomes the default connection. Any other value is used as a data source name.
        if (pooled && cfg.indexOf('=') >= 0) {
            ConnectionConfig[] cc = new ConnectionConfigs(cfg).getConnectionConfigs();
            for (int i = 0; i < cc.length; i++) {
                Connection con = cc[i].getConnection();
                cons.add(con);
                String name = cc[i].getName().trim();
                if (name.length() == 0) {
                    env.setConnection(con, cc[i].getEncode(), cc[i].getIntDBType(), cc[i].getSqlEncode());
                } else {
                    env.setConnection(name, con, cc[i].getEncode(), cc[i].getIntDBType(), cc[i].getSqlEncode());
                }
            }
            return;
        }

        // A default connection is bound when a name was given or any data source is configured.
        // After that, each data source named by the report's data sets gets its own connection.
        if (cfg != null || dbTypes.size() > 0) {
            DBObject d = getDBObject(cfg);
            cons.add(d.getConnection());
            env.setConnection(d.getConnection(), d.getDbEncode(), d.getDbType(), d.getSqlEncode());
        }
        String[] names = rd.getDataSetConfigs().getDataSourceNames();
        for (int i = 0; i < names.length; i++) {
            DBObject d = getDBObject(names[i]);
            cons.add(d.getConnection());
            env.setConnection(names[i], d.getConnection(), d.getDbEncode(), d.getDbType(), d.getSqlEncode());
        }
    }

    // 报表目录: 上下文参数reportFileHome(相对web根或绝对路径), 缺省为web根
    private String getReportHome() {
        if (sc == null) {
            return null;
        }
        String home = sc.getInitParameter("reportFileHome");
        if (home == null || home.trim().length() == 0) {
            return sc.getRealPath("/");
        }
        home = home.trim();
        if (new File(home).isAbsolute()) {
            return home;
        }
        // "reports" and "/reports" both map to the real path of /reports.
        return sc.getRealPath(home.startsWith("/") ? home : "/" + home);
    }

    private File getReportFile(String fileName) {
        // Relative names resolve against the report home. The canonical path must equal the home
        // or lie under it, so "../x" is rejected. Without a home, the name is returned unchecked.
        File f = new File(fileName);
        String home = getReportHome();
        if (home == null) {
            return f;
        }
        if (!f.isAbsolute()) {
            f = new File(home, fileName);
        }
        try {
            String h = new File(home).getCanonicalPath();
            String p = f.getCanonicalPath();
            // The trailing separator stops a home of /a/rep from accepting /a/reports2.
            String prefix = h.endsWith(File.separator) ? h : h + File.separator;
            if (!p.equals(h) && !p.startsWith(prefix)) {
                throw new SecurityException("报表文件不在报表目录中: " + fileName);
            }
        } catch (IOException e) {
            throw new SecurityException("无法解析报表文件路径: " + fileName);
        }
        return f;
    }

    /**
     * 从数据源取一个新连接, 调用者负责关闭
     * @param dsName 数据源名, 为空时取缺省数据源
     */
    public static DBObject getDBObject(String dsName) throws Exception {
        ConnectionManager cm = ConnectionManager.getInstance();
        if (dsName == null || dsName.trim().length() == 0) {
            Connection con = cm.getConnection();
            return new DBObject(con, cm.getDBType(), cm.getCharset(), false);
        }
        Connection con = cm.getConnection(dsName);
        return new DBObject(con, cm.getDBType(dsName), cm.getCharset(dsName), false);
    }

    /**
     * 把缓存的参数和宏放入Env
     */
    public static void putParamMacro2Env(ReportDefine rd, Hashtable params, Env env) {
        if (params == null) {
            return;
        }
        // Only names declared as report arguments become params, converted by the argument's
        // numeric type. A name may be both a param and a macro, and names matching neither are
        // ignored.
        Arguments args = rd.getArguments();
        String[] macroNames = rd.getMacroNames();
        Enumeration e = params.keys();
        while (e.hasMoreElements()) {
            String name = (String) e.nextElement();
            String value = (String) params.get(name);
            Argument arg = args == null ? null : args.get(name);
            if (arg != null) {
                env.putParam(name, ArgumentDataType.getProperData(Integer.parseInt(arg.type), value));
            }
            for (int i = 0; macroNames != null && i < macroNames.length; i++) {
                if (name.equals(macroNames[i])) {
                    env.putMacro(name, value);
                }
            }
        }
    }
}
