/*
 * Builds a DataSet from tab-separated text decoded as GBK, taken from the "stream" property or,
 * failing that, a file named by "fileName". Lines are read one by one. The first non-blank line
 * fixes the column count and names, and an optional colType line sets column types. Every other
 * line becomes a row whose values are converted by XMLDataSetFactory.getColValue.
 */
package com.evdaren.report.dataset;

import com.evdaren.base.util.ArgumentTokenizer;
import com.evdaren.base.util.ReportError;
import com.evdaren.report.usermodel.Env;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Types;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

/**
 * 利用文本文件产生数据集。文件每行内容以\t作为列分隔符。控制行以一个列名和列属性两行组成，为了与数据行区分，
 * 控制行都是以"colName="和"colType="开始。两个控制行都是可选的。colName用于设置列名，这样需要两行：
 * 使用colType可以指定每列的类型，列类型用java.sql.Types中对应的数值表示。例如， 某个文本型数据集的内容如下： colName=ID
 * NAME SEX ADDRESS 1 张三 男 人民路 2 李四 女 北京 colType=4 1111 4 colName行和colType行都是可选的。
 */

public class TextDataSetFactory implements DataSetFactory {
	private Properties prop;

	public TextDataSetFactory() {
	}

	public void setProperties(Properties p) {
		this.prop = p;
	}

	public DataSet getDataSet(Env env) {
		return this.getDataSet(env, null);
	}

	public DataSet getDataSet(Env env, HttpServletRequest req) {
		InputStream stream = (InputStream) prop.get("stream");
		// Only a stream opened here is closed at the end; a supplied stream is left open.
		boolean ownStream = stream == null;
		if (stream == null) {
			String file = (String) prop.get("fileName");
			try {
				// Resolution order: the name as given, then relative to the main directory, then
				// as a servlet context resource; with no servlet context the search ends in an
				// error.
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
		DataSet ds = new DataSet();
		try {
			BufferedReader t = new BufferedReader(new InputStreamReader(stream,
					"GBK"));
			String line;
			int[] type = null;
			boolean first = true;
			while ((line = t.readLine()) != null) {
				if (line.trim().length() == 0) {
					continue;
				}
				String line2 = line.trim();
				// The first non-blank line sets the columns, all typed CHAR by default. A colName
				// line is consumed here, while any other first line also goes on to be parsed as a
				// type line or stored as the first row.
				if (first) {
					boolean haveName = false;
					if (line.toLowerCase().startsWith("colname")) {
						// 列名行
						haveName = true;
						line = line.substring(line.indexOf("=") + 1);
					} else if (line.toLowerCase().startsWith("coltype")) {
						line = line.substring(line.indexOf("=") + 1);
					}
					ArgumentTokenizer tt = new ArgumentTokenizer(line, '\t');
					int number = tt.countTokens();
					type = new int[number];
					for (int i = 0; i < number; i++) {
						ds.addColumn(tt.nextToken().trim());
						type[i] = Types.CHAR;
					}
					first = false;
					if (haveName) {
						continue;
					}
				}
				// Types are java.sql.Types codes by position, e.g. "colType=4\t12" makes column 1
				// INTEGER and column 2 VARCHAR.
				if (line2.toLowerCase().startsWith("coltype")) {
					line2 = line2.substring(line2.indexOf("=") + 1);
					ArgumentTokenizer tt = new ArgumentTokenizer(line2, '\t');
					int number = tt.countTokens();
					for (int i = 0; i < number; i++) {
						type[i] = Integer.parseInt(tt.nextToken());
					}
					continue;
				}
				Row r = ds.addRow();
				ArgumentTokenizer tt = new ArgumentTokenizer(line2, '\t');
				int number = tt.countTokens();
				for (int i = 0; i < number; i++) {
					String colValue = tt.nextToken();
					Object obj = XMLDataSetFactory.getColValue(colValue,
							type[i]);
					// Row columns are 1-based, so token i fills column i + 1.
					r.setData(i + 1, obj);
				}
			}
		} catch (Exception ex) {
			throw new ReportError(ex.getMessage(), ex);
		} finally {
			if (ownStream && stream != null) {
				try {
					stream.close();
				} catch (Exception e) {
				}
			}
		}
		return ds;
	}
}
