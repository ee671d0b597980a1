/*
 * Loads datasources.xml from the context class loader once, when the singleton is built, and
 * records one ConnectionParam per DataSource element in params, keyed by its name. Builtin entries
 * are bound as DataSourceImpl objects, and custom entries as a factory Method, in a private flat
 * naming context (myCtx). Any other server value is left for lookup in the default JNDI context,
 * optionally with a per-server prefix read from jndiPrefix.properties. getConnection uses each
 * param's reserve flag to pick the context, then either asks the found DataSource for a connection
 * or invokes the found Method with the data source name. The no-argument getters all delegate to
 * the default data source name.
 */
package com.evdaren.base.util.db;

import com.evdaren.base.util.DBTypes;
import com.evdaren.base.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 数据源连接对象池。 数据源配置文件datasources.xml应该放在classpath中。
 */
public class ConnectionManager {

	/**
	 * Classpath resource mapping each server attribute value to a JNDI name prefix; it is loaded
	 * lazily by checkPrefix.
	 */
	private static final String resFile = "com/evdaren/base/util/db/jndiPrefix.properties";

	/**
	 * Data source name to ConnectionParam; stays null until readDataSources reaches the root's
	 * first child node, which getDataSourceNames checks for.
	 */
	private HashMap params = null;

	/**
	 * Held softly so the garbage collector may drop the loaded prefixes under memory pressure;
	 * checkPrefix then reloads them.
	 */
	private SoftReference prefix = null;

	/**
	 * Name used by the no-argument getters; set by the first DataSource marked default, or by
	 * setDefaultDataSource.
	 */
	private String defDB = null;

	/**
	 * Default JNDI context, created for the first entry whose server is neither builtin nor
	 * custom.
	 */
	InitialContext ctx = null;

	/**
	 * Flat context holding builtin DataSourceImpl objects and custom Method objects; it is looked
	 * up when reserve is TRUE.
	 */
	InitialContext myCtx = null;

	/**
	 * Built eagerly at class load, so an init failure, wrapped in RuntimeException, surfaces as
	 * ExceptionInInitializerError.
	 */
	private static ConnectionManager instance = new ConnectionManager();

	public static ConnectionManager getInstance() {
		return instance;
	}

	private ConnectionManager() {
		try {
			init();
		} catch (Exception ex) {
			throw new RuntimeException("处理数据源连接缓冲池时发生错误", ex);
		}
	}

	/**
	 * 检查JNDI前缀文件是否已读取，一般只读取一次
	 */
	private Properties checkPrefix() {
		// Reuse the cached Properties unless the soft reference was never set or has been cleared.
		if (prefix != null && prefix.get() != null)
			return (Properties) prefix.get();
		Properties file = new Properties();
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		// Fall back to this class's own loader when the thread has no context loader.
		if (cl == null)
			cl = getClass().getClassLoader();
		InputStream is = cl.getResourceAsStream(resFile);
		if (is == null) {
			Logger.info("未发现JNDI的前缀文件" + resFile);
		} else {
			try {
				file.load(is);
			} catch (IOException e) {
				Logger.error("装载JNDI前缀文件" + resFile + "时出错", e);
			}
		}
		// An empty Properties is cached too when the file is missing or fails to load, so every
		// server then gets no prefix.
		prefix = new SoftReference(file);
		return file;
	}

	/**
	 * 从XML中获取字符串属性
	 * 
	 * @param map
	 *            属性列表
	 * @param parName
	 *            属性名
	 */
	private static String getStr(NamedNodeMap map, String parName) {
		Node is = map.getNamedItem(parName);
		if (is == null)
			return null;
		return is.getNodeValue();
	}

	/**
	 * 从XML中获取整型属性
	 * 
	 * @param map
	 *            属性列表
	 * @param parName
	 *            属性名
	 * @param defValue
	 *            默认值
	 */
	private static int getInt(NamedNodeMap map, String parName, int defValue) {
		// Missing and non-numeric attributes both yield defValue, e.g. minConnection="abc" gives
		// 0.
		Node is = map.getNamedItem(parName);
		if (is == null)
			return defValue;
		try {
			return Integer.parseInt(is.getNodeValue());
		} catch (NumberFormatException nfe) {
			return defValue;
		}
	}

