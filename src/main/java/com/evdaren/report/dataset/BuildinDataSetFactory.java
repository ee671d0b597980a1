/*
 * Builds an in-memory DataSet from data embedded in a DataSetConfig's SQL text rather than from a
 * query. Segment splits that text into "names", "types" and "data" parts. Names and types are
 * tab-separated, and data rows are newline-separated with tab-separated cells. Each cell is
 * unescaped and then converted by ArgumentDataType according to its column's numeric type code.
 */
package com.evdaren.report.dataset;

import com.evdaren.base.module.DataSetConfig;
import com.evdaren.base.tool.Segment;
import com.evdaren.base.util.ArgumentDataType;
import com.evdaren.base.util.ArgumentTokenizer;
import com.evdaren.base.util.Escape;
import com.evdaren.report.usermodel.Env;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

public class BuildinDataSetFactory implements DataSetFactory {

	private Properties prop;

	public void setProperties(Properties prop) {
		this.prop = prop;
	}

	public DataSet getDataSet(Env env) {
		return getDataSet(env, null);
	}

	public DataSet getDataSet(Env env, HttpServletRequest request) {
		// setProperties must have been called first, with the DataSetConfig stored under the key
		// "dsc".
		DataSetConfig dsc = (DataSetConfig) this.prop.get("dsc");
		String name = dsc.getName();
		String sql = dsc.getSQL();
		Segment ds = new Segment(sql);
		String dsCols = ds.get("names");
		String dsColTypes = ds.get("types");
		String dsData = ds.get("data");
		ArgumentTokenizer rows = new ArgumentTokenizer(dsData, '\n');
		ArgumentTokenizer cols = new ArgumentTokenizer(dsCols, '\t');
		ArgumentTokenizer colTypes = new ArgumentTokenizer(dsColTypes, '\t');
		
		// The column count comes only from the names list, and the row count from the number of
		// newline-separated data tokens. Both size the DataSet up front.
		int colCount = cols.countTokens();
		int rowCount = rows.countTokens();
		DataSet dataSet = new DataSet(rowCount, colCount);
		int[] colTypeArray = new int[colCount];

		for (int i = 0; i < colCount; i++) {
			String colName = cols.nextToken();
			dataSet.addColumn(colName);
			// 类型缺失或无法解析时使用默认类型6
			colTypeArray[i] = 6;
			try {
				colTypeArray[i] = Integer.parseInt(colTypes.nextToken());
			} catch (Exception ignore) {
				colTypeArray[i] = 6;
			}
		}

		// 逐行循环
		for (int i = 0; i < rowCount; i++) {
			Row row = dataSet.addRow();
			String rowString = rows.nextToken();
			ArgumentTokenizer cells = new ArgumentTokenizer(rowString, '\t');

			// 逐列循环
			for (int c = 0; c < colCount; c++) {
				String cellString = cells.nextToken();
				cellString = Escape.removeEscAndQuote(cellString);
				// Row columns are numbered from 1, so cell c is stored in column c+1.
				row.setData(c + 1, ArgumentDataType.getProperData(
						colTypeArray[c], cellString));
			} // end of colCount
		} // end of rowCount
		return dataSet;
	}

}
