/*
 * Builds an in-memory DataSet from an XML document whose root children are rows and whose
 * grandchildren are cells. getDataSet opens a stream and parses it with JDOM. It takes column
 * names from the first row, can read a coltype row of java.sql.Types codes, and converts each data
 * cell through getColValue. setProperties must be called first, because prop is read without a
 * null check.
 */
package com.evdaren.report.dataset;

import com.evdaren.base.util.ReportError;
import com.evdaren.report.usermodel.Env;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 从xml文件生成数据集。xml文件的第一行是列名(<row>和</row>标签之间是列名)， 第二行以后是行数据(每行的数据都位于<row>和</row>之间)。 例如：<row>
 * <col>学号</col> <col>姓名</col> </row> <row> <col>0101</col> <col>张三</col>
 * </row> <row> <col>0102</col> <col>李四</col> </row>
 */
public class XMLDataSetFactory implements DataSetFactory {
	private Element root;

	/**
	 * Answers each external entity or DTD reference with empty input, so parsing never reads those
	 * resources.
	 */
	private static class MyEntityResolver implements EntityResolver {
		public InputSource resolveEntity(String publid, String systemId) {
			StringReader t = new StringReader("");
			return new InputSource(t);
		}
	}

	private Properties prop;

	public XMLDataSetFactory() {
	}

	public void setProperties(Properties p) {
		this.prop = p;
	}

	public DataSet getDataSet(Env env) {
		return this.getDataSet(env, null);
	}

	public DataSet getDataSet(Env env, HttpServletRequest req) {
		// A ready stream under the key stream wins. Otherwise fileName is tried as given, then
		// under the main directory with a leading slash added, then as a servlet context resource
		// at that same path.
		InputStream stream = (InputStream) prop.get("stream");
		if (stream == null) {
			String file = (String) prop.get("fileName");
			try {
				stream = new FileInputStream(file);
			} catch (Exception e) {
				String mainDir = env.getMainDir();
				if (!file.startsWith("/"))
					file = "/" + file;
				String path = mainDir + file;
				try {
					stream = new FileInputStream(new File(path));
				} catch (Exception e2) {
					if (env.getServletContext() == null)
						throw new ReportError("文件" + file + "不存在");
					try {
						stream = env.getServletContext()
								.getResourceAsStream(path);
					} catch (Exception ex) {
						throw new ReportError("文件" + file + "不存在");
					}
				}
			}
		}
		SAXBuilder saxBuilder = new SAXBuilder();
		saxBuilder.setEntityResolver(new MyEntityResolver());
		Document doc = null;
		try {
			doc = saxBuilder.build(stream);
		} catch (Exception ex) {
			throw new ReportError(ex.getMessage(), ex);
		}

		root = doc.getRootElement();
		DataSet ds = new DataSet();
		List children = root.getChildren();
		// Every column starts as CHAR, so without a coltype row each cell stays a string.
		int[] type = null;
		for (int i = 0; i < children.size(); i++) {
			Element row = (Element) children.get(i);
			List cols = row.getChildren();
			if (i == 0) {
				type = new int[cols.size()];
				for (int j = 0; j < cols.size(); j++) {
					Element actor = (Element) cols.get(j);
					ds.addColumn(actor.getText());
					type[j] = Types.CHAR;
				}
				// Only a first row named colname is skipped; any other first row also becomes a
				// data row holding the header texts.
				if (row.getName().equalsIgnoreCase("colname"))
					continue;
			}
			// A coltype row sets the types by position, for example text 4 makes that column
			// Types.INTEGER; non-numeric text throws NumberFormatException.
			if (row.getName().equalsIgnoreCase("coltype")) {
				for (int j = 0; j < cols.size(); j++) {
					Element actor = (Element) cols.get(j);
					String t = actor.getText();
					type[j] = Integer.parseInt(t);
				}
				continue;
			}
			Row r = ds.addRow();
			for (int j = 0; j < cols.size(); j++) {
				Element actor = (Element) cols.get(j);
				Object obj = XMLDataSetFactory
						.getColValue(actor.getText(), type[j]);
				// Row columns are 1-based, hence j + 1.
				r.setData(j + 1, obj);
			}
		}
		return ds;
	}

	public static Object getColValue(String col, int type) {
		// Empty or whitespace-only text yields null for every type. Otherwise parse failures
		// propagate, for example abc as INTEGER throws NumberFormatException.
		if (col == null || col.trim().length() == 0) {
			return null;
		}
		switch (type) {
		case java.sql.Types.TINYINT:
		case java.sql.Types.SMALLINT:
			return new Short(col);
		case java.sql.Types.BIGINT:
			return new Long(col);
		case java.sql.Types.INTEGER:
			return new Integer(col);
		case java.sql.Types.FLOAT:
			return new Float(col);
		case java.sql.Types.REAL:
		case java.sql.Types.DOUBLE:
		case java.sql.Types.DECIMAL:
		case java.sql.Types.NUMERIC:
			return new Double(col);
		case java.sql.Types.DATE:
			return Date.valueOf(col);
		case java.sql.Types.TIMESTAMP:
			return Timestamp.valueOf(col);
		case java.sql.Types.TIME:
			return Time.valueOf(col);
		case java.sql.Types.CHAR:
		case java.sql.Types.VARCHAR:
		case java.sql.Types.LONGVARCHAR:
		case java.sql.Types.BINARY:
		case java.sql.Types.VARBINARY:
		case java.sql.Types.LONGVARBINARY:
		default:
			return col;
		}
	}

}
