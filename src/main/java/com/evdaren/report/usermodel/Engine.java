/*
 * Computes a report from an Env: the constructor loads the definition's cell set into an
 * ExtCellSet, and calc runs CalcRpt over it and wraps the written cell set in a Report.
 * Concurrency is governed by static state shared by all engines. When the LLObject check returns
 * zero or less, every calculation is serialized on LOCK. Otherwise only big reports are throttled
 * to bigMax at once, through a wait/notify counter.
 */
package com.evdaren.report.usermodel;

import com.evdaren.base.util.LLObject;
import com.evdaren.base.util.Logger;
import com.evdaren.base.util.NStringMap;
import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.dataset.DataSet;
import com.evdaren.report.engine.CalcRpt;
import com.evdaren.report.engine.Expression;
import com.evdaren.report.engine.ExtCellSet;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;

import javax.servlet.http.HttpServletRequest;

/**
 * 引擎：在客户端的usermodel方式下根据Env运算报表
 */
public class Engine {
	private ReportDefine rDef;
	private ExtCellSet ecs;

	/**
	 * Guarded by LOCK; raised before a big report computes and lowered in the finally block, so a
	 * failing calculation still frees its slot.
	 */
	static int bigCount = 0; // 正在执行大数据报表的个数
	static int bigMax = 1; // 最大并发数
	static Object LOCK = new Object();

	/**
	 * Read by the wait loop in calc; for example, n = 2 lets two big reports compute while a third
	 * waits.
	 */
	public static void setMaxConcurrentForBigReport(int n) {
		bigMax = n;
	}

	public Engine(Env env) {
		Logger.debug("开始运算报表，首先取数......");

		rDef = env.getReportDefine();

		ecs = new ExtCellSet(env);

		ecs.read(rDef.cs);
	}
    
    public Object calcExp(String exp, String sets, Env env) {
        DataSet ds = env.getDataSet(sets);
        Expression expression = new Expression(ecs, ds, exp);
        return expression.calculate();
    }

	public Report calc(HttpServletRequest request) {
		// 检查LLObject
		LLObject llo = LLObject.get();
		if (llo == null || !llo.checkExpiration()) {
			throw new RuntimeException("运行时错误！");
		}

		Report rpt = null;

		// Here every report, big or not, runs one at a time while holding LOCK.
		if (llo.check() <= 0) {
			synchronized (LOCK) {
				rpt = calc1(request);
			}
			return rpt;
		}

		if (rDef.isBigReport()) { // Big Report
			synchronized (LOCK) {
				// A loop rather than an if, because the count is rechecked after waking in case
				// another thread took the freed slot first.
				while (bigCount >= bigMax) {
					try {
						LOCK.wait();
					} catch (InterruptedException ie) {
					}
				}

				bigCount++;
			}

			// 运算
			try {
				rpt = calc1(request);
			} finally {
				synchronized (LOCK) {
					bigCount--;

					// Wakes one waiter, matching the single slot just freed.
					LOCK.notify();
				}
			}

			return rpt;
		}

		// 运算
		rpt = calc1(request);

		return rpt;
	}

	private Report calc1(HttpServletRequest request) {
		CalcRpt.calcRpt(rDef, ecs.getEnv().getCoverUserDataSet(), ecs, request);

		// Only non-input reports drop the Env's data sets once computed.
		if (!ecs.isInput()) {
			Env env = ecs.getEnv();
			NStringMap map = env.getDataSetsMap();
			map.clear();
		}

		CellSet cs = ecs.write();
		if (cs == null) {
			return null;
		}

		Report rpt = new Report(cs);
		Logger.debug("计算结束：");
		return rpt;
	}

	public static void main(String[] args) {
		Report rpt = null;
		try {
			ReportDefine rDef = new ReportDefine(new FileInputStream("F:\\report3.0\\testfile\\example\\grid.raq"));

			// Env
			Env env = new Env(rDef);
			// Engine
			Engine engine = new Engine(env);

			// connection
			Object dc = Class.forName("com.newatlanta.jturbo.driver.Driver").newInstance();
			DriverManager.registerDriver((Driver) dc);

			Connection con = DriverManager.getConnection("jdbc:JTurbo://dbhost.example/explato", "sa", "");

			if (con == null)
				throw new Exception("没有获得数据库连接");
			Logger.debug("成功连接数据库");

			env.setConnection(con);
			env.setDBCharset("iso-8859-1");
			env.setDBType(2);
			env.putParam("arg1", new Integer(1));

			// Passes a null request when run outside a servlet.
			rpt = engine.calc(null);

			FileOutputStream fos = new FileOutputStream("F:\\temp\\tmp.pdf");
			rpt.exportToPDF(fos);
			fos.close();

		} catch (FileNotFoundException ex) {
			ex.printStackTrace(System.out);
		} catch (Exception e) {
			e.printStackTrace(System.out);
		}
	}
}
