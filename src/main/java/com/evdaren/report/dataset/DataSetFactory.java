package com.evdaren.report.dataset;

import com.evdaren.report.usermodel.Env;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

/**
 * 
 * <p>
 * Title: DataSetFactory
 * </p>
 * <p>
 * Description: 建立DS的工厂类
 * 
 * </p>
 */
public interface DataSetFactory {
	/**
	 * 此方法用于设置DS配置信息。
	 * 
	 * @param p
	 *            DS配置信息
	 */
	public void setProperties(Properties p);

	/**
	 * 此方法用于通过环境变量来创建DS。
	 * 
	 * @param env
	 *            环境变量
	 * @return
	 */
	public DataSet getDataSet(Env env);

	/**
	 * 此方法用于通过环境变量和用户请求来创建DS。
	 * 
	 * @param env
	 *            环境变量
	 * @param request
	 *            用户请求
	 * @return
	 */
	public DataSet getDataSet(Env env, HttpServletRequest request);

}
