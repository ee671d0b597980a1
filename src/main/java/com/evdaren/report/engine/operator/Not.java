package com.evdaren.report.engine.operator;

import com.evdaren.base.util.ReportError;
import com.evdaren.report.engine.Node;
import com.evdaren.report.engine.Variant2;

/************************************************************************************
 * 功能描述: 逻辑反
 *************************************************************************************/
public class Not extends Node {

	/**
	 * 逻辑反
	 */
	public Not() {
		priority = 13;
	}

	/**
	 * 是否是操作符
	 */
	public boolean isOperator() {
		return true;
	}

	/**
	 * 对节点进行运算，返回运算结果
	 */
	public Object calculate() {
		if (right == null) {
			throw new ReportError("not操作缺少右操作数");
		}
		Object value = Variant2.getValue(this.right.calculate());
		if (!(value instanceof Boolean)) {
			throw new ReportError("not操作的右操作数应为布尔值");
		}
		if (((Boolean) value).booleanValue()) {
			return Boolean.FALSE;
		} else {
			return Boolean.TRUE;
		}
	}

	protected boolean isExtended() {
		return false;
	}

	public String getExp() {
		if (right == null) {
			throw new ReportError("not操作缺少右操作数");
		}
		return "(!" + right.getExp() + ")";
	}
}
