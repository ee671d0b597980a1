/*
 * Holds everything a report run needs: parameters, macros, datasets, subreports, printer codes and
 * database connections. The constructors that take a ReportDefine fill parameters, macros and
 * subreports from it, then evaluate its printer-code text against this Env to build the code map.
 * Connections come in two forms: one default connection held in single fields, and named ones held
 * in parallel maps keyed by the same name. Dataset names are lowercased on every put and lookup by
 * name, so "Ds1" and "ds1" are the same dataset.
 */
package com.evdaren.report.usermodel;

import com.evdaren.base.util.Argument;
import com.evdaren.base.util.ArgumentDataType;
import com.evdaren.base.util.Arguments;
import com.evdaren.base.util.DateFactory;
import com.evdaren.base.util.NStringMap;
import com.evdaren.base.util.OLAPSession;
import com.evdaren.base.util.PrinterCodeManager;
import com.evdaren.report.dataset.DataSet;
import com.evdaren.report.engine.Expression;
import com.evdaren.report.engine.SubRptList;

import java.sql.Connection;
import java.util.Map;

import javax.servlet.ServletContext;

public class Env {

	private String mainDir = null;
	private Connection con;
	private String charset;
	private int dbType;
	private boolean needTransSqlcode;
	private NStringMap connMap = new NStringMap(5);
	private NStringMap charsetMap = new NStringMap(5);
	private NStringMap dbtypeMap = new NStringMap(5);
	private NStringMap needTransSqlcodeMap = new NStringMap(5);
	private NStringMap olapMap = new NStringMap(5);
	private NStringMap macroMap;
	private NStringMap paramMap;
	private NStringMap dataSetMap = new NStringMap(3);
	private SubRptList subRptList;
	private boolean autoCalcDataSet = true;
	private boolean coverUserDataSet = false;
	private ReportDefine rDefine;
	private ServletContext application = null;
	private DateFactory df = null;
	/**
	 * Stays null unless set directly or built by initPrinterCode from non-blank text.
	 */
	Map codeMap = null;

	public Env(ReportDefine reportDefine, boolean autoCalcDataSet,
			boolean coverUser) {
		this.autoCalcDataSet = autoCalcDataSet;
		this.coverUserDataSet = coverUser;
		rDefine = reportDefine;
		// init must run first, because the expression in initPrinterCode reads this Env and needs
		// the parameter and macro maps filled.
		init(reportDefine);
		initPrinterCode();
	}

	public Env(ReportDefine reportDefine) {
		rDefine = reportDefine;
		init(reportDefine);
		initPrinterCode();
	}

	/**
	 * Leaves the report definition, subreport list and printer codes null, with empty macro and
	 * parameter maps.
	 */
	public Env() {
		macroMap = new NStringMap();
		paramMap = new NStringMap();
	}

	private void init(ReportDefine reportDefine) {
		Arguments args = reportDefine.getArguments();
		String[] argNames = args.getArgumentNames();
		// Replaces any earlier parameter map, so parameters put before a later setReportDefine are
		// lost.
		paramMap = new NStringMap(argNames.length);

		for (int i = 0; i < argNames.length; i++) {
			// Pairs argNames[i] with args.get(i), which relies on both listing arguments in the
			// same order.
			Argument arg = args.get(i);

			// Converts the stored value to the argument's declared data type before it is stored
			// under that name.
			Object value = ArgumentDataType.getProperData(new Integer(arg.type), arg.value);
			paramMap.put(argNames[i], value);
		}

		macroMap = reportDefine.getMacros();
		subRptList = reportDefine.srl;
	}

	public ReportDefine getReportDefine() {
		return rDefine;
	}

	public void setReportDefine(ReportDefine reportDefine) {
		rDefine = reportDefine;
		// Printer codes are not rebuilt here, so codeMap keeps the value from construction.
		init(reportDefine);
	}

	public boolean getAutoCalcDataSet() {
		return autoCalcDataSet;
	}

	public void setAutoCalcDataSet(boolean b) {
		autoCalcDataSet = b;
	}

	public boolean getCoverUserDataSet() {
		return coverUserDataSet;
	}

	public void setCoverUserDataSet(boolean b) {
		coverUserDataSet = b;
	}

	public void setMainDir(String directory) {
		mainDir = directory;
	}

	public void setServletContext(ServletContext servletContext) {
		application = servletContext;
	}

	public ServletContext getServletContext() {
		return application;
	}

	public String getMainDir() {
		return mainDir;
	}

	public void setSubRptList(SubRptList srl) {
		subRptList = srl;
	}

	public SubRptList getSubRptList() {
		return subRptList;
	}

	public void setConnection(Connection connection, String charset,
			int dbType, boolean needTransSQLcode) {
		this.con = connection;
		this.charset = charset;
		this.dbType = dbType;
		this.needTransSqlcode = needTransSQLcode;
	}

	/**
	 * Overloads that omit a field leave it unchanged; setConnection(con, "GBK") keeps the earlier
	 * dbType, which is 0 if never set.
	 */
	public void setConnection(Connection connection, String charset, int dbType) {
		this.con = connection;
		this.charset = charset;
		this.dbType = dbType;
	}

	public void setConnection(Connection connection, String charset) {
		this.con = connection;
		this.charset = charset;
	}

	public void setConnection(Connection connection, int dbType) {
		this.con = connection;
		this.dbType = dbType;
	}

	public void setConnection(Connection connection) {
		this.con = connection;
	}

