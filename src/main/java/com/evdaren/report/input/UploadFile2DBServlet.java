/*
 * Stores an uploaded file's bytes into a database row described by the "update" request parameter,
 * then writes an HTML reply in GBK. service reads the multipart fields, checks table and column
 * names with checkName, splits comma lists with toList and reads cell values from the "data" and
 * "originData" segment sets through getCellData. It decides between insert and update by counting
 * rows that match the key values, first as originally loaded, then as submitted. It then builds
 * the SQL with "?" for blob columns and binds the file stream to placeholder 1.
 */
package com.evdaren.report.input;

import com.evdaren.base.util.ArgumentTokenizer;
import com.evdaren.base.util.Escape;
import com.evdaren.base.util.Logger;
import com.evdaren.base.util.SegmentSet;
import com.evdaren.base.util.StringUtils;
import com.evdaren.base.util.Upload;
import com.evdaren.report.view.DBObject;
import com.evdaren.report.view.ReportCalculator;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UploadFile2DBServlet extends HttpServlet {

	/**
	 * 功能：上传文件到数据库
	 */
	public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException {
		PrintWriter out = null;
		try {
			// The request encoding is set before Upload reads the body, so that parameters decode
			// as GBK.
			request.setCharacterEncoding("GBK");
			response.setContentType("text/html;charset=GBK");
			out = response.getWriter();

			Upload upload = new Upload(getServletConfig(), request, response);
			
			String update = upload.getParameter("update");
			// Both sets are split on ';'. originData feeds only the first key lookup; data feeds
			// the second lookup and every written value.
			SegmentSet data = new SegmentSet(upload.getParameter("data"), true, ';');
			SegmentSet originData = new SegmentSet(upload.getParameter("originData"), true, ';');

			UpdateProp up = new UpdateProp(update);
			
			// Only entry 0 of the update property is used, and checkName rejects a table name that
			// is not a plain or dotted identifier.
			String destTable = checkName(up.getTableName(0));

			//取关键字段
			ArrayList keyCols = toList(up.getKeyCol(0));
			ArrayList keyValues = toList(up.getKeyValue(0));
			
			for (int i = 0; i < keyCols.size(); ++i) checkName((String)keyCols.get(i));
			// keyValues.get(i) is paired with keyCols.get(i), so at least one key is required and
			// the counts must match.
			if (keyCols.size()==0) throw new Exception(up.toString() + "中没有指定关键字段! ");
			if (keyCols.size()!=keyValues.size()) throw new Exception(up.getKeyCol(0) + "与" + up.getKeyValue(0) + "个数不等！");
			
			//取可更新字段
			ArrayList updateCols = toList(up.getUpdateCol(0));
			for (int i = 0; i < updateCols.size(); ++i) checkName((String)updateCols.get(i));
			if (updateCols.size()==0) throw new Exception(up.toString() + "中没有指定可更新字段! ");
			ArrayList updateValues = toList(up.getUpdateValue(0));
			if (updateCols.size()!=updateValues.size()) throw new Exception(up.getUpdateCol(0) + "与" + up.getUpdateValue(0) + "个数不等！");
			
			//数据源
			String dataSource = up.getDataSource(0);
			Connection con = null;
			Statement st = null;
			PreparedStatement ps = null;
			try {
				DBObject dbo = ReportCalculator.getDBObject(dataSource);
				con = dbo.getConnection();
				int dbType = dbo.getDbType();
				String dbEncode = dbo.getDbEncode();
				boolean isSqlEncode = dbo.getSqlEncode();	

				//判断是insert还是update
				boolean isInsert = false;
				// Key column types come back in keyCols order and tell getDBConst how to write
				// each literal.
				int[] keyColType = DataSaver.getColTypes(con, destTable, keyCols);
				//先根据关键字段的原值查找记录
				String sql = "select count(*) from " + destTable + " where ";
				String sqlWhere = "";
				for (int i = 0; i < keyCols.size(); ++i) {
					String keyCol = (String)keyCols.get(i);
					String keyValue = getCellData(originData, ((String)keyValues.get(i)).toUpperCase());
					// A blank original key means the row is new on the page, so the code goes
					// straight to insert; the partial sqlWhere is rebuilt in the second pass.
					if (keyValue == null || keyValue.trim().length() == 0) {
						isInsert = true;
						break;
					}
					sqlWhere = sqlWhere + keyCol + " = " + DataTypes.getDBConst(dbType, keyValue, keyColType[i]);
					if (i < keyCols.size() - 1) sqlWhere = sqlWhere + " and ";
				}
				st = con.createStatement();
				if (!isInsert) {
					sql += sqlWhere;
					// When isSqlEncode is set, the GBK bytes of the query are reread as dbEncode
					// text.
					if (isSqlEncode) {
						sql = new String(sql.getBytes("GBK"), dbEncode);
					}
					ResultSet rs = st.executeQuery(sql);
					rs.next();
					if (rs.getInt(1) == 0) isInsert = true;
				}
				int[] updateColType = DataSaver.getColTypes(con, destTable, updateCols);
				//再根据关键字段的页面值查找记录
				if (isInsert) {
					sql = "select count(*) from " + destTable + " where ";
					sqlWhere = "";
					for (int i = 0; i < keyCols.size(); ++i) {
						String keyCol = (String)keyCols.get(i);
						String keyValue = getCellData(data, ((String)keyValues.get(i)).toUpperCase());
						sqlWhere = sqlWhere + keyCol + " = " + DataTypes.getDBConst(dbType, keyValue, keyColType[i]);
						if (i < keyCols.size() - 1) sqlWhere = sqlWhere + " and ";
					}
					sql += sqlWhere;
					ResultSet rs = st.executeQuery(sql);
					rs.next();
					int count = rs.getInt(1);
					if (count > 0) isInsert = false;
					else {
						//都不存在则用页面值insert
						sql = "insert into " + destTable + " ( ";
						String cols = "";
						String values = "";
						// Values are merged the same way as columns, so index i still pairs a
						// column with its value and type.
						ArrayList newCols = DataSaver.mergeList(keyCols, updateCols, true);
						ArrayList newValues = DataSaver.mergeList(keyValues, updateValues, true);
						int[] newColType = DataSaver.getColTypes(con, destTable, newCols);
						for (int i = 0; i < newCols.size(); ++i) {
							String col = (String)newCols.get(i);
							String value = "";
							// Blob columns get a placeholder, and the uploaded stream is bound to
							// placeholder 1 below.
							if (DataSaver.isBlobCol(newColType[i])) {
								value = "?";
							} else {
								value = getCellData(data, ((String)newValues.get(i)).toUpperCase());
								value = DataTypes.getDBConst(dbType, value, newColType[i]);
							}
							cols += col;
							values += value;
							if (i < newCols.size() - 1) {
								cols += ", ";
								values += ", ";
							}
						}
						sql += cols + " ) values ( " + values + " )";
					}
				}
				
				//生成更新sql
				if (!isInsert) {
					sql = "update " + destTable + " set ";
					for (int i = 0; i < updateCols.size(); ++i) {
						String col = (String)updateCols.get(i);
						String value = "";
						if (DataSaver.isBlobCol(updateColType[i])) {
							value = "?";
						} else {
							value = getCellData(data, ((String)updateValues.get(i)).toUpperCase());
							value = DataTypes.getDBConst(dbType, value, updateColType[i]);
						}
						sql += col + " = " + value;
						if (i < updateCols.size() - 1) sql += ", ";
					}
					// sqlWhere comes from whichever pass found the existing row.
					sql += " where " + sqlWhere;
				}
				
				Logger.debug("sql = ".concat(sql));
				
				//执行sql
				if (isSqlEncode) {
					sql = new String(sql.getBytes("GBK"), dbEncode);
				}
				ps = con.prepareStatement(sql);
				
				//取上传文件流
				String fileName = upload.getFileName(0);
				// This throw skips execution: the finally block closes the resources and the outer
				// catch prints the message.
				if (fileName == null) {
					throw new Exception("没有选择文件!");
				}
				int fileSize = upload.getFileSize(0);
				ByteArrayInputStream fileInputStream = upload.getByteArrayInputStream(0);
				
				ps.setBinaryStream(1, fileInputStream, fileSize);
				ps.execute();
				
				try {
					// A commit is needed only when auto-commit is off. If it fails, the
					// transaction is rolled back and the exception goes to the outer catch.
					if (!con.getAutoCommit()) con.commit();
				} catch (Exception ex) {
					con.rollback();
					throw ex;
				}
			} finally {
				if (st != null) st.close();
				if (ps != null) ps.close();
				if (con != null && !con.isClosed()) con.close();
			}
			
			// When the popup closes, it reloads the page that opened it.
			out.print("<body onunload=\"refreshParent()\">\n");
			out.print("文件已上载!<p>\n");
			out.print("<div style=\"cursor:pointer;color:blue\" onclick=\"window.close()\">关闭窗口</div>\n");
			out.print("<script language=javascript>\n");
			out.print("\tfunction refreshParent() {\n");
			out.print("\t\topener.location = opener.location;\n");
			out.print("\t}\n");
			out.print("</script></body>");
		} catch (Exception e) {
			// On any failure, only the escaped exception message is printed instead of the success
			// page.
			if (out != null) out.print(SelectUploadFile.escapeHtml(e.getMessage()));
		} finally {
			if (out != null) out.close();
		}
	}	

	/**
	 * A null string gives an empty list, which service reports as missing key or update columns.
	 */
	private ArrayList toList(String s) {
		ArrayList arr = new ArrayList();
		if (s == null) return arr;
		ArgumentTokenizer at = new ArgumentTokenizer(s, ',');
		while (at.hasMoreTokens()) {
			arr.add(at.nextToken());
		}
		return arr;
	}
	
	//表名和字段名只能是标识符(可带模式名), 不能带入别的SQL
	private static String checkName(String name) throws Exception {
		// Each dot-separated part must be word characters, $ or # (Unicode-aware), or a
		// double-quoted name. "dbo.T_1" passes and "t; drop" fails. The trim applies only to the
		// match, and the untrimmed name is returned.
		if (name == null || !name.trim().matches("(?U)([\\w$#]+|\"[^\"]+\")(\\.([\\w$#]+|\"[^\"]+\"))*")) throw new Exception("无效的表名或字段名: " + name);
		return name;
	}
	
	private String getCellData(SegmentSet data, String name) {
		if (name == null) return "";
		// '$' is removed and the name uppercased, so "$name" looks up "NAME". A null name yields
		// "".
		name = StringUtils.replace(name, "$", "");
		return Escape.removeEscAndQuote(data.get(name.toUpperCase()));
	}
}
