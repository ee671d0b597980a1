/*
 * Returns a new Double from Math.random, in the range 0 inclusive to 1 exclusive.
 */
package com.evdaren.query.exp.function.math;

import com.evdaren.query.exp.Function;

/**
 * 随机数
 *
 */
public class Rand extends Function {
	public Object calculate() {
		return new Double(Math.random());
	}
}
