/*
 * Expression node that holds a fixed value: calculate and getValue return it whatever the flag, it
 * counts as extended only when the value is a List, and optimize returns the node itself.
 */
package com.evdaren.report.engine;

import java.util.List;

public class Constant extends Node implements Variable {
	protected Object value;

	public Constant(Object obj) {
		value = obj;
	}

	public Object calculate() {
		return value;
	}

	public Object getValue(boolean flag) {
		return value;
	}

	protected boolean isExtended() {
		return value instanceof List;
	}

	public String getExp() {
		return Variant2.getExp(value);
	}

	protected Node optimize() {
		return this;
	}
}
