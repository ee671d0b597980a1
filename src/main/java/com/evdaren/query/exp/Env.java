/*
 * Holds the state an expression is evaluated against: a current data set, maps of macros,
 * parameters and named data sets, and a DateFactory created on first use. Expression reads the
 * current data set, parameter names and values, and data set names from it while building its
 * tree. putParam lower-cases keys but putParams copies keys unchanged, so parameter lookups try
 * the exact name before its lower-cased form. The map getters return the maps themselves, so
 * changes made through them affect later lookups.
 */
package com.evdaren.query.exp;

import com.evdaren.base.util.DateFactory;
import com.evdaren.query.dataset.XDataSet;

import java.util.HashMap;
import java.util.Map;

/**
 * 表达式计算环境类
 * 
 */
public class Env {
	XDataSet xds = null; //当前计算的数据集
	private Map macroMap;
	private Map paramMap;
	private Map xdsMap;
	private DateFactory df = null;
	
	
	public Env(){
		macroMap = new HashMap(3);
		paramMap = new HashMap(8);
		xdsMap = new HashMap(3);
	}
	
	
	/**
	 * 设置当前计算的数据集
	 * @param xDataSet XDataSet
	 */
	public void setCurrentXDS(XDataSet xDataSet) {
		xds = xDataSet;
	}
	
	
	/**
	 * 
	 * @return XDataSet
	 */
	public XDataSet getCurrentXDS(){
		return xds;
	}

	/**
	 * 添加宏变量
	 * @param name String
	 * @param value String
	 */
	public void putMacro(String name, String value) {
		macroMap.put(name, value);
	}

	public void putMacros(Map macros) {
		macroMap.putAll(macros);
	}

	public String getMacro(String name) {
		Object obj = macroMap.get(name);
		if (obj == null) {
			return null;
		} else {
			// Values are converted with toString because putMacros can insert values that are not
			// strings.
			return obj.toString();
		}
	}

	public Map getMacrosMap() {
		return macroMap;
	}
	
	/**
	 * 添加当前环境变量
	 * @param name String
	 * @param value Object
	 */
	public void putParam(String name, Object value) {
		if (name == null) {
			return;
		}
		// Null names are ignored; "Rate" is stored under "rate".
		paramMap.put(name.toLowerCase(), value);
	}
	
	/**
	 * 获取当前环境变量
	 * @param name String
	 * @return Object
	 */
	public Object getParamValue(String name) {
		return paramMap.get(paramKey(name));
	}
	
	/**
	 * 是否为环境变量名
	 * @param name String
	 * @return boolean
	 */
	public boolean isParamName(String name) {
		return paramMap.containsKey(paramKey(name));
	}

	private String paramKey(String name) {
		// For example, a key "Rate" added by putParams is found for "Rate", while "RATE" falls
		// back to the key "rate".
		if (name == null || paramMap.containsKey(name)) {
			return name;
		}
		return name.toLowerCase();
	}

	public Map getParamsMap() {
		return paramMap;
	}
	
	public void putParams(Map map) {
		if (map == null) {
			return;
		}
		paramMap.putAll(map);
	}
	
	public void putXDataSet(String name, XDataSet xds) {
		xdsMap.put(name, xds);
	}
	
	public void putXDataSets(Map map) {
		if (map == null) {
			return;
		}
		xdsMap.putAll(map);
	}
	
	public XDataSet getXDataSet(String name) {
		Object obj = xdsMap.get(name);
		if (obj == null) {
			return null;
		} else {
			return (XDataSet)obj;
		}
	}           
	
	public boolean isXDataSetName(String name) {
		return xdsMap.containsKey(name);
	}

	public Map getXDataSetsMap() {
		return xdsMap;
	}

	// 获取DateFactory
	public DateFactory getDateFactory() {
		// Created on the first call and the same instance is returned afterwards.
		if (df == null) {
			df = new DateFactory();
		}
		return df;
	}

}
