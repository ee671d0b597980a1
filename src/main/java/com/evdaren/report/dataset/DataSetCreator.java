/*
 * Picks a DataSetFactory from the "type" property, gives it the whole Properties and returns the
 * DataSet it builds. Matching ignores case, and "normal" and "complex" both use the SQL factory.
 * "self" instantiates the class named by "className" through its no-argument constructor. Any
 * failure, including a missing or unknown type, is rethrown as ReportError naming the dataset.
 */
package com.evdaren.report.dataset;

import com.evdaren.base.util.ReportError;
import com.evdaren.report.usermodel.Env;

import java.util.Properties;

/**
 * 此类为主要的创建DS类，在报表引用的dataset中，所有与数据集相关的门面类。
 */

public class DataSetCreator {
	/**
	 * 此为通过Properties创建Dataset的方法。通过Env和Properties得到dataset。
	 * 
	 * @param env
	 *            进行数据计算和环境变量
	 * @param p
	 *            DS配置信息
	 * @return
	 */
	public com.evdaren.report.dataset.DataSet getDataSet(Env env, Properties p) {
		if (p == null)
			throw new ReportError("config is null");
		String type = p.getProperty("type");
		try {
			DataSetFactory factory = null;
			// 根据type选择具体的DS工厂。
			if ("normal".equalsIgnoreCase(type))
				factory = new SQLDataSetFactory();
			else if ("complex".equalsIgnoreCase(type))
				factory = new SQLDataSetFactory();
			else if ("proc".equalsIgnoreCase(type))
				factory = new ProcDataSetFactory();
			else if ("text".equalsIgnoreCase(type))
				factory = new TextDataSetFactory();
			else if ("xml".equalsIgnoreCase(type))
				factory = new XMLDataSetFactory();
			else if ("self".equalsIgnoreCase(type)) {
				String className = p.getProperty("className");
				// The named class must implement DataSetFactory, or the cast fails and is wrapped
				// by the catch below.
				factory = (DataSetFactory) Class.forName(className)
						.newInstance();
			}
			else
				throw new ReportError("数据集" + p.getProperty("name") + "具有无法识别的类型"
						+ type);
			factory.setProperties(p);
			// Uses the one-argument getDataSet, so no servlet request reaches the factory.
			return factory.getDataSet(env);
		} catch (Exception e) {
			throw new ReportError("不能产生数据集" + p.getProperty("name"), e);
		}
	}
}
