/*
 * Leaf expression node that returns its stored value unchanged and renders it as expression text.
 */
package com.evdaren.query.exp;

public class Constant extends Node {
	protected Object value;

	public Constant(Object value) {
		this.value = value;
	}

	public Object calculate() {
		return value;
	}

	public String getExp() {
		return Variant2.getExp(value);
	}

	public boolean canOptimized() {
		return true;
	}
}
