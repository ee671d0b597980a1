package com.evdaren.base.module;

import com.evdaren.base.tool.Tools;
import com.evdaren.base.util.OLAPSession;

import java.sql.Connection;

/**
 * 存放数据连接,扩展类 1、存放数据库的常规连接和OLAP服务器连接 2、对表象查询添加服务器字符编码
 */
public class RQConnection {

	private Connection cnn;
	private OLAPSession olapSvr = null;
	private int DBType;
	private String DBEncoding; // 服务器的缺省字符编码
	private boolean encodeSQL = false;// 是否对SQL语句编码
	public RQConnection() {
	}

	/**
	 * 构造函数1
	 * 有字符集但默认SQL语句编码为false
	 * @param c
	 *            Connection
	 * @param DBType
	 *            int
	 * @param encode
	 *            String
	 */
	public RQConnection(Connection c, int DBType, String encode) {
		this(c, DBType, encode, false);
	}

	/**
	 * 构造函数2
	 * 
	 * @param c
	 *            Connection
	 * @param DBType
	 *            int
	 * @param encode
	 *            String
	 * @param encodeSQL
	 *            boolean
	 */
	public RQConnection(Connection c, int DBType, String encode, boolean encodeSQL) {
		this.cnn = c;
		this.DBType = DBType;
		this.DBEncoding = encode;
		this.encodeSQL = encodeSQL;
	}

	/**
	 * 构造函数3
	 * 
	 * @param olapSvr
	 *            OLAPSession
	 * @param DBType
	 *            int
	 */
	public RQConnection(OLAPSession olapSvr, int DBType) {
		this.olapSvr = olapSvr;
		this.DBType = DBType;
	}

	/**
	 * olap服务
	 * @return OLAPSession
	 */
	public OLAPSession getOlapServer() {
		return this.olapSvr;
	}

	/**
	 * 数据服务器数据库
	 * 
	 * @return Connection
	 */
	public Connection getConnection() {
		return this.cnn;
	}

	/**
	 * 数据服务器数据库
	 * 
	 * @param myConn
	 *            Connection
	 */
	public void setConnection(Connection myConn) {
		this.cnn = myConn;
	}

	/**
	 * olap服务
	 * 
	 * @param olap
	 *            OLAPSession
	 */
	public void setOlapSession(OLAPSession olap) {
		this.olapSvr = olap;
	}

	public void close()throws Exception {
		if (DBType > 100) {
			olapSvr.close();
		} else {
			cnn.close();
		}
	}

	/**
	 * @return encodeSQL boolean
	 */
	public boolean getEncodeSQL() {
		return encodeSQL;
	}

	/**
	 * @param encodeSQL
	 *            boolean
	 */
	public void setEncodeSQL(boolean encodeSQL) {
		this.encodeSQL = encodeSQL;
	}

	/**
	 * @return DBType int
	 */
	public int getDBType() {
		return DBType;
	}

	/**
	 * @param DBType
	 *            int
	 */
	public void setDBType(int DBType) {
		this.DBType = DBType;
	}

	/**
	 * @return DBEncoding String
	 */
	public String getDBEncoding() {
		return DBEncoding;
	}

	public boolean isClosed() throws Exception {
		if (DBType > 100) {
			return olapSvr.isClosed();
		} else {
			return cnn.isClosed();
		}
	}

	/**
	 * @param DBEncoding
	 *            String
	 */
	public void setDBEncoding(String DBEncoding) {
		if (!Tools.isValidString(DBEncoding)) {
			this.DBEncoding = "GBK";
		} else {
			this.DBEncoding = DBEncoding;
		}
	}
}
