/*
 * Returns a new java.util.Date holding the moment calculate is called.
 */
package com.evdaren.query.exp.function.datetime;

import com.evdaren.query.exp.Function;

import java.util.Date;

public class Now extends Function{
	
	/**
	 * 计算now函数，返回当前日期时间
	 */
	public Object calculate() {
		return new Date();
	}
}