	private void init() throws Exception {
		InputStream is = null;

		// A missing file is not an error: init returns early, leaving params null, no default, and
		// no myCtx.
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		is = cl.getResourceAsStream("datasources.xml");
		if (is == null) {
			Logger.info("未发现数据源配置文件datasources.xml");
			return;
		}
		if (myCtx == null) {
			Hashtable env = new Hashtable();
			env.put(Context.INITIAL_CONTEXT_FACTORY,
					"com.evdaren.base.util.naming.FlatInitCtxFactory");
			myCtx = new InitialContext(env);
		}

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = dbf.newDocumentBuilder();
		// Every external entity, such as a DTD, resolves to empty input, so parsing never fetches
		// it.
		db.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		// This reader decodes with the platform default charset.
		InputStreamReader isr = new InputStreamReader(is);
		InputSource adsInput = new InputSource(isr);
		Document doc = db.parse(adsInput);
		Element ele = doc.getDocumentElement();
		// Only a root element named exactly DataSources is read; otherwise nothing is registered.
		if (ele != null && "DataSources".equals(ele.getNodeName())) {
			readDataSources(ele);

		} else {

			Logger.info("未找到根结点DataSources，将无法使用通用数据源连接缓冲池");
		}
	}

	/**
	 * 创建各个连接池。
	 * 
	 * @param root
	 *            数据源配置文件的根节点
	 */
	private void readDataSources(Node root) {
		Node sd = root;
		Logger.info("开始捆绑数据源...");
		NodeList list = sd.getChildNodes();

		for (int i = 0; i < list.getLength(); i++) {
			if (params == null)
				params = new HashMap();

			Node node = list.item(i);
			// Text, comments and elements other than DataSource are skipped.
			if (node.getNodeType() != Node.ELEMENT_NODE)
				continue;
			if (!"DataSource".equals(node.getNodeName()))
				continue;
			NamedNodeMap nnm = node.getAttributes();
			String server = getStr(nnm, "server");

			String dsName = getStr(nnm, "name");

			String def = getStr(nnm, "default");
			// default accepts true or yes in any case; only the first such entry is kept, and
			// later ones are logged and ignored.
			if ("true".equalsIgnoreCase(def) || "yes".equalsIgnoreCase(def)) {
				if (defDB == null)
					defDB = dsName;
				else {
					Logger.info(new StringBuffer("已设").append(defDB)
							.append("为缺省数据源，不能再设").append(dsName).toString());
				}
			}

			ConnectionParam param = new ConnectionParam();
			// Stored before the branches below, so the name stays in params even if binding fails;
			// a repeated name replaces the earlier param.
			params.put(dsName, param);

			String charset = getStr(nnm, "charset");
			// An absent or empty charset keeps ConnectionParam's default.
			if (charset != null && !charset.equals("")) {
				param.setCharsetName(charset);
			}

			param.setDBType(DBTypes.getDBType(getStr(nnm, "dbType")));

			// A missing, blank or builtin server builds the source here; custom binds a factory
			// method; any other value is treated as a JNDI server key.
			if (server == null || server.trim().length() == 0
					|| "builtin".equalsIgnoreCase(server)) { // 通用方式
				param.setReserve(Boolean.TRUE);

				param.setName(dsName);

				param.setDriver(getStr(nnm, "driver"));
				param.setUrl(getStr(nnm, "url"));
				param.setUser(getStr(nnm, "user"));
				param.setPassword(getStr(nnm, "password"));

				param.setMinConnection(getInt(nnm, "minConnection", 0));

				param.setMaxConnection(getInt(nnm, "maxConnection", 0));
				// Timeout attributes are given in seconds and stored as milliseconds: the default
				// loginTimeout of 6 becomes 6000.
				param
						.setLoginTimeout(getInt(nnm, "loginTimeout", 6) * 1000);

				// Read from the attribute idelTimeout; the default of 30*60 seconds gives 1800000
				// ms, and closeTimeout's default gives 3600000 ms.
				param
						.setIdleTimeout(getInt(nnm, "idelTimeout", 30 * 60) * 1000);

				param.setCloseTimeout(getInt(nnm, "closeTimeout", 60 * 60)
						* 1000);
				try {
					DataSourceImpl ds = new DataSourceImpl(param);

					// Bound under the plain dsName, which equals param's name, so getConnection
					// finds it.
					myCtx.bind(dsName, ds);
					Logger.info("  捆绑数据源" + dsName);
					Logger.info("    [" + param + "]");
				} catch (Exception ex) {
					Logger.error(new StringBuffer("产生数据源").append(dsName).append(
							"时发生错误").toString(), ex);
				}
			} else if ("custom".equalsIgnoreCase(server)) { // 自定义方式
				param.setReserve(Boolean.TRUE);
				param.setName(dsName);

				String clsName = getStr(nnm, "className");
				String methodName = getStr(nnm, "methodName");

				ClassLoader cl = Thread.currentThread().getContextClassLoader();
				try {
					Class cls = cl.loadClass(clsName);
					// The factory must be a public method taking one String; each getConnection
					// call passes it the data source name, and a static method is needed since it
					// is invoked with a null target.
					Method connm = cls.getMethod(methodName, new Class[] { cachedStringClass != null ? cachedStringClass : (cachedStringClass = classForName("java.lang.String")) });
					myCtx.bind(dsName, connm);
					Logger.info("  捆绑数据源" + dsName);
					Logger.info("    [" + param + "]");
				} catch (Exception ex) {
					Logger.error(new StringBuffer("产生数据源").append(dsName).append(
							"时发生错误").toString(), ex);
				}
			} else { // 通过JNDI服务方式获取数据源
				// A failure to create the context is only logged, and the entry is still
				// registered.
				if (ctx == null)
					try {
						ctx = new InitialContext();
					} catch (Exception ex) {
						Logger.error(server + "上未启JNDI服务", ex);
					}
				param.setReserve(Boolean.FALSE);
				// The lookup name is the trimmed prefix followed by dsName, e.g. prefix
				// "java:comp/env/" with dsName ds1 gives java:comp/env/ds1.
				String pre = checkPrefix().getProperty(server);
				if (pre == null)
					param.setName(dsName);
				else
					param.setName(new StringBuffer(pre.trim()).append(dsName)
							.toString());
				Logger.info(new StringBuffer(" 登记在").append(server).append("上的数据源")
						.append(dsName).toString());
			}
		}
		Logger.info("完成捆绑数据源");
	}