	public void setDBCharset(String charset) {
		this.charset = charset;
	}

	public void setDBType(int dbType) {
		this.dbType = dbType;
	}

	public void setNeedTransSQLcode(boolean b) {
		this.needTransSqlcode = b;
	}

	public Connection getConnection() {
		return con;
	}

	public String getDBCharset() {
		return charset;
	}

	public int getDBType() {
		return dbType;
	}

	public void setConnection(String name, Connection connection,
			String charset, int dbType, boolean needTransSQLcode) {
		connMap.put(name, connection);
		charsetMap.put(name, charset);
		// All four maps use the same name as key, so the getters taking a name read one
		// connection's settings together.
		dbtypeMap.put(name, new Integer(dbType));
		needTransSqlcodeMap.put(name, new Boolean(String
				.valueOf(needTransSQLcode)));
	}

	/**
	 * Does not touch needTransSqlcodeMap, so getNeedTransSQLcode(name) keeps an earlier value for
	 * that name, or false.
	 */
	public void setConnection(String name, Connection connection,
			String charset, int dbType) {
		connMap.put(name, connection);
		charsetMap.put(name, charset);
		dbtypeMap.put(name, new Integer(dbType));
	}

	public void setOLAPSession(String name, OLAPSession olapSession,
			String charset) {
		olapMap.put(name, olapSession);
		// charsetMap is shared with named connections, so a session and a connection with the same
		// name overwrite each other's charset.
		charsetMap.put(name, charset);
	}

	public Connection getConnection(String name) {
		return (Connection) connMap.get(name);
	}

	public NStringMap getConnections() {
		return connMap;
	}

	public NStringMap getOLAPSessions() {
		return olapMap;
	}

	public OLAPSession getOLAPSession(String name) {
		return (OLAPSession) olapMap.get(name);
	}

	public String getDBCharset(String name) {
		return (String) charsetMap.get(name);
	}

	public int getDBType(String name) {
		// An unknown name gives -1.
		Integer ob = (Integer) dbtypeMap.get(name);
		if (ob != null) {
			return ob.intValue();
		} else {
			return -1;
		}
	}

	public boolean getNeedTransSQLcode(String name) {
		Boolean ob = (Boolean) needTransSqlcodeMap.get(name);
		if (ob != null) {
			return ob.booleanValue();
		} else {
			return false;
		}
	}

	public boolean getNeedTransSQLcode() {
		return needTransSqlcode;
	}

	public void putMacro(String name, String value) {
		macroMap.put(name, value);
	}

	public void putMacros(Map macros) {
		if (macros == null)
			return;
		macroMap.putAll(macros);
	}

	public void putMacros(ReportDefine rDef) {
		putMacros(rDef.getMacros());
	}

	public String getMacro(String name) {
		Object obj = macroMap.get(name);
		if (obj == null) {
			return null;
		}
		// Stored values are returned through toString, so non-string macros put through putMacros
		// come back as text.
		return obj.toString();
	}

	public NStringMap getMacrosMap() {
		return macroMap;
	}
	
	public void putParam(String name, Object value) {
		if(name == null){
			paramMap.put(name.toLowerCase(), null);
		}else{
			paramMap.put(name.toLowerCase(), value);
		}
	}

	/**
	 * Unlike putParam, the name is not lowercased here, so a mixed-case lookup misses a key stored
	 * by putParam.
	 */
	public Object getParam(String name) {
		return paramMap.get(name);
	}

	public NStringMap getParamsMap() {
		return paramMap;
	}

	public void putParams(Map params) {
		if (params == null)
			return;
		// Keys are copied as given, without the lowercasing putParam applies.
		paramMap.putAll(params);
	}

	public void putDataSet(String setName, DataSet dataSet) {
		dataSetMap.put(setName.toLowerCase(), dataSet);
	}

	public void putDataSets(Map dataSets) {
		if (dataSets == null)
			return;
		// Keys are copied as given, so a mixed-case key put here cannot be found by getDataSet,
		// which lowercases its argument.
		dataSetMap.putAll(dataSets);
	}

	public DataSet getDataSet(String name) {
		Object obj = dataSetMap.get(name.toLowerCase());
		if (obj == null) {
			return null;
		} else {
			return (DataSet) obj;
		}
	}

	public NStringMap getDataSetsMap() {
		return dataSetMap;
	}

	public boolean isParamName(String paramName) {
		if (paramMap == null)
			return false;
		return paramMap.containsKey(paramName);
	}

	public boolean isDataSetName(String setName) {
		if (dataSetMap == null)
			return false;
		return dataSetMap.containsKey(setName.toLowerCase());
	}

	public DateFactory getDateFactory() {
		// Created on first request and reused afterwards.
		if (df == null) {
			df = new DateFactory();
		}
		return df;
	}

	public void setPrinterCodeMap(Map map) {
		codeMap = map;
	}

	public Map getPrinterCodeMap() {
		return codeMap;
	}

	private void initPrinterCode() {
		String text = (String) rDefine.getValue(0, 0, 4110);
		// Null or blank text leaves codeMap unset.
		if (text == null || text.trim().length() == 0) {
			return;
		}

		// 解析可能存在的宏参数
		Expression exp = new Expression(this, text);
		// The evaluated text, with macros substituted, is what PrinterCodeManager parses into the
		// code map.
		text = (String) exp.calculate();
		codeMap = PrinterCodeManager.getPrinterCodeMap(text);
	}
}
