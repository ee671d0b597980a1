/*
 * Saves submitted web input back to databases using the update settings of a calculated report.
 * The constructor rebuilds the report's cell set, preferring a cached calculation and otherwise
 * recalculating from a file, then reads its update clauses and builds an environment. Callers set
 * the new data and the original data as ';'-separated segment strings before calling save. save
 * opens connections, lets an optional processor act first, then hands data and updates to
 * DataSaver.
 */
package com.evdaren.report.input;

import com.evdaren.base.util.SegmentSet;
import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.usermodel.Env;
import com.evdaren.report.usermodel.ReportDefine;
import com.evdaren.report.view.DBObject;
import com.evdaren.report.view.LicenseException;
import com.evdaren.report.view.ParamsPool;
import com.evdaren.report.view.ReportCalculator;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class WebDataSaver {
	private SegmentSet data;
	private SegmentSet originData;
	/**
	 * Update clauses (UpdateProp) read from the cell set; their data sources decide which
	 * connections save opens.
	 */
	private ArrayList updates;
	private Env env;
	private InputProcessor processor;
	
	private HttpSession session;
	private HttpServletRequest request;
	private HttpServletResponse response;
	
	public WebDataSaver(String cachedId, String fileName, String srcType, String reportParams, InputProcessor processor,
			HttpSession session, ServletContext ctx, HttpServletRequest request, HttpServletResponse response)
													throws Exception {
		this.processor = processor;
		this.session = session;
		this.request = request;
		this.response = response;

		ReportCalculator report = new ReportCalculator(ctx);
		report.setParameter("cachedId", cachedId);
		// A null cell set means the cached id gave no result, so the report is recalculated from
		// fileName and srcType.
		CellSet cs = report.calc(request);
		if (cs == null) {
			report = new ReportCalculator(ctx);
			report.setParameter("fileName", fileName);
			report.setParameter("srcType", srcType);
			if (reportParams != null) {
				// Parameters arrive as one ';'-separated string; they are pooled under a fresh id
				// so the calculator receives only that id.
				SegmentSet paramsSet = new SegmentSet(reportParams, true, ';');
				Hashtable params = new Hashtable();
				params.putAll(paramsSet.toMap());
				String paramsId = ParamsPool.createParamsId();
				ParamsPool.put(paramsId, params);
				report.setParameter("reportParamsId", paramsId);
			}
			try {
				cs = report.calc(request);
			} catch (LicenseException e) {			
				// A LicenseException is rethrown as a plain Exception carrying the same message.
				throw new Exception(e.getMessage());
			}
		}
		InputUtils.resolvePropertyRef(cs, 4801, 4802, "更新设置引用");
		updates = InputUtils.getUpdates(cs);
		env = new Env(new ReportDefine(cs));
	}
	
	public void setData(String str) {
		this.data = new SegmentSet(str, true, ';');
	}
	
	public void setOriginData(String str) {
		this.originData = new SegmentSet(str, true, ';');
	}
		
	public void save() throws Exception {

		/** 连接区 */
		Connection con = null;
		// Holds one data source name per update clause across all updates, so index i here matches
		// cons[i].
		ArrayList al = new ArrayList();
		for (int i = 0; i < updates.size(); ++i) {
			UpdateProp up = (UpdateProp)updates.get(i);
			for (int j = 0; j < up.getUpdateCount(); ++j) {
				al.add(up.getDataSource(j));
			}
		}
		//按更新子句的个数分配连接
		Connection[] cons = new Connection[al.size()];
			
		try {
			// The null-named source gives the default connection, which env uses for clauses whose
			// source name is blank.
			DBObject dbo = ReportCalculator.getDBObject(null);
			con = dbo.getConnection();
			con.setAutoCommit(false);
			env.setConnection(con, dbo.getDbEncode(), dbo.getDbType(), dbo.getSqlEncode());
			Hashtable dbos = new Hashtable();
			for (int i = 0; i < al.size(); ++i) {
				String ds = (String)al.get(i);
				// Blank names get no connection of their own, leaving cons[i] null.
				if (ds != null && ds.trim().length() != 0) {
					// DBObjects are cached by name, but each clause still opens its own
					// connection, so two clauses on source "a" hold two connections.
					DBObject dsDbo = (DBObject)dbos.get(ds);
					if (dsDbo == null) {
						dsDbo = ReportCalculator.getDBObject(ds);
						dbos.put(ds, dsDbo);
					}
					Connection dsCon = dsDbo.getConnection();
					dsCon.setAutoCommit(false);
					cons[i] = dsCon;
					env.setConnection(ds, cons[i], dsDbo.getDbEncode(), dsDbo.getDbType(), dsDbo.getSqlEncode());
				}
			}
			
			DataSaver ds = new DataSaver(updates, env);
			
			/** 如果有处理类，先进行处理，再进行后续保存 */
			if (processor != null) {
				processor.setContext(request, response, session, env, data);
				boolean process = processor.process();
				if (!process) {
					String errMsg = processor.getErrorMsg();
					// A failed processor with an empty message ends the save quietly; with a
					// message it becomes an exception.
					if (errMsg == null || errMsg.trim().length() == 0) return;
					throw new Exception(errMsg);
				}
				ds.setProcessor(processor);
			}
			
			/** 设置保存值 */
			ds.setData(data);

			/** 设置原值 */
			ds.setOriginData(originData);

			/** 保存 */
			ds.save();
		}catch (Throwable t) {
			try {
				if (con != null && !con.isClosed()) con.close();
			} catch (Exception e) {}
						
			// Every opened connection is closed before the error is rethrown; the finally block
			// repeats this, and the isClosed checks make the second pass harmless.
			for (int i = 0; i < cons.length; ++i) {
				try {
					if (cons[i] != null && !cons[i].isClosed()) cons[i].close();
				}catch (Exception e) {}
			}
			
			throw t;
		} finally {
			try {
				if (con != null && !con.isClosed()) con.close();
			} catch (Exception e) {
			}
			for (int i = 0; i < cons.length; ++i) {
				try {
					if (cons[i] != null && !cons[i].isClosed()) cons[i].close();
				} catch (Exception e) {
				}
			}
		}
	}
}
