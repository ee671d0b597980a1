/*
 * Builds a report DataSet by running a configured SQL query. The DataSetConfig stored under the
 * "dsc" property supplies the data source name, SQL text, argument expressions and types, row
 * range, index columns and an optional listener class, so setProperties must be called before
 * getDataSet. Macros are expanded and list-valued arguments widen their "?" placeholder. Values
 * are then bound, the result set is copied into a DataSet, and the statement is closed in a
 * finally block.
 */
package com.evdaren.report.dataset;

import com.evdaren.base.module.DataSetConfig;
import com.evdaren.base.util.Logger;
import com.evdaren.base.util.MacroResolver;
import com.evdaren.base.util.ReportError;
import com.evdaren.base.util.SQLTool;
import com.evdaren.base.util.Sentence;
import com.evdaren.report.engine.Expression;
import com.evdaren.report.engine.Variant2;
import com.evdaren.report.usermodel.Env;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

public class SQLDataSetFactory implements DataSetFactory {
	private Properties prop;

	public SQLDataSetFactory() {
	}

	public void setProperties(Properties p) {
		this.prop = p;
	}

	/**
	 * Returns false for null, a non-String, a blank string, or the text "null" in any letter case;
	 * used to decide whether a listener class name is set.
	 */
	public static boolean isValidString(Object o) {
		if (o == null)
			return false;
		if (!(o instanceof String))
			return false;
		String str = (String) o;
		return (str.trim().length() != 0 && !(str
				.equalsIgnoreCase("null")));
	}

	public DataSet getDataSet(Env env) {
		return this.getDataSet(env, null);
	}