	public void setDefaultDataSource(String dsName) {
		// Only names read from datasources.xml are accepted.
		if (params.containsKey(dsName))
			defDB = dsName;
		else
			throw new RuntimeException("未找到数据源" + dsName);
	}

	/**
	 * 在缺省数据库中取连接
	 */
	public Connection getConnection() {
		if (defDB == null)
			throw new RuntimeException("未设缺省数据源");
		return getConnection(defDB);
	}

	/**
	 * 取缺省数据库的字符集
	 * 
	 * @return {String}
	 */
	public String getCharset() {
		if (defDB == null)
			throw new RuntimeException("未设缺省数据源");
		return getCharset(defDB);
	}

	/**
	 * 取缺省数据库的数据库类型
	 * 
	 * @return {int}
	 */
	public int getDBType() {
		if (defDB == null)
			throw new RuntimeException("未设缺省数据源");
		return getDBType(defDB);
	}

	/**
	 * 在指定数据库中取连接
	 */
	public Connection getConnection(String dsName) {
		try {
			// An unknown name makes param null here, and the resulting exception is rethrown
			// wrapped with dsName in the message.
			ConnectionParam param = (ConnectionParam) params.get(dsName);
			String ds = param.getName();

			Object obj = null;
			// Reference comparison works because readDataSources stores only the Boolean.TRUE and
			// Boolean.FALSE constants.
			if (param.getReserve() == Boolean.TRUE)
				obj = myCtx.lookup(ds);
			else
				obj = ctx.lookup(ds);

			if (obj instanceof DataSource) {
				DataSource dataSource = (DataSource) obj;
				Connection conn = dataSource.getConnection();
				return conn;
			} else if (obj instanceof Method) {
				Method connm = (Method) obj;
				Connection conn = (Connection) connm.invoke(null,
						new Object[] { dsName });
				return conn;
			}
		} catch (Exception ex) {
			throw new RuntimeException(new StringBuffer("取数据源").append(dsName)
					.append("时发生错误").toString(), ex);
		}
		// Reached when the looked-up object is neither a DataSource nor a Method.
		throw new RuntimeException("未找到数据源" + dsName);
	}

	/**
	 * 取数据库的字符集
	 * 
	 * @return {String}
	 */
	public String getCharset(String dsName) {
		ConnectionParam param = (ConnectionParam) params.get(dsName);
		if (param == null) {
			throw new RuntimeException("未找到数据源" + dsName);
		}
		return param.getCharsetName();
	}

	/**
	 * 取数据库的数据库类型
	 * 
	 * @return {int}
	 */
	public int getDBType(String dsName) {
		ConnectionParam param = (ConnectionParam) params.get(dsName);
		if (param == null) {
			throw new RuntimeException("未找到数据源" + dsName);
		}
		return param.getDBType();
	}

	/**
	 * 取所有数据源名
	 */
	public String[] getDataSourceNames() {
		if (params == null)
			return new String[0];
		// The order follows HashMap iteration and is unspecified.
		return (String[]) params.keySet().toArray(new String[0]);
	}

	/** 按类名加载类 */
	static Class classForName(String clsName) {
		try {
			return Class.forName(clsName);
		} catch (ClassNotFoundException e) {
			// A checked lookup failure becomes an Error, so callers need no catch.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * The String class is filled on first use and reused for the getMethod signature.
	 */
	static Class cachedStringClass;
}