	/**
	 * 从数据库中获得数据集。
	 */
	public DataSet getDataSet(Env env, HttpServletRequest req) {
		String name = null;
		DataSetConfig dsc = (DataSetConfig) this.prop.get("dsc");
		name = dsc.getName();
		PreparedStatement ps = null;
		try {
			String dsName = dsc.getDataSourceName();
			// Tries the configured data source first, then the default connection; a missing or
			// closed connection yields null rather than an error.
			Connection conn = env.getConnection(dsName);
			if (conn == null) {
				conn = env.getConnection();
			}
			if (conn == null || conn.isClosed())
				return null;
			// A blank per-source charset falls back to the environment default; the chosen charset
			// later re-decodes the SQL and string arguments when transcoding is on.
			String charset = env.getDBCharset(dsName);
			if(charset == null || charset.trim().length() == 0)
				charset = env.getDBCharset();
			
			String sql = dsc.getSQL();
			sql = MacroResolver.replaceMacros(sql, env.getMacrosMap());
			boolean needTransCode = false;
			if (dsName != null && dsName.trim().length() != 0) {
				needTransCode = env.getNeedTransSQLcode(dsName);
			} else {
				needTransCode = env.getNeedTransSQLcode();
			}
			// Re-decodes the SQL bytes, taken in the platform default encoding, using the database
			// charset.
			if (needTransCode)
				sql = new String(sql.getBytes(), charset);

			String[] arguments = dsc.getSqlArguments();
			int[] types = dsc.getArgumentTypes();
			Object[] obs = null;
			if (arguments != null) {
				obs = new Object[arguments.length];
				int next, start;
				next = start = 0;
				// Arguments map in order to successive "?" marks; next records where the previous
				// placeholder or its expansion ended, so each search starts after it.
				for (int i = 0; i < arguments.length; i++) {
					// 在SQL语句中挨个寻找"?"占位符,有几个"?"就有几个参数
					start = Sentence.indexOf(sql, "?", next + 1, 18);

					// 如果参数是一个列表，那么根据元素的数量，产生相同个数的"?"
					Expression ex = new Expression(env, arguments[i]);
					obs[i] = Variant2.getValue(ex.calculate());
					// A list result becomes an Object[]; its elements are transcoded only when the
					// first one is a String.
					if (obs[i] instanceof ArrayList<?>) {
						obs[i] = ((ArrayList<?>) obs[i]).toArray();

						if (((Object[]) obs[i]).length > 0
								&& ((Object[]) obs[i])[0] instanceof String
								&& needTransCode) {
							for (int j = 0; j < ((Object[]) obs[i]).length; j++)
								((Object[]) obs[i])[j] = new String(
										((String) ((Object[]) obs[i])[j])
												.getBytes(), charset);
						}
					} else if (obs[i] instanceof String && needTransCode) {
						obs[i] = new String(((String) obs[i]).getBytes(),
								charset);
					}

					// Example: a three-element list turns "id in (?)" into "id in (?,?,?)" and
					// moves start past the 5 inserted characters; a one-element or empty list
					// leaves the single "?" unchanged.
					if (obs[i] != null && obs[i].getClass().isArray()) {
						// 把占位符"?"替换成与数组元素个数相同的"?,?,..."
						int count = ((Object[]) obs[i]).length;
						StringBuffer spaces = new StringBuffer(2 * count);
						for (int j = 0; j < count; j++) {
							spaces.append("?,");
						}
						if (spaces.length() > 0
								&& spaces.charAt(spaces.length() - 1) == ',')
							spaces.deleteCharAt(spaces.length() - 1);
						if (spaces.length() > 1)
							sql = sql.substring(0, start) + spaces.toString()
									+ sql.substring(start + 1);
						start = start + spaces.length();
					}
					next = start;
				}
			}

			Logger.debug("下面开始打出sql");

			try {
				Logger.debug(name + "=" + sql);
				ps = conn.prepareStatement(sql);
			} catch (SQLException ex2) {
				throw new ReportError("数据集" + name + " sql异常:"
						+ ex2.getMessage(), ex2);
			}

			// pos is the 1-based JDBC parameter index, kept in step with the expanded
			// placeholders. Example: for arguments [x, list of 3, y], x binds at 1, the list at 2
			// to 4 (pos is stepped back to 4 afterwards), and y at 5. An empty list binds null to
			// its single "?".
			if (obs != null && obs.length > 0) {
				int pos = 0;
				for (int i = 0; i < obs.length; i++) {
					pos++;
					try {
						if (obs[i] != null && obs[i].getClass().isArray()) {
							StringBuffer info = new StringBuffer("第" + i
									+ "个参数组： ");
							for (int j = 0; j < ((Object[]) obs[i]).length; j++) {
								info = info.append(((Object[]) obs[i])[j]);
								info = info.append(",");
								SQLTool.setObject(ps, pos, ((Object[]) obs[i])[j],
										types[i]);
								pos++;
							}
							Logger.debug(info.toString());
							if (((Object[]) obs[i]).length == 0)
								SQLTool.setObject(ps, pos, null, types[i]);
							else
								pos--;
						} else {
							Logger.debug("第" + i + "个参数： " + obs[i]);
							SQLTool.setObject(ps, pos, obs[i], types[i]);
						}
					} catch (Exception ex1) {
						throw new ReportError("数据集" + name + "的sql第"
								+ (i + 1) + "个参数异常:" + ex1.getMessage(), ex1);
					}
				}
			}

			ResultSet rs;
			try {
				rs = ps.executeQuery();
			}catch (SQLException ex3) {
				throw new ReportError("数据集" + name + "的 sql异常:"
						+ ex3.getMessage(), ex3);
			}

			String start_row = dsc.getBeginRow();// 起始行
			String end_row = dsc.getEndRow();// 结束行
			// A blank or "null" bound becomes "0"; both bounds are then macro-expanded and
			// evaluated, and are used only when both give an Integer, otherwise both stay 0.
			if (start_row == null || start_row.trim().length() == 0
					|| start_row.trim().equalsIgnoreCase("null"))
				start_row = "0";
			if (end_row == null || end_row.trim().length() == 0
					|| end_row.trim().equalsIgnoreCase("null"))
				end_row = "0";
			start_row = MacroResolver.replaceMacros(start_row, env
					.getMacrosMap());
			end_row = MacroResolver.replaceMacros(end_row, env.getMacrosMap());
			int iStart_row = 0;
			int iEnd_row = 0;
			try {
				Expression ex = new Expression(env, start_row);
				Object v1 = ex.calculate();
				ex = new Expression(env, end_row);
				Object v2 = ex.calculate();
				if (v1 instanceof Integer && v2 instanceof Integer) {
					iStart_row = ((Integer) v1).intValue();
					iEnd_row = ((Integer) v2).intValue();
				}
			} catch (Exception exx) {
				throw new ReportError("数据集的起始行或者结束行设置有误。");
			}

			ArrayList fieldTextList = dsc.getFieldTextList();

			// The last flag tells populate whether the driver reports support for forward-only
			// result sets.
			DataSet ds = DataSetTool.populate(null, rs, iStart_row, iEnd_row,
					charset, fieldTextList, conn.getMetaData()
							.supportsResultSetType(
									ResultSet.TYPE_FORWARD_ONLY));
			if (dsc.getIndexCols() != null && dsc.getIndexCols().length > 0) {
				ds.createIndex(dsc.getIndexCols(), dsc.getIndexSorted());
			}

			// The listener class is created by reflection and given the finished DataSet; a class
			// not implementing DataSetListener raises a ReportError.
			String className = dsc.getClassName();
			if (isValidString(className)) {
				Class cls = Class.forName(className);
				Object ins = cls.newInstance();
				if (ins instanceof DataSetListener) {
					((DataSetListener) ins).afterDataSetCreated(env, ds);
				} else {
					throw new ReportError(className + "没有实现 DataSetListener接口。");
				}
			}

			return ds;
		} catch (ReportError myex) {
			throw myex;
		} catch (Exception ex) {
			throw new ReportError(ex.getMessage(), ex);
		} finally {
			try {
				if (ps != null) {
					ps.close();
				}
			} catch (Exception exx) {
				throw new ReportError(exx.getMessage(), exx);
			}
		}
	}
}
